/*
 * Produces chart images for a graph definition found by id through graphinf. The main entry point,
 * GetGraphFileName(path, ...), first fixes a unique base name and then tries generateChart. That
 * method asks ChartClassNames for a renderer, drives it to write a PNG and records its image-map
 * file name. If no renderer exists, the stored type and orientation are mapped to a numeric chart
 * type, and createChart builds a JFreeChart from one of three dataset builders. The image width is
 * then recomputed from the category count and a JPEG is written under the schedules folder.
 * UniqueId and MapInfo are instance state shared by these calls, so the name must exist before
 * generateChart runs, and getMapInfo is only filled after a successful generateChart.
 */
package net.talnero.RRSupport;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;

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

/**
 * Chart generator responsible for image creation. Charts are first rendered
 * through an ifChartRender obtained from ChartClassNames; if none is available
 * the chart is built here with JFreeChart and saved as a JPEG image.
 */
public class ChartGenerator {
  /**
   * Base name of every image this instance writes; it is created lazily by GetGraphFileName() and
   * then reused.
   */
  String UniqueId;
  /**
   * Key passed to graphinf.getGraphInfo to reach the graph definition and its results.
   */
  String GraphId;

  /**Interface used to render the graph*/
  ifChartRender cr = null;
  /**
   * Image-map file name reported by the renderer in generateChart; it stays null when the
   * JFreeChart path is taken.
   */
  String MapInfo;
  
  /**
   * Only the graph id is set here; the file name is made on first request and the map info only
   * after renderer-based generation.
   */
  public ChartGenerator(String GraphId) {
    this.UniqueId=null;
    this.GraphId=GraphId;
    this.MapInfo=null;
  }

