package net.talnero.RRSupport;

import java.awt.Color;
import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;
import org.jfree.util.SortOrder;

/**
 * Builds a vertical 3D grouped bar chart with one bar group per result key and up to three series.
 * All values are rounded to whole numbers.
 */
public class GroupBarVertical3D extends ChartBase implements ifChartRender {

	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;
	NumberFormat decimalformat1 = null;
	BarRenderer renderer1 = null;
	ItemLabelPosition it = null;
	double upperBound = 0, upperBoundRatio = 0;

	public GroupBarVertical3D(String GraphId) {
		super(GraphId);
	}

	@Override
	public void setupGraph() throws Exception {
		super.setupGraph(); // Call the Super Class
	}

	/**
	 * Fills the dataset from the graph results of GraphId, with one category per key in sorted key
	 * order.
	 */
	public void createGroupDataSource() {
		dataset = new DefaultCategoryDataset();

		graphinf gi = graphinf.getGraphInfo(GraphId);
		// get the data field.
		Number data = new Integer(0);
		Number data2 = new Integer(0);
		Number data3 = new Integer(0);

		// get the first name
		String names;
		Enumeration keys = gi.GraphResults.keys();
		// Do a Shorting to Sort the data
		List keyList = Collections.list(keys);
		// Sorting makes the axis follow the keys' natural order instead of enumeration order. The
		// keys must be mutually comparable Strings, or the sort or cast throws.
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);
		// Sorting Logic ends

