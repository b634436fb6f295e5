/*
 * Draws a step chart of up to three series from the graph results kept under GraphId, and supplies
 * drill-down text for it. createChart plots the dataset field, so createDataSource has to fill
 * that field first. Categories come from the result keys in sorted order, and each data field that
 * has a name becomes a series. glbArgsToString and getDrillDetails are independent of the chart
 * and use avReport's shared values.
 */
package net.talnero.RRSupport;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.CategoryStepRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.ui.RectangleInsets;

public class StepChartVertical extends ChartBase implements ifChartRender {

	NumberFormat decimalformat1 = null;

	CategoryDataset dataset;



	public StepChartVertical(String GraphId) {
		super(GraphId);
	}

	public void setupGraph() throws Exception {
		super.setupGraph();
	}

	public void createStepDataSource() {
		dataset = createDataset();
	}

	public void createChart(String GraphFileName,int initGradColor,int finalGradColor,int width,int height,Properties properties) {
		this.width = width;
		this.height = height;
		FileName = GraphFileName;

		try {
			// The true argument turns on staggering, which offsets the steps of each series so
			// they do not overlap.
			CategoryItemRenderer renderer = new CategoryStepRenderer(true);

			// Tool Tips
			renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());

			CategoryAxis domainAxis = new CategoryAxis(gName);
			NumberAxis rangeAxis = new NumberAxis(gValueName);
			CategoryPlot plot = new CategoryPlot(dataset, domainAxis, rangeAxis,
					renderer);

			chart = new JFreeChart("Category Step Chart", plot);

			plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));

			plot.setDomainGridlinesVisible(true);
			plot.setRangeGridlinesVisible(true);

			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			// With no margins, the outermost categories sit on the axis ends.
			domainAxis.setLowerMargin(0.0);
			domainAxis.setUpperMargin(0.0);
			// A label tool tip shows only where a category key equals one of these strings
			// exactly.
			domainAxis.addCategoryLabelToolTip("Type 1",
					"The first type.");
			domainAxis.addCategoryLabelToolTip("Type 2",
					"The second type.");
			domainAxis.addCategoryLabelToolTip("Type 3",
					"The third type.");

			// Integer tick units match the data, because createDataset stores rounded values.
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			rangeAxis.setLabelAngle(0);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	public String getHtmlFileName() {
		return MapInfo;
	}

	public void saveGraph() {
		super.saveGraph();
	}

	public void createDataSource() {
		createStepDataSource();
	}

	public CategoryDataset createDataset() {
		graphinf gi = graphinf.getGraphInfo(GraphId);

		Enumeration keys = gi.GraphResults.keys();
		java.util.List keyList = Collections.list(keys);
		// A sorted key list gives a stable category order; for example, keys C, A, B appear as A,
		// B, C.
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);
		String[] names = new String[keyList.size()];
		double[] x = new double[keyList.size()];
		double[] y = new double[keyList.size()];
		double[] z = new double[keyList.size()];



		String[] vNames = new String[3];
		GraphValue gv;

		int i = 0;
		vNames[0] = gi.DataField[0];
		// "Data2" and "Data3" mean the field is not in use. The third field is trimmed before the
		// compare and the second is not, so " Data2" would still become a series.
		if (gi.DataField[1].equals("Data2")){
			vNames[1] = null;
		}
		else{
			vNames[1] = gi.DataField[1];
		}
		if (gi.DataField[2].trim().equals("Data3")){
			vNames[2] = null;
		}
		else{
			vNames[2] = gi.DataField[2];
		}

		// every key keeps its slot; a value that does not parse leaves it and the row's later
		// values at 0
		while(keys.hasMoreElements()){
			names[i] = (String)keys.nextElement();
			gv = (GraphValue) gi.GraphResults.get(names[i]);
			 System.out.println(gi.DataField[0]);

			try{
				// Float values are rounded to an int, so 7.5 becomes 8 and -2.5 becomes -2.
				x[i] = Math.round(Float.parseFloat(gv.value[0]));

				if (gv.value[1] != null)
					y[i] = Math.round(Float.parseFloat(gv.value[1]));
				if (gv.value[2] != null)
					z[i] = Math.round(Float.parseFloat(gv.value[2]));
			}
			catch(Exception ex){}
			i++;
		}

		for (int j =0; j<x.length; j++)
			System.out.println(x[j]+","+y[j]+","+z[j]);
		// Rows x, y, z pair with vNames in that order; a field without a name gives no series.
		double series[][] = {x,y,z};
		int n = 0;
		// Shifts the named fields forward: {Sales, null, Cost} leaves n = 2 with rows x and z, and
		// copyOf cuts off the rest.
		for (int k = 0; k < 3; k++)
			if (vNames[k] != null) { vNames[n] = vNames[k]; series[n++] = series[k]; }

		CategoryDataset dataset = DatasetUtilities.createCategoryDataset(
				Arrays.copyOf(vNames, n),
				names,
                Arrays.copyOf(series, n));

		return dataset;
	}

	/**
	 * Builds a query-string tail from report arguments. Because "&" is written before names are
	 * skipped, each skipped name leaves a bare "&". rptid always takes avReport.destrptid and is
	 * appended if absent. For example, {region=N, series=1} can yield "&&region=N&rptid=" plus
	 * destrptid plus "&DrillType=drill".
	 */
	public String glbArgsToString(Properties glbArgs, String fldname)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		boolean rptidMissing = true;

		Enumeration e = glbArgs.propertyNames();
		while (e.hasMoreElements()) {
			sb.append("&");
			String args = (String) e.nextElement();
			if (args.equals("section") || args.equals("series")
					|| args.contains("input")) {
				continue;
			}
			sb.append(args);
			sb.append("=");
			if (args.equals("rptid")) {
				rptidMissing = false;
				sb.append(avReport.destrptid );
				continue;
			}
			sb.append(glbArgs.getProperty(args).trim());
		}
		if (rptidMissing) {
			sb.append("&rptid=" + avReport.destrptid );
		}
		sb.append("&DrillType=drill");
		return sb.toString();
	}

	/**
	 * Gives "input" plus Field(2) of the first matching drill row for this source report id, or
	 * null if nothing matches; only that first row is read.
	 */
	public String getDrillDetails(int rptid) throws Exception {
		String drilldetails = null;
		avProperties props = new avProperties(avReport.path, avReport.dbsource + ".prop");
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;
		tagResults tr = new tagResults(props, sQuery, 0);
		if (tr.next()){
			drilldetails = "input"+tr.Field(2);
		}
		tr.close();
		return drilldetails;
	}
}
