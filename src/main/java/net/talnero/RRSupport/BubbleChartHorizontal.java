/*
 * Turns the per-key values that graphinf holds for one graph id into a single-series XYZ bubble
 * chart with JFreeChart, and builds the query-string tail and input field name used for drill-down
 * links. createDataSource fills xyzDataset from the sorted keys, and createChart then draws from
 * it. createChart also replaces the width it was given with one worked out from the legend size.
 * glbArgsToString and getDrillDetails take report ids, the path and the data source from static
 * avReport fields, and getDrillDetails queries the drill tables.
 */
package net.talnero.RRSupport;

import java.awt.Color;
import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.BubbleXYItemLabelGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYZToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.MatrixSeriesCollection;
import org.jfree.data.xy.NormalizedMatrixSeries;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.TextAnchor;

/*
 * Creates a Horizontal Bubble Chart of a graph.
 * This class uses the JFreeChart API and also takes its information from the graphinf Class
 */
public class BubbleChartHorizontal extends ChartBase implements ifChartRender
	{

		NumberFormat decimalformat1=null;
		/**
		 * Filled by createBubbleDataSource and read by createChart; it stays null until
		 * createDataSource has run.
		 */
		XYZDataset xyzDataset; 
		MatrixSeriesCollection dataset;
		NormalizedMatrixSeries series;
		private ValueAxis valueAxis;
		private XYItemRenderer renderer;
		private DecimalFormat decimalformat;

		public BubbleChartHorizontal(String GraphId)
		{	
			super(GraphId);
		}
		
		public void setupGraph() throws Exception
		{
			super.setupGraph();
		}
		
		public void createBubbleDataSource()
		{
			xyzDataset=createDataset();
		}
		
		
		
		public void createChart(String GraphFileName,int initGradColor,int finalGradColor,int width,int height,java.util.Properties glbArgs)
		{            	       
			// The chart is drawn from xyzDataset, so createDataSource must run before this. The x
			// axis is named by gValueName and the y axis by gValueName2.
			this.width=width;this.height=height;FileName=GraphFileName;
			// Any failure while building or configuring the chart is rethrown as an unchecked
			// RuntimeException.
			try
			{
				// create a bubble chart:
				 chart=ChartFactory.createBubbleChart(gTitle,gValueName,gValueName2,xyzDataset,PlotOrientation.HORIZONTAL,true,true,false);
		     	    
				 // The gradient runs vertically, from white at the top to light gray 1000 pixels
				 // down.
				 chart.setBackgroundPaint(new GradientPaint(0,0,Color.white,0,1000,Color.lightGray));
		 		      
		         //Get a reference to the plot for further customisation...
		         XYPlot plot = (XYPlot) chart.getPlot();
		         // A half-opaque foreground lets overlapping bubbles show through one another.
		         plot.setForegroundAlpha(0.5f);
		        
		 	  chart.setTitle(gTitle);
		      
		      valueAxis=plot.getRangeAxis();
		      //Get a reference to the renderer for further customisation...
		       renderer = plot.getRenderer();
		       
		       //Set the color of the series
				 renderer.setSeriesPaint(0, Color.RED);
				 renderer.setBaseItemLabelGenerator(new BubbleXYItemLabelGenerator());
				 renderer.setBaseToolTipGenerator(new StandardXYZToolTipGenerator());
				 
				    
				 renderer.setBaseItemLabelsVisible(true);
				 
				 // Labels are centred on the bubble itself rather than offset from it.
				 renderer.setBasePositiveItemLabelPosition(
					     new ItemLabelPosition(
			                        ItemLabelAnchor.CENTER, 
			                        TextAnchor.CENTER
		                        ));
				 NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
				 domainAxis.setLowerMargin(0.15);  // to leave room for bubbles
				 domainAxis.setUpperMargin(0.15);  // to leave room for bubbles 
				 NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
				 rangeAxis.setLowerMargin(0.15);  // to leave room for bubbles
				 rangeAxis.setUpperMargin(0.15);  // to leave room for bubbles 
				 chart.getXYPlot().setRenderer(renderer);
				 
				 // size is reassigned on the next line, so only the legend item count decides the
				 // width. At 4 items or fewer the width is 400*(count+count), so one legend item
				 // gives 800. Above 4 items it is 80*count, so 6 items give 480. Zero legend items
				 // give a width of 0.
				 int size=chart.getXYPlot().getWeight();//get the weight of the plot
					
					size=chart.getXYPlot().getLegendItems().getItemCount();//get the number of legend items on the graph
					
					//If the number of legend items is <= 4
					if(size<=4)
						this.width=400*(size+chart.getXYPlot().getLegendItems().getItemCount());//then set the size
					else
						this.width=80*(size);//else scale by the item count

			}
			catch(Exception e)
			{throw new RuntimeException(e);}

		}

		public String getHtmlFileName()
		{

			// Returns the inherited MapInfo value as the HTML file name.
			return MapInfo;
		}
		
		
			public void saveGraph()
			{
				super.saveGraph();
			}
			
			public void createDataSource()
			{
				// Delegates to createBubbleDataSource, so either entry point fills xyzDataset.
				this.createBubbleDataSource();
			}
			public XYZDataset createDataset() {
		    	DefaultXYZDataset xyzDataset = new DefaultXYZDataset();
		    	  
		    	  graphinf gi=graphinf.getGraphInfo(this.GraphId);
		    	  
		    		Enumeration keys = gi.GraphResults.keys();
		    		java.util.List keyList=Collections.list(keys);
		    		Collections.sort(keyList);
		    		keys=Collections.enumeration(keyList);
		    		
		    		
		    		// The arrays are sized to the key count. A key with no second or third value
		    		// leaves y or z at 0 for its slot.
		    		double[] x=new double[keyList.size()];
		    		double[] y=new double[keyList.size()];
		    		double[] z=new double[keyList.size()];
		    		
		    		int index=0;
		    		
		            while (keys.hasMoreElements()) 
		            { 
		            	
		            	String names =(String)(keys.nextElement());
		            	GraphValue gv=(GraphValue)(gi.GraphResults.get(names));
		            	
					// index advances only when every present value of the key parses. On a failure
					// the exception is swallowed and the next key reuses the same slot.
					try
					{
		            		// Values are rounded to whole numbers, so "12.6" becomes 13. x is the
		            		// first value, y the second, and z, the bubble size, the third.
		            		x[index]=Math.round(Float.parseFloat(gv.value[0]));
			            	if(gv.value[1]!=null)
			            	{
			            		y[index]=Math.round(Float.parseFloat(gv.value[1]));
			            	}
			            	if(gv.value[2]!=null)
			            	
			            	{
			            		z[index]=Math.round(Float.parseFloat(gv.value[2]));
			            	}
		            		index++;
					}
					catch(Exception ex)
					{
						
					}
		            	   
		            }
		            // The three arrays form the {x, y, z} rows that DefaultXYZDataset expects, all
		            // of the same length, and they are added as one series keyed by gName.
		            double[][] series = { x, y, z };
		            xyzDataset.addSeries(gName, series);
		    
		    return xyzDataset;
		    	
		    	
		    }

		    /**
		     * Creates a normalized matrix series from the graph values.
		     * 
		     * @return The series.
		     */
		    private NormalizedMatrixSeries createInitialSeries() {
		    	 // The series is a 150 by 150 matrix. Each key's rounded first and second values
		    	 // become the row and column, and the rounded third value becomes the cell value.
		    	 NormalizedMatrixSeries series = new NormalizedMatrixSeries(
		                 this.gName, 150, 150);
		   		 java.util.List xList=new ArrayList();
		    	 java.util.List yList=new ArrayList();
		    	 java.util.List zList=new ArrayList();
		    	 graphinf gi=graphinf.getGraphInfo(this.GraphId);
			    		Number data=new Integer(0);
					 	Number data2=new Integer(0);
					 	Number data3=new Integer(0);
					 
			    		
			    		Enumeration keys = gi.GraphResults.keys();
			    		java.util.List keyList=Collections.list(keys);
			    		Collections.sort(keyList);
			    		keys=Collections.enumeration(keyList);
			    		
			            while (keys.hasMoreElements()) 
			            { 
			            	
			            	String names =(String)(keys.nextElement());
			            	GraphValue gv=(GraphValue)(gi.GraphResults.get(names));
			            	
							try
							{
								data=Math.round(Float.parseFloat(gv.value[0]));
								
								
			            	if(gv.value[1]!=null)
			            	{
			            		data2=Math.round(Float.parseFloat(gv.value[1]));
			            	}
			            	if(gv.value[2]!=null)
			            	
			            	{
			            		data3=Math.round(Float.parseFloat(gv.value[2]));
			            	}
								
								series.update(Integer.valueOf((data.toString())), Integer.valueOf((data2.toString())),Integer.valueOf((data3.toString())).intValue());
							}
							catch(Exception ex)
							{
								data=new Integer(0);
								data2=new Integer(0);
								data3=new Integer(0);
							}
							
							
							
		            }
							// A matrix series counts every cell as an item, so this divides the
							// cell values by 22500 for a 150 by 150 matrix.
							series.setScaleFactor(series.getItemCount());
					
						    return series;

		    }
		    
		    
		    
			/**
			 * Builds the parameter tail of a drill-down URL from glbArgs, in property enumeration
			 * order. The '&' is added before the filter, so section, series and any name
			 * containing input add only that '&'. Other names are written as encoded name=trimmed
			 * encoded value. rptid always gets avReport.destrptid, unencoded, and is appended at
			 * the end if glbArgs lacks it. &DrillType=drill closes the string. Example: {rptid=7,
			 * a=b c} with destrptid 9 gives &rptid=9&a=b+c&DrillType=drill.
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
			 * Returns null when the source report has no drill-down row. Otherwise it returns
			 * "input" joined to the destination field id.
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
