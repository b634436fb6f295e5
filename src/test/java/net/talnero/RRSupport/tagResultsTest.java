/*
 * Exercises tagResults over the rrtest datasource on two small tables that tables() creates:
 * h3_item, and h3_score keyed by item. The tests cover reading by name, rerunning, scripts split
 * on semicolons, prepared queries after a pool sweep, commit failures, value formats and range
 * filters across an embedded query. The last test checks avParse's variable expansion and its
 * conversion of the concatenation operator.
 */
package net.talnero.RRSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.servlet.jsp.JspException;

import org.junit.BeforeClass;
import org.junit.Test;

/** Queries through the test datasource rrtest (its .prop and the pool) on PostgreSQL, and avParse. */
public class tagResultsTest {

	@BeforeClass
	public static void tables() throws Exception {
		TestDb.load();
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			// Dropping first lets reruns against the same database start from the same three rows.
			s.execute("DROP TABLE IF EXISTS h3_item, h3_score");
			s.execute("CREATE TABLE h3_item (id INTEGER, name VARCHAR(20))");
			s.execute("INSERT INTO h3_item VALUES (1, 'a'), (2, 'b'), (3, 'c')");
			s.execute("CREATE TABLE h3_score (itemid INTEGER, score INTEGER)");
			s.execute("INSERT INTO h3_score VALUES (1, 10), (2, 20), (3, 30)");
		}
	}

	@Test
	public void queryGivesRowsByNameAndRunsAgainAfterClose() throws Exception {
		tagResults tr = new tagResults(TestDb.ROOT, "rrtest", "select id, name as label from h3_item order by id", 2);
		// With 2 passed to the constructor, RecordCount is 2, and the first next() then gives the
		// third row.
		assertEquals(2, tr.RecordCount);
		assertEquals("1", tr.getList("id").getNextElement());
		StringBuffer sb = new StringBuffer();
		avConnectionManager.returnStatus(sb);
		// While tr is open, its connection is listed as InUse for the test database.
		assertTrue(sb.toString(), sb.toString().contains("Status=InUse; URL=jdbc:postgresql://localhost:5432/" + TestDb.NAME));
		assertTrue(tr.next());
		assertEquals("c", tr.Field("label"));
		// Field names are matched regardless of case.
		assertEquals(3, tr.getInt("ID"));
		assertFalse(tr.next());
		// After next() returns false, the next call starts again from the first row.
		assertTrue(tr.next());
		assertEquals(1, tr.getInt("id"));
		tr.close();
	}

	@Test
	public void scriptRunsEachStatementSplitOnSemicolon() throws Exception {
		tagResults tr = new tagResults(TestDb.ROOT, "rrtest",
				"update h3_item set name = 'x;y' where id = 3; select name from h3_item where id = 3", 1);
		assertEquals("x;y", tr.Field("name"));
		tr.close();
		// Puts row 3 back to 'c' for the other tests.
		new tagResults(TestDb.ROOT, "rrtest", "update h3_item set name = 'c' where id = 3", 0);
	}

	@Test
	public void preparedQueryRunsAgainWithNewParameters() throws Exception {
		// on a connection the pool hands out again, left to it by the monitor's sweep
		new tagResults(TestDb.ROOT, "rrtest", "select id from h3_item", 0).close();
		tagResults tr = new tagResults(TestDb.ROOT, "rrtest", "select name from h3_item where id = ?", 1, true);
		avConnectionManager.timeoutConnections(false);
		tr.setInt(1, 1);
		tr.execute();
		assertEquals("a", tr.Field("name"));
		tr.setInt(1, 2);
		tr.execute();
		assertEquals("b", tr.Field("name"));
		tr.close();
	}

	@Test
	public void aFailedCommitReachesTheCaller() throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute("DROP TABLE IF EXISTS h3_once");
			// A deferred unique constraint lets both inserts pass, so the duplicate fails only at
			// commit.
			s.execute("CREATE TABLE h3_once (id INTEGER UNIQUE DEFERRABLE INITIALLY DEFERRED)");
		}
		avProperties props = new avProperties(TestDb.ROOT, "rrtest.prop");
		props.url += "?ApplicationName=nocommit";	// a connection of its own, not shared with the other tests
		// With AutoCommit off, tagResults commits itself, and that commit's error must reach the
		// caller as a JspException naming the constraint.
		props.ConnProps.setProperty("AutoCommit", "false");
		try {
			new tagResults(props, "insert into h3_once values (1), (1)", 0);
			fail("the commit's failure was not reported");
		} catch (JspException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("h3_once_id_key"));
		}
	}

	@Test
	public void formattedValuesShowBitsAndTheCalendarYear() throws Exception {
		tagResults tr = new tagResults(TestDb.ROOT, "rrtest", "select true as b, timestamp '2020-12-31 10:00:00' as t", 1);
		FieldInfo b = new FieldInfo(), t = new FieldInfo();
		b.ColmnInfoInx = 1;
		// The true value maps to the first word, capitalised as "Yes".
		b.RptFmt = "yes, no";
		t.ColmnInfoInx = 2;
		t.RptFmt = "51";	// MM/dd/yy HH:mm:ss
		tr.setFieldInfo(new FieldInfo[] {b, t});
		assertEquals("Yes", tr.getFormattedValue(0));
		// A date in the last days of December shows its calendar year, 20, and not the following
		// year.
		assertEquals("12/31/20 10:00:00", tr.getFormattedValue(1));
		tr.close();
	}

	@Test
	public void joinedQueriesAreFilteredByRange() throws Exception {
		avProperties props = new avProperties(TestDb.ROOT, "rrtest.prop");
		tagResults tr = new tagResults(props, "select id, name from h3_item", 0);
		JoinPairs jp = new JoinPairs();
		jp.DestTblInx = 1;
		ArrayList<JoinPairs> pairs = new ArrayList<JoinPairs>(Arrays.asList(jp));
		tr.addMatch(0, 0, pairs);
		tr.embedQuery(props, "select itemid, score from h3_score", 0, null, null, 0, 1, pairs);
		Range r = new Range();
		// Items 2 (score 20) and 3 (score 30) pass the score test, and c fails the name test, so
		// only b is left.
		r.add("score", ">=", "20");
		r.add("name", "<>", "c");
		tr.AddRange(r);
		assertTrue(tr.next());
		assertEquals("b", tr.Field("name"));
		assertEquals(20, tr.getInt("score"));
		assertFalse(tr.next());
	}

	@Test
	public void avParseFillsKnownVariablesOnlyAndConcatsOutsideQuotes() {
		Properties p = new Properties();
		p.setProperty("page", "2");
		// Only names present in p are replaced, so #total# stays as written.
		assertEquals("#FFF page 2 of #total#", avParse.expandCmd("#FFF page #page# of #total#", p));
		// Variables can also come from a query string of name=value pairs.
		assertEquals("3 rows #x#", avParse.expandCmd("#count# rows #x#", "a=1&count=3"));
		assertEquals("id = 7 and #y#", avParse.expandCmd("id = #n# and #y#",
				new ArrayList<String>(Arrays.asList("n")), new ArrayList<String>(Arrays.asList("7"))));
		// || becomes + outside quotes, and the quoted 'x||y' is kept as it is.
		assertEquals("select a + 'x||y' + b", avParse.ConvertConcatString("select a || 'x||y' || b", "+"));
	}
}