		while (keys.hasMoreElements()) {
			names = (String)  keys.nextElement();
			// Get the Grouping Details
			GraphValue gv = (GraphValue) gi.GraphResults.get(names);
			try {
				// A null or non-numeric value throws here and is plotted as 0. Rounding is half
				// up, so "12.5" gives 13 and "-2.5" gives -2.
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch (Exception e) {
				data = new Integer(0);
			}

			// With no second value, the single series is named after NameField. Otherwise the
			// series take DataField names, and the first one added becomes series 0 (blue).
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
			}
			// value[2] is read outside any try, so every key's value array needs at least three
			// slots.
			if (gv.value[2] != null) {
				dataset.addValue(data, gi.DataField[2], names);
				try {
					data3 = Math.round(Float.parseFloat(gv.value[2]));
				} catch (Exception e) {
					data3 = new Integer(0);
				}
				dataset.addValue(data3, gi.DataField[2], names);
			}
		}

	}

	/**
	 * Any exception below is thrown on to the caller as a RuntimeException.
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
					PlotOrientation.VERTICAL, // orientation
					true, // include legend
					true, // tool tips
					false // URLs
					);

			// The gradient runs from x=0 to x=1000. Beyond that the background stays the final
			// color.
			chart.setBackgroundPaint(new GradientPaint(0, 0,
					getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
			chart.setNotify(true);
			chart.setAntiAlias(true);

			CategoryPlot bPlot = chart.getCategoryPlot();
			NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
			// Integer tick units match the data, which is always rounded to whole numbers.
			cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

			bbplot = (CategoryPlot) chart.getPlot();

			bbplot.setColumnRenderingOrder(SortOrder.ASCENDING);

			domainAxis = bbplot.getDomainAxis();
			domainAxis.setUpperMargin(Double.parseDouble("0.01"));
			domainAxis.setLowerMargin(Double.parseDouble("0.01"));
			// set the rotation of the labels
			domainAxis
					.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

			chart.setTitle(gTitle);

			valueAxis = bbplot.getRangeAxis();
			// The auto range is switched off first, so the bound read is the one fitted to the
			// data, and the extra 20% stays fixed. For example, 50 becomes 60, leaving headroom
			// for the labels above the bars.
			valueAxis.setAutoRange(false);

			// Set the Upperbound with 20% of the current value.
			upperBound = valueAxis.getUpperBound();
			upperBoundRatio = Double.parseDouble(Double.toString(upperBound))
					* .20;
			upperBound = upperBound + upperBoundRatio;
			valueAxis.setUpperBound(Double.parseDouble(Double
					.toString(upperBound)));
			// The Render part starts from here

			renderer1 = (BarRenderer) bPlot.getRenderer();
			// Labels show the item value ({2}) with thousands grouping, so 12345 prints as
			// "12,345".
			decimalformat1 = new DecimalFormat("##,###");

			renderer1.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(
					"{2}", decimalformat1));

			// set the position of the caption
			it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
					TextAnchor.BASELINE_LEFT, TextAnchor.TOP_LEFT, -1.53);

			// Labels are anchored above each bar and rotated by -1.53 radians, which is nearly
			// vertical.
			renderer1.setBasePositiveItemLabelPosition(it);
			renderer1.setBaseItemLabelsVisible(true);

			renderer1.setSeriesPaint(0, Color.blue);
			renderer1.setSeriesPaint(1, Color.green);
			renderer1.setSeriesPaint(2, Color.red);

			// A zero item margin makes the bars within a group touch.
			renderer1.setItemMargin(0.00);

			chart.getCategoryPlot().setRenderer(renderer1);
			// Added for drilldown logic start
			
			// Create parameters from glboabals, i.e. from the forms window.
			parameters = glbArgsToString(glbArgs, gName);
			// Carry the inputs forward. In case Coming from a Drilldown report
			// carry them forward
			input = getDrillDetails(avReport.currrptid);

			int currrptid = avReport.currrptid;
			System.out.println(avReport.currrptid);
			// if it's zero we are at the lowest level of drilldown, so no
			// further drilldown possible; nor is it without a drill mapping (input null).
			if (currrptid != 0 && input != null)
				renderer1.setBaseItemURLGenerator(new StandardCategoryURLGeneratorWrapper(
						"report.jsp?1=1" + parameters, "series", input));

			renderer1.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());

			// The chart is replaced by one built on the same dataset, axes and renderer, so
			// settings already made on those objects carry over.
			Plot plotp = new CategoryPlot(dataset, domainAxis, valueAxis,
					renderer1);
			chart = new JFreeChart(gTitle, JFreeChart.DEFAULT_TITLE_FONT,
					plotp, true);
			chart.setBackgroundPaint(new GradientPaint(0, 0,
					getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
			// If the width of the chart is not given.
			if (this.width == 0) {
				// size is categories times series. 2x2=4 gives 90*(4+2)=540, 3x3=9 gives 60*9=540,
				// and 5x3=15 gives 40*15=600. No categories and no series gives 0, which becomes
				// 400.
				int size1 = chart.getCategoryPlot().getCategories().size();
				int size2 = chart.getCategoryPlot().getLegendItems()
						.getItemCount();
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
				if (this.width == 0) {
					this.width = 400;
				}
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

	public void createDataSource() {
		createGroupDataSource();
	}

	public String glbArgsToString(Properties glbArgs, String fldname)
			throws Exception {
		// Returns "&name=value" pairs followed by rptid and DrillType. The prefix "report.jsp?1=1"
		// lets every pair start with "&".
		StringBuffer sb = new StringBuffer();
		boolean rptidMissing = true;

		// get the property names these are the variables
		Enumeration e = glbArgs.propertyNames();
		while (e.hasMoreElements()) {
			sb.append("&");
			String args = (String) e.nextElement();
			// The series name and the input field are added per clicked item by the URL generator,
			// so form arguments with those names are not carried.
			if (args.equals("section") || args.equals("series")
					|| args.contains("input"))
				continue;
			else {
				sb.append(URLEncoder.encode(args, "UTF-8"));
				sb.append("=");

				// An incoming rptid is replaced by avReport.destrptid, and rptidMissing makes sure rptid
				// appears exactly once. For example, {a=" x "} gives "&a=x&rptid=" plus destrptid
				// plus "&DrillType=drill".
				if (args.equals("rptid")) {
					rptidMissing = false;
					sb.append(avReport.destrptid);
				} else {
					sb.append(URLEncoder.encode(
							(glbArgs.getProperty(args)).trim(), "UTF-8"));
				}
			}
		}

		if (rptidMissing == true)
			sb.append("&rptid=" + avReport.destrptid);

		sb.append("&DrillType=drill");

		return sb.toString();
	}

	/**
	 * Returns "input" plus tr.Field(2) from the first drill link whose source report is rptid, or
	 * null when no row matches.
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

		tr.close();
		return drilldetails;
	}

}
