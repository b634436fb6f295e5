/*
 * Draws a vertical grouped bar chart from the graph results of one graph id, with value labels
 * above the bars and optional drill links to report.jsp. createDataSource must run first to fill
 * the dataset. createChart then configures a chart from ChartFactory and finally builds a fresh
 * CategoryPlot and JFreeChart from the same dataset, domain axis, value axis and renderer. Only
 * settings held on those shared objects, plus the background set again on the new chart, reach the
 * result. The width is sized from the bar count only when the caller passes 0.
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
import org.jfree.chart.ChartFrame;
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
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class GroupBarVertical extends ChartBase implements ifChartRender {
	
	/**
	 * Built by createGroupDataSource; createChart passes it to the factory chart and again to the
	 * replacement plot.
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
	
	public GroupBarVertical(String GraphId){
		super(GraphId);
	}
	@Override
	public void  setupGraph() throws Exception {
		
	                        super.setupGraph(); 
	}
	/**
	 * Categories are the GraphResults keys in ascending order, and series are gi.NameField for
	 * single-value entries or DataField[0..2] otherwise. The value array of each entry must have
	 * at least three slots.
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
		   // A value of "99.4" rounds to 99; anything unparsable, including null, becomes 0.
		   data =Math.round(Float.parseFloat(gv.value[0])) ;
		  }catch (Exception me) {
			  data=new Integer(0);
		  }
		  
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
		  
		  
		  
		// Both addValue calls below use the same keys, so the third value overwrites the first in
		// that cell.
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
			
			// Item URLs are off in the factory call; the renderer gets its own URL generator later
			// when a drill mapping exists.
			chart = ChartFactory.createBarChart(gTitle, gName, gValueName,dataset, PlotOrientation.VERTICAL, true,true, false);
			
			chart.setBackgroundPaint(((new GradientPaint(0.00f,0.00f,getColor(initGradColor),1000.0f,0.0f,getColor(finalGradColor)))));
			chart.setNotify(true);
			chart.setAntiAlias(true);
			
			CategoryPlot bPlot = chart.getCategoryPlot();
			
			// Integer tick units keep the value axis on whole numbers, matching the rounded data.
			NumberAxis cAxis1 = (NumberAxis) bPlot.getRangeAxis();
			cAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

			NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
			
			cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            
			ChartFrame frame1=new ChartFrame("3D Bar Chart",this.chart);
            frame1.setVisible(false);
            frame1.setSize(300,300);
            frame1.dispose();
            
            
            bbplot = (CategoryPlot) chart.getPlot();

			// The domain axis is reused by the replacement plot, so the 1% end margins and the
			// 45-degree category labels carry into the final chart.
			domainAxis = bbplot.getDomainAxis();
			domainAxis.setUpperMargin(Double.parseDouble("0.01"));
			domainAxis.setLowerMargin(Double.parseDouble("0.01"));
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

			chart.setTitle(gTitle);
			
			// leave 20% headroom above the tallest bar for the labels
			valueAxis = bbplot.getRangeAxis();
			valueAxis.setAutoRange(false);
			// The upper bound here is the one JFreeChart computed from the data; with auto range
			// off, a bound of 500 becomes 500+100=600, leaving room for the rotated labels.
			upperBound = valueAxis.getUpperBound();
			upperBoundRatio = Double.parseDouble(Double.toString(upperBound)) *0.20;
			upperBound = upperBound +upperBoundRatio;
			valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));

			renderer1 = (BarRenderer) bPlot.getRenderer();
			decimalformat1= new DecimalFormat("##,###");
			// "{2}" prints the bar value, so 12000 reads "12,000".
			renderer1.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat1));

			// Labels sit outside the top of each bar, rotated by -1.53 radians so the text runs
			// almost vertically upward.
			it=new ItemLabelPosition(
			 	     ItemLabelAnchor.OUTSIDE12,
			 	     TextAnchor.BASELINE_LEFT,TextAnchor.BASELINE_LEFT,-1.53
			 	     );
			renderer1.setBasePositiveItemLabelPosition(it);
			
			renderer1.setBaseItemLabelsVisible(true);
			// Blue, green and red follow series index, in the order series first entered the
			// dataset; item margin 0 removes gaps inside a category.
			renderer1.setSeriesPaint(0,Color.blue);
			renderer1.setSeriesPaint(1,Color.green);
			renderer1.setSeriesPaint(2,Color.red);
			renderer1.setItemMargin(0);

			chart.getCategoryPlot().setRenderer(renderer1);
			// Link parameters are the filtered global arguments; links are attached only for a
			// non-zero current report id that has a drill mapping.
			parameters=glbArgsToString(glbArgs,gName);
	    	input=getDrillDetails(avReport.currrptid);
	    	int currrptid = avReport.currrptid;
	    	System.out.println(avReport.currrptid);
	    	
	    	// Links are attached only when a current report id with a drill mapping is set. The
	    	// "1=1" makes sure every appended pair can start with "&".
	    	if (currrptid!=0 && input!=null)
	    	renderer1.setBaseItemURLGenerator(new StandardCategoryURLGenerator("report.jsp?1=1"+parameters,"series",input));
			renderer1.setBaseToolTipGenerator(
					new StandardCategoryToolTipGenerator());
			
			// The new CategoryPlot uses vertical orientation by default and shares the renderer,
			// so its labels, colours, links and tooltips carry over. The new JFreeChart shows a
			// legend, and needs the gradient set again because it is a separate chart object.
			Plot plotp = new CategoryPlot(dataset, domainAxis,valueAxis, renderer1 );
			 chart = new JFreeChart(gTitle,JFreeChart.DEFAULT_TITLE_FONT, plotp,true);
			 chart.setBackgroundPaint(((new GradientPaint(0.00f,0.00f,getColor(initGradColor),1000.0f,0.0f,getColor(finalGradColor)))));
				// size the chart by the number of bars unless a width was given
				if ( this.width==0) {
					int numCategories = chart.getCategoryPlot().getCategories().size();
					int numSeries = chart.getCategoryPlot().getLegendItems().getItemCount();
					// For example, 2 categories with 2 series give 4 bars and 90*(4+2)=540; 4 with
					// 3 give 12 bars and 60*12=720; 6 with 4 give 40*24=960. An empty plot gives
					// 0, which falls back to 400.
					int barCount=numCategories * numSeries;
					if( barCount<=4) {
						this.width=90 * (barCount +chart.getCategoryPlot().getLegendItems().getItemCount()); 
					}else if (numSeries<=3 && barCount<=12) {
						this.width=60 * barCount;
					}else this.width=40 * barCount;
					if (this.width==0)
						this.width=400;
				}
			}
		catch (Exception err)
		{
			// The drill lookup and the encoding declare checked exceptions, which reach callers
			// wrapped in a RuntimeException.
			throw new RuntimeException(err);
		}
	}
	public String getHtmlFileName(){
		return MapInfo;
	}
	
	/**
	 * Appends an "&" for each property name, but writes a pair only for names other than
	 * "section", "series" or ones containing "input", which the URL generator supplies. Other
	 * values are trimmed and URL-encoded, and fldname is not read.
	 */
	public String glbArgsToString(Properties glbArgs,String fldname) throws Exception {
		StringBuffer sb = new StringBuffer();
		
		 boolean rptidMissing=true;   

		java.util.Enumeration e =  glbArgs.propertyNames();      
	    while( e.hasMoreElements()){
	    	sb.append("&");
	    	String args= ( String ) e.nextElement();
	    	if(!args.equals("section") && !args.equals("series") && !(args.contains("input")))
	    	{
	    	sb.append(URLEncoder.encode(args, "UTF-8"));
	    	sb.append("=");
	    	// Any rptid is rewritten to avReport.destrptid, and if none exists one is added after
	    	// the loop, so links always point at the destination report.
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
	 * Returns "input" joined to tr.Field(2) from the first drill mapping row for source report
	 * rptid, or null when there is none. Connection settings come from avReport.dbsource + ".prop"
	 * under avReport.path.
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
	@Override 
	public void saveGraph() {
		super.saveGraph();
	}


	/**
	 * Routes the generic data source call to the grouped builder, which fills the dataset that
	 * createChart needs.
	 */
	public void createDataSource() {
		createGroupDataSource();
	}

}
