/*
 * Tests the paged report over the sales example that TestDb loads. firstPage builds one shared
 * report: it runs the first page and waits for the totals pass, and the tests then read its group
 * and grand totals. page() renders a further page by giving a report new input and a fresh writer
 * before executeQuery. totals() drives ReportTotals directly over a tagResults query, so page
 * breaks can be checked without a PagedReport. Tests that change repository rows (sortinfo,
 * rptflds) put them back in a finally block, so that reports built later see the shipped settings.
 */
package net.talnero.RRSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the paged example report rests on: group break, grand total, page count, paging window. */
public class PagedReportTest {

	/**
	 * Built once in firstPage. page(rpt, ...) replaces its input and writer and moves its current
	 * row, so only the paging test renders through it.
	 */
	static PagedReport rpt;

	/**
	 * The clause is appended straight after the table name, so it must start with a space, as in "
	 * where region = 'East'". An empty string sums every row. Expected totals come from SQL rather
	 * than fixed numbers.
	 */
	static double sum(String where) throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement();
			 ResultSet r = s.executeQuery("select sum(amount) from sales" + where)) {
			r.next();
			return r.getDouble(1);
		}
	}

	/** The example's first page, then the background totals pass to its end. */
	static PagedReport report() throws Exception {
		Properties in = new Properties();
		in.setProperty("rptid", "1");
		PagedReport r = new PagedReport(in, "rrtest", "1");
		r.start(null, TestDb.ROOT, new StringWriter());
		r.buildQuery("");
		// Polls every 50 ms for up to 100 rounds, about five seconds, until FetchStatus is
		// STATE_IDLE. The report is returned after the last round even if it is still fetching.
		r.executeQuery(0, 0);
		for (int i = 0; i < 100 && r.FetchStatus != PagedReport.STATE_IDLE; i++)
			Thread.sleep(50);
		return r;
	}

	/**
	 * setInput and setWriter come before executeQuery, so the page reads the new startat and the
	 * returned text holds only this run's output.
	 */
	static String page(PagedReport r, int startat) throws Exception {
		Properties in = new Properties();
		in.setProperty("rptid", "1");
		in.setProperty("startat", Integer.toString(startat));
		StringWriter w = new StringWriter();
		r.setInput(in);
		r.setWriter(w);
		r.executeQuery(0, startat);
		return w.toString();
	}

	@BeforeClass
	public static void firstPage() throws Exception {
		TestDb.load();
		rpt = report();
	}

	@Test
	public void groupBreakKeepsTheClosingGroupsTotalAndCount() throws Exception {
		// Groups entry 0 is the break that closes East, and LevelTotals[1][0] is that group's
		// total of the first totalled field.
		GroupTotals east = (GroupTotals) rpt.RepTots.Groups.get(0);
		assertEquals(1, east.level);
		assertEquals("[East]", east.GroupValues.toString());
		assertEquals(9, east.RecNum);	// the first North row
		assertEquals(sum(" where region = 'East'"), east.LevelTotals[1][0], 0.001);
		assertEquals(8, east.GrpRecCount[1]);
	}

	@Test
	public void grandTotalIsTheSumOfAllRows() throws Exception {
		// The last entry is the end-of-data one at level 0. Its level-1 slot still holds West, the
		// last group, and GrpRecCount[0] counts all 36 rows.
		GroupTotals eof = (GroupTotals) rpt.RepTots.Groups.get(rpt.RepTots.Groups.size() - 1);
		assertEquals(0, eof.level);
		assertEquals(sum(""), eof.LevelTotals[0][0], 0.001);
		assertEquals(sum(" where region = 'West'"), eof.LevelTotals[1][0], 0.001);
		assertEquals(36, eof.GrpRecCount[0]);
	}

	@Test
	public void grandTotalEndsAReportWhoseSortPrintsNoTotals() throws Exception {
		String groups = "update sortinfo set printtot = %d where rptfldid = 1";	// the region sort
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute(String.format(groups, 0));
			// Starting at row 24 gives the last page, which must still end with the grand total
			// line and 6,616.00 even though group totals are off.
			String last = page(report(), 24);
			assertTrue(last, last.contains("<b>Grand total</b> (36 rows)") && last.contains("6,616.00"));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute(String.format(groups, 1));
			}
		}
	}

	/** The totals of the sales rows (where), grouped by region, the amount totalled, lines a page;
	 * undo takes back the first page break. */
	static ReportTotals totals(String where, int lines, boolean undo) throws Exception {
		// Mirrors the report's own loop. When ProcessData returns a break level above zero, the
		// group totals are cleared and the level keys are reset from the current row. ProcessEOF
		// then closes the last group.
		ReportTotals rt = new ReportTotals();
		rt.addReportGroupToList(1, 0);
		rt.addTotalsFieldToList(3);
		rt.setLinesPerPage(lines);
		// Ordering by region then product keeps each region's rows together. Field info is
		// borrowed from the shared report so the rows are read as report 1 reads them.
		tagResults tr = new tagResults(TestDb.ROOT, "rrtest", "select region, product, amount from sales" + where + " order by region, product", 0);
		tr.setFieldInfo(rpt.apFieldInfo);
		while (tr.next(true, true)) {
			if (rt.ProcessData(tr) > 0) {
				rt.ClearGroupTotals(tr);
				rt.setLevelKeys(tr);
			}
			// Only the first page break is taken back, because undo is cleared once
			// clearLastPageTotals has run.
			if (undo && rt.ReaderAtPageBreak) {
				rt.clearLastPageTotals();
				undo = false;
			}
		}
		tr.close();
		rt.ProcessEOF();
		return rt;
	}

	@Test
	public void pageCountPerLines() throws Exception {
		// 8 lines a page and no page break at the groups: a page never starts on a group's first
		// row (9), so the pages start at rows 1, 10, 18, 26 and 34
		ReportTotals rt = totals("", 8, false);
		assertEquals(5, rt.getPageCount());
		// Each entry is the row that starts the next page, and 37 is one past the last of the 36
		// rows.
		assertEquals("[10, 18, 26, 34, 37]", rt.PageRecords.toString());
	}

	@Test
	public void recordForPageOfAOnePageReport() throws Exception {
		// East has 8 rows, fewer than 20 lines, so there is one page and its only entry, 9, is one
		// past row 8.
		ReportTotals rt = totals(" where region = 'East'", 20, false);
		assertEquals("[9]", rt.PageRecords.toString());
		assertEquals(0, rt.getRecordForPage(1));	// lowered to the one page, page 0
	}

	@Test
	public void undoneFirstPageBreakKeepsTheGroupAndPageTotals() throws Exception {
		// the page break at row 10, North's second row, taken back: the page runs on to row 17
		ReportTotals rt = totals("", 8, true);
		assertEquals("[18, 26, 34, 37]", rt.PageRecords.toString());
		GroupTotals north = (GroupTotals) rt.Groups.get(1);
		assertEquals(sum(" where region = 'North'"), north.LevelTotals[1][0], 0.001);
		// Column 0 of each PageTotals entry must still add up to the grand total, so the amount of
		// the undone page was not dropped.
		double pages = 0;
		for (Object t : rt.PageTotals)
			pages += ((double[]) t)[0];
		assertEquals(sum(""), pages, 0.001);
	}

	@Test
	public void averageFieldPrintsTheGroupsAverage() throws Exception {
		// The finally block sets field 3 back to 1, so other reports total the amount again.
		String amount = "update rptflds set totals = %d where rptfldid = 3";
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute(String.format(amount, 2));	// the average
			String east = page(report(), 0);
			// 179.88 must be in East's group total row, which follows the "Region total (8 rows)"
			// label.
			assertTrue(east, east.contains("Region total (8 rows)</td></tr>\n<tr bgcolor=\"#f0e8c8\"><td>East</td><td></td><td>179.88</td>"));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute(String.format(amount, 1));
			}
		}
	}

	@Test
	public void hiddenTotalledFieldKeepsItsTotalsApart() throws Exception {
		// report 84 with its amount hidden (still totalled) and the target totalled
		String fld = "update rptflds set coldisplay = %d, totals = %d where rptfldid = %d";
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute(String.format(fld, 0, 1, 843));
			s.execute(String.format(fld, 1, 1, 844));
			Properties in = new Properties();
			in.setProperty("rptid", "84");
			PagedReport r = new PagedReport(in, "rrtest", "84");
			StringWriter w = new StringWriter();
			r.start(null, TestDb.ROOT, w);
			r.buildQuery("");
			r.executeQuery(0, 0);
			// The total cell shown for South must read 18,000.00, unaffected by the hidden field's
			// totals.
			assertTrue(w.toString(), w.toString().contains("<td>South</td><td></td><td>18,000.00</td>"));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute(String.format(fld, 1, 1, 843));
				s.execute(String.format(fld, 1, 0, 844));
			}
		}
	}

	@Test
	public void pagingWindowIsOnePageFromStartat() throws Exception {
		String north = page(rpt, 9);
		assertTrue(north, north.contains("<td>North</td><td>Apples</td>") && north.contains("<td>North</td><td>Jam</td>"));
		assertFalse(north, north.contains("East") || north.contains("South") || north.contains("Grand total"));
		// Row 18 is North's last row, so the page holds exactly North. The next link starts one
		// past it, at 19, and the previous link goes back to 0.
		assertEquals(18, rpt.currentRow);
		assertTrue(rpt.hasMoreData());
		assertEquals("report.jsp?rptid=1&startat=0", rpt.RepTots.getPrevNav());
		assertEquals("report.jsp?rptid=1&startat=19", rpt.RepTots.getNextNav());
	}

	@Test
	public void pageLabelOnThePagesThatSetPrintLabelNames() throws Exception {
		Properties in = new Properties();
		in.setProperty("rptid", "1");
		PagedReport r = new PagedReport(in, "rrtest", "1");
		StringWriter w = new StringWriter();
		r.start(null, TestDb.ROOT, w);
		r.setPrintLabel(2);	// every second page
		r.buildQuery("");
		r.executeQuery(0, 0);
		// With a label every second page, the first page carries none.
		assertFalse(w.toString(), w.toString().contains("align=\"right\">Page"));
		String second = page(r, 9);
		assertTrue(second, second.contains("<tr><td colspan=\"3\" align=\"right\">Page 2</td></tr>\n<tr bgcolor=\"#c8d8f0\"><td><b>Region"));

		// Style 9 on the caller's stream writes text. With setPrintLabel(0), "Page 1" appears on
		// the first page only, and the page from row 9 has no "Page 2".
		in.setProperty("REPORTTYPE", "9");
		r = new PagedReport(in, "rrtest", "1");
		r.setUseExternalStream(true);
		w = new StringWriter();
		r.start(null, TestDb.ROOT, w);
		r.setPrintLabel(0);	// the first page only
		r.buildQuery("");
		r.executeQuery(0, 0);
		assertTrue(w.toString(), w.toString().contains("\n        Page 1\nRegion\tProduct"));
		assertFalse(page(r, 9).contains("Page 2"));
	}
}
