/*
 * Checks the Housekeeper servlet's page before and after a report runs. At first it shows only
 * memory figures and no pool driver. Once report.jsp has opened the rrtest datasource,
 * action=STATUS also lists the PostgreSQL driver and the test database's URL.
 */
package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.talnero.RRSupport.TestDb;

import org.junit.Test;

/** The Housekeeper page: memory figures, and with action=status the pools that pages have used. */
public class HousekeeperIT {

	@Test
	public void pageShowsMemoryAndWithStatusTheRepositoryPool() throws Exception {
		Http b = new Http();
		String page = b.get("/Housekeeper");
		assertEquals(200, b.status);
		assertTrue(page, page.contains("Max Memory:") && page.contains("Total Memory:")
				&& page.contains("Free Memory:"));
		// This check comes before any report.jsp request in this test.
		assertFalse(page, page.contains("Driver="));

		TestDb.load();
		b.get("/report.jsp?rptid=1&datasrc=rrtest");
		page = b.get("/Housekeeper?action=STATUS");
		assertTrue(page, page.contains("Free Memory:"));
		assertTrue(page, page.contains("Driver=org.postgresql.Driver"));
		assertTrue(page, page.contains("URL=jdbc:postgresql://localhost:5432/" + TestDb.NAME + ";"));
	}
}
