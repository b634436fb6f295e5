/*
 * Builds a vertical 3D stacked bar chart from the result values stored for the graph with id
 * GraphId. Calling order matters: createDataSource fills the dataset field and createChart builds
 * from it. createChart sets up the factory chart's axes, value labels, tooltips and, when a drill
 * mapping exists for the current report, links from glbArgsToString and getDrillDetails. It then
 * places the same dataset, axes and renderer in a new chart. When the caller passed 0 as the
 * width, it also derives one from the counts of categories and series. saveGraph leaves the
 * writing to the base class.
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
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class StackedBarChartVertical3D extends ChartBase implements ifChartRender
  {
    /**
     * Built by createDataSource and read by createChart for both the factory chart and the
     * replacement plot.
     */
    DefaultCategoryDataset dataset=null;
    CategoryPlot bbplot=null;
    CategoryAxis domainAxis=null;
    ValueAxis valueAxis=null;
    NumberFormat decimalFormat=null;
    StackedBarRenderer3D renderer=null;
    ItemLabelPosition  it=null;
	double upperBound=0;
	double upperBoundRatio=0;
    
    public StackedBarChartVertical3D (String GraphId)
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
    	// One category per results key; the GraphValue for it holds as many as three string
    	// values, one per series.
    	Enumeration keys=gi.GraphResults.keys();
    	 while(keys.hasMoreElements())
         {
         String names=(String)keys.nextElement();
         GraphValue gv=(GraphValue)gi.GraphResults.get(names);  
         try{
      	  // Values are rounded after float parsing, so "99.5" becomes 100 in the dataset.
      	  data=Math.round(Float.parseFloat(gv.value[0]));
      	  // Without a second value the category has one bar in the series with the empty key,
      	  // ignoring the data field names.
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
         // Any exception, from parsing or from a null or absent value, drops the remaining values
         // of this category and keeps those already added.
         data2=new Integer(0);
         continue;
      }
    }     
   }
    /**
     * A non-zero width is kept as given, and 0 means compute it from the data. Any exception is
     * thrown on to the caller as a RuntimeException.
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
    		// Legend and tooltips on, URLs off; links are added to the renderer later.
    		chart = ChartFactory.createStackedBarChart3D(gTitle, gName,  gValueName,dataset,PlotOrientation.VERTICAL, true, true, false);
    	    // Background gradient from the initial to the final colour along the first 1000 pixels
    	    // left to right.
    	    chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
    	    chart.setNotify(true);
    	    chart.setAntiAlias(true);
    	    CategoryPlot bPlot = chart.getCategoryPlot();
    	    NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
    	    // Whole-number tick units suit the rounded values.
    	    cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    	    cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    	    bbplot = (CategoryPlot)chart.getPlot();
    	    domainAxis = bbplot.getDomainAxis();
    	    // 1% margins at both ends of the category axis, and category labels rotated 45 degrees
    	    // up.
    	    domainAxis.setUpperMargin(Double.parseDouble("0.01"));
    	   	domainAxis.setLowerMargin(Double.parseDouble("0.01"));
    	   	domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
    	   	chart.setTitle(gTitle);
    	    valueAxis=bbplot.getRangeAxis();
    	    // Auto-range must be off before setting the bound or the axis could recompute it; the
    	    // bound is raised by 20%, so 80 becomes 96.
    	    valueAxis.setAutoRange(false);
    	    upperBound=valueAxis.getUpperBound();
    	    upperBoundRatio=upperBound * 0.2;
    	    upperBound = upperBound + upperBoundRatio;
    	    valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
    	    // The cast relies on the 3D factory method installing a StackedBarRenderer3D.
    	    renderer=(StackedBarRenderer3D)bPlot.getRenderer();
    	    decimalFormat=new DecimalFormat("##,###");    
    	   // Item labels carry the value alone with grouping, so 1500 prints as "1,500".
    	   renderer.setBaseItemLabelGenerator( new StandardCategoryItemLabelGenerator( "{2}", decimalFormat) );
    	    // Positive labels are anchored at the centre of each segment, their text at
    	    // baseline-left.
    	    it = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.BASELINE_LEFT,TextAnchor.BASELINE_LEFT,0);
    	    renderer.setBasePositiveItemLabelPosition(it);
    	    renderer.setBaseItemLabelsVisible(true);
    	   
    	    chart.getCategoryPlot().setRenderer(renderer);
    	    parameters=glbArgsToString(glbArgs,gName);
    	    // A null result means the current report has no drill mapping.
    	    input=getDrillDetails(avReport.currrptid);
    	    int currrptid=avReport.currrptid;
    	    System.out.println(avReport.currrptid);
       	 // Drill links are set only for a non-zero current report id with a drill mapping. They
       	 // carry the global arguments, the series key, and the category key named by
       	 // getDrillDetails.
       	 if(currrptid !=0 && input != null)
       	 {
        	 renderer.setBaseItemURLGenerator(new StandardCategoryURLGenerator("report.jsp?1=1"+parameters,"series",input));
       	 }
        	renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
        	Plot plotp = new CategoryPlot(dataset, domainAxis,valueAxis, renderer);
        	// This chart replaces the factory one, sharing its dataset, axes and renderer.
        	// Chart-level settings made above stay on the replaced object, so the background is
        	// set again.
        	chart = new JFreeChart(gTitle,JFreeChart.DEFAULT_TITLE_FONT, plotp, true);
        	chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
        	// Width from the number of categories and series when none was given
        	if (this.width==0)
        	{
        		int size1=chart.getCategoryPlot().getCategories().size();
                int size2=chart.getCategoryPlot().getLegendItems().getItemCount();
            	// Size is categories times legend items, one item per series.
            	int size=size1 * size2;
            	
            	// Worked widths: 1 category and 3 series give size 3 and 90*(3+3) = 540; 6
            	// categories and 2 series give 60*12 = 720; 5 categories and 4 series give 40*20 =
            	// 800.
            	if (size <= 4)
            	{
            		this.width=90*(size+chart.getCategoryPlot().getLegendItems().getItemCount());	
            	}else if(size2 <=3 && size <= 12)
            	{
            		this.width=60*size;
            	}else
            	{
            		this.width= 40*size;
            	}
            	// 400 applies only when the formula gave 0, for example with no categories and no
            	// series.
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
     * Prints and swallows any exception from the base save, so failures are not reported to the
     * caller.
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
     * No pie data is used by this chart, so this is empty.
     */
    public  void createPieDataSource(){}
    /**
     * Produces the "&key=value" tail of the drill links from the global arguments, encoding keys
     * and values as UTF-8 URL text, so "a&b" is sent as "a%26b".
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
	         // Drops section, series and any key containing "input"; the URL generator writes the
	         // series and input parameters itself.
	         if(args.equals("section") || args.equals("series") || args.contains("input"))
	    	 continue;
	         sb.append(URLEncoder.encode(args, "UTF-8"));
	    	 sb.append("=");
	    	 // rptid is always rewritten to avReport.destrptid, appended without encoding.
	    	 if(args.equals("rptid")){ rptidMissing=false;sb.append(avReport.destrptid);continue;} 	
	    	 sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
	    	
	      }
      // Guarantees an rptid even if none was passed, and always ends with "&DrillType=drill".
      if(rptidMissing) sb.append("&rptid="+avReport.destrptid);
      sb.append("&DrillType=drill");
      return sb.toString();    	
    }
    /**
     * Reads the drill mapping for a source report from the drilldet and drillmas tables, using the
     * properties file for avReport.dbsource in avReport.path.
     */
    public String getDrillDetails(int rptid) throws Exception
  {
	String drilldetails=null;
	avProperties props=new avProperties(avReport.path, avReport.dbsource+".prop");
	String sQuery=" Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;
	tagResults tr=new tagResults(props, sQuery,0);
	// The first row alone is used: its Field(2) value prefixed with "input" becomes the category
	// parameter name, and null is returned when there is no row.
	if(tr.next())drilldetails="input"+tr.Field(2);
	tr.close();
	return drilldetails;  
  }
 }
