/*
 * Draws a flat pie chart with one slice per stored graph result, sized by that result's first
 * value rounded to a whole number. createDataSource must run before createChart, which builds the
 * chart around that dataset. When the current report has a drill-down, createChart also turns each
 * slice into a link to report.jsp carrying the global arguments, the destination report id and the
 * clicked key.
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
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

/**
 *  simple Pie chart class 
 */
public class PieChart extends ChartBase implements ifChartRender{
	DefaultPieDataset pieDataSet = null;	
	CategoryPlot bbplot=null;
	CategoryAxis domainAxis=null;
	ValueAxis valueAxis=null;
	NumberFormat decimalformat1 = null;
	BarRenderer renderer1=null;
	ItemLabelPosition it=null;
	double upperBound=0.0,upperBoundRatio=0.0;

	public PieChart(String GraphId){
		super(GraphId);
	}

	public void setupGraph() throws Exception{
		super.setupGraph();
	}
	    
	public void createPieDataSource(){
		pieDataSet = new DefaultPieDataset();
		graphinf gi = graphinf.getGraphInfo(GraphId);
		Enumeration keys = gi.GraphResults.keys();
            	// Slice order is whatever order the results collection enumerates its keys in;
            	// nothing here sorts them.
            	while(keys.hasMoreElements())
           	{
                	String names = (String)keys.nextElement();
			GraphValue gv = (GraphValue)gi.GraphResults.get(names);
			// A non-numeric value raises NumberFormatException and a null value raises
			// NullPointerException, and either one ends the load; "3.6" gives a slice of 4.
			Number	data = Math.round(Float.parseFloat(gv.value[0]));
			pieDataSet.setValue(names, data);
		}// while
	} 	
	public void createChart(String GraphFileName,int initGradColor,int finalGradColor,
				int width,int height,Properties glbArgs){
		this.width=width;
		this.height=height;
		FileName=GraphFileName;
		String parameters = null;
		String input = null;
		try{
			chart=ChartFactory.createPieChart(gTitle, pieDataSet, true, true, false);
			chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor),1000, 0, getColor(finalGradColor)));
			PiePlot Pplot=(PiePlot)chart.getPlot();
			Pplot.setNoDataMessage("No data available");
			// A fresh plot on the same dataset receives the tooltip and any drill URLs. The chart
			// is then rebuilt around that plot, which is why the gradient is applied a second
			// time.
			Pplot = new PiePlot(pieDataSet);
			parameters = glbArgsToString(glbArgs,gName);
			input=getDrillDetails(avReport.currrptid);
			// Links require a nonzero current report id and a drill row; each slice key is
			// appended under the returned input parameter name.
			if(avReport.currrptid!=0 && input!=null){
				Pplot.setURLGenerator(new StandardPieURLGenerator("report.jsp?1=1" + parameters,input));
			}
			Pplot.setToolTipGenerator(new StandardPieToolTipGenerator());
			chart = new JFreeChart(gTitle,JFreeChart.DEFAULT_TITLE_FONT,Pplot,true);
			chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor),1000, 0, getColor(finalGradColor)));
			// Zero width or height is replaced by 400 pixels.
			if (this.width==0)
				this.width=400;
			if (this.height==0)
				this.height=400;
		}catch (Exception e) {throw new RuntimeException(e);}
	}
	public String getHtmlFileName(){
		return MapInfo;
	}
	public void saveGraph() {
		super.saveGraph();
	}
	public void createDataSource() {
		createPieDataSource();
	}
	/**
	 * Builds the query suffix for drill links. Each global argument except section, series and
	 * keys containing "input" is added as an encoded name=value pair with its value trimmed. rptid
	 * always takes avReport.destrptid and is appended if absent, and "&DrillType=drill" comes
	 * last; e.g. {region=" East "} with destrptid 9 gives "&region=East&rptid=9&DrillType=drill".
	 */
	public String glbArgsToString(Properties glbArgs,String fldname)throws Exception{
		StringBuffer sb=new StringBuffer();
		boolean rptidMissing=true;
		Enumeration e=glbArgs.propertyNames();
	        while(e.hasMoreElements()){
		   sb.append("&");
		   String args = (String)e.nextElement();
		   if (args.equals("section") || args.equals("series") || args.contains("input") )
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
			sb.append("&rptid=" + avReport.destrptid);
		}
		sb.append("&DrillType=drill");
		return sb.toString();
	}
	/**
	 * Returns "input" joined to tr.Field(2) of the first drill row whose source is rptid, or null
	 * when no drill-down is defined.
	 */
	public String getDrillDetails(int rptid)throws Exception{
		String drilldetails=null;
		avProperties props = new avProperties(avReport.path,avReport.dbsource + ".prop");
		String sQuery=" Select SrcFieldId, DestFieldId " +
			"from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;;
				tagResults tr = new tagResults(props,sQuery,0);	
		if (tr.next())
			drilldetails = "input"+tr.Field(2);
		tr.close();
		return drilldetails;
	}
}
