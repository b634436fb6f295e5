/*
 * Builds a 3D multiple-pie chart that draws each row of a category dataset as its own pie, with
 * the sorted result keys as slices. createDataSource fills the dataset from the graph's stored
 * results, and createChart reads it, so the load must run first. createChart then sets a
 * background gradient and, when the current report has a drill-down, makes each slice a link to
 * report.jsp that carries the global arguments and the clicked key.
 */
package net.talnero.RRSupport;

import java.awt.GradientPaint;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.TableOrder;

/**
 *  Multi Pie chart class 
 */
public class MultiplePieChart3D extends ChartBase implements ifChartRender{
	DefaultCategoryDataset dataset = null;
	MultiplePiePlot bbplot=null;
	CategoryAxis domainAxis=null;
	ValueAxis valueAxis=null;
	NumberFormat decimalformat1 = null;
	BarRenderer renderer1=null;
	ItemLabelPosition it=null;
	double upperBound=0.0,upperBoundRatio=0.0;

	public MultiplePieChart3D(String GraphId){
		super(GraphId);
	}

	public void setupGraph() throws Exception{
		super.setupGraph();
	}
	    
	public void createGroupDataSource(){
		dataset = new DefaultCategoryDataset();
		graphinf gi = graphinf.getGraphInfo(GraphId);
		Number	data = new Integer(0), 
				data2= new Integer(0), 
				data3= new Integer(0);
		Enumeration keys = gi.GraphResults.keys();
		// Keys are cast to String, so sorting uses natural string order, e.g. "B10" comes before
		// "B9".
		java.util.List keyList = Collections.list(keys);	// sort graph data by the key values
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);       
		while(keys.hasMoreElements())
		{
			String names = (String)keys.nextElement();
			GraphValue gv = (GraphValue)gi.GraphResults.get(names);
			// Float parsing followed by Math.round yields an int boxed as Integer, so "12.5"
			// becomes 13; any failure, including a null value, stores 0 instead of stopping the
			// load.
			try{
				data = Math.round(Float.parseFloat(gv.value[0]));				
			}catch(Exception e){data = new Integer(0);}
			// With no second value, the key gets a single cell in the row named by gi.NameField;
			// otherwise the first two values go to rows DataField[0] and DataField[1].
			if (gv.value[1]==null)
				dataset.addValue(data,gi.NameField, names);
			else{
				dataset.addValue(data,gi.DataField[0], names);
				try{
					data2 = Math.round(Float.parseFloat(gv.value[1]));				
				}catch(Exception e){data2 = new Integer(0);}
				dataset.addValue(data2,gi.DataField[1], names);
			}
			if (gv.value[2]!=null) {
				dataset.addValue(data,gi.DataField[2], names);
				try{
					data3 = Math.round(Float.parseFloat(gv.value[2]));				
				}catch(Exception e){data3 = new Integer(0);}
				// addValue on an existing row and column replaces that cell, so the DataField[2]
				// row ends up holding the rounded third value.
				dataset.addValue(data3,gi.DataField[2], names);
			}
		}// while
	} 	
	public void createChart(String GraphFileName,int initGradColor,int finalGradColor,
				int width,int height,Properties glbArgs){
		this.width=width;
		this.height=height;
		FileName=GraphFileName;
		String parameters = null;
		String input = null;
		try{
			// BY_ROW draws one pie per dataset row, with the keys as slices; legend and tooltips
			// are on, and the factory URLs are off because drill URLs are set on the template
			// below. Any exception in this block, including from the drill query, is rethrown
			// unchecked.
			chart=ChartFactory.createMultiplePieChart3D(gTitle, dataset, TableOrder.BY_ROW,true,true,false);
			
			chart.setBackgroundPaint(new GradientPaint(0, 0, getColor(initGradColor),1000, 0, getColor(finalGradColor)));
			chart.setNotify(true);
			chart.setAntiAlias(true);	
			bbplot = (MultiplePiePlot)chart.getPlot();
			chart.setTitle(gTitle);
			// The multiple-pie plot draws every pie from this one template chart, so the URL and
			// tooltip generators set on its PiePlot apply to every pie.
			JFreeChart subchart = bbplot.getPieChart();
    			PiePlot p = (PiePlot) subchart.getPlot();
			parameters = glbArgsToString(glbArgs,gName);
			input=getDrillDetails(avReport.currrptid);
			// Links are added only for a nonzero current report id that has a drill row; the
			// generator appends the clicked key under the parameter name returned by
			// getDrillDetails.
			if(avReport.currrptid!=0 && input!=null){
				p.setURLGenerator(new StandardPieURLGenerator("report.jsp?1=1" + parameters,input));
			}
			p.setToolTipGenerator(new StandardPieToolTipGenerator());
			// A zero size means unset and falls back to 400 pixels.
			if (this.width==0)
				this.width=400;
			if (this.height==0)
				this.height=400;
		}catch (Exception e) {throw new RuntimeException(e);}
	}
	public String getHtmlFileName(){
		return MapInfo;
	}

	/**
	 * Builds the drill query suffix. "section", "series" and any key containing "input" are left
	 * out. The rptid value is always replaced by avReport.destrptid, and rptid is appended if it
	 * is absent. Example: {region=" East "} with destrptid 9 gives
	 * "&region=East&rptid=9&DrillType=drill".
	 */
	public String glbArgsToString(Properties glbArgs,String fldname)throws Exception{
		StringBuffer sb=new StringBuffer();
		boolean rptidMissing=true;
		Enumeration e=glbArgs.propertyNames();
	        while(e.hasMoreElements()){
		   sb.append("&");
		   String args = (String)e.nextElement();
		   // Leaving out keys that contain "input" keeps earlier drill values out, so the only
		   // input parameter in a link is the one the URL generator adds.
		   if (args.equals("section") || args.equals("series") || args.contains("input"))
		   	continue;
		   sb.append(URLEncoder.encode(args, "UTF-8"));
		   sb.append("=");
		   if(args.equals("rptid")){
		   	rptidMissing=false;
			sb.append(avReport.destrptid);
		   }else{
			sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
		   }
		}
		if(rptidMissing){
			sb.append("&rptid=" + avReport.destrptid);
		}
		sb.append("&DrillType=drill");
		return sb.toString();
	}
	/**
	 * Looks up the drill-down defined for the given source report in the drillmas and drilldet
	 * tables. Returns "input" joined to tr.Field(2) of the first matching row, or null when there
	 * is none.
	 */
	public String getDrillDetails(int rptid)throws Exception{
		String drilldetails=null;
		avProperties props = new avProperties(avReport.path,avReport.dbsource + ".prop");
		String sQuery=" Select SrcFieldId, DestFieldId " +
			"from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;;
		tagResults tr = new tagResults(props,sQuery,0);	
		if (tr.next())
			drilldetails = "input"+tr.Field(2);
		tr.close();
		return drilldetails;
	}
	public void saveGraph() {
		super.saveGraph();
	}
	public void createDataSource() {
		createGroupDataSource();
	}
}
