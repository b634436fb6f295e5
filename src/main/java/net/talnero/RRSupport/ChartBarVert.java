/*
 * Turns one graph's stored results into a vertical bar chart with value labels above the bars, and
 * keeps helpers that build drill-link query text from report arguments and a drill mapping table.
 * createDataSource fills the dataset field from the graph info for GraphId, and createChart builds
 * the chart from that field, so the data must be loaded first. createChart raises the value axis
 * top by a fifth for label room and resets the width from the legend item count; it attaches no
 * bar links.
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
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class ChartBarVert extends ChartBase implements ifChartRender{
	/**
	 * Series are the graph result keys and categories are data field names; written by
	 * createDataSource and read by createChart.
	 */
	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;
	NumberFormat decimalformat1 = null;
	BarRenderer renderer1 = null;
	ItemLabelPosition it = null;
	double upperBound=0 , upperBoundRatio=0;

	public ChartBarVert(String GraphId) {
		super(GraphId);
	}

	public void setupGraph() throws Exception{
		super.setupGraph();
	}
	
	/**
	 * Adds one series per result key. Without a second value the key gets one bar under an empty
	 * category name; with one, its two values go under DataField[0] and DataField[1]. Values are
	 * parsed as floats and rounded, so "12.5" gives 13 while "abc" or a null first value gives 0.
	 */
	public void createDataSource(){
		// A new dataset on each call replaces earlier data instead of adding to it.
		dataset = new DefaultCategoryDataset();
		
		graphinf gi = graphinf.getGraphInfo(GraphId);

		// Add the data to the data source
		Number data= new Integer(0);
		Number data2= new Integer(0);

		Enumeration keys = gi.GraphResults.keys();
		while (keys.hasMoreElements()) {
			String names = (String)keys.nextElement();
			GraphValue gv = (GraphValue)gi.GraphResults.get(names);
			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch(Exception e) {
				data = new Integer(0);
			}

			if (gv.value[1] == null) {
				dataset.addValue(data,names,"");
			} else {
				dataset.addValue(data,names,gi.DataField[0]);

				try {
					data2 = Math.round(Float.parseFloat(gv.value[1]));
				} catch(Exception e) {
					data2 = new Integer(0);
				}

				dataset.addValue(data2,names,gi.DataField[1]);
			}
		}
	}
	
	public void createChart(String GraphFileName, int initGradColor, int finalGradColor, int width, int height, Properties glbArgs) {
		this.width = width;
		this.height = height;
		FileName = GraphFileName;

		chart =ChartFactory.createBarChart(
				gTitle,           // Title
				gName  ,              // Category axis (X-Axis)
				gValueName ,            // Value axis
				dataset,			    // Dataset
				PlotOrientation.VERTICAL,        // orientation
				true,                 // include legend
				true,                 // tooltips?
				false                 // URL generator required ?
		);

		// The gradient runs left to right over the first 1000 pixels; wider charts keep the second
		// color beyond that.
		chart.setBackgroundPaint(new GradientPaint(0.0f,0.0f,getColor(initGradColor),1000.0f, 0.0f,getColor(finalGradColor) ));
		chart.setNotify(true);
		chart.setAntiAlias(true);

		//Make the y-axis show integers
		CategoryPlot bPlot = chart.getCategoryPlot();
		NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
		cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		ChartFrame frame1 = new ChartFrame("3D Bar Chart",chart); 
		frame1.setVisible(false);
		frame1.setSize(300,300);
		frame1.dispose();

		//Axis handling and configuration
		bbplot = (CategoryPlot)chart.getPlot();
		domainAxis=bbplot.getDomainAxis();
		// Each margin is a fraction of the axis length, so 0.01 leaves 1% blank before the first
		// and after the last category.
		domainAxis.setUpperMargin(java.lang.Double.parseDouble("0.01"));
		domainAxis.setLowerMargin(java.lang.Double.parseDouble("0.01"));
		domainAxis.setCategoryLabelPositions(org.jfree.chart.axis.CategoryLabelPositions.UP_45);

		chart.setTitle(gTitle);

		//Manipulate valueAxis to give room for data tag
		valueAxis=bbplot.getRangeAxis();
		// Auto range is turned off so the raised top stays fixed; the bound read next is the one
		// fitted to the data, and a top of 100 becomes 120.
		valueAxis.setAutoRange(false);
		upperBound=valueAxis.getUpperBound();
		upperBoundRatio=java.lang.Double.parseDouble(java.lang.Double.toString(upperBound))*.20;
		upperBound=upperBound+upperBoundRatio;
		valueAxis.setUpperBound(java.lang.Double.parseDouble(java.lang.Double.toString(upperBound)));

		//Renderer handling and configuration
		renderer1=(BarRenderer)bPlot.getRenderer();
		// Prints labels as whole numbers without grouping, so 1234 shows as "1234".
		decimalformat1=new DecimalFormat("##");
		// The {2} pattern makes each label the bar's value alone.
		renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalformat1));
		// Labels sit above the bar top and are turned -1.53 radians, about 88 degrees, so they
		// read nearly vertically.
		it=new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE12, org.jfree.ui.TextAnchor.BASELINE_LEFT, org.jfree.ui.TextAnchor.BASELINE_LEFT, -1.53);
		renderer1.setPositiveItemLabelPosition(it);
		renderer1.setItemLabelsVisible(true);

		//Apply chnages to chart
		chart.getCategoryPlot().setRenderer(renderer1);

		try {
			int size=chart.getCategoryPlot().getCategories().size();
			size=chart.getCategoryPlot().getLegendItems().getItemCount();

			// Width is 80 pixels per legend item, doubled while there are at most four, so three
			// series give 80*(3+3)=480. With no legend items the width falls back to 400.
			if (size<=4) {
				this.width=80*(size+chart.getCategoryPlot().getLegendItems().getItemCount());
			} else {
				this.width=80*size;
			}
			if (this.width==0)
				this.width=400;
		} catch(Exception e) {}
	}
	
	/**
	 * Returns null; createChart here sets no URL generator on the bars.
	 */
	public String getHtmlFileName() {
		return null;
	}
	
	public void saveGraph() {
		super.saveGraph();
	}

	/**
	 * Builds the query text for drill links. Section, series and any name containing input are
	 * left out; rptid takes avReport.destrptid and is appended if absent; other values are trimmed
	 * and UTF-8 URL-encoded, so " North East" becomes "North+East". The text ends with
	 * "&DrillType=drill".
	 */
	public String glbArgsToString(Properties glbArgs, String fldname) throws Exception {
		StringBuffer sb = new StringBuffer();
		boolean rptidMissing=true;
		
		Enumeration e=glbArgs.propertyNames();
		while (e.hasMoreElements()) {
			sb.append("&");
			String args=(String)e.nextElement();
			if(!args.equals("section")&&!args.equals("series")&&!args.contains("input"))
			{
				sb.append(URLEncoder.encode(args, "UTF-8"));
				sb.append("=");
				if(args.equals("rptid"))
				{
					rptidMissing=false;
					sb.append(avReport.destrptid);
				}
				else
					sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
			} 	
		}
		if(rptidMissing)
			sb.append("&rptid="+avReport.destrptid);
		sb.append("&DrillType=drill");
		
		return sb.toString();
	}
	
	/**
	 * Finds the drill mapping whose source report is rptid, connecting with the properties file
	 * named after avReport.dbsource. Only the first row counts: "input" plus its Field(2) becomes
	 * the link parameter name, and with no row the result is null.
	 */
	public String getDrillDetails(int rptid) throws Exception{
		String drilldetails=null;

		avProperties props = new avProperties(avReport.path, avReport.dbsource + ".prop");
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;

		tagResults tr = new tagResults(props,sQuery,0);
		if (tr.next()) {
			drilldetails="input"+tr.Field(2);
		}
		tr.close();
		return drilldetails;

	}

}
