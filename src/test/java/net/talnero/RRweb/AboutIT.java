/*
 * Opens about.jsp in a new Http session and checks for status 200 and the page's version and trial
 * serial number text.
 */
package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutIT {

	@Test
	public void freshSessionShowsVersionAndTrial() throws Exception {
		Http browser = new Http();
		String page = browser.get("/about.jsp");
		assertEquals(200, browser.status);
		assertTrue(page, page.contains("Ver 4.1.691"));
		assertTrue(page, page.contains("Serial Number: 30 day trial"));
	}
}