  /**
   * Maps any int onto eleven AWT colours by remainder, so 13 gives blue (13 % 11 = 2); a negative
   * input leaves a negative remainder and falls to the default, white.
   */
  protected Color getColor(int color) {
    color = color%11;
    switch (color) {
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
   * For definitions whose iGraphType is 1 or 5, each result name becomes a series and the data
   * field names become categories; for any other type the names are categories and the data fields
   * are series. Each value is parsed as a float and rounded, so "3.6" becomes 4, and any value
   * that fails to parse becomes 0. When the second value is null only the first is added, under an
   * empty-string key.
   */
  public CategoryDataset createCategoryDataSource(String gGraphId) {
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    graphinf gi = graphinf.getGraphInfo(gGraphId);
    Number data = new Integer(0);
    Number data2 = new Integer(0);
    GraphValue gv;
    for (Enumeration Results = gi.GraphResults.keys(); Results.hasMoreElements(); ) {
      String names = (String)Results.nextElement();
      gv = (GraphValue)gi.GraphResults.get(names);
      try {
        data = Math.round(Float.parseFloat(gv.value[0]));
      } catch (Exception e) {data = new Integer(0);}
      if ((gi.iGraphType == 1) || (gi.iGraphType == 5)) {
        if (gv.value[1] == null) {
          dataset.addValue(data,names,"");
        } else {
          dataset.addValue(data,names,gi.DataField[0]);
          try {
            data2 = Math.round(Float.parseFloat(gv.value[1]));
          } catch (Exception e) {data2 = new Integer(0);}
          dataset.addValue(data2,names,gi.DataField[1]);
        }
      } else {
        if (gv.value[1] == null) {
          dataset.addValue(data,"",names);
        } else {
          dataset.addValue(data,gi.DataField[0],names);
          try {
            data2 = Math.round(Float.parseFloat(gv.value[1]));
          } catch (Exception e) {data2 = new Integer(0);}
          dataset.addValue(data2,gi.DataField[1],names);
        }
      }
    }
    return dataset;
  }
  
  public CategoryDataset createGroupDataSource(String gGraphId) {
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    graphinf gi = graphinf.getGraphInfo(gGraphId);
    Number data = new Integer(0);
    Number data2 = new Integer(0);
    Number data3 = new Integer(0);
    GraphValue gv;
    Enumeration gName = gi.GraphResults.keys();
    // Copying the keys into a list and sorting it puts categories in natural String order, so
    // "B10" comes before "B2".
    java.util.List l = Collections.list(gName);
    Collections.sort(l);
    gName = null;
    gName = Collections.enumeration(l);
    while (gName.hasMoreElements()) {
      String names = (String)gName.nextElement();
      gv = (GraphValue)gi.GraphResults.get(names);
      try {
        data = Math.round(Float.parseFloat(gv.value[0]));
      } catch (Exception e) {data = new Integer(0);}
    // Results without a second value go into one series with an empty-string key; otherwise the
    // first two values become series named by DataField[0] and DataField[1].
    if (gv.value[1] == null) {
      dataset.addValue(data,"",names);
    } else {
      dataset.addValue(data,gi.DataField[0],names);
         try {
           data2 = Math.round(Float.parseFloat(gv.value[1]));
         } catch (Exception e) {data2 = new Integer(0);}
         dataset.addValue(data2,gi.DataField[1],names);
    }    
    // A non-null third value ends with data3 stored under the DataField[2] series for this
    // category.
    if (gv.value[2] != null){
       dataset.addValue(data,gi.DataField[2],names);
       try {
         data3 = Math.round(Float.parseFloat(gv.value[2]));
       } catch (Exception e) {data3 = new Integer(0);}
       dataset.addValue(data3,gi.DataField[2],names);
    }
    }
    return dataset;
  }
  
  /**
   * Each result name becomes one slice, sized by its first value rounded to a whole number. There
   * is no per-value fallback here: a missing or non-numeric value throws, and createChart passes
   * it on.
   */
  public PieDataset createPieDataSource(String ChartId) {
    DefaultPieDataset dataset = new DefaultPieDataset();
    graphinf gi = graphinf.getGraphInfo(ChartId);
    GraphValue gv;
    for (Enumeration Results=gi.GraphResults.keys(); Results.hasMoreElements(); ) {
      String names = (String)Results.nextElement();
      gv = (GraphValue)gi.GraphResults.get(names);
      Number data = Math.round(Float.parseFloat(gv.value[0]));
      dataset.setValue(names,data);
    }
    return dataset;
  }

  /**
   * GregorianCalendar months are zero-based, so month 0 is January; the date uses the default time
   * zone.
   */
  private Date createDate(int year, int month, int day) {
    GregorianCalendar calendar = new GregorianCalendar(year, month, day);
    return calendar.getTime();
  }

  /**
   * Same month convention as createDate, with the hour in 0 to 23 and the minute added.
   */
  private Date createDateTime(int year, int month, int day, int hour, int minute) {
    GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute);
    return calendar.getTime();
  }

  /**
   * Synchronized so only one chart is built at a time through this instance. Handles types 1 to 4,
   * 6, 7 and 8. Any other type yields null; an exception thrown while building is passed on.
   */
  protected synchronized JFreeChart createChart(int type,int initGradColor, int finalGradColor,String gGraphId, String gTitle,
  String gName, String gValueName, String gValueName2, String gValueName3, String gType, String gOrient, String gBGColor) {
  JFreeChart chart=null;
  CategoryDataset categoryData=null;
  PieDataset pieData=null;
  CategoryPlot bbplot=null;
  BarRenderer renderer=null;
  CategoryAxis domainAxis=null;
  ValueAxis valueAxis=null;
  ItemLabelPosition it = null;
  NumberFormat decimalformat=null;
  BarRenderer renderer1=null;
  double upperBound,upperBoundRatio;
  upperBound = 0.0;
  upperBoundRatio = 0.0;
  // Any exception thrown while building, including a non-numeric pie value, is wrapped in a
  // RuntimeException, so callers see no checked exception from here.
  try {
  switch (type) {
    case 1: 
    {
     categoryData = createCategoryDataSource(gGraphId);
     chart = ChartFactory.createBarChart(gTitle,gName,gValueName,categoryData,PlotOrientation.VERTICAL,true,true,false);
     // The gradient runs horizontally across 1000 pixels between the two colours resolved by
     // getColor; any image wider than that shows the end colour beyond that point.
     chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, getColor(initGradColor), 1000.0F, 0.0F, getColor(finalGradColor)));
     chart.setNotify(true);
     chart.setAntiAlias(true);
     CategoryPlot bPlot = chart.getCategoryPlot();
     NumberAxis cAxis = (NumberAxis)bPlot.getRangeAxis();
     // Integer tick units keep axis labels on whole numbers, which matches the rounded dataset
     // values.
     cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
     cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    ChartFrame frame1 = new ChartFrame("3D Bar Chart", chart);
    frame1.setVisible(false);
    frame1.setSize(300, 300);
    frame1.dispose();
    bbplot = (CategoryPlot)chart.getPlot();
    domainAxis = bbplot.getDomainAxis();
    domainAxis.setUpperMargin(Double.parseDouble("0.01"));
    domainAxis.setLowerMargin(Double.parseDouble("0.01"));
    domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
    chart.setTitle(gTitle);
    valueAxis = bbplot.getRangeAxis();
    // With auto-range off, the current upper bound is raised by 20% so labels above the tallest
    // bar still fit; a bound of 50 becomes 60.
    valueAxis.setAutoRange(false);
    upperBound = valueAxis.getUpperBound();
    upperBoundRatio = Double.parseDouble(Double.toString(upperBound))*0.2;
    upperBound = upperBound + upperBoundRatio ;
    valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
    renderer1 = (BarRenderer)bPlot.getRenderer();
    // With "{2}" and "##", each bar is labelled with its value as a whole number without grouping,
    // so 1234 shows as 1234.
    decimalformat = new DecimalFormat("##");
    renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat));
    System.out.println("Dataset->"+categoryData.getRowCount());
    // The label is anchored outside the top of the bar and rotated by -1.53 radians, so it reads
    // almost vertically.
    it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT, -1.53D);
    renderer1.setPositiveItemLabelPosition(it);
    renderer1.setItemLabelsVisible(true);
    chart.getCategoryPlot().setRenderer(renderer1);

