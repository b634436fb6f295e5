/*
 * Builds a horizontal grouped bar chart from the results stored for one graph id. When the current
 * report has a drill mapping, each bar also becomes a link to report.jsp. createDataSource must
 * run before createChart, because it fills the dataset field that createChart hands to JFreeChart.
 * createChart then styles the plot, assembles the link query with glbArgsToString and
 * getDrillDetails, and recomputes this.width from the bar count. Any failure while building the
 * chart, including the database lookup, reaches the caller as a RuntimeException.
 */
package net.talnero.RRSupport;

import java.awt.Color;
import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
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

public class GroupBarHorizontal extends ChartBase implements ifChartRender {
	
	/**
	 * Set by createGroupDataSource and read by createChart; it stays null until the data source
	 * has been built.
	 */
	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot =null;
	CategoryAxis domainAxis =null;
	ValueAxis valueAxis=null;
	NumberFormat decimalformat1=null;
	BarRenderer renderer1 =null;
	ItemLabelPosition it =null;

	double upperBound=0.0;
	double upperBoundRatio=0.0;
	public GroupBarHorizontal(String GraphId){
		super(GraphId);
	}
	@Override
	public void  setupGraph() throws Exception {
		
	                        super.setupGraph(); 
	}
	/**
	 * Dataset rows are series and columns are categories. Each GraphResults key becomes one
	 * category, taken in ascending string order so the bars keep a fixed order. Every GraphValue
	 * needs at least three value slots, since slots 1 and 2 are read for every entry.
	 */
	public  void createGroupDataSource() {

		
		dataset = new DefaultCategoryDataset();
		graphinf gi = graphinf.getGraphInfo(this.GraphId);
		Number data =new Integer(0),data2 =new Integer(0),data3 =new Integer(0);

		java.util.Enumeration keys = gi.GraphResults.keys();
		java.util.List keyList = Collections.list(keys);
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);
		String names;
		GraphValue gv;
		while (keys.hasMoreElements()) {
			names = (String) keys.nextElement();
			gv = (GraphValue) gi.GraphResults.get(names);
		  try {
		   // Parsing as float and rounding gives a whole number, so "12.6" becomes 13; a null or
		   // non-numeric value falls into the catch and counts as 0.
		   data =Math.round(Float.parseFloat(gv.value[0])) ;
		  }catch (Exception me) {
			  data=new Integer(0);
		  }
		  
		  // With no second value the entry forms one series keyed by gi.NameField; otherwise the
		  // first two values go under DataField[0] and DataField[1].
		  if(gv.value[1]==null) {
			dataset.addValue(data, gi.NameField, names);
		  }
		  else {
				dataset.addValue(data, gi.DataField[0], names);
			   
				try {
				data2 =Math.round(Float.parseFloat(gv.value[1])) ;
				}catch (Exception me) {
				data2=new Integer(0);
				}
				
				dataset.addValue(data2, gi.DataField[1], names);
	                                
			}
		  
		  
		  
		// A second addValue with the same series and category keys replaces the first, so this
		// cell ends up holding the third value.
		if(gv.value[2]!=null)
		{
			dataset.addValue(data, gi.DataField[2], names); 
		  try {
		  data3 =Math.round(Float.parseFloat(gv.value[2])) ;
		  }catch (Exception me) {
			  data3=new Integer(0);
		  }
			  dataset.addValue(data3, gi.DataField[2], names);  
		}
	}

}
	public void createChart(String GraphFileName, int initGradColor,
			int finalGradColor, int width, int height, Properties glbArgs) {
		  	this.width=width; 
	        this.height=height;
	        FileName = GraphFileName ;
	        String parameters=null,input=null;
		try

		{

			chart = ChartFactory.createBarChart(gTitle, gName, gValueName,
					dataset, PlotOrientation.HORIZONTAL, true,true, false);
			// The gradient runs left to right over 1000 pixels, from the initial colour to the
			// final one, both resolved through getColor.
			chart.setBackgroundPaint(((new GradientPaint(0.00f,0.00f,getColor(initGradColor),1000.0f,0.0f,getColor(finalGradColor)))));
			chart.setTitle(gTitle);
			bbplot = (CategoryPlot) chart.getPlot();
			CategoryPlot plot = chart.getCategoryPlot();
			// In a horizontal plot the range axis runs across the chart, so this puts the values
			// along the bottom; integer tick units keep the ticks on whole numbers, matching the
			// rounded data.
			plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
	        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
	        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			renderer1 = (BarRenderer) plot.getRenderer();
			// Series get blue, green and red by the order they were first added to the dataset; an
			// item margin of 0 leaves no gap between bars of one category.
			renderer1.setSeriesPaint(0,Color.blue);
			renderer1.setSeriesPaint(1,Color.green);
			renderer1.setSeriesPaint(2,Color.red);
			renderer1.setItemMargin(0);
			
			 decimalformat1= new DecimalFormat("##,###");
			 // "{2}" labels each bar with its value, so 12345 shows as "12,345".
			 renderer1.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat1));
			 renderer1.setBaseItemLabelsVisible(true);			

			chart.getCategoryPlot().setRenderer(renderer1);
			parameters=glbArgsToString(glbArgs,gName);
	    	input = getDrillDetails(avReport.currrptid);
	    	int currrptid = avReport.currrptid;
	    	System.out.println(avReport.currrptid);
	    	
	    	// Links are attached only when a current report id with a drill mapping is set. The
	    	// "1=1" makes sure a parameter follows "?", so every appended pair can start with "&".
	    	if (currrptid!=0 && input!=null)
	    	renderer1.setBaseItemURLGenerator(new StandardCategoryURLGenerator("report.jsp?1=1"+parameters,"series",input));
			renderer1.setBaseToolTipGenerator(
	    		    new StandardCategoryToolTipGenerator());
			// size the chart by the number of bars
			int numCategories = chart.getCategoryPlot().getCategories().size();
			int numSeries = chart.getCategoryPlot().getLegendItems().getItemCount();
			// The width passed in is always replaced here. For example, 2 categories with 1 series
			// give 90*(2+1)=270, 5 categories with 2 series give 60*10=600, and 7 with 2 give
			// 40*14=560.
			int barCount=numCategories * numSeries;
			if( barCount<=4) {
				this.width=90 * (barCount +chart.getCategoryPlot().getLegendItems().getItemCount()); 
			}else if (numSeries<=3 && barCount<=12) {
				this.width=60 * barCount;
			}else this.width=40 * barCount;
			if (this.width==0)
				this.width=400;

			}
		catch (Exception err)
		{
			// Checked exceptions from the lookup and the URL encoding are rethrown unchecked.
			throw new RuntimeException(err);
		}
	}
	public String getHtmlFileName(){
		return MapInfo;
	}
	@Override 
	public void saveGraph() {
		super.saveGraph();
	}


	public void createDataSource() {
		createGroupDataSource();
	}
	
	/**
	 * Builds the query that follows "report.jsp?1=1". The values of "section", "series" and any
	 * name containing "input" are dropped, because the URL generator supplies those. Other values
	 * are trimmed and URL-encoded, so a region of " North West " becomes "region=North+West".
	 */
	public String glbArgsToString(Properties glbArgs,String fldname) throws Exception {
		StringBuffer sb = new StringBuffer();
		
		 boolean rptidMissing=true;   

		java.util.Enumeration e =  glbArgs.propertyNames();      
	    while( e.hasMoreElements()){
	    	sb.append("&");
	    	String args= ( String ) e.nextElement();
	    	if(!args.equals("section") && !args.equals("series")  && !(args.contains("input")))
	    	{
	    	sb.append(URLEncoder.encode(args, "UTF-8"));
	    	sb.append("=");
	    	// A supplied rptid is replaced by avReport.destrptid, and a missing one is added after
	    	// the loop, so the link always targets the destination report.
	    	if(args.equals("rptid")){
	    		rptidMissing=false;
	    		sb.append(avReport.destrptid);
	    	}
	    	else sb.append(URLEncoder.encode(glbArgs.getProperty( args ).trim(), "UTF-8"));
	    	}
	    }
	    if(rptidMissing)
	    sb.append("&rptid="+avReport.destrptid);
	    sb.append("&DrillType=drill");
		return sb.toString();
	}
	
	/**
	 * Reads the drill mapping whose source report is rptid and returns "input" followed by
	 * tr.Field(2) from the first row only. It returns null when nothing matches, and createChart
	 * then adds no links.
	 */
	public String getDrillDetails(int rptid) throws Exception{
		String drilldetails =null;
        avProperties props = new avProperties( avReport.path, avReport.dbsource + ".prop" );
		String sQuery =" Select SrcFieldId, DestFieldId from drilldet ,drillmas"+
			 	" where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid ;
		tagResults tr= new tagResults(props,sQuery,0);
		if (tr.next()) {
			drilldetails = "input"+tr.Field(2);
		}
		tr.close();
		return drilldetails;
	}
}
