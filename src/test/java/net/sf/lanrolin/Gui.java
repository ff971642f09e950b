package net.sf.lanrolin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.lanrolin.swing.helper.FrameHelper;
import net.sf.tail.analysis.StockAnalysis;
import net.sf.tail.series.SerializableTimeSeries;

/**
 * Test helper: clicks on the event thread and answers the modal dialog that a click shows, so no
 * test hangs on one.
 */
public final class Gui {

	private static final ResourceBundle messages = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.Messages");

	private Gui() {
	}

	public static String message(String key) {
		return messages.getString(key);
	}

	/**
	 * An analysis of the shipped example series.
	 */
	public static StockAnalysis analysis() throws Exception {
		FrameHelper helper = new FrameHelper();
		// The path is relative to the working directory. Tests expect this stock to hold three
		// ticks.
		return new StockAnalysis(new SerializableTimeSeries("ABC", "series/ABC.csv",
				helper.getSelectedLoader(helper.getLoaders()[0])));
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Looks only at fields declared by the runtime class itself, not inherited ones. A renamed
		// field fails with NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	public static String click(Object owner, String button) throws Exception {
		return click((AbstractButton) field(owner, button), (File) null);
	}

	/**
	 * Clicks the button on the event thread. A message dialog that the click shows is closed and
	 * its message returned; a file chooser is answered with the given file. Null when no dialog
	 * shows.
	 */
	public static String click(AbstractButton button, File choice) throws Exception {
		// A modal dialog blocks doClick until it closes. The FutureTask lets this thread see when
		// the click has returned.
		FutureTask<Void> click = new FutureTask<Void>(button::doClick, null);
		SwingUtilities.invokeLater(click);
		String answer = null;
		long end = System.currentTimeMillis() + 60000;
		// Polls every 20 ms until the first answer, the click's end, or 60 seconds.
		while (!click.isDone() && answer == null && System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					answer = answer((JDialog) window, choice);
				}
			}
			Thread.sleep(20);
		}
		// Rethrows a failure of the click as ExecutionException, and throws TimeoutException if
		// the click is still blocked.
		click.get(60, TimeUnit.SECONDS);
		return answer;
	}

	private static String answer(final JDialog dialog, final File choice) throws Exception {
		final JFileChooser chooser = find(dialog, JFileChooser.class);
		JOptionPane pane = find(dialog, JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A dialog without a file chooser is treated as a message dialog. Disposing it
				// lets the modal call return.
				if (chooser == null) {
					dialog.dispose();
				} else {
					chooser.setSelectedFile(choice);
					chooser.approveSelection();
				}
			}
		});
		// For a chooser this returns the file's name, not its path, e.g. "mine".
		return chooser == null ? String.valueOf(pane.getMessage()) : choice.getName();
	}

	/**
	 * Depth-first in component order, so the first match wins; null when none is found.
	 */
	public static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The showing window of that type, waiting for it a while; null when none shows.
	 */
	public static <T extends Window> T showing(Class<T> type) throws Exception {
		// Waits up to 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	/**
	 * Disposes every window, hidden ones too, on the event thread, so each test starts with none
	 * left open.
	 */
	public static void disposeAll() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window window : Window.getWindows()) {
					window.dispose();
				}
			}
		});
	}
}
