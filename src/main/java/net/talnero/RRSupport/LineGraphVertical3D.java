/*
 * Builds a vertical 3D line chart for one graph id. createDataSource turns the graph's stored
 * results into a category dataset, and createChart must run after it because it hands that dataset
 * to the chart factory. createChart then styles the axes and labels and raises the top of the
 * value range. When the current report has a drill mapping, it also gives each point a link to
 * report.jsp, using the text from glbArgsToString and getDrillDetails, both of which read the
 * shared report ids on avReport. A zero width passed in is replaced by one sized from the chart's
 * categories.
 */
package net.talnero.RRSupport;

import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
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
import org.jfree.chart.renderer.category.LineRenderer3D;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class LineGraphVertical3D extends ChartBase implements ifChartRender {
	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;

	NumberFormat decimalformat1 = null;
	LineRenderer3D renderer1 = null;
	ItemLabelPosition it = null;
	
	/**
	 * Working values for widening the range axis in createChart; upperBoundRatio holds the 20%
	 * increment added to the bound.
	 */
	double upperBound=0.0;
	double upperBoundRatio=0.0;
	
	public LineGraphVertical3D(String GraphId) {
		super(GraphId);
	}

	public void setupGraph() throws Exception {
		super.setupGraph();
	}

	public void createDataSource() {
		dataset = new DefaultCategoryDataset();

		graphinf gi = graphinf.getGraphInfo(GraphId);

		Number data = new Integer(0);
		Number data2 = new Integer(0);
		Number data3 = new Integer(0);
		GraphValue gv;
		String names;
		
		// Result keys are sorted so that series and categories are added, and so drawn, in key
		// order rather than enumeration order.
		Enumeration keys = gi.GraphResults.keys();
		java.util.List keyList = Collections.list(keys);
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);
		while (keys.hasMoreElements()) {
			names = (String) keys.nextElement();
			gv = (GraphValue) gi.GraphResults.get(names);
			try {
				// Each value is a text number rounded to the nearest whole number, so "12.6" gives
				// 13; text that cannot be parsed, or a missing value, counts as 0.
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch (Exception e) {
				data = new Integer(0);
			}

			// Graph type 1 makes each result key its own series: a single value goes under an
			// empty category, and two values go under the first two data field names. Every other
			// type makes the key a category, with the series named by NameField or by the data
			// field names.
			if ( gi.iGraphType == 1) {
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
					try {
						// The addValue sits inside the try, so the third value is added only when
						// it parses; a missing or bad third value leaves no entry at all rather
						// than a 0.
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
			int finalGradColor, int width, int height, java.util.Properties glbArgs) {
		
		this.width = width;
		this.height = height;
		this.FileName=GraphFileName;

		String parameters = null; 
		String input = null;
		
		try {
			 
			chart = ChartFactory.createLineChart3D(gTitle, gName,
					gValueName, dataset, PlotOrientation.VERTICAL, true, true,
					false);
			chart.setBackgroundPaint(new GradientPaint(0, 0,
					getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
			chart.setNotify(true);
			chart.setAntiAlias(true);
	        CategoryPlot bPlot = chart.getCategoryPlot();
	        NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
	        // Integer tick units keep the range axis from showing fractional steps, matching the
	        // rounded data.
	        cAxis.setStandardTickUnits(
	        		NumberAxis.createIntegerTickUnits());
	        cAxis.setStandardTickUnits(
	                NumberAxis.createIntegerTickUnits());
	        
	        ChartFrame frame=new ChartFrame("3D Bar Chart",chart);
	        frame.setVisible(false);
	        frame.setSize(300,300);
	        frame.dispose();
	        
			bbplot = (CategoryPlot) chart.getPlot();

			domainAxis = bbplot.getDomainAxis();
			domainAxis.setUpperMargin(Double.parseDouble("0.01"));
			domainAxis.setLowerMargin(Double.parseDouble("0.01"));
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			chart.setTitle(gTitle);
			
			valueAxis = bbplot.getRangeAxis();
			// Auto-range is turned off so that the raised bound set below is kept; the bound read
			// here is the one already fitted to the data. For example, an upper bound of 50 gets
			// 10 added and becomes 60, which leaves room above the top point for the item labels.
			valueAxis.setAutoRange(false);
		    upperBound=valueAxis.getUpperBound();
		    upperBoundRatio=Double.parseDouble(Double.toString(upperBound));
		    upperBoundRatio=upperBoundRatio*.20;
		    upperBound=upperBound+upperBoundRatio;
		    valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));

			// Render graph
		    renderer1 = (LineRenderer3D) bPlot.getRenderer();
			decimalformat1 = new DecimalFormat("##");
			// Labels show only the value ({2}) with the pattern "##", so a value of 1234 prints as
			// 1234 with no grouping.
			renderer1.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(
					"{2}", decimalformat1));

			// Labels are anchored above each point (OUTSIDE12) and rotated by -1.53 radians,
			// nearly a quarter turn, so they stand almost vertical.
			it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
					TextAnchor.BASELINE_LEFT, TextAnchor.TOP_LEFT, -1.53);
			renderer1.setBasePositiveItemLabelPosition(it);
			renderer1.setBaseItemLabelsVisible(true);
			chart.getCategoryPlot().setRenderer(renderer1);

			// parameters becomes the query text of each link, and input becomes the request name
			// for the category; input is null when the report has no drill row.
			parameters=glbArgsToString(glbArgs,gName);
			input=getDrillDetails(avReport.currrptid);
			
			int i = avReport.currrptid;
			// Drill down Code
			System.out.println(avReport.currrptid);
			// Drill-down links are added only for a nonzero current report id with a drill row. The
			// series goes under "series", and the category goes under the name returned by
			// getDrillDetails.
			if (i != 0 && input != null) { 
				renderer1.setBaseItemURLGenerator(new StandardCategoryURLGenerator(
						"report.jsp?1=1"+parameters,
				      "series",input));
			}
			renderer1.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
			
			// Set AutoWidth if not set by calling application
			if (this.width == 0) {
				// Width follows the category count. Up to 4 categories gives 90 pixels per
				// category plus legend item, so 3 categories and 2 series give 450. Up to 12
				// categories with at most 3 legend items gives 60 each, so 10 give 600. Otherwise
				// it is 40 each, so 20 give 800.
				int size1 = chart.getCategoryPlot().getCategories().size();
				int size2 = chart.getCategoryPlot().getLegendItems()
						.getItemCount();
				int size = size1;

				if (size <= 4) {
					this.width = 90 * (size + chart.getCategoryPlot().getLegendItems()
							.getItemCount());
				} else if (size2 <= 3 && size <= 12) {
					this.width = 60 *size;
				} else {
					this.width = 40 * size;
				}

				// Only a chart with no categories and no legend items can reach 0 here, and it
				// falls back to 400.
				if (this.width == 0) {
					this.width = 400;
				}
			}
			// end of AutoWidth
		} catch (Exception e) {
			// Any failure while building, including the database lookup in getDrillDetails, is
			// rethrown as an unchecked exception that wraps the cause.
			throw new RuntimeException(e);
		}
	}

	public String getHtmlFileName() {
		return (MapInfo);
	}

	public void saveGraph() {
		super.saveGraph();
	}
	
	/**
	 * Builds the text appended to "report.jsp?1=1". Names and values are URL-encoded, and section,
	 * series and any name containing "input" are left out. rptid always carries the destination
	 * report id and is added when absent. For example, {region=North} gives
	 * "&region=North&rptid=<destrptid>&DrillType=drill".
	 */
	public String  glbArgsToString(Properties glbArgs,String fldname) throws Exception{
		
		StringBuffer sb=new StringBuffer();
		String args;
		boolean rptidMissing=true;
		Enumeration e=glbArgs.propertyNames();
		
		while (e.hasMoreElements()){
			// The separator is written before the skip test, so each skipped name still leaves a
			// lone "&" in the text.
			sb.append("&");
			args=(String) e.nextElement();
			if(args.equals("section") || args.equals("series") || args.contains("input")){
				continue;
			}
			sb.append(URLEncoder.encode(args, "UTF-8"));
			sb.append("=");
			if( args.equals("rptid") ){
				rptidMissing=false;
				sb.append(avReport.destrptid);
			}else{
				sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
			}
		}
		
		if(rptidMissing){
			sb.append("&rptid="+avReport.destrptid);
		}
		sb.append("&DrillType=drill");
		return(sb.toString());
	}

	/**
	 * Returns "input" followed by tr.Field(2) of the first drill row whose source report matches
	 * rptid, or null when there is none; later rows are ignored. Connection settings come from the
	 * .prop file named after avReport.dbsource under avReport.path.
	 */
	public String getDrillDetails(int rptid) throws Exception{
		String drilldetails=null;
		String sQuery;
		
		avProperties props = new avProperties(avReport.path,avReport.dbsource+".prop");
		sQuery=" Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+
		rptid;
		tagResults tr = new tagResults(props, sQuery,0);
		if (tr.next()) {
			drilldetails="input" + tr.Field(2);
		}
		tr.close();
		return(drilldetails);
		
	}

}
