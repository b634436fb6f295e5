/*
 * Serves chart images as JPEG. doGet reads the chart settings from one of two places. When the
 * filename parameter is the literal "null", they come from a stored graph description. Otherwise
 * they come from a text file in the schedules folder. doGet then maps the type and orientation
 * strings to a numeric chart type and hands everything to createChart. createChart picks a dataset
 * builder, which either parses comma-separated name and value strings or reads the GraphResults of
 * a graphinf, and then styles the JFreeChart for that type. The chart is saved as a JPEG file,
 * drawn into a BufferedImage and streamed to the client. A static map guarded by graphLock caches
 * images for save=true requests until removeGraphImage drops them.
 */
package net.talnero.RRSupport;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.TextAnchor;
import org.jfree.util.SortOrder;

public class ChartServlet extends HttpServlet {

	/**
	 * Drawn images keyed by graph id, shared by every instance of the servlet. doGet adds an entry
	 * only when save=true, and a later save=true request for the same id reads it back.
	 */
	private static Hashtable<String, BufferedImage> graphData = new Hashtable<String, BufferedImage>();
	/**
	 * Held around each get, put and remove on graphData.
	 */
	private static Object graphLock     = new Object();
	private static Object bigLock     = new Object();
	
	/**
	 * Dropping the cached image makes the next save=true request for Key build the chart again
	 * from current data.
	 */
	public static void removeGraphImage(String Key) {
	  synchronized (graphLock) {
	    graphData.remove(Key);
	  }
	}
	
    /**
     * Picks one of eleven fixed colours by the remainder mod 11, so 13 gives 2, blue. A negative
     * argument has a negative remainder, which falls to the default: -3 gives white.
     */
    protected Color getColor(int color) {
    	switch (color%11) {
    	case 0:
    		return Color.white;
    	case 1:
    		return Color.black;
    	case 2:
    		return Color.blue;
    	case 3:
    		return Color.green;
    	case 4:
    		return Color.red;
    	case 5:
    		return Color.yellow;
    	case 6:
    		return Color.gray;
    	case 7:
    		return Color.orange;
    	case 8:
    		return Color.cyan;
    	case 9:
    		return Color.magenta;
    	case 10:
    		return Color.pink;
    	default:
    		return Color.white;
    	}
    }    
    