     return chart;
    }
    case 2: 
    {
     categoryData = createCategoryDataSource(gGraphId);
      chart = ChartFactory.createBarChart(gTitle,gName,gValueName,categoryData,PlotOrientation.HORIZONTAL,true,true,false);
      chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, getColor(initGradColor), 1000.0F, 0.0F, getColor(finalGradColor)));
      chart.setTitle(gTitle);
     bbplot = (CategoryPlot)chart.getPlot();
     CategoryPlot plot = chart.getCategoryPlot();
        // For the horizontal layout the value axis is placed at the bottom.
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        renderer1 = (BarRenderer)plot.getRenderer();
        // The grouping pattern prints 12345 as "12,345" on the bar labels.
        decimalformat = new DecimalFormat("##,###");
        renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat));
        renderer1.setItemLabelsVisible(true);
        chart.getCategoryPlot().setRenderer(renderer1);

        return chart;
      }
      
    case 3: 
    {
      categoryData = createCategoryDataSource(gGraphId);
      // Line charts are built with a legend but without tooltips or URLs.
      chart = ChartFactory.createLineChart(gTitle,gName,gValueName,categoryData,PlotOrientation.VERTICAL,true,false,false);
      chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, getColor(initGradColor), 1000.0F, 0.0F, getColor(finalGradColor)));
      chart.setTitle(gTitle);
      CategoryPlot plot = chart.getCategoryPlot();
      plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      bbplot = (CategoryPlot)chart.getPlot();
      domainAxis = bbplot.getDomainAxis();
      domainAxis.setUpperMargin(Double.parseDouble("0.01"));
      domainAxis.setLowerMargin(Double.parseDouble("0.01"));
      domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
      rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

      return chart;
    }
    case 4: 
    {
     categoryData = createCategoryDataSource(gGraphId);
      // The horizontal line chart gets integer ticks only; unlike case 3, the category labels keep
      // their default position and margins.
      chart = ChartFactory.createLineChart(gTitle,gName,gValueName,categoryData,PlotOrientation.HORIZONTAL,true,false,false);
      chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, getColor(initGradColor), 1000.0F, 0.0F, getColor(finalGradColor)));
      chart.setTitle(gTitle);
      CategoryPlot plot = chart.getCategoryPlot();
      plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
      rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      return chart;
    }
    case 6: 
    {
      pieData = createPieDataSource(gGraphId);
      // The pie is built with a legend and tooltips; the message is shown when the dataset has no
      // slices.
      chart = ChartFactory.createPieChart(gTitle,pieData,true,true,false);
      chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, getColor(initGradColor), 1000.0F, 0.0F, getColor(finalGradColor)));
      PiePlot Pplot = (PiePlot)chart.getPlot();
      Pplot.setNoDataMessage("No data available");
      return chart;
      }
    case 7:
      
      // Group bars draw on the sorted builder, which can give each category up to three series.
      categoryData = createGroupDataSource(gGraphId);
      chart = ChartFactory.createBarChart(gTitle,gName,gValueName,categoryData,PlotOrientation.VERTICAL,true,true,false);
      chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, getColor(initGradColor), 1000.0F, 0.0F, getColor(finalGradColor)));
      chart.getTitle().setPaint(Color.red);
      CategoryPlot p1 = chart.getCategoryPlot();
      p1.setRangeGridlinePaint(Color.red);
      p1.setRangeGridlinePaint(Color.pink);
      CategoryPlot bPlot1 = chart.getCategoryPlot();
      NumberAxis cAxis1 = (NumberAxis)bPlot1.getRangeAxis();
      cAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      bbplot = (CategoryPlot)chart.getPlot();
      // Ascending column rendering order draws the series from first to last within each category.
      bbplot.setColumnRenderingOrder(SortOrder.ASCENDING);
      domainAxis = bbplot.getDomainAxis();
      domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
      domainAxis.setUpperMargin(Double.parseDouble("0.01"));
      domainAxis.setLowerMargin(Double.parseDouble("0.01"));
      valueAxis = bbplot.getRangeAxis();
      valueAxis.setAutoRange(false);
      upperBound = valueAxis.getUpperBound();
      upperBoundRatio = Double.parseDouble(Double.toString(upperBound))*0.2;
      upperBound = upperBound + upperBoundRatio ;
      valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));

      renderer1 = (BarRenderer)bPlot1.getRenderer();
      decimalformat = new DecimalFormat("##");
      renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat));
      System.out.println("Dataset->"+categoryData.getColumnCount());
      it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_LEFT, TextAnchor.BASELINE_LEFT, -1.53D);
      renderer1.setPositiveItemLabelPosition(it);
      renderer1.setItemLabelsVisible(true);
      chart.getCategoryPlot().setRenderer(renderer1);
      //Setting colors and bar thickness
      renderer1.setSeriesPaint(0,Color.blue);
      renderer1.setSeriesPaint(1,Color.green);
      renderer1.setSeriesPaint(2,Color.red);
      renderer1.setDrawBarOutline(false);
      // An item margin of 0 makes the bars of one category touch with no gap between them.
      renderer1.setItemMargin(0);
      return chart;
      case 8:      
     
      System.out.println("Horizontal graph createGroupDataSource");
      categoryData = createGroupDataSource(gGraphId);
      System.out.println("Horizontal graph createBarChart");
      // Unlike case 7, URLs are enabled, no headroom is added to the value axis and labels keep
      // the renderer's default position.
      chart = ChartFactory.createBarChart(gTitle,gName,gValueName,categoryData,PlotOrientation.HORIZONTAL,true,true,true);
      chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, getColor(initGradColor), 1000.0F, 0.0F, getColor(finalGradColor)));
      chart.getTitle().setPaint(Color.red);
      CategoryPlot p = chart.getCategoryPlot();
      p.setRangeGridlinePaint(Color.red);
      p.setRangeGridlinePaint(Color.pink);
      CategoryPlot bPlot = chart.getCategoryPlot();
      NumberAxis cAxis = (NumberAxis)bPlot.getRangeAxis();
      cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      bbplot = (CategoryPlot)chart.getPlot();

      renderer = (BarRenderer)bPlot.getRenderer();
      decimalformat = new DecimalFormat("##");
      renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat));
      System.out.println("Dataset->"+categoryData.getColumnCount());
      renderer.setItemLabelsVisible(true);
      chart.getCategoryPlot().setRenderer(renderer);
      //Setting colors and bar thickness
      renderer.setSeriesPaint(0,Color.blue);
      renderer.setSeriesPaint(1,Color.green);
      renderer.setSeriesPaint(2,Color.red);
      renderer.setDrawBarOutline(false);
      renderer.setItemMargin(0);
      return chart;
      
    
  }
  } catch (Exception ex){ throw new RuntimeException(ex); }
  return null;
}

  /**
   * Matching ignores case: "BarGraph" gives 1 or 2, "LineGraph" gives 3 or 4, "PieChart" gives 6
   * and "GroupBar" gives 7 or 8. Only "Horiz" selects the horizontal variant, and an unknown type
   * gives 1. Type 5 is never produced here, and a null gType throws NullPointerException.
   */
  public int getGraphType(String gType, String gOrient) {

    int type = 1;
    if (gType.equalsIgnoreCase("BarGraph")) {
      if (gOrient.equalsIgnoreCase("Horiz")) {
        type = 2;
      } else {
        type = 1;
      }
    } else if (gType.equalsIgnoreCase("PieChart")) {
        type = 6;
    } else if (gType.equalsIgnoreCase("LineGraph")) {
      if (gOrient.equalsIgnoreCase("Horiz")) {
        type = 4;
      } else {
        type = 3;
      }
    } else if (gType.equalsIgnoreCase("GroupBar")) {
      if (gOrient.equalsIgnoreCase("Horiz")) {
        type = 8;
      } else {
        type = 7;
      }
    }


    return type;
  }

  /**
   * This is the public and formal interface to generate charts. Function calls the
   * factory to get ChartRender object. If none is available it does not 
   * return error but rather returns false so the caller handles it the old way. Creates final
   * image within schedules folder, named with UniqueId + png extension. Retrieves
   * image map file name and saves it for use with getMapInfo.
   */
  public boolean generateChart(String GraphId, String path,int width, int height, int initGradColor, int finalGradColor, Properties properties, int type) throws Exception
  {
    ifChartRender cr=null;
    graphinf gi = graphinf.getGraphInfo(GraphId);
    if (gi==null)
      throw new Exception("GraphId " + GraphId + " does not exist");
    cr = ChartClassNames.getRender(gi.GraphType, gi.GraphOrient, GraphId);
    if (cr == null) return false;
    // UniqueId should already be set, as GetGraphFileName does first; otherwise the name contains
    // "null".
    String FileName=path+"/schedules/"+UniqueId+".png";
    System.out.println("Creating chart using new infrastructure:" + FileName);
    // The renderer is driven in this order: set up, build data, render to FileName at the given
    // size, then save. The map file name is read only after saving.
    cr.setupGraph();
    cr.createDataSource();
    cr.createChart(FileName,initGradColor, finalGradColor,width,height,properties);
    cr.saveGraph();
    System.out.println("Created chart using new infrastructure:" + FileName);
    this.MapInfo = cr.getHtmlFileName();
    return true;
  }

  /**
   * Creates the id once as "graph" + GraphId + "_" + current milliseconds, so GraphId "12" gives
   * "graph12_" followed by the time; later calls return the same id.
   */
  public String GetGraphFileName() {
    if (this.UniqueId==null) {
      this.UniqueId="graph"+GraphId+"_"+System.currentTimeMillis();
    }
    return this.UniqueId;
  }
  
  public String getMapInfo()  {
    return this.MapInfo;
  }

  public String GetGraphFileName(String path, int width, int height, int initGradColor, int finalGradColor, Properties properties) throws Exception {
      String gTitle = new String();
      String gType = new String();
      String gOrient = new String();
      String gBGColor = new String();
      String gName = new String();
      String gValueName = new String();
      String gValueName2 = new String();
      String gValueName3 = new String();

      boolean useFile = false;
      int type = 1;
      // Without a GraphId there is no definition to look up, so the method stops before any file
      // work.
      if (this.GraphId == null) throw new Exception("FileName is null and GraphId is not defined");
      if (this.UniqueId==null) GetGraphFileName();
      // A renderer from ChartClassNames takes precedence; everything below runs only when none
      // exists for this graph's type and orientation.
      if (generateChart(GraphId, path, width,height, initGradColor, finalGradColor, properties,type)) return this.UniqueId;
      graphinf gi = graphinf.getGraphInfo(GraphId);
      if (gi == null)
        throw new Exception("GraphId " + GraphId + " does not exist");

      gTitle = gi.GraphTitle;
      gType = gi.GraphType;
      gOrient = gi.GraphOrient;
      gName = gi.NameField;
      gBGColor = gi.BackgroundColor;
      gValueName = gi.DataField[0];
      // Second and third field names that are missing stay empty strings rather than null.
      if (gi.DataField[1]!=null) gValueName2 = gi.DataField[1];
      if (gi.DataField[2]!=null) gValueName3 = gi.DataField[2];
      //create graph object
      type = getGraphType(gType, gOrient);

      JFreeChart chart = createChart(type,initGradColor, finalGradColor, GraphId, gTitle, gName, gValueName, gValueName2, gValueName3, gType, gOrient, gBGColor);
      try {
        // The width passed in is replaced. For types 1 and 2, size becomes the legend item count.
        // Take a line chart with 3 categories and one legend item: size 3 is at most 4, so width =
        // 80 × (3 + 1) = 320. With 10 categories, width = 800.
        int size = chart.getCategoryPlot().getCategories().size();
        if (type == 1 || type == 2)
          size=chart.getCategoryPlot().getLegendItems().getItemCount();
        if (size<=4) {
          width = 80 * (size+chart.getCategoryPlot().getLegendItems().getItemCount());
        } else width = 80 * size;
      } catch (Exception ex) {}
      if (this.UniqueId==null) GetGraphFileName();
      try {
        // The JPEG is written at quality 1.0 under path/schedules. An IOException is only printed,
        // and the id is returned anyway.
        org.jfree.chart.ChartUtilities.saveChartAsJPEG(new File(path+"/schedules/"+this.UniqueId+".jpg"), 1.0f, chart, width, height);
      } catch(IOException ex) {
        ex.printStackTrace();
      }
      System.out.println("Created graph:"+this.UniqueId);
      return this.UniqueId;
    }

  /**
   * Renders into an opaque RGB image of exactly width × height and releases the graphics context
   * before returning.
   */
  protected BufferedImage draw(JFreeChart chart, int width, int height) {
    BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = img.createGraphics();
    chart.draw(g2, new Rectangle2D.Double(0, 0, width, height));
    g2.dispose();
    return img;
  }
}
