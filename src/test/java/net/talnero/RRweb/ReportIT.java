/*
 * Runs report 1 through report.jsp and checks that the first page holds only East rows with the
 * region's subtotal. It then waits for the page count to appear and follows the Last link to check
 * the West subtotal, the grand total and the end marker. The expected sums come from the database
 * through sum, so they follow whatever data was loaded.
 */
package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;

import net.talnero.RRSupport.TestDb;

import org.junit.Test;

/** The example report through report.jsp: its first page, then its last page, with their totals. */
public class ReportIT {

	/**
	 * Sums amount for the given clause, which is empty for all rows or starts with a space, and
	 * formats it as the page does. For example, 1439 becomes 1,439.00.
	 */
	static String sum(String where) throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement();
			 ResultSet r = s.executeQuery("select sum(amount) from sales" + where)) {
			r.next();
			return new DecimalFormat("#,##0.00").format(r.getDouble(1));
		}
	}

	@Test
	public void firstAndLastPageWithTheirTotals() throws Exception {
		TestDb.load();
		Http b = new Http();
		String page = b.get("/report.jsp?rptid=1&datasrc=rrtest");
		assertEquals(page, 200, b.status);
		assertTrue(page, page.contains("<h2>Sales by region</h2>"));
		assertTrue(page, page.contains("<td>East</td><td>Apples</td><td>281.00</td>"));
		assertTrue(page, page.contains("Region total (8 rows)</td></tr>\n<tr bgcolor=\"#f0e8c8\"><td>East</td><td></td><td>"
				+ sum(" where region = 'East'") + "</td>"));
		assertTrue(page, !page.contains("North") && !page.contains("Grand total"));
		// once the background totals pass is through, the page count is known
		for (int i = 0; i < 20 && !page.contains("Page 1 of 4"); i++) {
			// Up to 20 tries 250 ms apart, about five seconds in all, before the assertion below
			// gives up.
			Thread.sleep(250);
			page = b.get("/report.jsp?rptid=1&datasrc=rrtest&startat=1");
		}
		assertTrue(page, page.contains("Page 1 of 4"));

		// The greedy .* takes the href of the last Last link on the page.
		String last = page.replaceAll("(?s).*<a href=\"([^\"]*)\">Last</a>.*", "$1");
		page = b.get("/" + last);
		assertEquals(page, 200, b.status);
		assertTrue(page, page.contains("Page 4 of 4"));
		assertTrue(page, !page.contains("South"));
		assertTrue(page, page.contains("(9 rows)</td></tr>\n<tr bgcolor=\"#f0e8c8\"><td>West</td><td></td><td>"
				+ sum(" where region = 'West'") + "</td>"));
		// The grand total covers 36 rows over 4 pages.
		assertTrue(page, page.contains("<b>Grand total</b> (36 rows)</td></tr>\n<tr bgcolor=\"#c8d8f0\"><td></td><td></td><td>"
				+ sum("") + "</td>"));
		assertTrue(page, page.contains("End of report"));
	}
}