    /**
     * When gFilename is the literal "null", the stored results of gGraphId are used. Otherwise
     * each value in gValueData is rounded and paired in order with the next name from gNameData.
     * Each name becomes its own row under one empty column key: names "A,B" with values "1.4,2.6"
     * give A=1 and B=3.
     */
    public CategoryDataset createCategoryDataSource(String gNameData,String gValueData,String gFilename,String gGraphId) {
    	if ("null".equals(gFilename)) {
    		return createCategoryDataSource(gGraphId);
    	}
    	List series  = new List(gNameData, ",");
        List dataL  = new List(gValueData, ",");  
        
        String s=null;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();    
        for (int j=0;j<dataL.size();j++) {
            try {
            	while ((s=dataL.getNextElement())!=null) {
               		// Math.round of a float yields an int, boxed as Integer. A value that does not
               		// parse lands in the catch below, which prints it instead of failing the
               		// request.
               		Number data = Math.round(Float.parseFloat(s));            	       		
            		String cat = series.getNextElement();  
            	  	dataset.addValue(data,cat , "");
            	    j++;
            	}
            }
            catch (Exception e) {
                System.out.println("Exception -- " + e);
            } 
         }
        return dataset;
    }	
    
    
    /**
     * For file data this builds the same one-column layout as createCategoryDataSource. The
     * stored-data branch goes to the sorted builder, which takes up to three values per name.
     */
    public CategoryDataset createGroupDataSource(String gNameData,String gValueData,String gFilename,String gGraphId) {
    	if ("null".equals(gFilename)) {
    		return createGroupDataSource(gGraphId);
    	}
    	List series  = new List(gNameData, ",");
        List dataL  = new List(gValueData, ",");  
        
        String s=null;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();    
        for (int j=0;j<dataL.size();j++) {
            try {
            	while ((s=dataL.getNextElement())!=null) {
               		Number data = Math.round(Float.parseFloat(s));            	       		
            		String cat = series.getNextElement();  
            	  	dataset.addValue(data,cat , "");
            	    j++;
            	}
            }
            catch (Exception e) {
                System.out.println("Exception -- " + e);
            } 
         }
        return dataset;
    }	
    
    
    /**
     * Creates a category dataset from the stored graph results.
     * 
     * @return the dataset.
     */
    public CategoryDataset createCategoryDataSource(String gGraphId) {
              
        // Each GraphResults key is one name. value[0] is always read, and a non-null value[1] adds
        // a second series named by DataField[1]. Values that fail to parse count as 0.
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        graphinf gi = graphinf.getGraphInfo(gGraphId);
       
        Number data,data2;
        data = new Integer(0);
        data2 = new Integer(0);
        
        // Hashtable enumeration order is not defined, so this builder fixes no order for the
        // names; the group builder below sorts them.
        Enumeration keys = gi.GraphResults.keys();
        while (keys.hasMoreElements()) {
        	String names = (String) keys.nextElement();
        	GraphValue gv = (GraphValue) gi.GraphResults.get(names); 
        	try {
        		data = Math.round(Float.parseFloat(gv.value[0]));
        	}
        	catch (Exception e) {
        		data = new Integer(0);
        	}
            // With iGraphType 1 the names are rows and the field names are columns. For example,
            // "East" with {"12.6","3.2"} and fields Sales and Cost gives (13, East, Sales) and (3,
            // East, Cost). Any other type swaps rows and columns, putting the names along the
            // category axis.
            if (gi.iGraphType == 1) {
            	if (gv.value[1] == null)
        	        dataset.addValue(data,names,"");
            	else {
            	    dataset.addValue(data,names,gi.DataField[0]);
                	try {
                		data2 = Math.round(Float.parseFloat(gv.value[1]));
                	}
                	catch (Exception e) {
                		data2 = new Integer(0);
                	}
            	    dataset.addValue(data2,names,gi.DataField[1]);
            	}
            }
            else {
            	if (gv.value[1] == null)
        	        dataset.addValue(data,"",names);
            	else {
            	    dataset.addValue(data,gi.DataField[0],names);
                	try {
                		data2 = Math.round(Float.parseFloat(gv.value[1]));
                	}
                	catch (Exception e) {
                		data2 = new Integer(0);
                	}
            	    dataset.addValue(data2,gi.DataField[1],names);
            	}
            }
        }
        return dataset;
    }  
    
    /**
     * Creates a grouped category dataset from the stored graph results, sorted by name.
     * 
     * @return the dataset.
     */
    public CategoryDataset createGroupDataSource(String gGraphId) {
              
        // Always puts the names along the category axis in sorted order. A non-null value[2] adds
        // a third series labelled by DataField[2].
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        graphinf gi = graphinf.getGraphInfo(gGraphId);
       
        Number data,data2,data3;
        data = new Integer(0);
        data2 = new Integer(0);
        data3 = new Integer(0);
        
        Enumeration keys = gi.GraphResults.keys();
        // Keys are copied into a list and sorted in natural String order, so "B10" comes before
        // "B9".
        java.util.List keyList = Collections.list(keys);
        Collections.sort(keyList);
        keys=Collections.enumeration(keyList);
        while (keys.hasMoreElements()) {
        	String names = (String) keys.nextElement();
        	GraphValue gv = (GraphValue) gi.GraphResults.get(names); 
        	try {
        		data = Math.round(Float.parseFloat(gv.value[0]));
        	}
        	catch (Exception e) {
        		data = new Integer(0);
        	}
            // A null value[1] marks a single-value entry, stored under the empty row key.
            // Otherwise the first two values go under DataField[0] and DataField[1].
            if (gv.value[1] == null)
        	    dataset.addValue(data,"",names);
            else {
            	dataset.addValue(data,gi.DataField[0],names);
                try {
                	data2 = Math.round(Float.parseFloat(gv.value[1]));
                }
                catch (Exception e) {
                    data2 = new Integer(0);
                }
            	dataset.addValue(data2,gi.DataField[1],names);
            }
            
            // Both addValue calls below use the same keys, and the second replaces the first, so
            // the parsed value[2] is what stays under DataField[2].
            if (gv.value[2] != null) {
            	dataset.addValue(data,gi.DataField[2],names);
                try {
                	data3 = Math.round(Float.parseFloat(gv.value[2]));
                }
                catch (Exception e) {
                    data3 = new Integer(0);
                }
            	dataset.addValue(data3,gi.DataField[2],names);
            }
        }
        return dataset;
    }  
    
