package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.talnero.RRSupport.TestDb;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** The example report through report.jsp in the styles that write to a file: 8 (PDF), 9 (text). */
public class ReportToFileIT {

	/** The text of the PDF that the page links. */
	static String pdfText(Http b, String page) throws Exception {
		assertTrue(page, !page.contains("<fo:"));
		String pdf = page.replaceAll("(?s).*<a href=\"([^\"]*\\.pdf)\">Sales by region \\(PDF\\)</a>.*", "$1");
		byte[] f = b.bytes("/" + pdf);
		assertEquals(pdf, 200, b.status);
		try (PDDocument d = PDDocument.load(f)) {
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
		assertTrue(text, text.contains("(8 rows)\nEast " + ReportIT.sum(" where region = 'East'") + "\n"));
		assertTrue(text, !text.contains("North"));

		// the next page is a file of its own
		page = b.get("/" + page.replaceAll("(?s).*<a href=\"([^\"]*)\">Next</a>.*", "$1"));
		text = pdfText(b, page);
		assertTrue(text, text.contains("(10 rows)\nNorth " + ReportIT.sum(" where region = 'North'") + "\n"));
		assertTrue(text, !text.contains("East"));
	}

	@Test
	public void textOfTheLastPage() throws Exception {
		TestDb.load();
		Http b = new Http();
		String page = b.get("/report.jsp?rptid=1&datasrc=rrtest&REPORTTYPE=9&startat=28");
		assertEquals(page, 200, b.status);
		assertTrue(page, page.contains("<pre>Sales by region\n"));
		assertTrue(page, page.contains("Region\tProduct\tAmount\t\nWest\tApples\t150.00\t\n"));
		assertTrue(page, page.contains("(9 rows)\t\nWest\t\t" + ReportIT.sum(" where region = 'West'") + "\t\n"));
		assertTrue(page, page.contains("Grand total (36 rows)\t\n\t\t" + ReportIT.sum("") + "\t\n"));
		assertTrue(page, page.contains("End of report\n</pre>"));
	}
}
