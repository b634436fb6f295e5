/*
 * Builds a vertical JFreeChart scatter plot from the graph results stored for GraphId, plus the
 * parameter tail for drill-down links. createDataSource loads the shared dataset with one point
 * per result row, and createChart builds the chart on it, so loading must come first. Both axes
 * start at -0.5, the background fades from white to red, and the width is recomputed from the
 * legend size. The drill helpers take report ids and database settings from avReport.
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

public class ScatterPlotVertical extends ChartBase implements ifChartRender {


    NumberFormat decimalformat1=null;

    /**
     * Filled by createScatterDataSource and read by createChart; it keeps every series added over
     * the object's life.
     */
    XYSeriesCollection dataset = new XYSeriesCollection();
    
    private ValueAxis valueAxis;
    private XYItemRenderer renderer;
    
    private DecimalFormat decimalformat;

    public ScatterPlotVertical(String GraphId){
    	
		super(GraphId);

    	
    }

	public void setupGraph() throws Exception {
				// No Custom setup currently.
				super.setupGraph();
	}

    /**
     * Reads every row in sorted key order and gives each row a point at x = 0, 1, 2, ... in the
     * first two series. Values are rounded half up. A null value[1] or value[2] keeps the previous
     * row's number, or 0 on the first row, and any parse failure sets the row's points to 0.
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
        Collections.sort(keyList);
        keys=Collections.enumeration(keyList);
		
		while (keys.hasMoreElements())
			{
			String names = (String) keys.nextElement();
			GraphValue gv = (GraphValue)gi.GraphResults.get(names);
				
				try {
					data = Math.round(Float.parseFloat(gv.value[0]));
						
						if (gv.value[1] != null) { 
								data2 = Math.round(Float.parseFloat(gv.value[1]));
						}
						if (gv.value[2] != null) { 
								data3 = Math.round(Float.parseFloat(gv.value[2]));
						}
					
				} catch (Exception ex) {
					data = new Integer(0);
					data2 = new Integer(0);
					data3 = new Integer(0);
				}
				
						series1.add(new Integer(count), data);
						series2.add(new Integer(count), data2);
						
						count++;
				}

		// Only these two series enter the dataset, so the legend shows two items.
		dataset.addSeries(series1);
		dataset.addSeries(series2);

	
		
    }

    public void createChart(String GraphFileName, int initGradColor, int finalGradColor, int width, int height, Properties glbArgs){
    	
    	this.width = width;
    	this.height = height;
    	FileName = GraphFileName;
        // VERTICAL puts the row index on the horizontal axis, labelled gValueName, and the values
        // on the vertical axis, labelled gValueName2; legend and tooltips are on and URLs are off.
        chart = ChartFactory.createScatterPlot(
				gTitle,
				gValueName,
				gValueName2,
				dataset,
				PlotOrientation.VERTICAL,
                true,
                true,
                false
				);

        chart.setBackgroundPaint(
                new GradientPaint(
                        0, 0, Color.white,
                        0, 1000, Color.RED
                )
        );
        XYPlot plot = chart.getXYPlot();
        plot.setForegroundAlpha(0.5f);
        

       	NumberAxis domainAxis= (NumberAxis)plot.getDomainAxis();
       	// The -0.5 lower bounds keep points at row 0 or value 0 clear of the axis lines.
       	domainAxis.setLowerBound(-0.5);

       	NumberAxis rangeAxis= (NumberAxis)plot.getRangeAxis();
       	rangeAxis.setLowerBound(-0.5);


        chart.setTitle(gTitle);
        valueAxis = plot.getRangeAxis();
        renderer = plot.getRenderer();
    	decimalformat = new DecimalFormat("##");
    	renderer.setBaseItemLabelsVisible(true);
        chart.getXYPlot().setRenderer(renderer);
       	// With two legend items the width becomes (2 + 2) * 400 = 1600; above four items it is 80
       	// per item, and any exception leaves the width passed in.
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
     * Builds the same drill parameter tail as ScatterPlotHorizontal: encoded name=value pairs,
     * rptid forced to avReport.destrptid, and "&DrillType=drill" at the end.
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
     * Returns "input" plus tr.Field(2) from the first drill mapping row for source report rptid,
     * or null when none exists.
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