    //  preparing pie chart data
    public PieDataset createPieDataSource(String ChartId) {
    	
    	
        DefaultPieDataset dataset = new DefaultPieDataset(); 
        graphinf gi=graphinf.getGraphInfo(ChartId);
        Enumeration keys = gi.GraphResults.keys();
        while (keys.hasMoreElements()) {
        	String names=(String)keys.nextElement();
        	GraphValue gv=(GraphValue)gi.GraphResults.get(names);
        	// Unlike the category builders there is no catch here. A value that does not parse
        	// throws NumberFormatException up to createChart, which rethrows it unchecked.
        	Number data=Math.round(Float.parseFloat(gv.value[0]));
        	dataset.setValue(names,data);
        }
    return dataset;
    }
    
    /**
     * Falls back to the stored results when gFilename is the literal "null". Otherwise it pairs
     * names and values from the two comma-separated strings, one slice per name. setValue on a
     * repeated name replaces that slice's value.
     */
    public PieDataset createPieDataSource(String gGraphId,String gFilename,String gNameData,String gValueData,String gTitle,String gType,String gOrient,String gBGColor) {
    	if ("null".equals(gFilename))
    		return createPieDataSource(gGraphId);
    	List series   = new List(gNameData, ",");
        List dataL      = new List(gValueData, ",");  
        
        String s=null;

        DefaultPieDataset dataset = new DefaultPieDataset();    
        for (int j=0;j<dataL.size();j++) {
            try {
            	while ((s=dataL.getNextElement())!=null) {
               		Number data = Math.round(Float.parseFloat(s));            	       		
            		String cat = series.getNextElement();  
            	  	dataset.setValue(cat,data);
            	    j++;
            	}
            }
            catch (Exception e) {
                System.out.println("Exception -- " + e);
            } 
         }
    return dataset;
    }
    
    /**
     * The month is zero-based as in GregorianCalendar, so 0 is January. The time is midnight in
     * the default time zone.
     */
    private Date createDate(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        return calendar.getTime();
    }    

