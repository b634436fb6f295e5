/*
 * Tests a caller that walks the example report row by row. CustomExecuteQuery starts the run, and
 * each custom_next moves one row, after which getReportResult gives the row's fields and
 * getCustomBreakLevel its break. A second test checks computeExpression on formulas whose
 * variables come from Properties.
 */
package net.talnero.RRSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** A caller that lays out the example report's rows itself (custom_next), and the formula rules. */
public class ReportPartsTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.load();
	}

	@Test
	public void customNextGivesEveryRowWithItsBreakLevel() throws Exception {
		Properties in = new Properties();
		in.setProperty("rptid", "1");
		PagedReport rpt = new PagedReport(in, "rrtest", "1");
		rpt.start(null, TestDb.ROOT, new StringWriter());
		rpt.buildQuery("");
		rpt.CustomExecuteQuery();
		ArrayList<String> rows = new ArrayList<String>();
		ArrayList<Integer> breaks = new ArrayList<Integer>();
		while (rpt.custom_next()) {
			rows.add(rpt.getReportResult().Field("region") + " " + rpt.getReportResult().Field("product"));
			// rows.size() is the 1-based position of the row whose break level is above zero.
			if (rpt.getCustomBreakLevel() > 0)
				breaks.add(rows.size());
		}
		assertEquals(36, rows.size());
		assertEquals("East Apples", rows.get(0));
		assertEquals("West Icecream", rows.get(35));
		// a region's last row breaks level 1 (East 8, North 10, South 9 rows)
		assertEquals("[8, 18, 27]", breaks.toString());
		assertFalse(rpt.hasMoreData());
	}

	@Test
	public void formulaKeepsPrecedenceBracketsAndSigns() throws Exception {
		Properties v = new Properties();
		v.setProperty("__F3", "4");
		avReport r = new PagedReport(new Properties(), "rrtest", "1");
		// 2 + 3 * (4 - 1) / -2 = 2 + 9 / -2 = 2 - 4.5 = -2.5, so multiplication and division bind
		// tighter and the unary minus applies to 2.
		assertEquals(-2.5, r.computeExpression("2 + 3 * (__F3 - 1) / -2", v), 1e-9);
		// __F9 is not in v, and the result 4*3+2 = 14 shows it counts as zero.
		assertEquals(14, r.computeExpression("__F3*3+2-__F9", v), 1e-9);
	}
}
