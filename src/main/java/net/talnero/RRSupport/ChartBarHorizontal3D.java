/*
 * Turns a graph's results into a horizontal 3D bar chart with drill-down links. createDataSource
 * fills the shared dataset field from the graph info for GraphId and must run first. createChart
 * then builds the chart from it, labels each bar with its whole-number value, links bars to a
 * drill-down report when the current report has a mapping, and picks a width from the bar count
 * only if the caller gave none. glbArgsToString and getDrillDetails build the link's query string
 * and category parameter, and saving is done by the base class.
 */
package net.talnero.RRSupport;

import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * class to render horizontal 3D bar chart
 *
 */
public class ChartBarHorizontal3D extends ChartBase implements ifChartRender {

	/**
	 * Set by createDataSource and used by createChart; rows are result keys, and columns are the
	 * data field names or an empty key.
	 */
	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;
	NumberFormat decimalformat1 = null;
	BarRenderer renderer1 = null;
	ItemLabelPosition it = null;
	double upperBound = 0;
	double upperBoundRatio = 0;

	public ChartBarHorizontal3D(String GraphId) {
		super(GraphId);
	}

	public void setupGraph() throws Exception {
		super.setupGraph();
	}

	/**
	 * Reads results in the table's enumeration order; each value is parsed as a float and rounded,
	 * so "7.5" gives 8, and a value that fails to parse counts as 0.
	 */
	public void createDataSource() {
		dataset = new DefaultCategoryDataset();
		graphinf gi = graphinf.getGraphInfo(GraphId);
		Number data = new Integer(0);
		Number data2 = new Integer(0);
		Enumeration keys = gi.GraphResults.keys();
		while (keys.hasMoreElements()) {
			String names = (String) keys.nextElement();
			GraphValue gv = (GraphValue) gi.GraphResults.get(names);
			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch (Exception e) {
				data = new Integer(0);
			}
			// With no second value the bar sits under an empty column; otherwise two bars go under
			// DataField[0] and DataField[1].
			if (gv.value[1] == null) {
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
		}
	}

	/**
	 * A non-zero width from the caller is kept, and height is always the caller's.
	 */
	public void createChart(String GraphFileName, int initGradColor,
			int finalGradColor, int width, int height, Properties glbArgs) {
		this.width = width;
		this.height = height;
		FileName = GraphFileName;
		String parameters = null;
		String input = null;

		try {
			chart = ChartFactory.createBarChart3D(gTitle, // chart title
					gName, // domain axis label
					gValueName, // range axis label
					dataset, // data
					PlotOrientation.HORIZONTAL, // orientation
					true, // include legend
					true, // tooltips?
					false // URLs?
					);
			// The gradient runs left to right over 1000 pixels between the two colours from
			// getColor.
			chart.setBackgroundPaint(new GradientPaint(0f, 0f,
					getColor(initGradColor), 1000f, 0f,
					getColor(finalGradColor)));
			chart.setTitle(gTitle);
			bbplot = (CategoryPlot) chart.getPlot();
			CategoryPlot plot = chart.getCategoryPlot();
			plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			// Whole-number ticks match the values, which are rounded when the dataset is built.
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			renderer1 = (BarRenderer) plot.getRenderer();
			decimalformat1 = new DecimalFormat("##,###");

			renderer1.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(
					"{2}", decimalformat1));
			renderer1.setBaseItemLabelsVisible(true);
			chart.getCategoryPlot().setRenderer(renderer1);
			// Both parts of the link are computed before the check, so a database lookup happens
			// even when currrptid is 0.
			parameters = glbArgsToString(glbArgs, gName);
			input = getDrillDetails(avReport.currrptid);
			int currrptid = avReport.currrptid;
			System.out.println(avReport.currrptid);
			if (currrptid != 0 && input != null) {
				// "?1=1" means the prefix already holds a query, so the generator joins its series
				// and input parameters with an ampersand. Links are added only for a non-zero
				// currrptid that has a drill mapping.
				renderer1.setBaseItemURLGenerator(new StandardCategoryURLGenerator(
						"report.jsp?1=1" + parameters, "series", input));
			}
			renderer1.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
			CategoryPlot bbplot = new CategoryPlot(dataset, domainAxis,
					valueAxis, renderer1);
			// The width is computed only when the caller passes 0, e.g. 4 categories x 3 series =
			// 12 gives 60 * 12 = 720. An empty dataset gives 400.
			if (this.width == 0) {
				int size1 = chart.getCategoryPlot().getCategories().size();
				int size2 = chart.getCategoryPlot().getLegendItems().getItemCount();
				int size = size1 * size2;
				if (size <= 4)
					this.width = 90 * (size + chart.getCategoryPlot()
							.getLegendItems().getItemCount());
				else {
					if ((size2 <= 3) && (size <= 12))
						this.width = 60 * size;
					else
						this.width = 40 * size;
				}
				if (this.width == 0)
					this.width = 400;
			}

		} catch (Exception e) {
			// Checked exceptions from the lookup or encoding are wrapped, so the caller sees an
			// unchecked failure.
			throw new RuntimeException(e);
		}

	}

	public String getHtmlFileName() {
		return MapInfo;
	}

	public void saveGraph() {
		super.saveGraph();
	}

	// builds the drill-down query string from the global arguments
	public String glbArgsToString(Properties glbArgs, String fldname)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		// Turns false once an rptid property is written, so the fallback rptid pair is not added
		// twice.
		boolean rptidMissing = true;
		for (Enumeration e = glbArgs.propertyNames(); e.hasMoreElements();) {
			sb.append('&');
			String args = (String) e.nextElement();
			// Names equal to section or series, and any name containing input, are left out, since
			// the link generator adds the series and input parameters itself.
			if (!args.equals("section") && !args.equals("series")
					&& !args.contains("input")) {
				sb.append(URLEncoder.encode(args, "UTF-8"));
				sb.append("=");
				if (args.equals("rptid")) {
					rptidMissing = false;
					sb.append(avReport.destrptid);
				} else
					sb.append(URLEncoder.encode(glbArgs.getProperty(args)
							.trim(), "UTF-8"));

			}
		}

		if (rptidMissing == true)
			sb.append("&rptid=" + avReport.destrptid);
		sb.append("&DrillType=drill");
		// For {region=North East} with destrptid 9 this gives
		// "&region=North+East&rptid=9&DrillType=drill".
		return sb.toString();
	}

	// looks up the drill-down destination field of the given report
	public String getDrillDetails(int rptid) throws Exception {
		// props names the connection settings file built from the report path and data source
		// name. The query selects mappings whose source is rptid, and field 2 of the first row,
		// prefixed with input, becomes the name; no row gives null.
		String drilldetails = null;
		avProperties props = new avProperties(avReport.path, avReport.dbsource
				+ ".prop");
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="
				+ rptid;
		tagResults tr = new tagResults(props, sQuery, 0);
		if (tr.next()) {
			drilldetails = "input" + tr.Field(2);
		}
		tr.close();
		return drilldetails;
	}

}
