package net.talnero.RRSupport;

import java.awt.Color;
import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.BubbleXYItemLabelGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYZToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.MatrixSeriesCollection;
import org.jfree.data.xy.NormalizedMatrixSeries;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.TextAnchor;

/**
 * class to render vertical bubble chart
 *
 */
public class BubbleChartVertical extends ChartBase implements ifChartRender {
	NumberFormat decimalformat1 = null;
	XYZDataset xyzDataset;
	MatrixSeriesCollection dataset;
	NormalizedMatrixSeries series;
	private ValueAxis valueAxis;
	private XYItemRenderer renderer;
	private DecimalFormat decimalformat;

	public BubbleChartVertical(String GraphId) {
		super(GraphId);
	}

	public void setupGraph() throws Exception {
		super.setupGraph();
	}

	/**
	 * Must run before createChart, which passes xyzDataset to the bubble chart.
	 */
	public void createBubbleDataSource() {
		xyzDataset = createDataset();
	}

	/**
	 * method to create bubble chart
	 *
	 */
	public void createChart(String GraphFileName, int initGradColor,
			int finalGradColor, int width, int height, Properties glbArgs) {
		this.width = width;
		this.height = height;
		FileName = GraphFileName;
		// Any exception below is passed on to the caller.
		try {

			// create chart using BubbleChart API
			chart = ChartFactory.createBubbleChart(gTitle, gValueName,
					gValueName2, xyzDataset, PlotOrientation.VERTICAL, true,
					true, false);

			// Set background paint
			chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 0,
					1000, Color.lightGray));
			XYPlot plot = chart.getXYPlot();
			// Half-transparent bubbles keep overlapping ones visible.
			plot.setForegroundAlpha(0.5f);
			chart.setTitle(gTitle);
			valueAxis = plot.getRangeAxis();
			renderer = plot.getRenderer();
			renderer.setSeriesPaint(0, Color.RED); // set the colour of the
													// series

