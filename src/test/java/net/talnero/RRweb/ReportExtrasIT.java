/*
 * Runs reports 81 to 84, and report 1 in the mobile style, through report.jsp against a test
 * database loaded once for the whole class. The tests cover a computed tax column with a drill
 * link followed to its target, a drill exploded under each row, a join filtered by a rule, and a
 * style chosen on one request that still applies on the session's next page. One test adds 25
 * sales rows and deletes them in finally so the shared data is restored.
 */
package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import net.talnero.RRSupport.TestDb;

import org.junit.BeforeClass;
import org.junit.Test;

/** The example's reports 81 to 84 and the mobile style through report.jsp, as a user follows them. */
public class ReportExtrasIT {

	/**
	 * The data is loaded once for all tests here, so any test that changes rows must put them
	 * back.
	 */
	@BeforeClass
	public static void db() throws Exception {
		TestDb.load();
	}

	@Test
	public void formulaColumnAndDrillLinkToTheTargetFilteredOnTheValue() throws Exception {
		Http b = new Http();
		String page = b.get("/report.jsp?rptid=81&datasrc=rrtest");
		assertEquals(page, 200, b.status);
		// the tax, 8% of the amount, in each row and in the region's total
		assertTrue(page, page.contains("<td>Apples</td><td>281.00</td><td>22.48</td></tr>"));
		// The tax on the East total is 1,439.00 × 0.08 = 115.12.
		assertTrue(page, page.contains("<td>East</td><td></td><td>1,439.00</td><td>115.12</td>"));
		// Extracts the href of the first East link through the reluctant .*?. The href is
		// relative, so a slash is put in front of it.
		String link = page.replaceAll("(?s).*?<a href=\"([^\"]*)\">East</a>.*", "$1");
		page = b.get("/" + link);
		assertEquals(page, 200, b.status);
		// the target's filter rule and the clicked region, named in its where header
		assertTrue(page, page.contains("<h2>Sales of a region</h2><p>Amount >= 50, Region = East</p>"));
		// The target keeps only East rows with an amount of at least 50, and there are 7 of them.
		assertTrue(page, page.contains("<td>East</td><td>Apples</td><td>281.00</td>") && page.contains("(7 rows)"));
		assertFalse(page, page.contains("North") || page.contains("Bread"));
	}

	@Test
	public void explodedDrillShowsTheTargetsRowsUnderItsRow() throws Exception {
		String page = new Http().get("/report.jsp?rptid=83&datasrc=rrtest");
		// The text between the first East row and the first North row is the East row together
		// with its nested target table.
		int alice = page.indexOf("<td>East</td><td>Alice</td>");
		int bob = page.indexOf("<td>North</td><td>Bob</td>");
		assertTrue(page, alice > 0 && bob > alice);
		String east = page.substring(alice, bob);
		assertTrue(east, east.contains("<td colspan=\"2\"><table") && east.contains("<td>East</td><td>Honey</td><td>187.50</td>")
				&& east.contains("(7 rows)"));
		assertFalse(east, east.contains("North") || east.contains("Bread"));
	}

	@Test
	public void explodedDrillPrintsEveryPageOfTheTarget() throws Exception {
		// Adds 25 East rows, Extra1 to Extra25, with amounts from 61 to 85, so Extra25 shows
		// 85.00. Every amount passes the 50 rule, which raises the nested count from 7 to 32.
		String rows = "insert into sales select 'East', 'Extra' || g, 60 + g from generate_series(1, 25) g";
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute(rows);
			String page = new Http().get("/report.jsp?rptid=83&datasrc=rrtest");
			String east = page.substring(page.indexOf("<td>East</td><td>Alice</td>"), page.indexOf("<td>North</td><td>Bob</td>"));
			assertTrue(east, east.contains("<td>East</td><td>Extra25</td><td>85.00</td>"));
			assertTrue(east, east.contains("Region total (32 rows)") && east.contains("<b>Grand total</b> (32 rows)"));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				// Removes the extra rows even after a failure, since the class shares one loaded
				// database.
				s.execute("delete from sales where product like 'Extra%'");
			}
		}
	}

	@Test
	public void joinedReportListsTheMatchedRowsThatItsRuleLetsThrough() throws Exception {
		String page = new Http().get("/report.jsp?rptid=84&datasrc=rrtest");
		// Only rows with a target of at least 1800 pass, which leaves out every East and North
		// row.
		assertTrue(page, page.contains("<p>Target >= 1800</p>"));
		assertTrue(page, page.contains("<tr bgcolor=\"#ffffff\"><td>South</td><td>Apples</td><td>199.00</td><td>2,000.00</td>"));
		// South rows must come before West rows.
		assertTrue(page, page.indexOf("<td>South</td><td>Icecream</td>") < page.indexOf("<td>West</td><td>Apples</td><td>150.00</td><td>1,800.00</td>"));
		assertTrue(page, page.contains("<b>Grand total</b> (18 rows)"));
		assertFalse(page, page.contains("East") || page.contains("North"));
	}

	@Test
	public void mobileStyleOnEveryPage() throws Exception {
		Http b = new Http();
		String page = b.get("/report.jsp?rptid=1&datasrc=rrtest&MOBILE=1");
		assertTrue(page, page.contains("<h3>Sales by region</h3>") && page.contains("<table class=\"mobile\""));
		// MOBILE is not sent again, yet the mobile table still appears, so the style stays in the
		// session. startat=9 reaches the North rows.
		page = b.get("/report.jsp?rptid=1&datasrc=rrtest&startat=9");
		assertTrue(page, page.contains("<table class=\"mobile\"") && page.contains("<td>North</td><td>Apples</td>"));
	}
}
