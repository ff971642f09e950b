/*
 * Drives NewReportFrame over the example analysis already loaded into a main window, clicking
 * through Gui, which returns any dialog message. Default reports store the chosen snippet's body,
 * with the not-so-fast variant when checked, and appear in the main tree in creation order. Custom
 * reports store the editor text, and invalid Ruby is refused. Each validation check shows its own
 * message and keeps the frame open. Saving a script and opening it again restores the editor text.
 */
package net.sf.lanrolin.swing.frame.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import net.sf.lanrolin.Gui;
import net.sf.lanrolin.swing.frame.Index;
import net.sf.tail.analysis.StockAnalysis;
import net.sf.tail.report.Report;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.syntax.jedit.JEditTextArea;

public class NewReportFrameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Index index;

	private StockAnalysis analysis;

	private NewReportFrame frame;

	@Before
	public void open() throws Exception {
		// loadReport runs first, as it must before the main window enables New Report.
		index = new Index();
		analysis = Gui.analysis();
		index.loadReport(analysis);
		frame = newFrame();
	}

	@After
	public void close() throws Exception {
		Gui.disposeAll();
	}

	/**
	 * A fresh frame for each report, on tab 1, the custom strategy tab.
	 */
	private NewReportFrame newFrame() throws Exception {
		NewReportFrame newFrame = new NewReportFrame(index, analysis);
		newFrame.setVisible(true);
		((JTabbedPane) Gui.field(newFrame, "newReportTabbedPane")).setSelectedIndex(1);
		return newFrame;
	}

	private void name(String name) throws Exception {
		((JTextField) Gui.field(frame, "reportNameField")).setText(name);
	}

	private JEditTextArea editor() throws Exception {
		return Gui.field(frame, "customStrategyTextArea");
	}

	/**
	 * Finds a report's script by name, or null when no report has that name; this proves a refused
	 * report was never added.
	 */
	private String script(String report) {
		for (Report each : analysis.getReports()) {
			if (each.getName().equals(report)) {
				return each.getScript();
			}
		}
		return null;
	}

	/**
	 * The snippet file's lines but its "#!" line.
	 */
	private String body(String snippet) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("dsl/snippets", snippet));
		// Lines "#!X", "a", "b" give "a\nb\n", the form the stored script is compared with.
		return String.join("\n", lines.subList(1, lines.size())) + "\n";
	}

	@Test
	public void defaultReportHoldsTheChosenStrategyAndIsListed() throws Exception {
		name("R1");
		Gui.click(frame, "radioButtonSMA");
		((JCheckBox) Gui.field(frame, "notSoFastCheckBox")).setSelected(true);
		assertNull(Gui.click(frame, "createButtonDefaultPanel"));
		// The not-so-fast box selects the NotSoFast variant of the SMA snippet.
		assertEquals(body("Default_SMA_NotSoFast.rb"), script("R1"));

		frame = newFrame();
		name("R2");
		Gui.click(frame, "radioButtonBollingerBands");
		assertNull(Gui.click(frame, "createButtonDefaultPanel"));
		assertEquals(body("Default_BollingerBands.rb"), script("R2"));

		// The tree root's children follow the order in which the reports were created.
		TreeNode stock = (TreeNode) ((JTree) Gui.field(index, "analysisTree")).getModel().getRoot();
		assertEquals("R1", stock.getChildAt(0).toString());
		assertEquals("R2", stock.getChildAt(1).toString());
		assertTrue(((JTextArea) Gui.field(index, "consoleArea")).getText().contains(
				"Report R2 added succesfully."));
	}

	@Test
	public void eachCheckShowsItsMessageAndKeepsTheFrameOpen() throws Exception {
		// The checks run in order: empty name, then duplicate name, then no default strategy
		// selected; each click returns the dialog text.
		assertEquals(Gui.message("EMPTY_REPORT_NAME"), Gui.click(frame, "createButtonDefaultPanel"));
		// Added straight to the analysis, so R1 becomes a duplicate name.
		analysis.addReport("R1", "x = 1");
		name("R1");
		assertEquals(Gui.message("SAME_REPORT_NAME"), Gui.click(frame, "customStrategyCreateButton"));
		name("R2");
		assertEquals(Gui.message("NODEFAULT_SELECTED"), Gui.click(frame, "createButtonDefaultPanel"));
		assertTrue(frame.isDisplayable());
	}

	@Test
	public void customReportHoldsTheEditorTextAndInvalidRubyIsRefused() throws Exception {
		name("R3");
		editor().setText("cross(close_price, sma(20))\n");
		assertNull(Gui.click(frame, "customStrategyCreateButton"));
		assertEquals("cross(close_price, sma(20))\n", script("R3"));

		frame = newFrame();
		name("R4");
		// An unclosed def is refused; the editor keeps its text and no report R4 exists.
		editor().setText("def broken(\n");
		assertEquals(Gui.message("INVALID_CUSTOM"), Gui.click(frame, "customStrategyCreateButton"));
		assertTrue(frame.isDisplayable());
		assertEquals("def broken(\n", editor().getText());
		assertNull(script("R4"));
	}

	@Test
	public void savedScriptOpensAgain() throws Exception {
		editor().setText("x = sma(20)\ncross(close_price, x)");
		File saved = new File(folder.getRoot(), "mine");
		// The save chooser is answered with "mine", and the file written is expected to be
		// mine.rb.
		assertEquals("mine", Gui.click((AbstractButton) Gui.field(frame, "saveScriptButton"), saved));
		File script = new File(folder.getRoot(), "mine.rb");
		assertEquals(List.of("x = sma(20)", "cross(close_price, x)"), Files.readAllLines(script.toPath()));

		editor().setText("");
		Gui.click((AbstractButton) Gui.field(frame, "openScriptButton"), script);
		// The reopened text ends in a line break that the saved text lacked: each line read back
		// gets one.
		assertEquals("x = sma(20)\ncross(close_price, x)\n", editor().getText());
	}
}
