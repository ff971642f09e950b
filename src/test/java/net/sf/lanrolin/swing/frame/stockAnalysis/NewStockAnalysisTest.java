/*
 * Exercises the first step, NewStockAnalysis, against a fresh main window by filling its fields
 * and clicking Next. Gui returns the message of any dialog the click raised. A new stock built
 * from a series file is written to stocks/ABC.xml, and step 2 shows its name and tick count.
 * Finish there puts the stock, with no reports, into the main tree and console. Loading a saved
 * stock XML reaches the same step 2. Each failing check shows its own message and keeps the frame
 * open.
 */
package net.sf.lanrolin.swing.frame.stockAnalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import net.sf.lanrolin.Gui;
import net.sf.lanrolin.swing.frame.Index;
import net.sf.tail.io.StockSerializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewStockAnalysisTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Index index;

	private NewStockAnalysis frame;

	@Before
	public void open() throws Exception {
		index = new Index();
		frame = new NewStockAnalysis(index);
		frame.setVisible(true);
	}

	@After
	public void close() throws Exception {
		Gui.disposeAll();
	}

	private void type(String field, String text) throws Exception {
		((JTextField) Gui.field(frame, field)).setText(text);
	}

	/**
	 * Two fixed lines plus the given last line; a malformed last line makes parsing fail.
	 */
	private File seriesFile(String lastLine) throws Exception {
		File series = folder.newFile();
		Files.writeString(series.toPath(), "2026-01-05,10.0,10.5,9.8,10.2,1000\n"
				+ "2026-01-06,10.2,10.9,10.1,10.8,1500\n" + lastLine + "\n");
		return series;
	}

	/**
	 * Waits for the step 2 window, then compares its name and tick labels.
	 */
	private void assertStep2Shows(String name, String ticks) throws Exception {
		NewStockAnalysis2 step2 = Gui.showing(NewStockAnalysis2.class);
		assertEquals(name, ((JLabel) Gui.field(step2, "stockNameValue")).getText());
		assertEquals(ticks, ((JLabel) Gui.field(step2, "ticksValue")).getText());
	}

	@Test
	public void newStockIsWrittenAndFinishPutsTheAnalysisInTheMainWindow() throws Exception {
		// The path is relative to the working directory; deleting the file first lets isFile prove
		// that this run wrote it.
		File xml = new File("stocks/ABC.xml");
		xml.delete();
		type("stockAnalysisField", "Test");
		type("stockNameField", "ABC");
		type("seriesField", seriesFile("2026-01-07,10.8,11.0,10.4,10.5,1200").getPath());
		assertNull(Gui.click(frame, "nextButton"));
		assertTrue(xml.isFile());
		// Three series lines give three ticks.
		assertStep2Shows("ABC", "3");

		assertNull(Gui.click(Gui.showing(NewStockAnalysis2.class), "finishButton"));
		TreeNode stock = (TreeNode) ((JTree) Gui.field(index, "analysisTree")).getModel().getRoot();
		assertEquals("ABC", stock.toString());
		// The root is the stock itself, with no report children.
		assertEquals(0, stock.getChildCount());
		assertTrue(((JTextArea) Gui.field(index, "consoleArea")).getText().contains("ABC"));
	}

	@Test
	public void savedStockIsLoaded() throws Exception {
		File xml = folder.newFile("ABC.xml");
		// The example stock serialised to XML; loading it is expected to show ABC with three
		// ticks.
		Files.writeString(xml.toPath(), new StockSerializer().toXML(Gui.analysis().getStock()));
		type("stockAnalysisField", "Test");
		Gui.click(frame, "loadRadioButton");
		type("stockField", xml.getPath());
		assertNull(Gui.click(frame, "nextButton"));
		assertStep2Shows("ABC", "3");
	}

	@Test
	public void seriesFileWithABadLineShowsSeriesFile() throws Exception {
		type("stockAnalysisField", "Test");
		type("stockNameField", "BAD");
		// The high column holds a non-number.
		type("seriesField", seriesFile("2026-01-07,10.8,oops,10.4,10.5,1200").getPath());
		assertEquals(Gui.message("SERIES_FILE"), Gui.click(frame, "nextButton"));
		// A name that is no file name in the stock folder can't be written.
		type("stockNameField", "no/such");
		type("seriesField", seriesFile("2026-01-07,10.8,11.0,10.4,10.5,1200").getPath());
		assertEquals(Gui.message("SERIES_FILE"), Gui.click(frame, "nextButton"));
		assertTrue(frame.isDisplayable());
	}

	@Test
	public void eachCheckShowsItsMessageAndKeepsTheFrameOpen() throws Exception {
		// Checks run in order: analysis name, then the series fields, then, in load mode, the
		// stock path and finally the stock file's content.
		assertEquals(Gui.message("STOCKANALYSIS_NAME"), Gui.click(frame, "nextButton"));
		type("stockAnalysisField", "Test");
		type("stockNameField", "ABC");
		assertEquals(Gui.message("SERIES_FIELDS"), Gui.click(frame, "nextButton"));

		Gui.click(frame, "loadRadioButton");
		assertEquals(Gui.message("STOCK_ADDRESS"), Gui.click(frame, "nextButton"));
		File notAStock = folder.newFile();
		// Well-formed XML that is not a serialised stock.
		Files.writeString(notAStock.toPath(), "<string>ABC</string>");
		type("stockField", notAStock.getPath());
		assertEquals(Gui.message("STOCK_FILE"), Gui.click(frame, "nextButton"));
		assertTrue(frame.isDisplayable());
	}
}
