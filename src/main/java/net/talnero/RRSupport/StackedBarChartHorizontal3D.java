/*
 * Builds a horizontal 3D stacked bar chart from the result values of the graph identified by
 * GraphId, ready for the base class to save. createDataSource must run before createChart, because
 * the chart is built from the dataset field it fills. createChart styles the axes and item labels
 * and adds tooltips. When the current report has a drill mapping, it also adds links built from
 * glbArgsToString and getDrillDetails. It then sets the image width from the counts of categories
 * and series.
 */
package net.talnero.RRSupport;

import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.DecimalFormat;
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
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class StackedBarChartHorizontal3D extends ChartBase implements ifChartRender
  {
    /**
     * Filled by createDataSource with one category per result key and one series per data field;
     * createChart reads it.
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
    
    public StackedBarChartHorizontal3D (String GraphId)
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
    	// Each key is a category name, and its GraphValue holds up to three values as strings, one
    	// per series.
    	Enumeration keys=gi.GraphResults.keys();
    	 while(keys.hasMoreElements())
         {
         String names=(String)keys.nextElement();
         GraphValue gv=(GraphValue)gi.GraphResults.get(names);  
         try{
      	  // Values are parsed as floats and rounded to whole numbers, so "12.6" is stored as 13
      	  // and "12.4" as 12.
      	  data=Math.round(Float.parseFloat(gv.value[0]));
      	  // With no second value the category gets a single bar under the empty series key, and
      	  // the data field names are not used.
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
         // Any failure, such as an unparseable or null value or a value array too short for an
         // index read, skips the rest of this category; values already added for it stay in the
         // dataset.
         data2=new Integer(0);
         continue;
      }
    }     
   }
    /**
     * The width argument is always replaced by the width computed from the data below. Any
     * exception is thrown on to the caller as a RuntimeException.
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
    		// Legend and tooltips are on and URLs are off here; links are set on the renderer
    		// further down.
    		chart = ChartFactory.createStackedBarChart3D(gTitle, gName,  gValueName,dataset,PlotOrientation.HORIZONTAL, true, true, false);
    	    // The gradient runs left to right over the first 1000 pixels, from the initial colour
    	    // to the final one.
    	    chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
    	    chart.setNotify(true);
    	    chart.setAntiAlias(true);
    	    CategoryPlot bPlot = chart.getCategoryPlot();
    	    NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
    	    // Integer tick units keep the value axis on whole numbers, which matches the rounded
    	    // data.
    	    cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    	    cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    	    bbplot = (CategoryPlot)chart.getPlot();
    	    domainAxis = bbplot.getDomainAxis();
    	    domainAxis.setUpperMargin(Double.parseDouble("0.01"));
    	   	domainAxis.setLowerMargin(Double.parseDouble("0.01"));
    	   	domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
    	   	chart.setTitle(gTitle);
    	    valueAxis=bbplot.getRangeAxis();
    	    // Auto-range is turned off first so the axis keeps the bound set below; the bound it
    	    // holds at this point is raised by 20%, so 50 becomes 60.
    	    valueAxis.setAutoRange(false);
    	    upperBound=valueAxis.getUpperBound();
    	    upperBoundRatio=upperBound * 0.2;
    	    upperBound = upperBound + upperBoundRatio;
    	    valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
    	    renderer=(StackedBarRenderer3D)bPlot.getRenderer();
    	    // Labels show only the value ({2}), grouped and without decimals, so 12345 is drawn as
    	    // "12,345".
    	    decimalFormat=new DecimalFormat("##,###");    
    	   renderer.setBaseItemLabelGenerator( new StandardCategoryItemLabelGenerator( "{2}", decimalFormat) );
    	    it = new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.BASELINE_LEFT,TextAnchor.BASELINE_LEFT,0);
    	    renderer.setBasePositiveItemLabelPosition(it);
    	    renderer.setBaseItemLabelsVisible(true);
    	   
    	    chart.getCategoryPlot().setRenderer(renderer);
    	    parameters=glbArgsToString(glbArgs,gName);
    	    // Returns null when the current report has no drill mapping, which keeps links off
    	    // below.
    	    input=getDrillDetails(avReport.currrptid);
    	    int currrptid=avReport.currrptid;
    	    System.out.println(avReport.currrptid);
       	 // Drill links are added only when the current report id is non-zero and has a drill
       	 // mapping. A link is "report.jsp?1=1" plus the global arguments, then the series key and
       	 // the category key under the name from getDrillDetails.
       	 if(currrptid !=0 && input != null)
       	 {
        	 renderer.setBaseItemURLGenerator(new StandardCategoryURLGenerator("report.jsp?1=1"+parameters,"series",input));
       	 }
        	renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
        	CategoryPlot bubbleplot = new CategoryPlot(dataset, domainAxis,valueAxis, renderer);
    	   
    
    	// Width from the number of categories and series
    	int size1=chart.getCategoryPlot().getCategories().size();
        int size2=chart.getCategoryPlot().getLegendItems().getItemCount();
    	// Size is categories times legend items, where the legend has one item per series.
    	int size=size1 * size2;
    	
    	// Worked widths: 2 categories and 2 series give size 4 and 90*(4+2) = 540; 4 categories
    	// and 3 series give 60*12 = 720; 10 categories and 2 series give 40*20 = 800.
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
    	// 400 is used only when the formula yields 0, as with no categories and no legend items.
    	if (this.width==0){this.width=400;}
    	
    		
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
     * Exceptions from the base save are printed and swallowed, so the caller is not told of a
     * failed save.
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
     * This chart type needs no pie dataset, so the method does nothing.
     */
    public  void createPieDataSource(){}
    /**
     * Builds the query-string tail for drill links from the global arguments, each key and value
     * URL-encoded as UTF-8, so a value "North East" becomes "North+East".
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
	         // Keys section and series, and any key containing "input", are left out; the URL
	         // generator adds the series and the input parameter itself.
	         if(args.equals("section") || args.equals("series") || args.contains("input"))
	    	 continue;
	         sb.append(URLEncoder.encode(args, "UTF-8"));
	    	 sb.append("=");
	    	 // The rptid value is replaced by avReport.destrptid, unencoded, so links carry the
	    	 // destination report id.
	    	 if(args.equals("rptid")){ rptidMissing=false;sb.append(avReport.destrptid);continue;} 	
	    	 sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
	    	
	      }
      // When no rptid key was given the destination id is still added, so every result has rptid
      // and ends with "&DrillType=drill".
      if(rptidMissing) sb.append("&rptid="+avReport.destrptid);
      sb.append("&DrillType=drill");
      return sb.toString();    	
    }
    /**
     * Looks up the drill mapping for a source report in the drilldet and drillmas tables, using
     * connection settings from the .prop file named by avReport.dbsource under avReport.path.
     */
    public String getDrillDetails(int rptid) throws Exception
  {
	String drilldetails=null;
	avProperties props=new avProperties(avReport.path, avReport.dbsource+".prop");
	String sQuery=" Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;
	tagResults tr=new tagResults(props, sQuery,0);
	// Only the first row is read; its Field(2) value gets the prefix "input" to name the link's
	// category parameter, and with no row the result stays null.
	if(tr.next())drilldetails="input"+tr.Field(2);
	tr.close();
	return drilldetails;  
  }
 }
