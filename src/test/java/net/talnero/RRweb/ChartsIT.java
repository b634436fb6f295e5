package net.talnero.RRweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.talnero.RRSupport.TestDb;

import org.junit.BeforeClass;
import org.junit.Test;

/** The example's report 2 with its 33 graphs on report.jsp, and ChartServlet's JPEGs. */
public class ChartsIT {

	static String page;

	@BeforeClass
	public static void reportWithAllGraphs() throws Exception {
		TestDb.load();
		Http b = new Http();
		page = b.get("/report.jsp?rptid=2&datasrc=rrtest&PRINTGRAPHS=1");
		assertEquals(page, 200, b.status);
	}

	/** The value of q as the charts write it: rounded, with grouping. */
	static String sql(String q) throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(q)) {
			r.next();
			return NumberFormat.getInstance().format(Math.round(r.getDouble(1)));
		}
	}

	/** Each graph's link on the page gives a PNG of the server's, and the page has its map. */
	@Test
	public void eachGraphIsAnImageWithItsMap() throws Exception {
		Http b = new Http();
		for (int id = 1; id <= 33; id++) {
			Matcher m = Pattern.compile("<img src=\"(schedules/graph" + id + "_0_\\d+\\.png)\" usemap=\"#" + id + "_0\"").matcher(page);
			assertTrue("graph " + id + ": " + page, m.find());
			byte[] png = b.bytes("/" + m.group(1));
			assertEquals(m.group(1), 200, b.status);
			assertNotNull(m.group(1), ImageIO.read(new ByteArrayInputStream(png)));
			// the scatter plots (18, 19) and area charts (24, 25) give no map
			assertEquals("map of graph " + id, id != 18 && id != 19 && id != 24 && id != 25,
					page.contains("<map id=\"" + id + "_0\" name=\"" + id + "_0\">"));
		}
		// the values drawn are the regions' totals, averages and maxima (e.g. graph 11) and counts (15)
		String east = " from sales where region = 'East'";
		assertTrue(page, page.contains("title=\"(Total Amount, East) = " + sql("select sum(amount)" + east) + "\""));
		assertTrue(page, page.contains("title=\"(Avg Amount, East) = " + sql("select avg(amount)" + east) + "\""));
		assertTrue(page, page.contains("title=\"(Max Amount, East) = " + sql("select max(amount)" + east) + "\""));
		assertTrue(page, page.contains("title=\"East: (" + sql("select count(*)" + east) + ", "));
		// the report's drill: a region's area (first: a slice of the pie, graph 5) opens report 82 for that region
		Matcher a = Pattern.compile("<area [^>]*href=\"(report\\.jsp\\?1=1[^\"]*&rptid=82&[^\"]*input821=East[^\"]*)\"").matcher(page);
		assertTrue(page, a.find());
		String drill = b.get("/" + a.group(1).replace("&amp;", "&"));
		assertTrue(drill, drill.contains("<p>Amount >= 50, Region = East</p>"));
		assertTrue(page, !page.contains("null"));
	}

	/** A grouping graph (sumvaluefld 1) of the example report: the total of the page's region. */
	@Test
	public void groupingGraphShowsThePagesRegionTotal() throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute("insert into graphinf (graphid, rptid, graphtitle, graphtype, graphorient, namerptfldid, valuerptfldid,"
					+ " num1, sumvaluefld, sortfldid, showlegend, graphsize, blocksize) values (90, 1, 'Totals', 'BarGraph', 'Vert', 1, 3, 1, 1, 1, 1, '500', '350')");
			Http b = new Http();
			// a report with graphs opens on its last page
			String last = b.get("/report.jsp?rptid=1&datasrc=rrtest&PRINTGRAPHS=1");
			assertTrue(last, last.contains("title=\"(West, ) = " + sql("select sum(amount) from sales where region = 'West'") + "\""));
			String first = b.get("/report.jsp?rptid=1&datasrc=rrtest&PRINTGRAPHS=1&startat=1");
			assertTrue(first, first.contains("title=\"(East, ) = " + sql("select sum(amount) from sales where region = 'East'") + "\""));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute("delete from graphinf where graphid = 90");
			}
		}
	}

	/** Report 82 with a graph, for a region without sales: the empty report and its graph. */
	@Test
	public void graphOfAReportWithoutRows() throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute("insert into graphinf (graphid, rptid, graphtitle, graphtype, graphorient, namerptfldid, valuerptfldid,"
					+ " num1, sumvaluefld, showlegend, graphsize, blocksize) values (91, 82, 'Amounts', 'BarGraph', 'Vert', 821, 823, 1, 0, 1, '500', '350')");
			Http b = new Http();
			String empty = b.get("/report.jsp?rptid=82&datasrc=rrtest&PRINTGRAPHS=1&input821=Nowhere");
			assertEquals(empty, 200, b.status);
			assertTrue(empty, empty.contains("<p>Amount >= 50, Region = Nowhere</p><table border=\"0\" cellspacing=\"0\" cellpadding=\"3\"></table>"));
			assertTrue(empty, empty.contains("<img src=\"schedules/graph91_0_"));
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute("delete from graphinf where graphid = 91");
			}
		}
	}

	/** A graph the report registered, and the data of a file in schedules/, as JPEG; an unknown graph id fails. */
	@Test
	public void chartServletDrawsRegisteredGraphsAndDataFiles() throws Exception {
		Http b = new Http();
		byte[] jpg = b.bytes("/ChartServlet?filename=null&graphid=11_0");
		assertEquals(200, b.status);
		assertEquals("image/jpeg", b.contentType);
		assertNotNull(ImageIO.read(new ByteArrayInputStream(jpg)));

		File data = File.createTempFile("chart", ".txt", new File(TestDb.ROOT, "schedules"));
		File outside = File.createTempFile("chart", ".txt");
		for (File f : new File[] { data, outside })
			try (FileWriter w = new FileWriter(f)) {
				w.write("East,West,North\n10,20,30\nSales\nBarGraph\nHoriz\nwhite\nRegion\nAmount\n");
			}
		jpg = b.bytes("/ChartServlet?filename=" + data.getName());
		data.delete();
		assertEquals(200, b.status);
		assertNotNull(ImageIO.read(new ByteArrayInputStream(jpg)));
		// a file outside the servlet's schedules/ folder is not read
		b.bytes("/ChartServlet?filename=" + outside.getAbsolutePath());
		outside.delete();
		assertEquals(500, b.status);

		// a line graph's orientation: its second line (Avg Amount, blue) runs across a vertical chart, down a horizontal one
		for (int id = 7; id <= 8; id++) {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(b.bytes("/ChartServlet?filename=null&graphid=" + id + "_0")));
			Set<Integer> cols = new HashSet<Integer>(), rows = new HashSet<Integer>();
			for (int x = 0; x < img.getWidth(); x++)
				for (int y = 0; y < img.getHeight(); y++) {
					Color c = new Color(img.getRGB(x, y));
					if (c.getBlue() - c.getRed() > 50 && c.getBlue() - c.getGreen() > 50) {
						cols.add(x);
						rows.add(y);
					}
				}
			assertEquals("graph " + id + ": " + cols.size() + " columns, " + rows.size() + " rows", id == 8, rows.size() > cols.size());
		}

		String err = b.get("/ChartServlet?filename=null&graphid=999_0");
		assertEquals(500, b.status);
		assertTrue(err, err.contains("GraphId 999_0 does not exist"));
	}

	/** The PNG of graph id that a page links. */
	static BufferedImage image(Http b, String page, int id) throws Exception {
		Matcher m = Pattern.compile("<img src=\"(schedules/graph" + id + "_0_\\d+\\.png)\"").matcher(page);
		assertTrue("graph " + id + ": " + page, m.find());
		return ImageIO.read(new ByteArrayInputStream(b.bytes("/" + m.group(1))));
	}

	/** Leftmost and rightmost x of the points above the legend drawn in colour channel c (0 red, 1 green, 2 blue). */
	static int[] span(BufferedImage im, int c) {
		int[] r = {im.getWidth(), -1};
		for (int y = 0; y < im.getHeight() * 4 / 5; y++)
			for (int x = 0; x < im.getWidth(); x++) {
				int p = im.getRGB(x, y);
				int[] rgb = {p >> 16 & 255, p >> 8 & 255, p & 255};
				if (rgb[c] > rgb[(c + 1) % 3] + 40 && rgb[c] > rgb[(c + 2) % 3] + 40) {
					r[0] = Math.min(r[0], x);
					r[1] = Math.max(r[1], x);
				}
			}
		return r;
	}

	/** Report rptid with the graph of the row given (graphinf values) added, run, and the row taken out again. */
	static String withGraph(int rptid, String row) throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute("insert into graphinf (graphid, rptid, graphtitle, graphtype, graphorient, namerptfldid, valuerptfldid, num1, num2,"
					+ " text1, num3, num4, sumvaluefld, showlegend, graphsize, blocksize, piewidth, pieheight) values " + row);
			Http b = new Http();
			return b.get("/report.jsp?rptid=" + rptid + "&datasrc=rrtest&PRINTGRAPHS=1");
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute("delete from graphinf where rptid = " + rptid + " and graphid > 90");
			}
		}
	}

	/** The charts built anew on their plot keep the page's background (white) of the factory chart. */
	@Test
	public void rebuiltChartsKeepTheirBackground() throws Exception {
		Http b = new Http();
		for (int id : new int[] {1, 3, 5, 6, 11, 13, 15, 20, 22, 24})
			assertEquals("graph " + id, Color.white.getRGB(), image(b, page, id).getRGB(2, 2));
	}

	/** A horizontal scatter plot draws its third values (graph 19: the maxima beyond the averages), and with two values its first two. */
	@Test
	public void horizontalScatterPlotDrawsItsValues() throws Exception {
		Http b = new Http();
		BufferedImage im = image(b, page, 19);
		assertTrue(span(im, 1)[1] + " " + span(im, 2)[1], span(im, 1)[1] > span(im, 2)[1]);
		String two = withGraph(1, "(91, 1, 'Two values', 'ScatterPlot', 'Horiz', 1, 3, 1, 3, '2', 0, 0, 0, 1, '500', '350', '0', '0')");
		im = image(b, two, 91);
		// the totals (red) spread along their axis, not all at 0
		int[] red = span(im, 0);
		assertTrue(red[0] + " " + red[1], red[1] - red[0] > 20);
	}

	/** A step chart of fewer than three values: a step line of each. */
	@Test
	public void stepChartOfTwoValues() throws Exception {
		String p = withGraph(1, "(92, 1, 'Steps', 'StepChart', 'Vert', 1, 3, 1, 3, '2', 0, 0, 0, 1, '500', '350', '0', '0')");
		Matcher m = Pattern.compile("<map id=\"92_0\" name=\"92_0\">(.*?)</map>", Pattern.DOTALL).matcher(p);
		assertTrue(p, m.find());
		String east = " from sales where region = 'East'";
		assertTrue(m.group(1), m.group(1).contains("title=\"(Total Amount, East) = " + sql("select sum(amount)" + east) + "\""));
		assertTrue(m.group(1), m.group(1).contains("title=\"(Avg Amount, East) = " + sql("select avg(amount)" + east) + "\""));
	}

	/** A chart that cannot be drawn (a thermometer whose bounds, minimum and maximum, come the other way round) is not linked as drawn,
	 *  nor as the graph before it. */
	@Test
	public void graphThatCannotBeDrawnIsNotLinked() throws Exception {
		String p = withGraph(1, "(92, 1, 'Steps', 'StepChart', 'Vert', 1, 3, 1, 3, '2', 0, 0, 0, 1, '500', '350', '0', '0'),"
				+ " (93, 1, 'Reversed', 'ThermometerChart', 'None', 1, 3, 2, 3, '3', 3, 4, 0, 1, '500', '350', '0', '0')");
		assertTrue(p, p.contains("usemap=\"#93_0\"") && !p.contains("schedules/graph93_0_"));
		assertEquals(p, 1, p.split("schedules/graph92_0_").length - 1);
	}

	/** The charts give back the pooled connection of their drill lookup (report 81 drills to 82): a
	 *  session that shows a report with graphs again holds no more connections than before. */
	@Test
	public void drillLookupsGiveTheirConnectionsBack() throws Exception {
		try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
			s.execute("insert into graphinf (graphid, rptid, graphtitle, graphtype, graphorient, namerptfldid, valuerptfldid, num1, sumvaluefld, showlegend, graphsize, blocksize, piewidth, pieheight)"
					+ " values (93, 81, 'Bars', 'GroupBar', 'Horiz', 811, 813, 1, 0, 1, '500', '350', '0', '0'), (94, 81, 'Stacks', 'StackedBarChart', 'Vert', 811, 813, 1, 0, 1, '500', '350', '0', '0'),"
					+ " (95, 81, 'Pie', 'PieChart', 'None', 811, 813, 1, 0, 1, '0', '0', '400', '350')");
			Http b = new Http();
			Pattern inUse = Pattern.compile("Status=InUse; URL=[^;]*/" + TestDb.NAME + ";");
			b.get("/report.jsp?rptid=81&datasrc=rrtest&PRINTGRAPHS=1");
			long before = inUse.matcher(b.get("/Housekeeper?action=status")).results().count();
			b.get("/report.jsp?rptid=81&datasrc=rrtest&PRINTGRAPHS=1");
			b.get("/report.jsp?rptid=81&datasrc=rrtest&PRINTGRAPHS=1");
			assertEquals(before, inUse.matcher(b.get("/Housekeeper?action=status")).results().count());
		} finally {
			try (Connection c = TestDb.connect(); Statement s = c.createStatement()) {
				s.execute("delete from graphinf where graphid in (93, 94, 95)");
			}
		}
	}

	/** Horizontal 3D bar graphs sized by their data (size 0) and without data are drawn 400 wide:
	 *  grouping graphs of report 83, which has no groups. */
	@Test
	public void unsizedGraphsWithoutDataAreDrawn() throws Exception {
		String p = withGraph(83, "(91, 83, 'None', 'GroupBar3D', 'Horiz', 831, 831, 5, null, null, null, null, 1, 1, '0', '350', null, null),"
				+ " (92, 83, 'None', 'BarGraph3D', 'Horiz', 831, 831, 5, null, null, null, null, 1, 1, '0', '350', null, null)");
		Http b = new Http();
		for (int id = 91; id <= 92; id++)
			assertEquals("graph " + id, 400, image(b, p, id).getWidth());
	}
}
