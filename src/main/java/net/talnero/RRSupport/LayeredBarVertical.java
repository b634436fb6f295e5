package net.talnero.RRSupport;

import java.awt.Color;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LayeredBarRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.SortOrder;

/**
 * Builds a vertical bar chart whose series overlap as layers in each category, with up to three
 * series.
 */
public class LayeredBarVertical extends ChartBase implements ifChartRender {

	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;
	NumberFormat decimalformat1 = null;
	ItemLabelPosition it = null;
	double upperBound = 0, upperBoundRatio = 0;

	public LayeredBarVertical(String GraphId) {
		super(GraphId);
	}

	@Override
	public void setupGraph() throws Exception {
		super.setupGraph(); // Call the Super Class
	}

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
		// Sorting puts the categories in the keys' natural order. The keys must be mutually
		// comparable Strings.
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);
		// Sorting Logic ends

		while (keys.hasMoreElements()) {
			names = (String)  keys.nextElement();
			// Get the Grouping Details
			GraphValue gv = (GraphValue) gi.GraphResults.get(names);
			try {
				// A null or non-numeric value is plotted as 0. Rounding is half up, so "12.5"
				// gives 13.
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch (Exception e) {
				data = new Integer(0);
			}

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

		// The width is always 400, whatever width is passed in.
		this.width = 400;
		this.height = height;

		FileName = GraphFileName;

		String parameters = null;
		String input = null;

		try {
			chart = ChartFactory.createBarChart3D(gTitle, gName,gValueName, dataset, PlotOrientation.VERTICAL, 
									true, true, true);
			
			
			// Set the graph up here.
			CategoryPlot plot = (CategoryPlot) chart.getPlot();
			plot.setDomainGridlinesVisible(true);
			domainAxis = plot.getDomainAxis();
			domainAxis.setUpperMargin(Double.parseDouble("0.01"));
			domainAxis.setLowerMargin(Double.parseDouble("0.01"));
			// set the rotation of the labels
			domainAxis
					.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			// Integer tick units match the data, which is always rounded to whole numbers.
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			
			// The factory's renderer is replaced, so its URL flag has no effect, and links come
			// only from the generator set below.
			LayeredBarRenderer renderer = new LayeredBarRenderer();
			renderer.setDrawBarOutline(false); // draw no outline
			// The plot holds this same renderer object, so settings made on it after this line
			// still apply.
			plot.setRenderer(renderer);
			plot.setColumnRenderingOrder(SortOrder.ASCENDING);
			
			
			// Created for drilldown starts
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

				renderer.setBaseItemURLGenerator(new StandardCategoryURLGenerator(
						"report.jsp?1=1" + parameters, "series", input));

			renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());

			renderer.setSeriesPaint(0, Color.blue);
			renderer.setSeriesPaint(1, Color.green);
			renderer.setSeriesPaint(2, Color.red);
			
			// If the width of the chart is not given.
			if (this.width == 0) {
				int size1 = chart.getCategoryPlot().getCategories().size();
				int size2 = chart.getCategoryPlot().getLegendItems()
						.getItemCount();
				int size = size1;
				if (size <= 4) {
					this.width = (40 * (size + chart.getCategoryPlot()
							.getLegendItems().getItemCount()));
				} else {
					if ((size2 == 3) && (size <= 12))
						this.width = 40 * (size);
					else
						this.width = 30 * (size);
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

	// Now to append the parametetrs

	public String glbArgsToString(Properties glbArgs, String fldname)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		boolean rptidMissing = true;

		// get the property names these are the variables
		Enumeration e = glbArgs.propertyNames();
		while (e.hasMoreElements()) {
			sb.append("&");
			String args = (String) e.nextElement();
			// The series name and the input field are supplied per item by the URL generator, so
			// form arguments with those names are skipped.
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

		if (rptidMissing == true)
			sb.append("&rptid=" + avReport.destrptid);

		sb.append("&DrillType=drill");

		return sb.toString();
	}

	// Get the parent drill down details
	public String getDrillDetails(int rptid) throws Exception {
		// Returns "input" plus tr.Field(2) from the first matching drill row, or null when none
		// matches.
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
