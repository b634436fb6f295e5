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
import java.text.DecimalFormat;
import java.text.NumberFormat;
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

public class ChartServlet extends HttpServlet {
   
    private static Hashtable <String,BufferedImage> graphData = new Hashtable<String,BufferedImage>();
   
    private static Object graphLock = new Object();
   
    private static Object bigLock = new Object();

    private String path=null;
   
    public static void removeGraphImage(String Key)
    {
        synchronized(graphLock)
        {
            graphData.remove(Key);
        }
    }

   
    protected Color getColor(int color) {

        switch (color % 11) {
            case (0) :
                return Color.white;
            case (1) :
                return Color.black;
            case (2) :
                return Color.blue;
            case (3) :
                return Color.green;
            case (4) :
                return Color.red;
            case (5) :
                return Color.yellow;
            case (6) :
                return Color.gray;
            case (7) :
                return Color.orange;
            case (8) :
                return Color.cyan;
            case (9) :
                return Color.magenta;
            case (10) :
                return Color.pink;

        }
        return Color.white;
    }

    public CategoryDataset createCategoryDataSource( String gNameData, String gValueData, String gFilename, String gGraphId) {
        if ("null".equals(gFilename)) {
            return createCategoryDataSource(gGraphId);
        } 
        List series = new List(gNameData, ",");
        List dataL = new List(gValueData, ",");

        String s;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        Number data;
        String cat;

        for (int j = 0; j < dataL.size(); j++) {
            try {
                while ((s = dataL.getNextElement()) != null) {
                    data = new Integer(Math.round(Float.parseFloat(s)));

                    cat = series.getNextElement();
                    dataset.addValue(data, cat, "");
                    j++;

                }
            }
            catch (Exception e) {
                System.out.println("Exception -- " + e);
            }
        }
        return dataset;
    }
    
    public CategoryDataset createGroupDataSource( String gNameData, String gValueData, String gFilename, String gGraphId) {
        if ("null".equals(gFilename)) {
            return createGroupDataSource(gGraphId);
        } 
        List series = new List(gNameData, ",");
        List dataL = new List(gValueData, ",");

        String s;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        Number data;
        String cat;

        for (int j = 0; j < dataL.size(); j++) {
            try {
                while ((s = dataL.getNextElement()) != null) {
                    data = new Integer(Math.round(Float.parseFloat(s)));

                    cat = series.getNextElement();
                    dataset.addValue(data, cat, "");
                    j++;

                }
            }
            catch (Exception e) {
                System.out.println("Exception -- " + e);
            }
        }
        return dataset;
    }
    
    public CategoryDataset createCategoryDataSource(String gGraphId)
    {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        graphinf gi= graphinf.getGraphInfo(gGraphId); 
        Number data=new Integer(0);
        Number data2 = new Integer(0);
        Enumeration keys = gi.GraphResults.keys();
        
        while(keys.hasMoreElements())
        {
            String names =(String)keys.nextElement();
            GraphValue gv=(GraphValue)gi.GraphResults.get(names);
            try
            {
            data = new Integer(Math.round(Float.parseFloat(gv.value[0])));

            }
            catch(Exception e)
            {
                data = new Integer(0);
            }
            if(gi.iGraphType==1)
            {
                if(gv.value[1]==null)
                {
                    dataset.addValue(data, names, "");
                }
                else
                {
                    dataset.addValue(data, names, gi.DataField[0]);
                    try
                    {
                        data2 = new Integer(Math.round(Float.parseFloat(gv.value[1])));
                    }
                    catch(Exception e)
                    {
                        data2=new Integer(0);
                    }
                    dataset.addValue(data2, names, gi.DataField[1]);
                }
            }
            else
            {
                if(gv.value[1]==null)
                {
                    dataset.addValue(data, "", names);
                }
                else
                {
                dataset.addValue(data, gi.DataField[0], names);
                    try
                    {
                        data2 = new Integer(Math.round(Float.parseFloat(gv.value[1])));
                    }
                    catch(Exception e)
                    {
                        data2=new Integer(0);
                    }
                dataset.addValue(data2, gi.DataField[1], names);
                }
            }

        }
        return dataset;
    }
    