			// set item labels, tooltips and value label position
			renderer.setBaseItemLabelGenerator(new BubbleXYItemLabelGenerator());
			renderer.setBaseToolTipGenerator(new StandardXYZToolTipGenerator());
			renderer.setBaseItemLabelsVisible(true);
			renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(
					ItemLabelAnchor.CENTER, TextAnchor.CENTER));
			NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
			// 15% padding on each end of both axes leaves room for bubbles at the extremes; data
			// from 0 to 100 gives an axis of about -15 to 115.
			domainAxis.setLowerMargin(0.15);
			domainAxis.setUpperMargin(0.15);
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			rangeAxis.setLowerMargin(0.15);
			rangeAxis.setUpperMargin(0.15);

			// Apply the renderer to chart
			chart.getXYPlot().setRenderer(renderer);
			int size = chart.getXYPlot().getWeight();
			size = chart.getXYPlot().getLegendItems().getItemCount();
			if (size <= 4)
				this.width = 400 * (size + chart.getXYPlot().getLegendItems()
						.getItemCount());
			else
				this.width = 80 * size;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * method to get name of the Html file
	 *
	 */
	public String getHtmlFileName() {
		return MapInfo;
	}

	public void saveGraph() {
		super.saveGraph();
	}

	public void createDataSource() {
		createBubbleDataSource();
	}

	/**
	 * Creates the XYZ dataset from the graph results, ordered by key
	 *
	 */
	public XYZDataset createDataset() {
		DefaultXYZDataset xyzDataset = new DefaultXYZDataset();
		graphinf gi = graphinf.getGraphInfo(GraphId);
		Enumeration keys = gi.GraphResults.keys();
		java.util.List keyList = Collections.list(keys);
		// Sorting gives a stable bubble order; every key must be a String, as the cast below
		// assumes.
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);
		// Arrays are sized to the key count, but i advances only when a row parses, so failed rows
		// are skipped and unused slots at the end stay 0.
		double x[] = new double[keyList.size()];
		double y[] = new double[keyList.size()];
		double z[] = new double[keyList.size()];
		int i = 0;
		while (keys.hasMoreElements()) {
			String names = (String) keys.nextElement();
			GraphValue gv = (GraphValue) gi.GraphResults.get(names);
			try {
				// Values are rounded to whole numbers, e.g. "12.6" becomes 13.0; a null y or z
				// stays 0.
				x[i] = Math.round(Float.parseFloat(gv.value[0]));
				if (gv.value[1] != null)
					y[i] = Math.round(Float.parseFloat(gv.value[1]));
				if (gv.value[2] != null)
					z[i] = Math.round(Float.parseFloat(gv.value[2]));
				i++;
			} catch (Exception e) {
			}
		}
		double series[][] = { x, y, z };
		// One series keyed by gName, as the {x, y, z} rows of equal length that DefaultXYZDataset
		// expects.
		xyzDataset.addSeries(gName, series);
		return xyzDataset;
	}

	/**
	 * Builds a normalized matrix series from the graph results, ordered by key
	 *
	 */
	private NormalizedMatrixSeries createInitialSeries() {
		NormalizedMatrixSeries newSeries;
		// A 150 x 150 grid, so value[0] and value[1] must lie in 0..149, or update throws and the
		// row is dropped.
		newSeries = new NormalizedMatrixSeries(gName, 150, 150);
		ArrayList seriesName = new ArrayList();
		ArrayList domain = new ArrayList();
		ArrayList range = new ArrayList();
		graphinf gi = graphinf.getGraphInfo(GraphId);
		Number data = new Integer(0);
		Number data2 = new Integer(0);
		Number data3 = new Integer(0);
		Enumeration keys = gi.GraphResults.keys();
		java.util.List keyList = Collections.list(keys);
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);
		while (keys.hasMoreElements()) {
			String names = (String) keys.nextElement();
			GraphValue gv = (GraphValue) gi.GraphResults.get(names);
			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
				if (gv.value[1] != null)
					data2 = Math.round(Float.parseFloat(gv.value[1]));
				if (gv.value[2] != null)
					data3 = Math.round(Float.parseFloat(gv.value[2]));
				// value[0] is the row, value[1] the column and value[2] the cell value; a null
				// value[1] or value[2] keeps the previous row's number.
				newSeries.update(Integer.valueOf(data.toString()), Integer
						.valueOf(data2.toString()), Integer
						.valueOf(data3.toString()).intValue());

			} catch (Exception e) {
				// After a failure all three fall back to 0, so the next row cannot inherit numbers
				// from this one.
				data = new Integer(0);
				data2 = new Integer(0);
				data3 = new Integer(0);
			}
		}
		// getItemCount is rows times columns, so the scale factor is always 150 * 150 = 22500.
		newSeries.setScaleFactor(newSeries.getItemCount());
		return newSeries;

	}

	// builds the drill-down query string from the global arguments
	public String glbArgsToString(Properties glbArgs, String fldname)
			throws Exception {

		// rptidMissing stays true until an rptid property is seen.
		StringBuffer sb = new StringBuffer();
		boolean rptidMissing = true;
		for (Enumeration e = glbArgs.propertyNames(); e.hasMoreElements();) {
			// The '&' goes in before the filter, so a skipped name still leaves an empty segment,
			// e.g. "&&region=North".
			sb.append('&');
			String args = (String) e.nextElement();
			// section, series and any name containing input are never forwarded.
			if (!args.equals("section") && !args.equals("series")
					&& !args.contains("input")) {
				sb.append(URLEncoder.encode(args, "UTF-8"));
				sb.append("=");
				// rptid is rewritten to the drill target report. If glbArgs has none, it is added
				// at the end, so the result always has exactly one rptid.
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
		// "&region=North+East&rptid=9&DrillType=drill"; the pair order follows the Properties
		// enumeration.
		return sb.toString();
	}

	// looks up the drill-down destination field of the given report
	public String getDrillDetails(int rptid) throws Exception {
		// Null when the report has no drill-down row; only the first matching row is read.
		String drilldetails = null;
		avProperties props = new avProperties(avReport.path, avReport.dbsource
				+ ".prop");
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="
				+ rptid;
		tagResults tr = new tagResults(props, sQuery, 0);
		if (tr.next()) {
			// The "input" prefix matches the names glbArgsToString leaves out.
			drilldetails = "input" + tr.Field(2);
		}
		tr.close();
		return drilldetails;
	}

}
