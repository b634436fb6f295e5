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

/**
 * Vertical 2D line chart built from the graphinf results of GraphId. createDataSource must run
 * before createChart, which reads the dataset field.
 */
public class LineGraphVertical extends ChartBase implements ifChartRender {
	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;
	NumberFormat decimalformat1 = null;
	LineAndShapeRenderer renderer1 = null;
	ItemLabelPosition it = null;
	double upperBound=0, upperBoundRatio=0;
	/**
	 * Constructor
	 * 
	 * @param GraphId
	 *            - Graph Id used to look up the graphinf entry
	 */
	public LineGraphVertical(String GraphId) {
		super(GraphId);
	}

	/**
	 * function which calls parent functionality as well
	 */
	@Override
	public void setupGraph() throws Exception {
		super.setupGraph();
	}

	/**
	 * function to create data set from the graph results of GraphId
	 */
	public void createDataSource() {

		dataset = new DefaultCategoryDataset();
		graphinf gi = graphinf.getGraphInfo(GraphId);

		// Values are rounded to whole numbers, so "12.6" plots as 13. A value that cannot be
		// parsed becomes 0.
		Number data = new Integer(0), 
		data2 = new Integer(0), 
		data3 = new Integer(0);

		/*
		 * iGraphType = 1: result names are used as series.
		 * Otherwise: result names are used as categories.
		 */
		for (Enumeration keys = gi.GraphResults.keys(); keys
				.hasMoreElements();) {
			String names = (String) keys.nextElement();
			GraphValue gv = (GraphValue) gi.GraphResults.get(names);

			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch (Exception e) {
				data = new Integer(0);
			}

			if (gi.iGraphType == 1) {
				// With only one value, the point goes under an empty category name, so each result
				// still shows as its own series.
				if (gv.value[1] == null) {
					dataset.addValue(data, names, "");
					continue;
				}
				dataset.addValue(data, names, gi.DataField[0]);

				try {
					data2 = Math.round(Float.parseFloat(gv.value[1]));
				} catch (Exception e) {
					data2 = new Integer(0);
				}

				dataset.addValue(data2, names, gi.DataField[1]);
			} else {
				if (gv.value[1] == null) {
					dataset.addValue(data, gi.NameField, names);
					continue;
				}
				dataset.addValue(data, gi.DataField[0], names);
				try {
					data2 = Math.round(Float.parseFloat(gv.value[1]));
				} catch (Exception e) {
					data2 = new Integer(0);
				}

				dataset.addValue(data2, gi.DataField[1], names);

				// The add sits inside the try, so a missing or unparsable third value adds no
				// point at all. The first two values fall back to 0 instead.
				try {
					data3 = Math.round(Float.parseFloat(gv.value[2]));
					dataset.addValue(data3, gi.DataField[2], names);
				} catch (Exception e) {
					data3 = new Integer(0);
				}
			}
		}
	}

	/**
	 * function which create chart object
	 * 
	 * @param GraphFileName
	 * @param initGradColor
	 * @param finalGradColor
	 * @param width
	 * @param height
	 * @param glbArgs
	 */
	public void createChart(String GraphFileName, int initGradColor,
			int finalGradColor, int width, int height, Properties glbArgs) {
		this.width = width;
		this.height = height;
		FileName = GraphFileName;

		String parameters = null, input = null;
		int currrptid = 0;
		// Any exception is passed on to the caller.
		try {
			chart = ChartFactory.createLineChart(gTitle, gName, gValueName,
					dataset, PlotOrientation.VERTICAL, true, true, false);

			chart.setBackgroundPaint(new GradientPaint(0.0f, 0.0f,
					getColor(initGradColor), 1000.0f, 0.0f,
					getColor(finalGradColor)));
			chart.setNotify(true);
			chart.setAntiAlias(true);
			CategoryPlot bPlot = chart.getCategoryPlot();
			NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
			cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			ChartFrame frame1 = new ChartFrame("3D Bar Chart", chart);
			frame1.setVisible(false);
			frame1.setSize(300, 300);
			frame1.dispose();

			// Axis tick characteristics
			bbplot = (CategoryPlot) chart.getPlot();
			domainAxis = bbplot.getDomainAxis();
			domainAxis.setUpperMargin(Double.parseDouble("0.01"));
			domainAxis.setLowerMargin(Double.parseDouble("0.01"));

			domainAxis
					.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			chart.setTitle(this.gTitle);

			// leave 20% headroom above the highest value
			valueAxis = bbplot.getRangeAxis();
			// Auto-range is turned off before the bound is read, so the range computed from the
			// data is kept. Then 20% is added on top, e.g. an upper bound of 50 becomes 60.
			valueAxis.setAutoRange(false);
			upperBound = valueAxis.getUpperBound();
			upperBoundRatio=Double.parseDouble(Double.toString(upperBound))*.2;
			upperBound=upperBound+upperBoundRatio;
			valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
			// The cast holds because the line chart factory installs a LineAndShapeRenderer.
			renderer1 = (LineAndShapeRenderer) bPlot.getRenderer();
			// The "##" pattern prints labels with no decimal places.
			decimalformat1 = new DecimalFormat("##");

			// Show each item's value as a label
			renderer1
					.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",
							decimalformat1 // "{2}" is the value
					));

