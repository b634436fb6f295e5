/*
 * Builds a plain (not 3D) vertical stacked bar chart from the result values of the graph named by
 * GraphId. createDataSource fills the dataset that createChart reads, so it has to be called
 * first. createChart configures the factory chart's axes, labels, tooltips and optional drill
 * links. It then wraps the same dataset, axes and renderer in a new chart and, only when the
 * caller passed width 0, computes a width from the category count. glbArgsToString and
 * getDrillDetails supply the link's query string and category parameter name, and saveGraph hands
 * the chart to the base class.
 */
package net.talnero.RRSupport;

import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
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
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class StackedBarChartVertical extends ChartBase implements ifChartRender
  {
    /**
     * Category dataset shared by createDataSource, which fills it, and createChart, which builds
     * both the factory plot and the replacement plot from it.
     */
    DefaultCategoryDataset dataset=null;
    CategoryPlot bbplot=null;
    CategoryAxis domainAxis=null;
    ValueAxis valueAxis=null;
    NumberFormat decimalFormat=null;
    StackedBarRenderer sbRenderer=null;
    ItemLabelPosition  it=null;
	double upperBound=0;
	double upperBoundRatio=0;
    
    public StackedBarChartVertical (String GraphId)
	{ 
	super(GraphId);
	}
    public  void setupGraph() throws Exception {
       super.setupGraph();
    }
    public  void createDataSource() 
    {
    	dataset=new DefaultCategoryDataset();	  
    	graphinf gi=graphinf.getGraphInfo(GraphId);
    	Number data=new Integer(0);
    	Number data2=new Integer(0);
    	Number data3=new Integer(0);
    	// Categories come from the result keys; each GraphValue carries up to three string values,
    	// one per series.
    	Enumeration keys=gi.GraphResults.keys();
    	 while(keys.hasMoreElements())
         {
         String names=(String)keys.nextElement();
         GraphValue gv=(GraphValue)gi.GraphResults.get(names);  
         try{
      	  // Float parsing then rounding stores whole numbers only, for example "7.5" becomes 8.
      	  data=Math.round(Float.parseFloat(gv.value[0]));
      	  // A missing second value means one series, stored under the empty key instead of a data
      	  // field name.
      	  if(gv.value[1]==null)
      		  dataset.addValue(data,"",names);
      	  else
      	  {
      		dataset.addValue(data,gi.DataField[0],names);
      		if(gv.value[1]!=null)
      		{
      		data2=Math.round(Float.parseFloat(gv.value[1]));
      		dataset.addValue(data2,gi.DataField[1],names);
      		}
      		if(gv.value[2]!=null)
      		{
      		data3=Math.round(Float.parseFloat(gv.value[2]));
       		dataset.addValue(data3,gi.DataField[2],names);
      		}
      		}
      	  
      }	  catch(Exception e)
      {
         // A bad value in any slot abandons the rest of this category, but values added before the
         // failure remain.
         data2=new Integer(0);
         continue;
      }
    }     
   }
    /**
     * A width of 0 asks for one computed from the data, and any other value is kept; every
     * exception is rethrown wrapped in a RuntimeException.
     */
    public  void createChart(String GraphFileName,int initGradColor, int finalGradColor,int width,int height,Properties glbArgs )   
    {
      this.width=width;
      this.height =height;
      this.FileName=GraphFileName;
      String parameters=null;
      String input=null;
    	try
		{
    		// The chart is made with legend and tooltips but no URLs; drill links go on the
    		// renderer below.
    		chart = ChartFactory.createStackedBarChart(gTitle, gName,  gValueName,dataset,PlotOrientation.VERTICAL, true, true, false);
    	    chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
    	    chart.setNotify(true);
    	    chart.setAntiAlias(true);
    	    CategoryPlot bPlot = chart.getCategoryPlot();
    	    NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
    	    // Integer tick units stop the value axis showing fractions for the rounded data.
    	    cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    	    cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    	    bbplot = (CategoryPlot)chart.getPlot();
    	    domainAxis = bbplot.getDomainAxis();
    	    // Margins of 1% at each end of the category axis, and labels turned 45 degrees up.
    	    domainAxis.setUpperMargin(Double.parseDouble("0.01"));
    	   	domainAxis.setLowerMargin(Double.parseDouble("0.01"));
    	   	domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
    	   	chart.setTitle(gTitle);
    	    valueAxis=bbplot.getRangeAxis();
    	    // With auto-range off the raised bound sticks; the bound read here grows by a fifth,
    	    // so 200 becomes 240.
    	    valueAxis.setAutoRange(false);
    	    upperBound=valueAxis.getUpperBound();
    	    upperBoundRatio=upperBound * 0.2;
    	    upperBound = upperBound + upperBoundRatio;
    	    valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
    	    // The cast relies on the factory installing a StackedBarRenderer for this chart type.
    	    sbRenderer=(StackedBarRenderer)bPlot.getRenderer();
    	    decimalFormat=new DecimalFormat("##,###");    
    	    // Each segment shows its own value with thousands grouping and no fraction digits, so
    	    // 4500 reads "4,500".
    	    sbRenderer.setBaseItemLabelGenerator( new StandardCategoryItemLabelGenerator( "{2}", decimalFormat) );
    	    // Positive labels sit at the segment centre, with text anchored at its baseline-left
    	    // corner.
    	    it = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.BASELINE_LEFT,TextAnchor.BASELINE_LEFT,0);
    	    sbRenderer.setBasePositiveItemLabelPosition(it);
    	    sbRenderer.setBaseItemLabelsVisible(true);
    	   
    	    chart.getCategoryPlot().setRenderer(sbRenderer);
    	    parameters=glbArgsToString(glbArgs,gName);
    	    // Null here means no drill mapping for the current report, so no links are set.
    	    input=getDrillDetails(avReport.currrptid);
    	    int currrptid=avReport.currrptid;
    	    System.out.println(avReport.currrptid);
       	 // Links exist only for a non-zero current report id with a drill mapping. Each one is
       	 // "report.jsp?1=1" plus the global arguments, the series key, and the category key under
       	 // the parameter named by getDrillDetails.
       	 if(currrptid !=0 && input != null)
       	 {
        	 sbRenderer.setBaseItemURLGenerator(new StandardCategoryURLGenerator("report.jsp?1=1"+parameters,"series",input));
       	 }
        	sbRenderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
        	Plot plotp = new CategoryPlot(dataset, domainAxis,valueAxis, sbRenderer);
        	// This replaces the factory chart with one around a new plot sharing the dataset, axes
        	// and renderer. Chart-level settings made above stay on the replaced object, so the
        	// background is set again.
        	chart = new JFreeChart(gTitle,JFreeChart.DEFAULT_TITLE_FONT, plotp, true);
        	chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
        	// Width from the number of categories when none was given
        	if (this.width==0)
        	{
        		// The size counts categories alone; size2, the series count, only decides whether
        		// the middle rule applies.
        		int size1=chart.getCategoryPlot().getCategories().size();
                int size2=chart.getCategoryPlot().getLegendItems().getItemCount();
            	int size=size1 ;
            	
            	// Worked widths: 3 categories and 2 series give 90*(3+2) = 450; 8 categories and 3
            	// series give 60*8 = 480; 8 categories and 4 series give 40*8 = 320.
            	if (size <= 4)
            	{
            		this.width=90*(size+chart.getCategoryPlot().getLegendItems().getItemCount());	
            	}else if(size2 <=3 && size <= 12)
            	{
            		this.width=60*size;
            	}else
            	{
            		this.width=40*size;
            	}
            	
            	
            	// Falls back to 400 only if the formula came out as 0.
            	if (this.width==0){this.width=400;}
        	}
    	   
    		}
		  catch (Exception e)
		{
			 throw new RuntimeException(e);
			
		}
				
    }
    public String getHtmlFileName()
    {
    return MapInfo;	
    }
    /**
     * A failed base save is only printed; no exception reaches the caller.
     */
    public  void saveGraph()
    {
    	try
    	{
    	super.saveGraph();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Unused for this chart type and left empty.
     */
    public  void createPieDataSource(){}
    /**
     * Returns the drill link's extra parameters, each key and value encoded as UTF-8 URL text and
     * each pair starting with "&".
     */
    public  String glbArgsToString(Properties glbArgs,String fldname) throws Exception
    {
		 StringBuffer sb=new StringBuffer();
    	 boolean rptidMissing=true;
	      Enumeration e=glbArgs.propertyNames();
	      while(e.hasMoreElements())
	      {
	    	 sb.append("&");
	         String args=(String)e.nextElement();
	         // Skipped keys are section, series and anything containing "input", which the URL
	         // generator supplies itself.
	         if(args.equals("section") || args.equals("series") || args.contains("input"))
	    	 continue;
	         sb.append(URLEncoder.encode(args, "UTF-8"));
	    	 sb.append("=");
	    	 // rptid always takes avReport.destrptid, so the link opens the destination report
	    	 // whatever value was passed.
	    	 if(args.equals("rptid")){ rptidMissing=false;sb.append(avReport.destrptid);continue;} 	
	    	 sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
	    	
	      }
      // Adds the destination rptid when the arguments had none, then the fixed "&DrillType=drill"
      // marker.
      if(rptidMissing) sb.append("&rptid="+avReport.destrptid);
      sb.append("&DrillType=drill");
      return sb.toString();    	
    }
    /**
     * Queries the drill tables for the mapping whose source is the given report, through the .prop
     * file for avReport.dbsource.
     */
    public String getDrillDetails(int rptid) throws Exception
  {
	String drilldetails=null;
	avProperties props=new avProperties(avReport.path, avReport.dbsource+".prop");
	String sQuery=" Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;
	tagResults tr=new tagResults(props, sQuery,0);
	// Only the first matching row counts: "input" plus its Field(2) names the category parameter,
	// or null when nothing matched.
	if(tr.next())drilldetails="input"+tr.Field(2);
	tr.close();
	return drilldetails;  
  }
 }
