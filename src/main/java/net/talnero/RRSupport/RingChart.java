/*
 * Builds a ring chart, a pie chart with a hole, from the graph results stored under GraphId, and
 * can make each slice link to a drill-down report. createDataSource must run before createChart,
 * because createChart reads the pieDataSet field that createDataSource fills. Drill links need a
 * nonzero current report id and a drill mapping row for that report.
 */
package net.talnero.RRSupport;

import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.RingPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

public class RingChart extends ChartBase implements ifChartRender {
	DefaultPieDataset pieDataSet = null;
	CategoryPlot bbplot = null;
	CategoryAxis 		domainAxis = null;
	ValueAxis 			valueAxis = null;
	NumberFormat 		decimalformat1 = null;
	BarRenderer 		renderer1 = null;
	ItemLabelPosition 	it = null;
	double upperBound = 0;
	double upperBoundRatio = 0;
	
	
	public RingChart(String GraphId){
		super(GraphId);
	}
	
	@Override
	public void setupGraph() throws Exception{
		super.setupGraph();
	}
	
	public void createPieDataSource(){
		pieDataSet = new DefaultPieDataset();
		graphinf gi =  graphinf.getGraphInfo(GraphId);

		Enumeration keys = gi.GraphResults.keys();
		while (keys.hasMoreElements()) {
			 String names = (String) keys.nextElement();
			
			 GraphValue gv = (GraphValue) gi.GraphResults.get(names);
			 // Only the first value string of each entry is used: it is parsed as a float and
			 // rounded to the nearest integer, so "12.6" gives 13. A non-numeric string throws
			 // NumberFormatException.
			 Number data = Math.round(Float.parseFloat(gv.value[0]));
			 pieDataSet.setValue(names, data);
		}
	}
	
	public void createChart(String GraphFileName,int initGradColor,int finalGradColor,int width,int height,Properties glbArgs){
		
		this.width = width;
		this.height = height;
		this.FileName = GraphFileName;
		
		String parameters = null, input = null;
		try{
			
			// With legend and tooltips on and URLs off, this first chart is replaced further down
			// by one built on a new plot.
			chart = ChartFactory.createRingChart(gTitle, pieDataSet, true, true, false);
			chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
	    	RingPlot Pplot = (RingPlot)chart.getPlot();
	        Pplot.setNoDataMessage("No data available");
	         // A new plot over the same dataset takes the URL and tooltip generators set below.
	         Pplot = new RingPlot(pieDataSet);
	         
	         parameters = glbArgsToString(glbArgs,gName);
	         
	         input=getDrillDetails(avReport.currrptid);
	         
	         int currrptid = avReport.currrptid;
	         
	         // Links are added only when the current report id is nonzero and getDrillDetails
	         // found a mapping. The generator appends "&", the input-prefixed field name, "=" and
	         // the slice key to the prefix.
	         if(currrptid != 0 && input != null)
	         Pplot.setURLGenerator(new StandardPieURLGenerator("report.jsp?1=1" + parameters, input));
	         
	         Pplot.setToolTipGenerator(new StandardPieToolTipGenerator());
	         
	         // The chart is rebuilt on the new plot so that its URL and tooltip generators take
	         // effect; it takes the background gradient again.
	         chart = new JFreeChart(gTitle, JFreeChart.DEFAULT_TITLE_FONT, Pplot, true);
	         chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
	         
	         // A width or height of zero means none was given, so each defaults to 400.
	         if(this.width == 0)
	        	 this.width = 400;
	         if(this.height == 0)
	        	 this.height = 400;
			}
		 catch(Exception e){
				throw new RuntimeException(e);
			}
	}
	
	
	public String getHtmlFileName(){
		return MapInfo;
	}
	
	@Override
	public void saveGraph(){
		super.saveGraph();
	}
	
	public void createDataSource(){
		createPieDataSource();
	}
	
	/**
	 * Each property adds "&" before the skip check, so the keys section, series and any key
	 * containing "input" leave a bare "&". The rptid value is always replaced by the destination
	 * report id and is appended if absent. The result always ends with "&DrillType=drill".
	 */
	public String glbArgsToString(Properties glbArgs,String fldname) throws Exception{
		StringBuffer sb = new StringBuffer();
		
		boolean rptidMissing = true;
		Enumeration e = glbArgs.propertyNames();
	    while( e.hasMoreElements() ) {
	        sb.append("&");
	    	String args = (String) e.nextElement();
	        if(args.equals("section") || args.equals("series") || args.contains("input"))
	        	continue;
	    	sb.append(URLEncoder.encode(args, "UTF-8"));
	        sb.append("=");
	        if(args.equals("rptid")){
	        	rptidMissing=false;
	        	sb.append(avReport.destrptid);
	        }else{
	        	sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
	        }
	    }
	    
	    if(rptidMissing){
	    	sb.append("&rptid="+ avReport.destrptid);
	    }
	    sb.append("&DrillType=drill");
	    return sb.toString();
	}
	
	/**
	 * Reads the drill mapping for the given source report and uses only the first row. It returns
	 * "input" followed by the second selected column, DestFieldId, or null when no row matches.
	 */
	public String getDrillDetails(int rptid) throws Exception
	{
		String drilldetails = null;
		avProperties props = new avProperties(avReport.path,avReport.dbsource+".prop");
		
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas"+
		" where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid=" + rptid;
		tagResults tr = new tagResults(props,sQuery,0);
		
		if(tr.next())
		{
			drilldetails = "input"+tr.Field(2);
		}
		tr.close();
		return drilldetails;
	}
}
