/*
 * Walks the main window from startup. main shows it on the event thread, and Gui.showing waits for
 * it and checks the title. New Stock Analysis opens its window. New Report stays disabled until
 * loadReport receives the example analysis, then opens a NewReportFrame.
 */
package net.sf.lanrolin.swing.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import net.sf.lanrolin.Gui;
import net.sf.lanrolin.swing.frame.report.NewReportFrame;
import net.sf.lanrolin.swing.frame.stockAnalysis.NewStockAnalysis;

import org.junit.After;
import org.junit.Test;

public class IndexTest {

	/**
	 * Disposes every window so the next test starts with none showing.
	 */
	@After
	public void close() throws Exception {
		Gui.disposeAll();
	}

	@Test
	public void startOpensNewStockAnalysisAndOnceAnAnalysisExistsNewReport() throws Exception {
		Index.main(new String[0]);
		Index index = Gui.showing(Index.class);
		assertNotNull(index);
		assertEquals(Gui.message("INDEX_TITLE"), index.getTitle());

		// Null means the click raised no modal dialog.
		assertNull(Gui.click(index, "newStockAnalysisButton"));
		assertNotNull(Gui.showing(NewStockAnalysis.class));

		JButton newReport = Gui.field(index, "newReportButton");
		assertFalse(newReport.isEnabled());
		index.loadReport(Gui.analysis());
		assertTrue(newReport.isEnabled());
		assertNull(Gui.click(index, "newReportButton"));
		assertNotNull(Gui.showing(NewReportFrame.class));
	}
}
