/*
 * Turns the graph results stored for GraphId into a horizontal JFreeChart scatter plot and builds
 * the parameter tail for drill-down links. createDataSource fills the shared dataset with one
 * point per result row in each of three series. createChart then builds the chart on that dataset,
 * so the data must be loaded first. createChart also starts both axes at -0.5 and recomputes the
 * width from the legend size. glbArgsToString and getDrillDetails take report ids and database
 * settings from avReport.
 */
package net.talnero.RRSupport;

import java.awt.Color;
import java.awt.GradientPaint;
import java.text.DecimalFormat;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ScatterPlotHorizontal extends ChartBase implements ifChartRender {


    NumberFormat decimalformat1=null;

    /**
     * Lives as long as the object: each createScatterDataSource call adds its series here, and
     * createChart reads it.
     */
    XYSeriesCollection dataset = new XYSeriesCollection();
    
    private ValueAxis valueAxis;
    private XYItemRenderer renderer;
    
    private DecimalFormat decimalformat;

    public ScatterPlotHorizontal(String GraphId){
    	
		super(GraphId);

    	
    }

	public void setupGraph() throws Exception {
				// No Custom setup currently.
				super.setupGraph();
	}

    /**
     * Builds three series from gi.GraphResults. A row whose values cannot be parsed still adds a
     * point, at value 0, so every series keeps one point per row.
     */
    public void createScatterDataSource(){

    	graphinf gi = graphinf.getGraphInfo(GraphId);

		Number data = new Integer(0);
		Number data2 = new Integer(0);
		Number data3 = new Integer(0);
		int count=0;
		XYSeries series1 = new XYSeries(gValueName);
		XYSeries series2 = new XYSeries(gValueName2);
		XYSeries series3 = new XYSeries(gValueName3);
		
		Enumeration keys = gi.GraphResults.keys();
		java.util.List<String> keyList = Collections.list(keys);
		// Sorting sets the x positions by string order, not hash order, so keys "1", "10" and "2"
		// get x = 0, 1 and 2 in that order.
		Collections.sort(keyList);
		keys=Collections.enumeration(keyList);
		
		while (keys.hasMoreElements())
		{
			String names = (String) keys.nextElement();
			GraphValue gv = (GraphValue)gi.GraphResults.get(names);
			
			// A null value[1] or value[2] is skipped, as in ScatterPlotVertical: the variable then
			// keeps the previous row's value, or 0 on the first row. Text that is not numeric
			// throws here, and the catch sets all three values to 0. Rounding is half up: "2.5"
			// gives 3 and "-2.5" gives -2.
			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
				if (gv.value[1] != null)
					data2 = Math.round(Float.parseFloat(gv.value[1]));
				if (gv.value[2] != null)
					data3 = Math.round(Float.parseFloat(gv.value[2]));
				
			} catch (Exception ex) {
				data = new Integer(0);
				data2 = new Integer(0);
				data3 = new Integer(0);
			}
			
					// All points of one row share x = count, so the three series stay aligned row
					// by row.
					series1.add(new Integer(count), data);
					series2.add(new Integer(count), data2);
					
					series3.add(new Integer(count), data3);
					count++;
			}

		dataset.addSeries(series1);
		dataset.addSeries(series2);
		dataset.addSeries(series3);

	
		
    }

    public void createChart(String GraphFileName, int initGradColor, int finalGradColor, int width, int height, Properties glbArgs){

    	this.width = width;
    	this.height = height;
    	FileName = GraphFileName;
        // With HORIZONTAL orientation the row-index axis, labelled gValueName, runs vertically and
        // the values run horizontally; legend and tooltips are on and URLs are off.
        chart = ChartFactory.createScatterPlot(
				gTitle,
				gValueName,
				gValueName2,
				dataset,
				PlotOrientation.HORIZONTAL,
                true,
                true,
                false
				);

        chart.setBackgroundPaint(
                new GradientPaint(
                        0, 0, Color.white,
                        0, 1000, Color.GRAY
                )
        );
        XYPlot plot = chart.getXYPlot();
        plot.setForegroundAlpha(0.5f);
        

       	NumberAxis domainAxis= (NumberAxis)plot.getDomainAxis();
       	// Starting both axes at -0.5 keeps points at row 0 or value 0 off the axis lines.
       	domainAxis.setLowerBound(-0.5);

       	NumberAxis rangeAxis= (NumberAxis)plot.getRangeAxis();
       	rangeAxis.setLowerBound(-0.5);


        chart.setTitle(gTitle);
        valueAxis = plot.getRangeAxis();
        renderer = plot.getRenderer();
    	decimalformat = new DecimalFormat("##");
    	renderer.setBaseItemLabelsVisible(true);
        chart.getXYPlot().setRenderer(renderer);
       	// Width is 800 per legend item for up to four items, so three series give 2400, and 80 per
       	// item beyond four; on any exception the width passed in is kept.
       	try {
   			int size = chart.getXYPlot().getWeight();
   			size = chart.getXYPlot().getLegendItems().getItemCount();
   			if (size <=4) {
   			this.width=(size+chart.getXYPlot().getLegendItems().getItemCount())*400;
   			} else {
   				this.width = size*80;
   			}

   			
       		} catch (Exception ex) {
       	}
		
    }
    
    public String getHtmlFileName(){
    	return null;
    	
    }
    
    public void saveGraph(){
    	super.saveGraph();
	}
       
    

    
	public void createDataSource() {
		createScatterDataSource();
	}

    /**
     * Each global argument becomes "&name=value", UTF-8 URL-encoded, except "section", "series"
     * and names containing "input", which add only their "&". rptid takes avReport.destrptid
     * unencoded and is appended when absent. With {rptid=5, region=North East} and destrptid 9 the
     * result may be "&region=North+East&rptid=9&DrillType=drill", following the Properties
     * enumeration order.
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
     * Returns "input" plus tr.Field(2) of the first drillmas/drilldet row whose SrcRptid equals
     * rptid, or null when there is none; connection settings come from avReport.dbsource + ".prop"
     * under avReport.path.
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
