/*
 * Tests the example cross-tab, report 3, which is run once into a string. agg computes each amount
 * bucket's aggregates with SQL, using rollup for the totals column. cell and row format those
 * values into the exact HTML a cross-tab row should have, and the tests look for those strings in
 * the page. Other tests check the ranged column headers and that an added graph replaces the
 * table.
 */
package net.talnero.RRSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example cross-tab (report 3: regions by amount in hundreds, 400 and over apart): each
 * function's cells, row totals and column totals against SQL over the same rows, and its ranged
 * column.
 */
public class avXReportTest {

	/**
	 * HTML of report 3, written once in run and read by the tests that do not change the
	 * repository.
	 */
	static String page;

	@BeforeClass
	public static void run() throws Exception {
		TestDb.load();
		page = report();
	}

	static String report() throws Exception {
		Properties in = new Properties();
		in.setProperty("rptid", "3");
		avXReport r = new avXReport(in, "rrtest", "3");
		StringWriter w = new StringWriter();
		r.start(null, TestDb.ROOT, w);
		r.buildQuery("");
		r.executeQuery(0, 0);
		return w.toString();
	}

	/* for the buckets 0-100 .. 300-400, 400 and over, then all (5): sum, avg, min, max, count, distinct products */
	static BigDecimal[][] agg(String where) throws Exception {
		// Rows are buckets 0 to 4, plus 5 for the all-rows total. Columns are sum, avg, min, max,
		// count and distinct products.
		BigDecimal[][] a = new BigDecimal[6][6];
		try (Connection c = TestDb.connect(); Statement s = c.createStatement();
			 ResultSet r = s.executeQuery("select coalesce(b, 5), sum(amount), avg(amount), min(amount), max(amount), count(*), count(distinct product)"
					 + " from (select *, case when amount >= 400 then 4 else floor(amount / 100) end b from sales) s" + where + " group by rollup(b)")) {
			// A bucket with no rows never appears in the result, so its row of the array stays
			// null.
			while (r.next())
				for (int f = 0; f < 6; f++)
					a[r.getInt(1)][f] = r.getBigDecimal(f + 2);
		}
		return a;
	}

	/* a cell of function f (Total .. VPcnt); the percentages of the row's sum and of the column's (in of) */
	static String cell(BigDecimal[][] a, BigDecimal[][] of, int b, int f) {
		// Percentages come out with at least two decimals in the default locale's format.
		NumberFormat pc = NumberFormat.getPercentInstance();
		pc.setMinimumFractionDigits(2);
		// A null count means the bucket has no rows, so its cell is empty.
		if (a[b][4] == null)
			return "";
		// f 0 to 3 use two decimals with grouping. f 4 and 5, the counts, print plainly. f 6
		// divides by the row's own total, a[5][0], and f 7 divides by the column's total from of.
		// For example, a bucket summing 100 in a row of 400 gives 25.00%.
		if (f < 4)
			return new DecimalFormat("#,##0.00").format(a[b][f]);
		if (f < 6)
			return a[b][f].toString();
		return pc.format(a[b][0].doubleValue() / (f == 6 ? a[5][0] : of[b][0]).doubleValue());
	}

	static String row(String label, BigDecimal[][] a, BigDecimal[][] of, int f, boolean totals) {
		// The order matches f: the first four use cell's decimal format, the next two the counts,
		// the last two the percentages.
		String[] name = {"Total Amount", "Avg Amount", "Min Amount", "Max Amount", "Count Amount", "OCount Products", "HPcnt Amount", "VPcnt Amount"};
		// Only the first function's line carries the row label. The later lines leave that cell
		// empty.
		StringBuilder sb = new StringBuilder("<td>" + (f == 0 ? label : "") + "</td><td>" + name[f] + "</td>");
		for (int b = 0; b < 6; b++)
			sb.append(totals || b == 5 ? "<td align=\"right\"><b>" + cell(a, of, b, f) + "</b></td>" : "<td align=\"right\">" + cell(a, of, b, f) + "</td>");
		return sb.append("</tr>").toString();
	}

	@Test
	public void eachFunctionInTheCellsRowTotalsAndColumnTotals() throws Exception {
		// North has no amount of 400 and over: its cells there stay empty
		BigDecimal[][] all = agg(""), north = agg(" where region = 'North'");
		// North's percentages are taken against all, so its VPcnt is North's share of each
		// bucket's total.
		for (int f = 0; f < 8; f++) {
			assertTrue(page, page.contains(row("North", north, all, f, false)));
			assertTrue(page, page.contains(row("Total", all, all, f, true)));
		}
	}

	@Test
	public void aGraphStandsInForTheTableNotAskedFor() throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			// The finally block deletes graph 391, so the other tests see report 3 without a
			// graph.
			s.execute("insert into graphinf (graphid, rptid, graphtitle, graphtype, graphorient, namerptfldid, valuerptfldid)"
					+ " values (391, 3, 'Amount by region', 'BarGraph', 'Vert', 21, 23)");
			String withGraph = report();
			assertTrue(withGraph, withGraph.contains("Sales by region and amount"));
			// With a graph and none asked for, the table's Region header must be missing.
			assertFalse(withGraph, withGraph.contains("<th>Region</th>"));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute("delete from graphinf where graphid = 391");
			}
		}
	}

	@Test
	public void rangedColumnStepsFromItsStartWithTheRestUnderOtherLast() {
		assertTrue(page, page.contains("<th>Region</th><th></th><th>0 - 100</th><th>100 - 200</th><th>200 - 300</th>"
				+ "<th>300 - 400</th><th>400 and over</th><th>Total</th></tr>"));
	}
}