    public CategoryDataset createGroupDataSource(String gGraphId)
    {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        graphinf gi= graphinf.getGraphInfo(gGraphId); 
        Number data = new Integer(0);
        Number data2 = new Integer(0);
        Number data3 = new Integer(0);
        Enumeration keys = gi.GraphResults.keys();
        
        while(keys.hasMoreElements())
        {
            String names =(String)keys.nextElement();
            GraphValue gv=(GraphValue)gi.GraphResults.get(names);
            try
            {
                data = new Integer(Math.round(Float.parseFloat(gv.value[0])));
            }
            catch(Exception e)
            {
                data = new Integer(0);
            }
                if(gv.value[1]==null)
                {
                    dataset.addValue(data, "", names);
                }
                else
                {
                    dataset.addValue(data, gi.DataField[0], names);
                    try
                    {
                        data2 = new Integer(Math.round(Float.parseFloat(gv.value[1])));
                    }
                    catch(Exception e)
                    {
                        data2=new Integer(0);
                    }
                    dataset.addValue(data2, gi.DataField[1], names);
                }
                if(gv.value[2]!=null)
                {
                    dataset.addValue(data, gi.DataField[2], names);
                    try
                    {
                        data3 = new Integer(Math.round(Float.parseFloat(gv.value[2])));
                    }
                    catch(Exception e)
                    {
                        data3 = new Integer(0);
                    }
                    dataset.addValue(data3, gi.DataField[2], names);
                }
        }
        return dataset;
    }

    public PieDataset createPieDataSource(String ChartId) {

        DefaultPieDataset dataset = new DefaultPieDataset();
        Number data;
        
        graphinf gi= graphinf.getGraphInfo(ChartId); 
        Enumeration keys = gi.GraphResults.keys();
        while(keys.hasMoreElements())
        {
            String names =(String)keys.nextElement();
            GraphValue gv=(GraphValue)gi.GraphResults.get(names);

            data = new Integer(Math.round(Float.parseFloat(gv.value[0])));

            dataset.setValue(names, data);

        }
       
        return dataset;
    }
    public PieDataset createPieDataSource(String gGraphId, String gFilename, String gNameData, String gValueData, String gTitle, String gType, String gOrient, String gBGColor) { 

        if ("null".equals(gFilename)) {
            return createPieDataSource(gGraphId);
        } else {
           

       List series = new List(gNameData, ",");
        List dataL = new List(gValueData, ",");

        String s;
        DefaultPieDataset dataset = new DefaultPieDataset();

        Number data;
        String cat;

        for (int j = 0; j < dataL.size(); j++) {
            try {
                while ((s = dataL.getNextElement()) != null) {
                    data = new Integer(Math.round(Float.parseFloat(s)));

                    cat = series.getNextElement();
                    dataset.setValue(cat, data);
                    j++;

                }
            }
            catch (Exception e) {
                System.out.println("Exception -- " + e);
            }
        }

        return dataset;
      }
    }

    private Date createDate(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        return calendar.getTime();
    }

