/*
 * Builds a horizontal line chart from the grouped results stored under GraphId, styles it, adds
 * drill-down links to its points when a drill mapping exists, and chooses a width.
 * createDataSource must run before createChart, because createChart reads the shared dataset
 * field. Inside createChart, glbArgsToString supplies the query string and getDrillDetails
 * supplies the category parameter name for each point's link. The width comes from the number of
 * categories times the number of series, not from the width argument.
 */
package net.talnero.RRSupport;

import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class LineGraphHorizontal extends ChartBase implements ifChartRender {

	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;
	NumberFormat decimalformat1 = null;
	LineAndShapeRenderer renderer1 = null;
	ItemLabelPosition it = null;
	double upperBound = 0, upperBoundRatio = 0;

	public LineGraphHorizontal(String GraphId) {
		super(GraphId);
	}

	@Override
	public void setupGraph() throws Exception {
		super.setupGraph(); // Call the Super Class
	}

	/**
	 * Results are read in the Hashtable's enumeration order, with no sorting. Each value is
	 * rounded to the nearest whole number, so "12.6" becomes 13, and any text that does not parse
	 * becomes 0.
	 */
	public void createDataSource() {
		dataset = new DefaultCategoryDataset();

		graphinf gi = graphinf.getGraphInfo(GraphId);
		// get the data field.
		Number data = new Integer(0);
		Number data2 = new Integer(0);
		Number data3 = new Integer(0);

		// get the first name
		String names;
		Enumeration keys = gi.GraphResults.keys();
		while (keys.hasMoreElements()) {
			names = (String)  keys.nextElement();
			// Get the Grouping Details
			GraphValue gv = (GraphValue) gi.GraphResults.get(names);
			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch (Exception e) {
				data = new Integer(0);
			}

			// When iGraphType is 1, the roles are swapped: each result name becomes a series and
			// the DataField names become the categories. Otherwise the result name is the
			// category.
			if (gi.iGraphType == 1) {
				if (gv.value[1] == null) {
					// With the empty category, all single-value results share one category and
					// each name draws its own series.
					dataset.addValue(data, names, "");
				} else {
					dataset.addValue(data, names, gi.DataField[0]);
					try {
						data2 = Math.round(Float.parseFloat(gv.value[1]));
					} catch (Exception e) {
						data2 = new Integer(0);
					}
					dataset.addValue(data2, names, gi.DataField[1]);
				}
			} else {
				if (gv.value[1] == null) {
					dataset.addValue(data, gi.NameField, names);
				} else {
					dataset.addValue(data, gi.DataField[0], names);
					try {
						data2 = Math.round(Float.parseFloat(gv.value[1]));
					} catch (Exception e) {
						data2 = new Integer(0);
					}
					dataset.addValue(data2, gi.DataField[1], names);
					// A third value is read only when a second one exists. If value[2] is null or
					// does not parse, the exception is caught and no third point is added.
					try {
						data3 = Math.round(Float.parseFloat(gv.value[2]));
						dataset.addValue(data3, gi.DataField[2], names);
					} catch (Exception e) {
						data3 = new Integer(0);
					}
				}
			}
		}

	}

	public void createChart(String GraphFileName, int initGradColor,
			int finalGradColor, int width, int height, Properties glbArgs) {

		// This argument is stored, but the width is always recomputed from the data near the end
		// of createChart.
		this.width = width;
		this.height = height;

		FileName = GraphFileName;

		String parameters = null;
		String input = null;

		try {
			chart = ChartFactory.createLineChart(gTitle, // chart title
					gName, // domain axis label
					gValueName, // range axis label
					dataset, // data
					PlotOrientation.HORIZONTAL, // orientation
					true, // include legend
					true, // tool tips
					false // URLs
					);

			chart.setBackgroundPaint(new GradientPaint(0, 0,
					getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
			chart.setNotify(true);
			chart.setAntiAlias(true);

			CategoryPlot bPlot = chart.getCategoryPlot();
			NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
			cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

			cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

			ChartFrame frame = new ChartFrame("3D Bar Chart", chart);
			frame.setVisible(false);
			frame.setSize(300, 300);
			frame.dispose();

			bbplot = (CategoryPlot) chart.getPlot();
			domainAxis = bbplot.getDomainAxis();
			domainAxis.setUpperMargin(Double.parseDouble("0.01"));
			domainAxis.setLowerMargin(Double.parseDouble("0.01"));
			// set the rotation of the labels
			domainAxis
					.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

			chart.setTitle(gTitle);

			valueAxis = bbplot.getRangeAxis();
			// Auto-range is turned off so that the raised upper bound set below stays in effect;
			// the bound read next is still the one fitted to the data.
			valueAxis.setAutoRange(false);

			// Set the Upperbound with 20% of the current value.
			upperBound = valueAxis.getUpperBound();
			// For example, a data-fitted upper bound of 50 gives a ratio of 10 and a new bound of
			// 60, which leaves room for the value labels.
			upperBoundRatio = Double.parseDouble(Double.toString(upperBound))
					* .20;
			upperBound = upperBound + upperBoundRatio;
			valueAxis.setUpperBound(Double.parseDouble(Double
					.toString(upperBound)));
			// The Render part starts from here

			renderer1 = (LineAndShapeRenderer) bPlot.getRenderer();
			// With "##" the labels show whole numbers without grouping separators; the values are
			// already rounded integers.
			decimalformat1 = new DecimalFormat("##");

			renderer1.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(
					"{2}", decimalformat1));

			// set the position of the caption
			it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
					TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT, -1.53);
			renderer1.setBasePositiveItemLabelPosition(it);
			renderer1.setBaseItemLabelsVisible(true);

			chart.getCategoryPlot().setRenderer(renderer1);
			// Added for drilldown logic start
			// Create parameters from glboabals, i.e. from the forms window.
			parameters = glbArgsToString(glbArgs, gName);
			// Carry the inputs forward. In case Coming from a Drilldown report
			// carry them forward
			input = getDrillDetails(avReport.currrptid);

			// When currrptid is 0 or no drill row is found, no URL generator is set and the points
			// carry no links.
			int currrptid = avReport.currrptid;
			System.out.println(avReport.currrptid);
			// if it's zero we are at the lowest level of drilldown, so no
			// further drilldown possible; without a drill row there is no parameter name.
			if (currrptid != 0 && input != null)
				renderer1.setBaseItemURLGenerator(new StandardCategoryURLGenerator(
						"report.jsp?1=1" + parameters, "series", input));

			renderer1.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());

			// For example, 3 categories and 2 series give size 6, which with size2 ≤ 3 and size ≤
			// 12 makes 60 × 6 = 360. With 2 categories and 1 series, size 2 gives 90 × (2 + 1) =
			// 270.
			int size1 = chart.getCategoryPlot().getCategories().size();
			int size2 = chart.getCategoryPlot().getLegendItems().getItemCount();
			int size = size1 * size2;
			if (size <= 4) {
				this.width = (90 * (size + chart.getCategoryPlot()
						.getLegendItems().getItemCount()));
			} else {
				if ((size2 <= 3) && (size <= 12)) {
					this.width = 60 * (size);
				} else {
					this.width = 40 * (size);
				}

			}
			// This happens only when there are no categories and no legend items.
			if (this.width == 0) {
				this.width = 400;
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	public String getHtmlFileName() {
		return MapInfo;
	}

	@Override
	public void saveGraph() {
		super.saveGraph();
	}

	/**
	 * Produces the "&name=value" suffix for drill links. The names section and series, and any
	 * name containing "input", are left out, since the URL generator adds series and the input
	 * parameter itself. Names and trimmed values are URL-encoded as UTF-8.
	 */
	public String glbArgsToString(Properties glbArgs, String fldname)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		boolean rptidMissing = true;

		// get the property names these are the variables
		Enumeration e = glbArgs.propertyNames();
		while (e.hasMoreElements()) {
			sb.append("&");
			String args = (String) e.nextElement();
			if (args.equals("section") || args.equals("series")
					|| args.contains("input"))
				continue;
			else {
				sb.append(URLEncoder.encode(args, "UTF-8"));
				sb.append("=");

				// An incoming rptid is replaced by avReport.destrptid, and rptidMissing makes sure rptid
				// is added exactly once.
				if (args.equals("rptid")) {
					rptidMissing = false;
					sb.append(avReport.destrptid);
				} else {
					sb.append(URLEncoder.encode(
							(glbArgs.getProperty(args)).trim(), "UTF-8"));
				}
			}
		}

		// DrillType=drill is always the last pair.
		if (rptidMissing == true)
			sb.append("&rptid=" + avReport.destrptid);

		sb.append("&DrillType=drill");

		return sb.toString();
	}

	/**
	 * Looks up the drill mapping for the source report, using the properties file named after
	 * avReport.dbsource. Only the first row's DestFieldId is used; it is prefixed with "input" to
	 * become the category parameter name. Returns null when no row matches.
	 */
	public String getDrillDetails(int rptid) throws Exception {
		String drilldetails = null;
		avProperties props = new avProperties(avReport.path, avReport.dbsource
				+ ".prop");
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas "
				+ "where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="
				+ rptid;

		tagResults tr = new tagResults(props, sQuery, 0);
		if (tr.next()) {
			drilldetails = "input" + tr.Field(2);
		}

		// The result is closed after at most one row has been read.
		tr.close();
		return drilldetails;
	}

}