			// Position of data labels above the points
			it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
					TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT, -1.53);

			// This applies only to positive values. Zero and negative values keep the renderer's
			// default position.
			renderer1.setBasePositiveItemLabelPosition(it);

			renderer1.setBaseItemLabelsVisible(true);

			chart.getCategoryPlot().setRenderer(renderer1);

			parameters = glbArgsToString(glbArgs, gName);
			input = getDrillDetails(avReport.currrptid);
			currrptid = avReport.currrptid;
			System.out.println(avReport.currrptid);
	        // Links are set only when a current report with a drill row is known. The parameter string
	        // starts with "&", and the generator appends the series and the drill parameter with the
	        // category.
	        if(currrptid!=0 && input!=null) {
	        	renderer1.setBaseItemURLGenerator(new StandardCategoryURLGenerator("report.jsp?1=1"+parameters,"series",input));
	        }
			renderer1.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());	
			// Width is computed only when the caller passed 0, and it depends on the category
			// count. For example, 3 categories and 2 series give 90*(3+2)=450, 8 categories and 2
			// series give 480, and 8 categories and 4 series give 320.
			if(this.width==0)
			{
				int size1 = chart.getCategoryPlot().getCategories().size();
				int size2 = chart.getCategoryPlot().getLegendItems().getItemCount();
				int size = size1;
		        if (size<=4)
		        {
		        	this.width = 90*(size+chart.getCategoryPlot().getLegendItems().getItemCount());
		        }
		        else if(size2<=3 && size<=12)
		        {
		        		this.width = 60*(size1);
		        }
		        else 
		        {
		            	this.width = 40*(size1);
		        }
				
				// This is 0 only when there are no series.
				if(this.width==0)
					this.width = 400;
				
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/*
	 * Get Map Info HTML file name.
	 */
	public String getHtmlFileName() {

		return this.MapInfo;
	}

	/**
	 * function which saves the graph through the parent
	 * 
	 */
	@Override
	public void saveGraph() {

		super.saveGraph();
	}
 	/**
 	 * Return Curr Arguments
 	 */
 	 public String glbArgsToString(Properties glbArgs, String fldname) throws Exception
 	 {
 		// builder which stores build values
 		StringBuffer sb = new StringBuffer();
 		boolean rptidMissing = true;
 		// get enumeration from incoming property
 		Enumeration e = glbArgs.propertyNames();
 		// walk till the end but exclude input, section and series
 		while (e.hasMoreElements())
 		{
 			// make a seperator
 			sb.append("&");
 			// The separator is appended before the skip test, so each skipped key still leaves its
 			// "&".
 			String args = (String) e.nextElement();
 			// Keys containing "input" are dropped, since the URL generator adds the drill
 			// parameter itself.
 			if ( args.equals("section") || args.equals("series") || args.contains("input") )
 					 continue;
 			// append to builders
 			sb.append(URLEncoder.encode(args, "UTF-8"));

 			sb.append("=");
 			// rptid is replaced by the destination report id, and rptidMissing records that it was seen.
 			// When it is absent, it is added once at the end. For example, {a=1, rptid=5} gives
 			// "&a=1&rptid=<destrptid>&DrillType=drill".
 			if (args.equals("rptid") )
 			{
 				rptidMissing = false;
 				// add destination rpt_id
 				sb.append(avReport.destrptid);
 				 continue;
 			}

 			// append the value
 			sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
 		}
 		if ( rptidMissing == true )
 			sb.append("&rptid="+avReport.destrptid);
 		
 		sb.append("&DrillType=drill");
 		return sb.toString();
 	 }
	/**
	 * Returns the drill-down parameter name for the given source report,
	 * or null if none is defined.
	 */
	public String getDrillDetails(int rptid) throws Exception 
	{
		String drilldetails = null;
		avProperties props = null;
		// Connection settings are read from the data source's .prop file on every call.
		props = new avProperties(avReport.path, avReport.dbsource + ".prop");
		
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas where "
                		+ "drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;
        tagResults tr = new tagResults(props, sQuery, 0);
        // Only the first matching drill row is used. Its second field gets the "input" prefix, the
        // same prefix glbArgsToString filters out.
        if (tr.next()) 
            drilldetails = "input"+tr.Field(2);
		tr.close();
		return drilldetails;
	}
	
}
