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
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.AreaRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

/*
 * Creates a Horizontal Area Chart of a graph.
 * This class uses the JFreeChart API and also takes its information from the graphinf Class
 */
public class AreaChartHorizontal extends ChartBase implements ifChartRender
{
	DefaultCategoryDataset dataset=null; 
	CategoryPlot bbplot=null;  
	CategoryAxis domainAxis=null;
	ValueAxis valueAxis=null;   
	NumberFormat decimalformat1=null;
	AreaRenderer renderer=null;
	ItemLabelPosition it=null;
	double upperBound=0,upperBoundRatio=0;
	
	
	
	public AreaChartHorizontal(String GraphId)
	{	
		super(GraphId);
	}
	public void setupGraph() throws Exception
	{
		super.setupGraph();
	}

	/**
	 * Builds the category dataset from the graph results: one category per result key, in sorted
	 * key order, with one to three series per category depending on which of value[0], value[1]
	 * and value[2] are present.
	 */
	public void createDataSource()
	{
		  dataset = new  DefaultCategoryDataset();
		  graphinf gi=graphinf.getGraphInfo(this.GraphId);		 
		  	//Retrieve the series name and values from the graphinf object and put it into the
		  	// DefaultCategoryDataset object
		  	Number data=new Integer(0);
		  	Number data2=new Integer(0);
		  	Number data3=new Integer(0);
	    	Enumeration keys = gi.GraphResults.keys();
	    	java.util.List keyList=Collections.list(keys);
	    	// Sorting the keys fixes the order in which categories appear along the axis. Every
	    	// key must be a String, because each key is cast to one below.
	    	Collections.sort(keyList);
	    	keys=Collections.enumeration(keyList);
	    	
	    	
	        while (keys.hasMoreElements()) 
	        { 
	        	String names =(String)(keys.nextElement());
	        	//The key is used as the category name
	        	GraphValue gv=(GraphValue)(gi.GraphResults.get(names));
	        	
				try
				{
	        		// Values are rounded to the nearest whole number, so "12.5" becomes 13. A
	        		// value that is null or not numeric is charted as 0.
	        		data=Math.round(Float.parseFloat(gv.value[0]));
	        	}
	        	catch(Exception e)
				{
					data=new Integer(0);
				}
				// With no second value, the single series gets an empty name. Otherwise the series
				// names come from DataField[0] and DataField[1].
				if(gv.value[1]==null)
				{
					//Add the values to the Default Category Dataset
					dataset.addValue(data,"", names);
				}
	        	
				else
				{
					dataset.addValue(data,gi.DataField[0], names);
					try
					{
		        		data2=Math.round(Float.parseFloat(gv.value[1]));
					}
	        		catch(Exception e)
					{
	        			data2=new Integer(0);
					}
					dataset.addValue(data2,gi.DataField[1], names);
				}
				if(gv.value[2]!=null)
				{
					//Add the values to the Default Category Dataset
					dataset.addValue(data,gi.DataField[2], names);
					try
					{
		        		data3=Math.round(Float.parseFloat(gv.value[2]));
					}
	        		catch(Exception e)
					{
	        			data3=new Integer(0);
					}
	        		// This has the same series and category as the value added just above, so it
	        		// replaces that entry and the series shows data3.
	        		dataset.addValue(data3,gi.DataField[2], names);
				}
		
				
	        }
	}
	
	
	public void createChart(String GraphFileName,int initGradColor,int finalGradColor,int width,int height,java.util.Properties glbArgs)
	{            	       
		this.width=width;this.height=height;FileName=GraphFileName;	          	        
		// create a Area chart:
		 chart=ChartFactory.createAreaChart(gTitle,gName,gValueName,dataset,
		         PlotOrientation.HORIZONTAL,  // orientation
		         true,            // include legend
		         true,            // tooltips?
		         false            // URLs?
		     );
	     	    
	    // The gradient runs horizontally from x=0 to x=1000, from the initial colour to the final
	    // colour.
	    chart.setBackgroundPaint(new GradientPaint(0,0, getColor(initGradColor),1000, 0,getColor(finalGradColor)));
	    //Schedule a Chart Redraw Event
		 chart.setNotify(true);
		 chart.setAntiAlias(true);
		 CategoryPlot bPlot=chart.getCategoryPlot();
	        // use integer tick units on the range axis...
		     NumberAxis cAxis=(NumberAxis)bPlot.getRangeAxis();
		     cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		     cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		    
		      // add the chart to a hidden frame...
		  ChartFrame frame1=new ChartFrame("3D Bar Chart", chart);
		      
		      frame1.setVisible(false);
		      frame1.setSize(300, 300);
		      frame1.dispose();
		     
		      bbplot=(CategoryPlot)chart.getPlot();
		     domainAxis=bbplot.getDomainAxis();
		     domainAxis.setUpperMargin(Double.parseDouble("0.01"));
		     domainAxis.setLowerMargin(Double.parseDouble("0.01"));
		     domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		     chart.setTitle(gTitle);
		     
		     // raise the upper bound of the range axis by 20%
		     valueAxis=bbplot.getRangeAxis();
		     // The bound is read from the automatically calculated range, and auto range is turned
		     // off so the raised bound is kept. For example, an upper bound of 50 becomes 60.
		     valueAxis.setAutoRange(false);
		     upperBound=valueAxis.getUpperBound();
		     upperBoundRatio=Double.parseDouble(Double.toString(upperBound))*0.20;
		     upperBound=upperBound+upperBoundRatio;
		     valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
		     
		     renderer=(AreaRenderer)bPlot.getRenderer();
		     
		    	 // The "##" pattern prints labels with no decimal places, so 12.0 shows as "12".
		    	 decimalformat1=new DecimalFormat("##");
		     
			     
			     renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalformat1));
			     // Labels sit above each point and are rotated by -1.53 radians, about 88 degrees.
			     it=new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT, -1.53);
			      
			     renderer.setBasePositiveItemLabelPosition(it);
				
			     renderer.setBaseItemLabelsVisible(true);
			     
			     chart.getCategoryPlot().setRenderer(renderer);
			     	  
		         
		         try
				{
		        	 int size=chart.getCategoryPlot().getCategories().size();//get the number of categories
						
						size=chart.getCategoryPlot().getLegendItems().getItemCount();//get the number of legend items on the graph
						
						//If the number of legend items is <= 4
						if(size<=4)
							this.width=90*(size+chart.getCategoryPlot().getLegendItems().getItemCount());//then set the size
						else
							this.width=50*(size);//else scale by the item count
						// no legend items (no data) give 0, which falls back to 400
						if(this.width==0)
							this.width=400;

				}
				catch(Exception e)
				{}
	}

	public String getHtmlFileName()
	{

		// This chart has no HTML file name to report.
		return null;
	}
	
	
		public void saveGraph()
		{
			super.saveGraph();	
		}
		
		
		public void createPieDataSource() {
			
		}

		/**
		 * Builds the query-string tail for drill-down links. Each property becomes "&name=value",
		 * URL-encoded as UTF-8, except "section", "series" and any name containing "input". The
		 * value of "rptid" is replaced by avReport.destrptid, unencoded. If that property is
		 * absent, the same value is appended after the loop. The result always ends with
		 * "&DrillType=drill".
		 */
		public String glbArgsToString(java.util.Properties glbArgs,String fldname) throws Exception
		{
			StringBuffer sb=new StringBuffer();
			boolean rptidMissing=true;		
			Enumeration e=glbArgs.propertyNames();
			while(e.hasMoreElements())
			{
				sb.append("&");
				String args=(String)e.nextElement();
				
				if(!args.equals("section") && !args.equals("series")&&!args.contains("input"))
				{
					
					sb.append(URLEncoder.encode(args, "UTF-8"));
					sb.append("=");
					if(args.equals("rptid"))
					{
						rptidMissing=false;
						sb.append(avReport.destrptid);
						continue;
					}
					sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
				
						
				}
			}
			
			if(rptidMissing)
				sb.append("&rptid="+avReport.destrptid);
			sb.append("&DrillType=drill");
			return sb.toString();
		}
		
		/**
		 * Returns "input" followed by the destination field id of the first drill-down mapping for
		 * the given source report, or null when the report has no mapping.
		 */
		public  String getDrillDetails(int rptid) throws Exception
		{
			String drilldetails=null;
			avProperties props=new avProperties(avReport.path,avReport.dbsource+".prop");
			String sQuery=" Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;

			tagResults tr=new tagResults(props,sQuery,0);
			//Take the destination field of the first drill-down mapping
			if(tr.next())
			{
				drilldetails="input"+tr.Field(2);
			}
			   
			tr.close();
			return drilldetails;
		}
				
	}
