/*
 * Builds a horizontal stacked bar chart from the graph results stored for GraphId, with value
 * labels on each segment and optional drill-down URLs. createDataSource turns each result row into
 * one category that stacks up to three values. createChart needs that dataset and configures the
 * axes, labels, links and width. Drill links combine glbArgsToString's parameter tail with the
 * destination field that getDrillDetails finds for avReport.currrptid. Any failure in createChart
 * is rethrown as a RuntimeException, while saveGraph only prints its errors.
 */
package net.talnero.RRSupport;

import java.awt.GradientPaint;
import java.text.DecimalFormat;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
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
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class StackedBarChartHorizontal extends ChartBase implements ifChartRender {
    
    DefaultCategoryDataset dataset = null;
    CategoryPlot  bbplot = null;
    CategoryAxis domainAxis = null;
    ValueAxis valueAxis = null;
    NumberFormat decimalformat1=null;

    StackedBarRenderer sbRenderer=null;
    
    ItemLabelPosition it = null;
    double upperBound = 0.0;
    double upperBoundRatio = 0.0;

    
    public StackedBarChartHorizontal(String GraphId){
    	
		super(GraphId);
	}
    
    
	public void setupGraph() throws Exception {
				// No Custom setup currently.
				super.setupGraph();
	}


    public void createDataSource(){
    	
    	// A fresh dataset is made on each call, so loading again replaces earlier data rather than
    	// adding to it.
    	dataset = new DefaultCategoryDataset();
    	
    	graphinf gi = graphinf.getGraphInfo(GraphId);
    	 Number data = new Integer(0);
         Number data2 = new Integer(0);
         Number data3= new Integer(0);
    	// Keys are read in hash order, unsorted, and each key becomes one category.
    	Enumeration keys = gi.GraphResults.keys();
		while (keys.hasMoreElements())
			{
			String names = (String) keys.nextElement();
			GraphValue gv = (GraphValue)gi.GraphResults.get(names);
			 
			
			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
				
			// A row without value[1] adds only value[0], under the series key "" rather than
			// DataField[0].
			if (gv.value[1] == null) { 
				
				dataset.addValue(data, "", names); 
				continue;
			}
				
			dataset.addValue(data, gi.DataField[0] , names);	
			if (gv.value[1] != null) { 
				data2 = Math.round(Float.parseFloat(gv.value[1]));
				dataset.addValue(data2, gi.DataField[1], names);
			}
			if (gv.value[2] != null) { 
					data3 = Math.round(Float.parseFloat(gv.value[2]));
					dataset.addValue(data3, gi.DataField[2], names);
					}
			} catch (Exception e) {
				// Values added before a failed parse stay. With value[0] "3" and value[1] "x" only
				// the DataField[0] bar of 3 remains, and when value[0] cannot be parsed the row
				// adds nothing.
				data2 = new Integer(0);
				}
		}
    }

    public void createChart(String GraphFileName, int initGradColor, int finalGradColor, int width, int height, Properties glbArgs){

    	
    	this.width = width;
    	this.height = height;
         FileName = GraphFileName;
        String parameters = null;
        String input = null;
        try {
            chart = ChartFactory.createStackedBarChart(
			          gTitle, gName, gValueName,
			          dataset,
			          PlotOrientation.HORIZONTAL, //or VERTICAL
			          true,                // legend?
			          true,                // tooltips?
			          false );

        // The gradient runs left to right over 1000 pixels, between the colors getColor gives for
        // the two codes.
        chart.setBackgroundPaint(
                new GradientPaint(
                        0,  0, getColor(initGradColor),
                        1000, 0, getColor(finalGradColor)
                )
        );
        chart.setNotify(true);
        chart.setAntiAlias(true);

        CategoryPlot bPlot = chart.getCategoryPlot();
        NumberAxis cAxis = (NumberAxis)bPlot.getRangeAxis();
        // Integer tick units match the rounded whole-number data.
        cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
       bbplot = (CategoryPlot)chart.getPlot();
       
       domainAxis = bbplot.getDomainAxis();
       domainAxis.setUpperMargin(Double.parseDouble("0.01"));
       domainAxis.setLowerMargin(Double.parseDouble("0.01"));

       domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45 );

        
        
        chart.setTitle(gTitle);
        valueAxis = 	bbplot.getRangeAxis();
        valueAxis.setAutoRange(false);
        // leave 20% headroom above the tallest bar
        upperBound = 		valueAxis.getUpperBound();
        upperBoundRatio = Double.parseDouble(Double.toString(upperBound))*0.2;
        		upperBound+=upperBoundRatio;
        
        // With an auto upper bound of 50 the ratio is 10, so the axis ends at 60.
        valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
        
        sbRenderer = (StackedBarRenderer)bPlot.getRenderer();
        
        decimalformat1 = new DecimalFormat("##,###");
        
        // Each segment is labelled with its value in the "##,###" format, so 12345 shows as
        // "12,345".
        sbRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat1));
        
         // Labels sit at the segment center with the text starting there, unrotated; only positive
         // values get this position.
         it = new ItemLabelPosition(
        			ItemLabelAnchor.CENTER,
            		TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT,
            		0.0);
        sbRenderer.setBasePositiveItemLabelPosition(it);
        sbRenderer.setBaseItemLabelsVisible(true);
        
        chart.getCategoryPlot().setRenderer(sbRenderer);
        
		parameters = glbArgsToString(glbArgs,gName );
		
		
		// Drill URLs are added only when a current report id with a drill mapping is set. Each link
		// is report.jsp?1=1, then the tail from glbArgsToString, then the series and category
		// parameters.
		input = getDrillDetails( avReport.currrptid);
	        int currrptid = avReport.currrptid;
	        System.out.println(avReport.currrptid);
	        if(currrptid != 0 && input != null){
		        // For example, parameters "&rptid=9&DrillType=drill" and input "input7" give links
		        // like "report.jsp?1=1&rptid=9&DrillType=drill&series=Sales&input7=North"; the
		        // "?1=1" makes the generator join its own parameters with "&".
		        sbRenderer.setBaseItemURLGenerator(
		        		new StandardCategoryURLGenerator
		        			("report.jsp?1=1" + parameters, "series", input));
		        
	        }
        
		sbRenderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
    	new CategoryPlot(dataset,domainAxis,valueAxis,sbRenderer);
    	
    	
    	// Calculate the size of the graph
    	
    	
    	int size1= chart.getCategoryPlot().getCategories().size();
    	int size2 = chart.getCategoryPlot().getLegendItems().getItemCount();
    	// Width depends on categories times series. 2 x 2 = 4 gives 90 * (4 + 2) = 540, 4 x 3 = 12
    	// gives 720, and 10 x 2 = 20 gives 800. An empty dataset gives 0, which is replaced by
    	// 400.
    	int size=size1*size2;
    	if (size <= 4) {
    	this.width=90*(size+chart.getCategoryPlot().getLegendItems().getItemCount());
    	}
    	else if (size2 <= 3 && size <=12 ) {
    	this.width = size*60 ;} 
    	else {
    	this.width = size * 40;
    	}
    	if (this.width == 0) { this.width = 400;}
     
    
        }
        catch (Exception e){
        	// Any failure, including one from the drill lookup, is rethrown unchecked to the
        	// caller.
        	throw new RuntimeException(e);
        }
             
    }
    
    public String getHtmlFileName(){
    	
    	return this.MapInfo;
    }
    
    public void saveGraph(){
    	
    	try{
    		// Errors from ChartBase.saveGraph are printed and not passed on.
    		super.saveGraph();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
     }

	public void createPieDataSource() {
		
	}
	
	/**
	 * Builds the same tail as the scatter charts: encoded name=value pairs without the section,
	 * series or input names, rptid forced to avReport.destrptid, ending with "&DrillType=drill".
	 * It is called even when no drill link is set.
	 */
	public String glbArgsToString(Properties glbArgs, String fldname)
    throws Exception{
    
    	StringBuffer sb = new StringBuffer();
    	
    	String args;
    	
    	boolean rptidMissing = true;
   
    	Enumeration e = glbArgs.propertyNames();
    	
    	
    		while(e.hasMoreElements()){
    		
    			sb.append("&"); // to encode the query string
    			args = (String)e.nextElement();
    			
    			if(!(args.equals("section")||args.equals("series")||args.contains("input") )){
    				
    				sb.append(URLEncoder.encode(args, "UTF-8"));
    				sb.append("=");
    				
    				
    				if(!args.equals("rptid")){
    					sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
    				} else {
    					// drill links always point at the destination report
						rptidMissing = false;
    					sb.append(avReport.destrptid);
					}
    			}
    		}
    		if (rptidMissing ) {
    			sb.append("&rptid=" + avReport.destrptid);
    		}
    	 sb.append("&DrillType=drill");
    	 
    	return sb.toString();
    }
	
	/**
	 * Returns "input" plus tr.Field(2) of the first drill mapping row for source report rptid, or
	 * null; createChart adds links only when this result is non-null.
	 */
	public String getDrillDetails(int rptid) throws Exception {

	    String drilldetails = null;

	    avProperties props = new avProperties(avReport.path, avReport.dbsource 
	    		+ ".prop");
	    String  sQuery =  " Select SrcFieldId, DestFieldId " +
	    		"from drilldet ,drillmas" +
	    " where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="
	    + rptid;
	    tagResults tr; 
	    tr = new tagResults(props, sQuery, 0);

	    if (tr.next())
	    drilldetails = "input" + tr.Field(2);


	    tr.close();
	    return drilldetails;
	}


}
