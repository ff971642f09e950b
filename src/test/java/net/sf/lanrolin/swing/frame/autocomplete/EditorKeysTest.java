/*
 * Drives the editor through a real NewReportFrame, sending synthetic key events on the event
 * thread and reading the popup's table through reflection. Ctrl+Space opens AutoCompleteFrame,
 * whose rows are group headers with the matches for the word before the caret. Choosing a match
 * writes the signature, while choosing a header or pressing Escape leaves the text alone. Ctrl+J
 * opens CodeSnippetFrame, and choosing a snippet replaces the word with the snippet file's body.
 * Both popups must open inside the editor even when the caret is far down a long document.
 */
package net.sf.lanrolin.swing.frame.autocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.sf.lanrolin.Gui;
import net.sf.lanrolin.swing.frame.Index;
import net.sf.lanrolin.swing.frame.report.NewReportFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.syntax.jedit.JEditTextArea;

/**
 * Ctrl+Space and Ctrl+J in the custom strategy editor of New Report.
 */
public class EditorKeysTest {

	/**
	 * Taken from the frame's private field by reflection in open.
	 */
	private JEditTextArea editor;

	@Before
	public void open() throws Exception {
		// Tab 1 is selected so that the editor is on the showing tab.
		NewReportFrame frame = new NewReportFrame(new Index(), Gui.analysis());
		frame.setVisible(true);
		((JTabbedPane) Gui.field(frame, "newReportTabbedPane")).setSelectedIndex(1);
		editor = Gui.field(frame, "customStrategyTextArea");
	}

	@After
	public void close() throws Exception {
		Gui.disposeAll();
	}

	/**
	 * Sends a key to the component as typing it does: pressed, then typed.
	 */
	private void press(final Component target, final int modifiers, final int key, final char typed)
			throws Exception {
		// Dispatched on the event thread with a wait for completion, so the assertions after each
		// press see its effects.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, now, modifiers,
						key, typed));
				// CHAR_UNDEFINED sends only the press, like a key combination that types no
				// character.
				if (typed != KeyEvent.CHAR_UNDEFINED) {
					target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, now, modifiers,
							KeyEvent.VK_UNDEFINED, typed));
				}
			}
		});
	}

	private void type(String text) throws Exception {
		editor.setText(text);
		// The caret goes at the end so that the word before it is the one completed.
		editor.setCaretPosition(text.length());
	}

	private JTable popup(Class<? extends Window> type) throws Exception {
		// Waits through Gui.showing for the popup, then reads its jTable1 field.
		return Gui.field(Gui.showing(type), "jTable1");
	}

	private List<Object> rows(JTable table) {
		List<Object> rows = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++) {
			rows.add(table.getValueAt(row, 0));
		}
		return rows;
	}

	/**
	 * Selects the cell, then presses Enter on the table as a user would.
	 */
	private void choose(JTable table, int row) throws Exception {
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(0, 0);
		press(table, 0, KeyEvent.VK_ENTER, '\n');
	}

	@Test
	public void codeAssistWritesTheChosenSignature() throws Exception {
		type("x = sm");
		press(editor, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, ' ');
		JTable table = popup(AutoCompleteFrame.class);
		// For "sm", only sma(period) matches, listed under INDICATORS; STRATEGIES and RUBYKEYWORDS
		// appear as empty headers.
		assertEquals(List.of("INDICATORS", "sma(period)", "STRATEGIES", "RUBYKEYWORDS"), rows(table));
		// Enter with no row selected, and then a header row, both leave the text as it was, popup
		// still open.
		press(table, 0, KeyEvent.VK_ENTER, '\n');
		choose(table, 2);
		// The trailing space is the character that the Ctrl+Space press itself typed.
		assertEquals("x = sm ", editor.getText());
		choose(table, 1);
		assertEquals("x = sma(period) ", editor.getText());

		// A key press that types no space leaves the caret right after the word.
		type("x = sm");
		press(editor, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, KeyEvent.CHAR_UNDEFINED);
		choose(popup(AutoCompleteFrame.class), 1);
		assertEquals("x = sma(period)", editor.getText());

		type("x = sm");
		press(editor, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, ' ');
		AutoCompleteFrame escaped = Gui.showing(AutoCompleteFrame.class);
		// Escape closes the popup without writing anything.
		press(Gui.field(escaped, "jTable1"), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
		assertFalse(escaped.isDisplayable());
		assertEquals("x = sm ", editor.getText());
	}

	@Test
	public void popupsOpenAtTheCaretDeepInTheDocument() throws Exception {
		// Three hundred lines put the caret far below the top, so the popups must follow the
		// caret's on-screen position to land inside the editor's bounds.
		type("x = 1\n".repeat(300) + "sm");
		Rectangle area = new Rectangle(editor.getLocationOnScreen(), editor.getSize());
		press(editor, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, KeyEvent.CHAR_UNDEFINED);
		assertTrue(area.contains(Gui.showing(AutoCompleteFrame.class).getLocation()));
		press(editor, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_J, '\n');
		assertTrue(area.contains(Gui.showing(CodeSnippetFrame.class).getLocation()));
	}

	@Test
	public void snippetReplacesTheWordWithItsBody() throws Exception {
		type("x = 1\nDefault_E");
		press(editor, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_J, '\n');
		JTable table = popup(CodeSnippetFrame.class);
		// Only snippets whose names start with the word are listed, under the SNIPPETS header.
		assertEquals(List.of("SNIPPETS", "Default_EMA", "Default_EMA_NotSoFast"), rows(table));
		press(table, 0, KeyEvent.VK_ENTER, '\n');
		choose(table, 0);
		assertEquals("x = 1\nDefault_E", editor.getText());
		choose(table, 1);
		// Expected text: the word replaced by the snippet file minus its "#!" line, each line
		// ending in a line break.
		List<String> snippet = Files.readAllLines(Paths.get("dsl/snippets/Default_EMA.rb"));
		assertEquals("x = 1\n" + String.join("\n", snippet.subList(1, snippet.size())) + "\n",
				editor.getText());
	}
}
