/*
 * Checks the cross-tab style of report 3 from end to end. The test loads the test database and
 * computes the expected grand total and row count straight from the sales table. It then fetches
 * report.jsp through Http and looks for the heading, the first region's row, the total in the
 * page's number format, the row-count line and a Run again link that keeps the same datasource.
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

/** The example cross-tab through report.jsp: its table, its grand total and the rows it read. */
public class CrossTabIT {

	@Test
	public void crossTabOfTheExample() throws Exception {
		TestDb.load();
		String sum, count;
		try (Connection c = TestDb.connect(); Statement s = c.createStatement();
			 ResultSet r = s.executeQuery("select sum(amount), count(*) from sales")) {
			r.next();
			// Formats the sum the way the page shows it, with a thousands separator and two
			// decimals in the default locale, so 12345.5 becomes 12,345.50 and can be matched as
			// text.
			sum = new DecimalFormat("#,##0.00").format(r.getDouble(1));
			count = r.getString(2);
		}
		Http b = new Http();
		String page = b.get("/report.jsp?rptid=3&datasrc=rrtest&REPORTTYPE=2");
		// The page is passed as the message so a failed assertion shows what was served.
		assertEquals(page, 200, b.status);
		assertTrue(page, page.contains("<h2>Sales by region and amount</h2>"));
		assertTrue(page, page.contains("<tr bgcolor=\"#ffffff\"><td>East</td><td>Total Amount</td>"));
		assertTrue(page, page.contains("<td align=\"right\"><b>" + sum + "</b></td></tr>\n<tr bgcolor=\"#c8d8f0\"><td></td><td>Avg Amount</td>"));
		assertTrue(page, page.contains("</table>\n</div><p>" + count + " rows. <a href=\"report.jsp?"));
		assertTrue(page, page.matches("(?s).*<a href=\"report.jsp\\?[^\"]*datasrc=rrtest[^\"]*\">Run again</a>.*"));
	}
}
