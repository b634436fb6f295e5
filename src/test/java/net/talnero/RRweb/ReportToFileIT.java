/*
 * Checks the report.jsp styles that write to a file. For the PDF styles, the test finds the page's
 * link to the .pdf, fetches the file through the same session, reads it with PDFBox and checks its
 * text or images. Style 9 instead puts tab-separated text in a pre block on the page itself. The
 * tests cover paging, markup characters in a value, an empty result, an exploded drill and
 * embedded graphs.
 */
package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import net.talnero.RRSupport.TestDb;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** The example report through report.jsp in the styles that write to a file: 8 (PDF), 9 (text). */
public class ReportToFileIT {

	/** The PDF that the page links. */
	static PDDocument pdf(Http b, String page) throws Exception {
		assertTrue(page, !page.contains("<fo:"));
		// Takes the href ending in .pdf from a link whose text ends with (PDF). If nothing
		// matches, replaceAll returns the page unchanged.
		String pdf = page.replaceAll("(?s).*<a href=\"([^\"]*\\.pdf)\">[^<]* \\(PDF\\)</a>.*", "$1");
		byte[] f = b.bytes("/" + pdf);
		assertEquals(page, 200, b.status);
		// The caller must close the returned document.
		return PDDocument.load(f);
	}

	/** The text of the PDF that the page links. */
	static String pdfText(Http b, String page) throws Exception {
		try (PDDocument d = pdf(b, page)) {
			return new PDFTextStripper().getText(d);
		}
	}

	@Test
	public void pdfOfEachPage() throws Exception {
		TestDb.load();
		Http b = new Http();
		String page = b.get("/report.jsp?rptid=1&datasrc=rrtest&REPORTTYPE=8");
		String text = pdfText(b, page);
		assertTrue(text, text.contains("Sales by region\nRegion Product Amount\nEast Apples 281.00\n"));
		// The East sum closes the first page.
		assertTrue(text, text.contains("(8 rows)\nEast " + ReportIT.sum(" where region = 'East'") + "\n"));
		assertTrue(text, !text.contains("North"));

		// the next page is a file of its own
		page = b.get("/" + page.replaceAll("(?s).*<a href=\"([^\"]*)\">Next</a>.*", "$1"));
		// The second file holds only North rows and their subtotal.
		text = pdfText(b, page);
		assertTrue(text, text.contains("(10 rows)\nNorth " + ReportIT.sum(" where region = 'North'") + "\n"));
		assertTrue(text, !text.contains("East"));
	}

	@Test
	public void textOfTheLastPage() throws Exception {
		TestDb.load();
		Http b = new Http();
		// startat=28 opens the page with the West rows and the report's end.
		String page = b.get("/report.jsp?rptid=1&datasrc=rrtest&REPORTTYPE=9&startat=28");
		assertEquals(page, 200, b.status);
		assertTrue(page, page.contains("<pre>Sales by region\n"));
		assertTrue(page, page.contains("Region\tProduct\tAmount\t\nWest\tApples\t150.00\t\n"));
		assertTrue(page, page.contains("(9 rows)\t\nWest\t\t" + ReportIT.sum(" where region = 'West'") + "\t\n"));
		assertTrue(page, page.contains("Grand total (36 rows)\t\n\t\t" + ReportIT.sum("") + "\t\n"));
		assertTrue(page, page.contains("End of report\n</pre>"));
	}

	@Test
	public void pdfWithDrillLinksAndMarkupInAValue() throws Exception {
		TestDb.load();
		// The same template renames Bread here and renames it back in finally.
		String product = "update sales set product = '%s' where product = '%s'";
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute(String.format(product, "Salt & <Pepper>", "Bread"));
			Http b = new Http();
			String text = pdfText(b, b.get("/report.jsp?rptid=81&datasrc=rrtest&REPORTTYPE=8"));
			assertTrue(text, text.contains("Region Product Amount Tax\nEast Apples 281.00 22.48\n"));
			// The ampersand and the angle brackets come through as plain text, and the tax is
			// 41.75 × 0.08 = 3.34.
			assertTrue(text, text.contains("East Salt & <Pepper> 41.75 3.34\n"));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute(String.format(product, "Bread", "Salt & <Pepper>"));
			}
		}
	}

	@Test
	public void pdfOfAPageWithoutRows() throws Exception {
		TestDb.load();
		Http b = new Http();
		// With a region that has no rows, the PDF holds only the title and the where header.
		String text = pdfText(b, b.get("/report.jsp?rptid=82&datasrc=rrtest&REPORTTYPE=8&input821=Nowhere"));
		assertEquals("Sales of a region\nAmount >= 50, Region = Nowhere\n", text);
	}

	@Test
	public void pdfOfAnExplodedDrill() throws Exception {
		TestDb.load();
		Http b = new Http();
		// Style 14 is also read as a PDF through the page's link.
		String text = pdfText(b, b.get("/report.jsp?rptid=83&datasrc=rrtest&REPORTTYPE=14"));
		String east = text.substring(text.indexOf("East Alice\n"), text.indexOf("North Bob\n"));
		// The nested target keeps only amounts of at least 50, so the expected sum applies the
		// same rule.
		String sum = ReportIT.sum(" where region = 'East' and amount >= 50");
		assertTrue(east, east.startsWith("East Alice\nRegion Product Amount\nEast Apples 281.00\n"));
		assertTrue(east, east.contains("(7 rows)\nEast " + sum + "\nGrand total (7 rows)\n" + sum + "\n"));
		assertTrue(text, text.contains("West Dan\n") && text.contains("West Icecream 167.00\n"));
	}

	@Test
	public void pdfHoldsTheGraphs() throws Exception {
		TestDb.load();
		Http b = new Http();
		String page = b.get("/report.jsp?rptid=2&datasrc=rrtest&REPORTTYPE=8&PRINTGRAPHS=1");
		Set<COSName> images = new HashSet<>();	// the pages may share their resources
		try (PDDocument d = pdf(b, page)) {
			// Collects the names of image XObjects from every page into a set, so an image shared
			// by several pages counts once.
			for (PDPage p : d.getPages())
				for (COSName n : p.getResources().getXObjectNames())
					if (p.getResources().getXObject(n) instanceof PDImageXObject)
						images.add(n);
		}
		assertEquals(2 * 33, images.size());	// each graph with its alpha mask
	}
}
