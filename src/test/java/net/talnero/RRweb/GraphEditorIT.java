/*
 * Drives the graph editor over HTTP as a browser would, keeping one session throughout. graph1.jsp
 * shows the first form, graph12.jsp the size and style step, graph2.jsp saves, and
 * graphinfodelete.jsp removes the graph. After each saving step the test reads the graphinf row
 * straight from the database to see which request field landed in which column. A second test
 * inserts a report and a graph with markup characters, checks that the pages escape them, and
 * deletes its rows afterwards.
 */
package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import net.talnero.RRSupport.TestDb;

import org.junit.Test;

/** The graph editor of the example report: graph1.jsp, graph12.jsp, graph2.jsp, graphinfodelete.jsp. */
public class GraphEditorIT {

	/**
	 * Runs the query and returns the result set positioned on the first matching row, or null when
	 * nothing matches. The result set belongs to the caller's statement and closes with it, so it
	 * must be read inside the caller's try block.
	 */
	static ResultSet row(Statement s, String where) throws Exception {
		ResultSet r = s.executeQuery("select graphid, rptid, graphtitle, comments, valuerptfldid, namerptfldid,"
				+ " graphtype, graphorient, rowspace, blocksize, graphsize, pieheight, num1, num2, text1, num3, num4"
				+ " from graphinf where " + where);
		return r.next() ? r : null;
	}

	/** The example report's graph made in three steps, shown back, modified and deleted. */
	@Test
	public void graphSavedWithTheValuesChosenShownBackModifiedAndDeleted() throws Exception {
		TestDb.load();
		Http b = new Http();
		b.get("/report.jsp?rptid=1&datasrc=rrtest");	// the session's datasrc, as report.jsp leaves it
		// graphid 0 is used before any graph exists; graph2.jsp later reports this graph as added
		// rather than modified.
		String page = b.get("/graph1.jsp?rptid=1&graphid=0");
		assertEquals(page, 200, b.status);
		assertTrue(page, page.contains("<option value=\"1\">Region</option>"));
		assertTrue(page, page.contains("<select name=\"funcfield\" onChange=\"javascript:datachange=true;\">"));
		// the graph types come from the session's datasource, from the first row on
		assertTrue(page, page.matches("(?s).*<select name=\"graphtypes\"[^>]*>\\s*<option value=\"AreaChart\".*"));

		// Fields repeated on each step's request, with graphid still 0.
		String ids = "rptid=1&graphid=0&realrptid=&copyStatus=&RepId=&Name0=";
		page = b.get("/graph12.jsp?" + ids + "&graphtypes=BarGraph&graphtitle=Sales&graphorient=");
		assertEquals(page, 200, b.status);
		// With no size fields in the request, graph12.jsp offers 400 for both the block size and
		// the width.
		assertTrue(page, page.contains("name=\"blocksize\" value=\"400\""));
		assertTrue(page, page.contains("name=\"graphwidth\" value=\"400\""));
		assertTrue(page, page.contains("<select name=\"graphstyle\">"));

		// The title carries an encoded apostrophe (%27) to check that it is stored and shown back
		// as text. valuefield2=-1 picks the count of records.
		page = b.get("/graph2.jsp?" + ids + "&graphtitle=Sales%27s&comments=by+region&namefield=1&valuefield=2"
				+ "&funcfield=3&valuefield2=-1&funcfield2=5&valuefield3=&funcfield3=1&sumvalueyn=0&sortlvlfield=0"
				+ "&graphtypes=BarGraph&graphstyle=Vert&rowspace=1&blocksize=30&graphwidth=500&pieheight=400&piewidth=400");
		assertTrue(page, page.contains("has been succefully added"));
		assertTrue(page, page.contains("> Sales&#39;s <"));
		int id;
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			// The apostrophe is doubled here because that is how SQL string literals escape it.
			ResultSet r = row(s, "graphtitle = 'Sales''s'");
			id = r.getInt("graphid");
			// namefield 1 is stored in namerptfldid and valuefield 2 in valuerptfldid.
			assertEquals("1 by region 2 1", r.getInt("rptid") + " " + r.getString("comments") + " "
					+ r.getString("valuerptfldid") + " " + r.getString("namerptfldid"));
			// graphstyle Vert is stored as graphorient and graphwidth 500 as graphsize. pieheight
			// reads back as 0 even though 400 was sent.
			assertEquals("BarGraph Vert 1 30 500 0", r.getString("graphtype") + " " + r.getString("graphorient") + " "
					+ r.getString("rowspace") + " " + r.getString("blocksize") + " " + r.getString("graphsize") + " "
					+ r.getString("pieheight"));
			// funcfield 3 lands in num1, valuefield2 -1 in num2 and funcfield2 5 in text1, while
			// num3 and num4 come back as 0.
			assertEquals("3 -1 5 0 0", r.getInt("num1") + " " + r.getInt("num2") + " " + r.getString("text1") + " "
					+ r.getInt("num3") + " " + r.getInt("num4"));
		}