    /**
     * Same zero-based month as createDate, with hour and minute added and seconds left at 0.
     */
    private Date createDateTime(int year, int month, int day, int hour, int minute) {
        GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute);
        return calendar.getTime();
    }    

    
    /**
     * Creates a chart of the given type.
     * 
     * @return the chart, or null if the type is unknown; a failure to create it is thrown.
     */
    protected synchronized JFreeChart createChart(int type, int initGradColor, int finalGradColor, String gGraphId,String gFilename,String gNameData, String gValueData, String gTitle, String gName,String gValueName,String gType,String gOrient,String gBGColor) {
    	// create a dataset...
    	CategoryDataset categoryData = null;
        PieDataset pieData = null;
        CategoryPlot bbplot = null;
        CategoryAxis domainAxis = null;
        ValueAxis valueAxis = null;
        NumberFormat decimalformat1 = null;
        BarRenderer renderer1 = null;
        ItemLabelPosition it = null;
        double upperBound = 0;
        double upperBoundRatio = 0;
        // The method is synchronized on the servlet instance, so each instance builds one chart at
        // a time. Any exception from the builders or the casts below is rethrown unchecked, and
        // the request fails.
        try {
	    	// doGet only ever passes 1 to 4 or 6 to 8. Any other value, 5 included, returns null.
	    	switch (type) {
	    	   case 1: { //Vertical Graph 
                   categoryData = createCategoryDataSource(gNameData,gValueData,gFilename,gGraphId);
	    	       JFreeChart chart = ChartFactory.createBarChart(gTitle,gName,gValueName,categoryData,PlotOrientation.VERTICAL,true,true,false);
	               // The background shades from getColor(initGradColor) at x=0 to
	               // getColor(finalGradColor) at x=1000, so 2 and 8 run from blue to cyan. Past
	               // x=1000 the end colour continues.
	               chart.setBackgroundPaint(new GradientPaint(0f,0f,getColor(initGradColor),1000f,0f,getColor(finalGradColor)));
	               chart.setNotify(true);
	               chart.setAntiAlias(true);

	            CategoryPlot bPlot=chart.getCategoryPlot();
	            NumberAxis cAxis=(NumberAxis)bPlot.getRangeAxis();
	            // Integer tick units keep the value axis from showing fractional steps, matching
	            // the rounded data.
	            cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	            cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	     
	            // The frame is sized and disposed without being shown. The image sent to the
	            // client comes from draw in doGet.
	            ChartFrame frame1=new ChartFrame("3D Bar Chart",chart);
	            frame1.setVisible(false);
	            //set the size
	            frame1.setSize(300,300);
	            frame1.dispose();
	                 //get the plot
	                 bbplot=(CategoryPlot)chart.getPlot();
	                 domainAxis = bbplot.getDomainAxis();
	                 // Margins of 0.01 leave 1% of the axis length before the first category and
	                 // after the last.
	                 domainAxis.setUpperMargin(Double.parseDouble("0.01"));
	                 domainAxis.setLowerMargin(Double.parseDouble("0.01"));
	                // Category labels are rotated 45 degrees upward so that long names fit below
	                // the bars.
	                domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);  
	               chart.setTitle(gTitle);          
	            
	               // leave 20% headroom above the highest bar for the item labels
	               valueAxis = bbplot.getRangeAxis();
	               // Auto-ranging is turned off so the raised bound stays. The bound read next is
	               // the one computed from the data, so an upper bound of 50 becomes 50 + 10 = 60.
	               valueAxis.setAutoRange(false);
	               upperBound = valueAxis.getUpperBound();
	               upperBoundRatio = Double.parseDouble(Double.toString(upperBound)) * 0.2;
	               upperBound += upperBoundRatio;
	               valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
	              
	               renderer1 = (BarRenderer) bPlot.getRenderer();
	               // The "##" pattern prints each label as a whole number with no grouping, so
	               // 1234.0 shows as "1234".
	               decimalformat1 = new DecimalFormat("##");
	               renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalformat1));
	               System.out.println("Dataset->"+categoryData.getRowCount());
	               // Labels sit outside the top of each bar and are rotated by -1.53 radians,
	               // close to a quarter turn.
	               it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT,-1.53);
	               renderer1.setPositiveItemLabelPosition(it);               
	               renderer1.setItemLabelsVisible(true);
	                chart.getCategoryPlot().setRenderer(renderer1);

	            return(chart);
	    	   }
	    	   case 2: { //Horizontal Graph 
	                categoryData = createCategoryDataSource(gNameData,gValueData,gFilename,gGraphId);
	    	        JFreeChart chart = ChartFactory.createBarChart(gTitle,gName,gValueName,categoryData,PlotOrientation.HORIZONTAL,true,true,false);
	                chart.setBackgroundPaint(new GradientPaint(0f,0f,getColor(initGradColor),1000f,0f,getColor(finalGradColor)));
	                chart.setTitle(gTitle);
	                //get the plot
	                bbplot=(CategoryPlot)chart.getPlot();
	                CategoryPlot plot = chart.getCategoryPlot(); 
	                // For a horizontal plot, BOTTOM_OR_LEFT puts the value axis along the bottom.
	                plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);  
	            //to set values scale
	            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
	            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	            renderer1 = (BarRenderer) plot.getRenderer();
	            // Unlike the vertical bar case, the range keeps auto-ranging with no headroom.
	            // Labels use grouping, so 12345 shows as "12,345".
	            decimalformat1 = new DecimalFormat("##,###");
	            renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalformat1));
	            renderer1.setItemLabelsVisible(true);
	            chart.getCategoryPlot().setRenderer(renderer1);
	            return(chart);
	    	   }

	    	   case 3: { //Vertical LineGraph 
	                categoryData = createCategoryDataSource(gNameData,gValueData,gFilename,gGraphId);
	     	       // Legend on; tooltips and URLs off.
	     	       JFreeChart chart = ChartFactory.createLineChart(gTitle,gName,gValueName,categoryData,PlotOrientation.VERTICAL,true,false,false);
	               chart.setBackgroundPaint(new GradientPaint(0f,0f,getColor(initGradColor),1000f,0f,getColor(finalGradColor)));
	                      
	            chart.setTitle(gTitle);
	            CategoryPlot plot = chart.getCategoryPlot(); 

	            // Only the vertical line chart gets the 1% category margins and 45-degree labels
	            // below.
	            plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);  
	            //get the plot
	            bbplot=(CategoryPlot)chart.getPlot();
	             domainAxis = bbplot.getDomainAxis();
	            domainAxis.setUpperMargin(Double.parseDouble("0.01"));
	            domainAxis.setLowerMargin(Double.parseDouble("0.01"));
	            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
	            //to set values scale
	            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
	            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	            return(chart);
	    	   }

	    	   case 4: { //Horizontal LineGraph 
	    	        categoryData = createCategoryDataSource(gNameData,gValueData,gFilename,gGraphId);
	     	        JFreeChart chart = ChartFactory.createLineChart(gTitle,gName,gValueName,categoryData,PlotOrientation.HORIZONTAL,true,false,false);
	                chart.setBackgroundPaint(new GradientPaint(0f,0f,getColor(initGradColor),1000f,0f,getColor(finalGradColor)));
	                chart.setTitle(gTitle);
	                CategoryPlot plot = chart.getCategoryPlot(); 
	                plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);  
	                //to set values scale
	                NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
	                rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	            return(chart);
	    	   }


	    	   case 6: { //PieChart 
	    	       pieData = createPieDataSource(gGraphId,gFilename,gNameData,gValueData,gTitle,gType,gOrient,gBGColor);
	    	       JFreeChart chart = ChartFactory.createPieChart(gTitle,pieData,true,true,false);
	               chart.setBackgroundPaint(new GradientPaint(0f,0f,getColor(initGradColor),1000f,0f,getColor(finalGradColor)));
	               PiePlot Pplot=(PiePlot)chart.getPlot();
	               // This message is drawn in place of the pie when the dataset has no slices.
	               Pplot.setNoDataMessage("No data available");
	            return(chart);
	    	   }
	    	   case 7: { // Vertical Multi Bar Graph
	                // The group builder is used here, so with stored data a category can hold up
	                // to three bars, for series 0 to 2.
	                categoryData = createGroupDataSource(gNameData,gValueData,gFilename,gGraphId);
	    	        JFreeChart chart = ChartFactory.createBarChart(gTitle,gName,gValueName,categoryData,PlotOrientation.VERTICAL,true,true,false);
	                chart.setBackgroundPaint(new GradientPaint(0f,0f,getColor(initGradColor),1000f,0f,getColor(finalGradColor)));
	           
	            chart.getTitle().setPaint(Color.red);
	            CategoryPlot p = chart.getCategoryPlot();
	            p.setRangeGridlinePaint(Color.red);
	            // The second call wins, so the range gridlines are pink.
	            p.setRangeGridlinePaint(Color.pink);
	            CategoryPlot bPlot=chart.getCategoryPlot();
	            NumberAxis cAxis=(NumberAxis)bPlot.getRangeAxis();
	            cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	            //get the plot
	                bbplot=(CategoryPlot)chart.getPlot();
	            // ASCENDING draws the columns in order of their index along the category axis.
	            bbplot.setColumnRenderingOrder(SortOrder.ASCENDING);
	                 domainAxis = bbplot.getDomainAxis();
	                domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);    
	                domainAxis.setUpperMargin(Double.parseDouble("0.01"));
	                domainAxis.setLowerMargin(Double.parseDouble("0.01"));
	                
	                // leave 20% headroom above the highest bar for the item labels
	                valueAxis = bbplot.getRangeAxis();
		               valueAxis.setAutoRange(false);
		               upperBound = valueAxis.getUpperBound();
		               upperBoundRatio = Double.parseDouble(Double.toString(upperBound)) * 0.2;
		               upperBound += upperBoundRatio;
		               valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
		              
		               renderer1 = (BarRenderer) bPlot.getRenderer();
		               decimalformat1 = new DecimalFormat("##");
		               renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalformat1));
		               System.out.println("Dataset->"+categoryData.getColumnCount());
		               it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT,-1.53);
		               renderer1.setPositiveItemLabelPosition(it);               
		               renderer1.setItemLabelsVisible(true);
		                chart.getCategoryPlot().setRenderer(renderer1);
		    	        
		    	        // r is the same renderer as renderer1, fetched again from the plot. Series
		    	        // 0, 1 and 2 are painted blue, green and red.
		    	        BarRenderer r = (BarRenderer) bPlot
		    	                .getRenderer();

		    	        r.setSeriesPaint(0,Color.blue);
		    	        r.setSeriesPaint(1,Color.green);
		    	        r.setSeriesPaint(2,Color.red);

		    	        // Outlines are off, and an item margin of 0 makes the bars within one
		    	        // category touch.
		    	        r.setDrawBarOutline(false);
		    	        //gap between different bars of different categories
		    	        r.setItemMargin(0.0);
	           
	            return(chart);
	    	   }
	    	   // Like case 7 but horizontal, with URL generation on through the last
	    	   // createBarChart argument. It has no headroom, no label rotation and no 1% category
	    	   // margins.
	    	   case 8: { // Horizontal Row Multi Bar
	    		   System.out.println("Horizontal graph createGroupDataSource");
	                categoryData = createGroupDataSource(gNameData,gValueData,gFilename,gGraphId);
	                System.out.println("Horizontal graph createBarChart");
	    	        JFreeChart chart = ChartFactory.createBarChart(gTitle,gName,gValueName,categoryData,PlotOrientation.HORIZONTAL,true,true,true);
	                chart.setBackgroundPaint(new GradientPaint(0f,0f,getColor(initGradColor),1000f,0f,getColor(finalGradColor)));
	                //title color
	                chart.getTitle().setPaint(Color.red);
	                CategoryPlot p = chart.getCategoryPlot();
	                p.setRangeGridlinePaint(Color.red);
	                p.setRangeGridlinePaint(Color.pink);
	            
	                CategoryPlot bPlot=chart.getCategoryPlot();
	                NumberAxis cAxis=(NumberAxis)bPlot.getRangeAxis();
	                cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	                //get the plot
	                bbplot=(CategoryPlot)chart.getPlot();
	                
	                 renderer1 = (BarRenderer) bPlot.getRenderer();
	                decimalformat1 = new DecimalFormat("##");
	                renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalformat1));
	                System.out.println("Dataset->"+categoryData.getColumnCount());
	                renderer1.setItemLabelsVisible(true);
	                 chart.getCategoryPlot().setRenderer(renderer1);
	     	        
	     	        BarRenderer r1 = (BarRenderer) bPlot
	     	                .getRenderer();

	     	        r1.setSeriesPaint(0,Color.blue);
	     	        r1.setSeriesPaint(1,Color.green);
	     	        r1.setSeriesPaint(2,Color.red);

	     	        r1.setDrawBarOutline(false);
	     	        //gap between different bars of different categories
	     	        r1.setItemMargin(0.0);
	     	        return(chart);
	    	   }
	    	   default: {
	    		   return(null);
	   	       }
	    	}
        }
        catch (Exception e) {
        	throw new RuntimeException(e);
        }
    }

    /**
     * Set in init and used only there to turn the configured path into a real file system path.
     */
    ServletContext  context=null;
    /**
     * Absolute directory set in init. Its schedules subfolder holds the chart data files and the
     * saved JPEG copies.
     */
    private String path=null;     

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        path = this.getInitParameter("path");
        System.out.println("chart controller"+getInitParameter("path"));
        context = config.getServletContext();
        // The path init parameter, or /WEB-INF when it is absent, is a web-application path.
        // getRealPath maps it to a directory on disk.
        path = context.getRealPath(path==null ? "/WEB-INF" : path);
    }   
    
    
   
    /**
     * Reads the parameters filename, graphid, save, initGradColor, finalGradColor, width and
     * height. It then writes one JPEG image as the response body.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {
    	
    	String gFilename=new String();
        String gNameData=new String();
        String gValueData=new String();
        String gTitle=new String();
        String gType=new String();
        String gOrient=new String();
        String gBGColor=new String();
        String gName=new String();
        String gValueName=new String();
        boolean useFile=false;
        String GraphId=null;
        String doSave=null;
        
        // The content type is set before any output, including the early return of a cached image.
        response.setContentType("image/jpeg");
        
        //  "LineGraph" OR "BarGraph"
        //  "Horiz" OR "Vert" 
        int type=1;
        
        // Only the literal string "null" selects stored-graph mode. A missing filename parameter
        // goes to the file branch, where resolving it fails and the request ends in a
        // ServletException.
        gFilename=request.getParameter("filename");
        if ("null".equals(gFilename)) {
        	GraphId = request.getParameter("graphid");
        	if (GraphId==null)
        		throw new ServletException("FileName is null and GraphId is not defined"); 
        	
        	// With save=true and an image already cached for this id, that image is streamed and
        	// no chart is built. With no cached image, the chart is built below and then cached.
        	doSave = request.getParameter("save");
        	if ("true".equals(doSave)) {
        	    BufferedImage img = null;
    	        synchronized (graphLock) {
    	          img = graphData.get(GraphId);
    	        }
                if (img!=null) {
                	OutputStream out = response.getOutputStream();
                	JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
                	JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
            	    param.setQuality(1f, true);
            	    encoder.encode(img,param);
            	    out.close();        	   
                    return;
        	    }
        	}        		
        	// In stored mode the name and value strings stay empty, and the builders read
        	// GraphResults because gFilename is "null".
        	graphinf gi = graphinf.getGraphInfo(GraphId);
        	if (gi==null)
        		throw new ServletException("GraphId "+GraphId+" does not exist"); 
        	gTitle = gi.GraphTitle;
        	gType=gi.GraphType;
        	gOrient=gi.GraphOrient;
        	gName=gi.NameField;
        	gBGColor=gi.BackgroundColor;
        	gValueName = gi.DataField[0];
        }
        else {
        	// The file's lines are read in order: names, values, title, chart type, orientation,
        	// background colour, category axis label and value axis label.
        	System.out.println("using graphinfo gFilename="+gFilename+",GraphId="+GraphId+",doSave="+doSave);
            useFile=true;
        	try {
        		// toRealPath follows symbolic links and throws if the file does not exist. A name
        		// whose real path lies outside schedules is rejected, such as "../web.xml", which
        		// resolves into WEB-INF.
        		Path dir = new File(path, "schedules").toPath().toRealPath();
        		Path file = dir.resolve(gFilename).toRealPath();
        		if (!file.startsWith(dir))
        			throw new IOException(gFilename+" is not in the schedules folder");
        		BufferedReader in =new BufferedReader(new FileReader(file.toFile()));
        		gNameData=in.readLine();
        		gValueData=in.readLine();
        		gTitle=in.readLine();
        		gType=in.readLine();
        		gOrient=in.readLine();
        		gBGColor=in.readLine();
        		// readLine returns null at end of file, so a six-line file leaves gName and
        		// gValueName null. The defaults below apply only if reading throws.
        		try {
        		  gName=in.readLine();
        		  gValueName=in.readLine();
        		}
        		catch (Exception e) {
        		  gName="Category";
        		  gValueName="Data";
        		}
        		in.close();
        	}
        	catch (Exception e) {
        		// Any failure to locate, check or read the file fails the request as a
        		// ServletException.
        		throw new ServletException(e);
        	}
        }
        // determine what type of graph to display
        if (gType.equalsIgnoreCase("BarGraph")) {
            // Horiz in any letter case picks the horizontal form; any other orientation picks the
            // vertical one.
            if (gOrient.equalsIgnoreCase("Horiz"))
            	//Horizontal Bar Chart 
            	type=2;
            else
            	// Vertical Bar Chart
            	type=1;
        }
        else if (gType.equalsIgnoreCase("Piechart")) 
        	type=6;
        
        else if (gType.equalsIgnoreCase("LineGraph")) {
            if (gOrient.equalsIgnoreCase("Horiz"))
            	type=4;
            else
            	type=3;
        }
        else if (gType.equalsIgnoreCase("GroupBar")) {
            if (gOrient.equalsIgnoreCase("Horiz"))
            	type=8;
            else
            	type=7;
        }
        // type is still 1, a vertical bar chart, when gType matches none of the four names.
        int initGradColor = 0;
        int finalGradColor = 0; 
        // A missing or non-numeric colour leaves 0, white. If only the second parse fails, the
        // first keeps its parsed value.
        try {
            initGradColor = Integer.parseInt(request.getParameter("initGradColor"));
            finalGradColor = Integer.parseInt(request.getParameter("finalGradColor"));
        }
        catch (Exception e) {
        }
        JFreeChart chart = createChart(type,initGradColor,finalGradColor,GraphId,gFilename,gNameData,gValueData,gTitle,gName,gValueName,gType,gOrient,gBGColor);
        
        int width = 800;
        int height = 600;
        // widen the image by the number of categories (or legend items for simple bar charts)
        try {
        // The requested width is replaced by 80 pixels per category, or per legend item for types
        // 1 and 2. At four or fewer, the legend items are added to that count. So 3 categories and
        // 2 legend items give 80*(3+2)=400, while 10 categories give 800. Any exception stops the
        // sizing where it is: a missing width leaves 800 by 600. A pie chart, whose plot is not a
        // category plot, keeps the requested size.
        width = Integer.parseInt(request.getParameter("width"));
        height = Integer.parseInt(request.getParameter("height"));
        int size = chart.getCategoryPlot().getCategories().size();
        if (type==1 || type==2)
        	size = chart.getCategoryPlot().getLegendItems().getItemCount();
        if (size<=4)
        	width = 80*(size+chart.getCategoryPlot().getLegendItems().getItemCount());
        else
        	width = 80*size;
        }
        catch (Exception e) {
        }
 
        try {
  		    // A copy is written as graph<GraphId>.jpg under schedules at quality 1. In file mode
  		    // GraphId is null, so the name is graphnull.jpg. A write failure is printed and the
  		    // response still goes out.
  		    ChartUtilities.saveChartAsJPEG(new File(path+"/schedules/"+"graph"+GraphId+".jpg"),1,chart, width,height);
  	    } 
  	    catch (IOException ex){
  		    ex.printStackTrace();
  	    }
        
        System.out.println("Width="+width+";height="+height);
        BufferedImage img = draw(chart,width,height);
        // Cached only when save=true, and it stays until removeGraphImage removes it or another
        // save=true request replaces it.
        if ("true".equals(doSave)) {
		    synchronized (graphLock) {
		      graphData.put(GraphId,img);
		    }
        }
        OutputStream out = response.getOutputStream();
        // Encoded at quality 1.0 through the com.sun JPEG codec directly to the response stream,
        // which is closed afterwards.
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
        JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
        param.setQuality(1.0f, true);
        encoder.encode(img,param);
        out.close();        	   
    	
        System.out.println("Created graph");

    }

    /**
     * Renders the whole chart into a width-by-height RGB image, and disposes of the Graphics2D
     * once drawing ends.
     */
    protected BufferedImage draw(JFreeChart chart,int width,int height) {
    	BufferedImage img = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
    	Graphics2D g2 = img.createGraphics();
    	chart.draw(g2,new Rectangle2D.Double(0,0,width,height));
    	g2.dispose();
    	return img;
    }
}