    private Date createDateTime(int year, int month, int day, int hour, int minute) {
        GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minute);
        return calendar.getTime();
    }

    protected synchronized JFreeChart createChart( int type,int initGradColor,int finalGradColor,String gGraphId, String gFilename, String gNameData, String gValueData, String gTitle,String gName,String gValueName, String gType, String gOrient, String gBGColor) {
       
        CategoryDataset categoryData = null;
        PieDataset pieData = null ;

        CategoryPlot bbplot =null;
        CategoryAxis domainAxis=null;
        ValueAxis valueAxis=null;
        
        NumberFormat decimalformat1 = null;
        BarRenderer renderer1=null;
 
        try
        {
        switch (type) {
            case (1) :
                categoryData = createCategoryDataSource( gNameData, gValueData, gFilename, gGraphId);
                JFreeChart chart = ChartFactory.createBarChart(gTitle,gName,gValueName, categoryData, PlotOrientation.VERTICAL, true,true,false);
                chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
                
                chart.setNotify(true);
                chart.setAntiAlias(true);
                NumberAxis cAxis;
                CategoryPlot bPlot ;
                ChartFrame frame1 ;
                
                bPlot = chart.getCategoryPlot();
                cAxis = (NumberAxis) bPlot.getRangeAxis();
                cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                 cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                frame1 = new ChartFrame("3D Bar Chart", chart);
                frame1.setVisible(false);
                frame1.setSize(300, 300);
                
                // sets rotation of x axis values 
                bbplot= (CategoryPlot)chart.getPlot();
                domainAxis = bbplot.getDomainAxis();
                domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
                chart.setTitle(gTitle);
                renderer1 = (BarRenderer) bPlot.getRenderer();
                
                decimalformat1 = new DecimalFormat("##");
                       
                renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat1));
                System.out.println("Dataset->"+categoryData.getRowCount());
                if(categoryData.getRowCount()>9){
                    ItemLabelPosition it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE10,
                    TextAnchor.BASELINE_LEFT, TextAnchor.TOP_LEFT, -1.53);
                    renderer1.setPositiveItemLabelPosition(it);
                }
                         
                renderer1.setItemLabelsVisible(true);
                chart.getCategoryPlot().setRenderer(renderer1);
                return chart;
                    
            case (2) :
                categoryData = createCategoryDataSource( gNameData, gValueData, gFilename,  gGraphId);
                chart = ChartFactory.createBarChart(gTitle, gName,gValueName, categoryData, PlotOrientation.HORIZONTAL, true, true, false);
                chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
                chart.setTitle(gTitle);
                bbplot= (CategoryPlot)chart.getPlot();
                
                 CategoryPlot plot = chart.getCategoryPlot();
                 plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
                 NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
                 rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                 renderer1 = (BarRenderer) plot.getRenderer();
                 decimalformat1 = new DecimalFormat("##,###");
                 renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat1));
                 renderer1.setItemLabelsVisible(true);
                 chart.getCategoryPlot().setRenderer(renderer1);
                 return chart;

            case (3) :
                categoryData = createCategoryDataSource( gNameData, gValueData, gFilename,  gGraphId);
                chart = ChartFactory.createLineChart(gTitle, gName,gValueName, categoryData, PlotOrientation.VERTICAL, true, false, false);
    
                chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
                chart.setTitle(gTitle);
                CategoryPlot plot3 = chart.getCategoryPlot();
                plot3.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
                
                 // sets rotation of x axis values 
                bbplot= (CategoryPlot)chart.getPlot();
                domainAxis = bbplot.getDomainAxis();
                domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
    
                NumberAxis rangeAxis3 = (NumberAxis) plot3.getRangeAxis();
                rangeAxis3.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                return chart;
            case (4) :
                categoryData = createCategoryDataSource( gNameData, gValueData, gFilename,  gGraphId);
                chart=ChartFactory.createLineChart(gTitle,
                   gName,gValueName,categoryData, PlotOrientation.HORIZONTAL, true, false, false);
               
                chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
                chart.setTitle(gTitle);
                CategoryPlot plot4 = chart.getCategoryPlot();
                plot4.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
    
                NumberAxis rangeAxis4 = (NumberAxis) plot4.getRangeAxis();
                rangeAxis4.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                return chart;
           
            case (6) :
                pieData = createPieDataSource(gGraphId, gFilename, gNameData, gValueData, gTitle, gType, gOrient, gBGColor);
                chart = ChartFactory.createPieChart(gTitle, pieData, true, true, false);
                chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
                PiePlot Pplot = (PiePlot) chart.getPlot();

                Pplot.setNoDataMessage("No data available");
                return chart;
                
                case (7) :
                categoryData = createGroupDataSource( gNameData, gValueData, gFilename,  gGraphId);
                chart = ChartFactory.createBarChart(gTitle,gName,gValueName, categoryData, PlotOrientation.VERTICAL, true,true,false);
                chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
                chart.getTitle().setPaint(Color.red);
                CategoryPlot p = chart.getCategoryPlot();
                p.setRangeGridlinePaint(Color.red);
                p.setRangeGridlinePaint(Color.pink);
                frame1 = new ChartFrame("3D Bar Chart",chart);
                frame1.setVisible(false);
                frame1.setSize(300,300);
                bPlot = chart.getCategoryPlot();
                cAxis = (NumberAxis) bPlot.getRangeAxis();
                cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                bbplot= (CategoryPlot)chart.getPlot();
                domainAxis = bbplot.getDomainAxis();
                domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
                renderer1 = (BarRenderer) bPlot.getRenderer();
                decimalformat1 = new DecimalFormat("##");
                       
                renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat1));
                System.out.println("Dataset->"+categoryData.getColumnCount());
                if(categoryData.getColumnCount()>6){
                    ItemLabelPosition it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE10,
                    TextAnchor.BASELINE_LEFT, TextAnchor.TOP_LEFT, -1.53);
                    renderer1.setPositiveItemLabelPosition(it);
                }
                         
                renderer1.setItemLabelsVisible(true);
                chart.getCategoryPlot().setRenderer(renderer1);
                renderer1.setSeriesPaint(0, Color.blue);
                renderer1.setSeriesPaint(1, Color.green);
                renderer1.setSeriesPaint(2, Color.red);
                renderer1.setDrawBarOutline(false);
                renderer1.setItemMargin(0);
                
                return chart;
                
                 case (8) :
                System.out.println("Horizontal graph createGroupDataSource");
                categoryData = createGroupDataSource( gNameData, gValueData, gFilename,  gGraphId);
                System.out.println("Horizontal graph createBarChart");
                chart = ChartFactory.createBarChart(gTitle,gName,gValueName, categoryData, PlotOrientation.HORIZONTAL, true,true,true);
                chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
                chart.getTitle().setPaint(Color.red);
                p = chart.getCategoryPlot();
                p.setRangeGridlinePaint(Color.red);
                p.setRangeGridlinePaint(Color.pink);
                
                bPlot = chart.getCategoryPlot();
                cAxis = (NumberAxis) bPlot.getRangeAxis();
                cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                bbplot= (CategoryPlot)chart.getPlot();
                renderer1 = (BarRenderer) bPlot.getRenderer();
                decimalformat1 = new DecimalFormat("##");
                       
                renderer1.setItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}",decimalformat1));
                System.out.println("Dataset->"+categoryData.getColumnCount());
                         
                renderer1.setItemLabelsVisible(true);
                chart.getCategoryPlot().setRenderer(renderer1);
                renderer1.setSeriesPaint(0, Color.blue);
                renderer1.setSeriesPaint(1, Color.green);
                renderer1.setSeriesPaint(2, Color.red);
                renderer1.setDrawBarOutline(false);
                renderer1.setItemMargin(0);
                return chart;

            default :
               
                return null;
        }
    }
    catch(Exception e)
    {
        
        return null;

    }
    }

    /**
     * Initializes the servlet.
     */

 ServletContext context = null;
    
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        context = config.getServletContext();
        path = getInitParameter("path");
        if(path==null)
            path = context.getRealPath("/")+"/WEB-INF";
        System.out.println("chart controller"+getInitParameter("path"));
        
    }
    /**
     * Processes HTTP <code>GET</code> requests.
     * @param request servlet request
     * @param response servlet response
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
        String gName = new String();
        String gValueName = new String();
        boolean useFile=false;
        String GraphId=null;
        String doSave=null;
        
        
        response.setContentType("image/jpeg");
        int type=1;
        gFilename= request.getParameter("filename");
        
        if("null".equals(gFilename))
        {
            GraphId= request.getParameter("graphid");
            if(GraphId==null)
                throw new ServletException("FileName is null and GraphId is not defined");
                
            doSave= request.getParameter("save");
            if("true".equals(doSave))
            {
                BufferedImage img=null;
                synchronized(graphLock)
                {
                    img = graphData.get(GraphId);
                }
                if(img!=null)
                {
                    

                        OutputStream out = response.getOutputStream();
                        
                        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
                        JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);

                            param.setQuality(1.0f, true);

                        encoder.encode(img, param);  

                        out.close();
                        return;
                }
            }

            System.out.println("using graphinfo gFilename="+gFilename+",GraphId="+GraphId+",doSave="+doSave);

            graphinf gi= graphinf.getGraphInfo(GraphId); 
            
            if(gi!=null)
            {
            gTitle = gi.GraphTitle;
                gType = gi.GraphType;
                gOrient = gi.GraphOrient;
            gName = gi.NameField;
                gBGColor = gi.BackgroundColor;
            
                gValueName = gi.DataField[0];
            }
                else
                    throw new ServletException("GraphId "+GraphId+" does not exist");
        }
        else
        {
            
            
            System.out.println("using graphinfo gFilename="+gFilename+",GraphId="+GraphId+",doSave="+doSave);
        useFile =true;
        BufferedReader in;
        
        try {
            in = new BufferedReader(new FileReader(gFilename));
            gNameData=in.readLine();
            gValueData=in.readLine();
            gTitle=in.readLine();
            gType=in.readLine();
            gOrient=in.readLine();
            gBGColor=in.readLine();
                try
                {
                gName=in.readLine();
                gValueName=in.readLine();
                }
                catch(Exception e)
                {
                    gName="Category";
                    gValueName="Data";
                }
                
            in.close();
            
            System.out.println("Done new  file");
       } catch (Exception e) {
                System.out.println("Chart Servlet error"+ e);
                throw new ServletException(e);
           
        }
                
                
       
        }
            
        if(gType.equalsIgnoreCase("BarGraph")){
        if(gOrient.equalsIgnoreCase("Horiz"))
            
                type = 2;
            else
                type =1;
        }else if(gType.equalsIgnoreCase("Piechart"))
            type =6;
        else if(gType.equalsIgnoreCase("LineGraph")){
            if(gOrient.equalsIgnoreCase("Horiz"))
            
                type = 3;
            else
                type =4;
        }
        else if(gType.equalsIgnoreCase("GroupBar"))
        {
             if(gOrient.equalsIgnoreCase("Horiz"))
            
                type = 8;
            else
                type =7;
        }
        int initGradColor=0;
        int finalGradColor=0;
        try{
        initGradColor = Integer.parseInt(request.getParameter("initGradColor"));
        finalGradColor = Integer.parseInt(request.getParameter("finalGradColor"));
        }catch (Exception e){
            // if there is an exception then leave the defaults
        }
        
        JFreeChart chart = createChart( type,initGradColor,finalGradColor,GraphId, gFilename, gNameData, gValueData, gTitle,gName,gValueName, gType, gOrient, gBGColor);
        int width =800;
        int height =600;
        try {
                width =Integer.parseInt(request.getParameter("width"));
                height = Integer.parseInt(request.getParameter("height"));
        } catch (Exception e) {
          // if there is an exception then leave the defaults

        }
        // saves the chart as a JPEG file into the schedules folder, overwriting any existing one
        try {
              ChartUtilities.saveChartAsJPEG(new File(path+"\\schedules\\graph"+GraphId+".jpg"), (float)1.0, chart, width, height);
        } catch (IOException ex) {
              ex.printStackTrace();
        }
      
        System.out.println("Width="+width+";height="+height);
        BufferedImage img = draw(chart,width,height);
        
        if("true".equals(doSave))
        {
            synchronized(graphLock)
            {
                graphData.put(GraphId,img);
            }
        }

        
        OutputStream out = response.getOutputStream();
        
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
        JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
 
            param.setQuality(1.0f, true);

	encoder.encode(img, param);  
        
        out.close();
        System.out.println("Created graph");
    }
    
    protected BufferedImage draw(JFreeChart chart,int width,int height)
    {
        BufferedImage img = new BufferedImage(
			    width, height, 
			    BufferedImage.TYPE_INT_RGB);
	    Graphics2D g2 = img.createGraphics();
	    chart.draw(g2, new Rectangle2D.Double(0, 0,
			 width, height));
         g2.dispose();
        return img;
    }
}
