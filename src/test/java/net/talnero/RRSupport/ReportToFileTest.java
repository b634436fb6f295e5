package net.talnero.RRSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Properties;

import org.junit.Test;

/** A report to file (style 9) whose caller streams the output itself. */
public class ReportToFileTest {

	@Test
	public void externalStreamTakesTheReportAsWritten() throws Exception {
		TestDb.load();
		Properties in = new Properties();
		in.setProperty("REPORTTYPE", "9");
		PagedReport rpt = new PagedReport(in, "rrtest", "1");
		rpt.setUseExternalStream(true);
		StringWriter w = new StringWriter();
		rpt.start(null, TestDb.ROOT, w);
		rpt.buildQuery("");
		rpt.executeQuery(0, 0);
		assertFalse(rpt.RedirectOutput());
		assertTrue(w.toString(), w.toString().startsWith("Sales by region\n \n\nRegion\tProduct\tAmount\t\nEast\tApples\t281.00\t\n"));
		assertFalse(w.toString(), w.toString().contains("<pre>"));
	}
}