		// Reopening the form with the stored id shows the saved choices preselected.
		page = b.get("/graph1.jsp?rptid=1&graphid=" + id);
		assertTrue(page, page.contains("name=\"graphtitle\" value=\"Sales's\""));
		assertTrue(page, page.contains("<option value=\"1\" selected>Region</option>"));
		assertTrue(page, page.contains("<option value=\"3\" selected>Min</option>"));
		// the second value column is the count of records
		String second = page.substring(page.indexOf("name=\"valuefield2\""), page.indexOf("name=\"valuefield3\""));
		assertTrue(second, second.contains("<option value=\"-1\" selected>Count of Records"));
		assertFalse(second, second.contains("<option value=\"\" selected>(Skip this field)"));

		// A nonzero graphid makes graph2.jsp modify the existing row instead of adding one. Here
		// the same graph becomes a pie chart.
		page = b.get("/graph2.jsp?rptid=1&graphid=" + id + "&graphtitle=New&comments=&namefield=2&valuefield=1"
				+ "&funcfield=2&valuefield2=&funcfield2=&valuefield3=&funcfield3=&sumvalueyn=0&sortlvlfield=0"
				+ "&graphtypes=PieChart&graphstyle=None&pieheight=250&piewidth=260");
		assertTrue(page, page.contains("has been succefully modified"));
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			ResultSet r = row(s, "graphid = " + id);
			// num1 now holds funcfield 2, and num2 is 0 from the empty valuefield2.
			assertEquals("New PieChart 250 2 0 2", r.getString("graphtitle") + " " + r.getString("graphtype") + " "
					+ r.getString("pieheight") + " " + r.getInt("num1") + " " + r.getInt("num2") + " " + r.getString("namerptfldid"));
		}

		b.get("/graphinfodelete.jsp?rptid=1&graphid=" + id);
		assertEquals(200, b.status);
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			// An empty result for that id shows the delete reached the database.
			assertFalse(s.executeQuery("select * from graphinf where graphid = " + id).next());
		}
	}

	/** A report's name and a graph's notes with < and & in them are shown as they are stored. */
	@Test
	public void storedNameAndNotesShownAsText() throws Exception {
		TestDb.load();
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			// Rows with id 99 go straight into the tables, and the finally block removes them so
			// later tests see the loaded data unchanged.
			s.execute("insert into rpttbl (rptid, tblid, rptname) values (99, 1, 'Sales <net> & tax')");
			s.execute("insert into graphinf (graphid, rptid, graphtitle, comments, graphtype) values (99, 99, 'Tax', 'net < gross & tax', 'BarGraph')");
		}
		try {
			Http b = new Http();
			b.get("/report.jsp?rptid=1&datasrc=rrtest");
			String page = b.get("/graph1.jsp?rptid=99&graphid=99");
			// The graph's notes appear in the textarea with < and & escaped.
			assertTrue(page, page.contains(">net &lt; gross &amp; tax</textarea>"));
			page = b.get("/graph12.jsp?rptid=99&graphid=0&graphtypes=BarGraph&graphtitle=Tax&graphorient=");
			// graph12.jsp shows the report's name, escaped, inside a strong element.
			assertTrue(page, page.contains(">Sales &lt;net&gt; &amp; tax</strong>"));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute("delete from rpttbl where rptid = 99");
				s.execute("delete from graphinf where graphid = 99");
			}
		}
	}
}
