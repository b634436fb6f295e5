/*
 * Runs a report in style 9 (REPORTTYPE 9) with setUseExternalStream, so the report text goes
 * straight into the caller's StringWriter. The tests check its tab-separated lines and that no
 * HTML or drill links appear in it.
 */
package net.talnero.RRSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Properties;

import org.junit.Test;

/** A report to file (style 9) whose caller streams the output itself. */
public class ReportToFileTest {

	/** Report rptid in style 9 to the caller's stream. */
	static PagedReport text(String rptid, StringWriter w) throws Exception {
		// load runs only once per JVM, so calling it for each report costs nothing after the
		// first.
		TestDb.load();
		Properties in = new Properties();
		in.setProperty("REPORTTYPE", "9");
		PagedReport rpt = new PagedReport(in, "rrtest", rptid);
		rpt.setUseExternalStream(true);
		rpt.start(null, TestDb.ROOT, w);
		rpt.buildQuery("");
		rpt.executeQuery(0, 0);
		return rpt;
	}

	@Test
	public void externalStreamTakesTheReportAsWritten() throws Exception {
		StringWriter w = new StringWriter();
		// When the caller owns the stream, RedirectOutput must answer false, and the text must
		// start with the title and the tab-separated header.
		assertFalse(text("1", w).RedirectOutput());
		assertTrue(w.toString(), w.toString().startsWith("Sales by region\n \n\nRegion\tProduct\tAmount\t\nEast\tApples\t281.00\t\n"));
		assertFalse(w.toString(), w.toString().contains("<pre>"));
	}

	@Test
	public void textOfADrillReportHoldsValuesOnly() throws Exception {
		StringWriter w = new StringWriter();
		text("81", w);
		assertTrue(w.toString(), w.toString().contains("Region\tProduct\tAmount\tTax\t\nEast\tApples\t281.00\t22.48\t\nEast\tBread\t41.75\t3.34\t\n"));
		// Drill links to report.jsp are left out of the text, and only the values stay.
		assertFalse(w.toString(), w.toString().contains("report.jsp"));
	}
}
