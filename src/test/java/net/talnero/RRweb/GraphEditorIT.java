package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import net.talnero.RRSupport.TestDb;

import org.junit.BeforeClass;
import org.junit.Test;

/** The graph editor of the example report: graph1.jsp, graph12.jsp, graph2.jsp, graphinfodelete.jsp. */
public class GraphEditorIT {

	static int rptid;
	static String col1, col1desc, col2;

	@BeforeClass
	public static void example() throws Exception {
		TestDb.load();
		try (Connection c = TestDb.connect(); Statement s = c.createStatement();
			 ResultSet r = s.executeQuery("select rptid, rptfldid, flddesc from rptflds"
					 + " where coltype <> 'MATHFORMULA' order by rptid, rptfldid")) {
			r.next();
			rptid = r.getInt(1);
			col1 = r.getString(2);
			col1desc = r.getString(3);
			r.next();
			col2 = r.getString(2);
		}
	}

	/** A browser whose session has run the example report, so it holds the datasource. */
	static Http session() throws Exception {
		Http b = new Http();
		b.get("/report.jsp?rptid=" + rptid + "&datasrc=rrtest");
		assertEquals(200, b.status);
		return b;
	}

	static ResultSet row(Statement s, String where) throws Exception {
		ResultSet r = s.executeQuery("select graphid, rptid, graphtitle, comments, valuerptfldid, namerptfldid,"
				+ " graphtype, graphorient, rowspace, blocksize, graphsize, pieheight, num1, num2, text1, num3, num4"
				+ " from graphinf where " + where);
		return r.next() ? r : null;
	}

	@Test
	public void newGraphInThreeStepsIsSavedWithTheValuesChosen() throws Exception {
		Http b = session();
		String page = b.get("/graph1.jsp?rptid=" + rptid + "&graphid=0");
		assertEquals(page, 200, b.status);
		assertTrue(page, page.contains("<option value=\"" + col1 + "\">" + col1desc + "</option>"));
		assertTrue(page, page.contains("<select name=\"funcfield\" onChange=\"javascript:datachange=true;\">"));
		// the graph types come from the session's datasource, from the first row on
		assertTrue(page, page.matches("(?s).*<select name=\"graphtypes\"[^>]*>\\s*<option value=\"AreaChart\".*"));

		String ids = "rptid=" + rptid + "&graphid=0&realrptid=&copyStatus=&RepId=&Name0=";
		page = b.get("/graph12.jsp?" + ids + "&graphtypes=BarGraph&graphtitle=Sales&graphorient=");
		assertEquals(page, 200, b.status);
		assertTrue(page, page.contains("name=\"blocksize\" value=\"400\""));
		assertTrue(page, page.contains("name=\"graphwidth\" value=\"400\""));
		assertTrue(page, page.contains("<select name=\"graphstyle\">"));

		page = b.get("/graph2.jsp?" + ids + "&graphtitle=Sales%27s&comments=by+region&namefield=" + col1
				+ "&valuefield=" + col2 + "&funcfield=1&valuefield2=-1&funcfield2=5&valuefield3=&funcfield3=1"
				+ "&sumvalueyn=0&sortlvlfield=0&graphtypes=BarGraph&graphstyle=Vert&rowspace=1&blocksize=30"
				+ "&graphwidth=500&pieheight=400&piewidth=400");
		assertTrue(page, page.contains("has been succefully added"));
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			ResultSet r = row(s, "graphtitle = 'Sales''s'");
			assertEquals(rptid, r.getInt("rptid"));
			assertEquals("by region", r.getString("comments"));
			assertEquals(col2, r.getString("valuerptfldid"));
			assertEquals(col1, r.getString("namerptfldid"));
			assertEquals("BarGraph Vert 1 30 500 0", r.getString("graphtype") + " " + r.getString("graphorient") + " "
					+ r.getString("rowspace") + " " + r.getString("blocksize") + " " + r.getString("graphsize") + " "
					+ r.getString("pieheight"));
			assertEquals("1 -1 5 0 0", r.getInt("num1") + " " + r.getInt("num2") + " " + r.getString("text1") + " "
					+ r.getInt("num3") + " " + r.getInt("num4"));
		}
	}

	@Test
	public void savedGraphIsShownBackModifiedAndDeleted() throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute("insert into graphinf (graphid, rptid, graphtitle, comments, valuerptfldid, namerptfldid,"
					+ " sumvaluefld, sortfldid, graphtype, graphorient, showlegend, rowspace, blocksize, graphsize,"
					+ " pieheight, piewidth, num1, num2, text1, num3, num4) values (900, " + rptid + ", 'Old', '', "
					+ col2 + ", " + col1 + ", 0, 0, 'LineGraph', 'Horiz', 0, '0', '20', '300', '0', '0', 3, -1, '5', 0, 0)");
		}
		Http b = session();
		String page = b.get("/graph1.jsp?rptid=" + rptid + "&graphid=900");
		assertTrue(page, page.contains("name=\"graphtitle\" value=\"Old\""));
		assertTrue(page, page.contains("<option value=\"" + col1 + "\" selected>"));
		assertTrue(page, page.contains("<option value=\"3\" selected>Min</option>"));
		// the second value column is the count of records
		String second = page.substring(page.indexOf("name=\"valuefield2\""), page.indexOf("name=\"valuefield3\""));
		assertTrue(second, second.contains("<option value=\"-1\" selected>Count of Records"));

		page = b.get("/graph2.jsp?rptid=" + rptid + "&graphid=900&graphtitle=New&comments=&namefield=" + col2
				+ "&valuefield=" + col1 + "&funcfield=2&valuefield2=&funcfield2=&valuefield3=&funcfield3="
				+ "&sumvalueyn=0&sortlvlfield=0&graphtypes=PieChart&graphstyle=None&pieheight=250&piewidth=260");
		assertTrue(page, page.contains("has been succefully modified"));
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			ResultSet r = row(s, "graphid = 900");
			assertEquals("New PieChart 250 2 0", r.getString("graphtitle") + " " + r.getString("graphtype") + " "
					+ r.getString("pieheight") + " " + r.getInt("num1") + " " + r.getInt("num2"));
			assertEquals(col2, r.getString("namerptfldid"));
		}

		b.get("/graphinfodelete.jsp?rptid=" + rptid + "&graphid=900");
		assertEquals(200, b.status);
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			assertFalse(s.executeQuery("select * from graphinf where graphid = 900").next());
		}
	}
}
