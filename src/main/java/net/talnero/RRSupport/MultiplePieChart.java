/*
 * Draws one pie per dataset series, with the categories as slices, from the grouped graph results.
 * createDataSource fills the dataset through createGroupDataSource, and createChart, which must
 * come after it, builds the multiple-pie chart and gives it a gradient background. createChart
 * then configures the shared pie template with tooltips and, when the current report has a drill
 * mapping, with slice links to report.jsp. A width or height of zero becomes 400.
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

public class MultiplePieChart extends ChartBase implements ifChartRender {
	DefaultCategoryDataset dataset = null;
	MultiplePiePlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;

	NumberFormat decimalformat1 = null;
	BarRenderer renderer1 = null;
	ItemLabelPosition it = null;
	
	double upperBound=0.0;
	double upperBoundRatio=0.0;
	
	public MultiplePieChart(String GraphId) {
		super(GraphId);
	}

	public void setupGraph() throws Exception {
		super.setupGraph();
	}

	

	public void createGroupDataSource() {
		dataset = new DefaultCategoryDataset();

		graphinf gi = graphinf.getGraphInfo(GraphId);

		Number data = new Integer(0);
		Number data2 = new Integer(0);
		Number data3 = new Integer(0);
		GraphValue gv;
		String names;
		
		// Sorting the keys fixes the slice order in every pie.
		Enumeration keys = gi.GraphResults.keys();
		java.util.List keyList = Collections.list(keys);
		Collections.sort(keyList);
		keys = Collections.enumeration(keyList);
		while (keys.hasMoreElements()) {
			names = (String) keys.nextElement();
			gv = (GraphValue) gi.GraphResults.get(names);
			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch (Exception e) {
				data = new Integer(0);
			}

			
				// Each key becomes a category, which means one slice in every pie. A lone value
				// goes into the NameField pie, and two values go into the pies named by the first
				// two data fields; values that cannot be parsed count as 0.
				if (gv.value[1] == null) {
					dataset.addValue(data, gi.NameField, names);
				} else {
					dataset.addValue(data, gi.DataField[0], names);
					try {
						data2 = Math.round(Float.parseFloat(gv.value[1]));
					} catch (Exception e) {
						data2 = new Integer(0);
					}
					dataset.addValue(data2, gi.DataField[1], names);
				}
				// The DataField[2] cell is first given the first value and then overwritten by the
				// third, or by 0 if the third fails to parse.
				if (gv.value[2]==null){
					continue;
				}
					dataset.addValue(data, gi.DataField[2], names);
					try {
						data3 = Math.round(Float.parseFloat(gv.value[2]));
					} catch (Exception e) {
						data3 = new Integer(0);
					}
					dataset.addValue(data3, gi.DataField[2], names);
				}
		}
	

	public void createChart(String GraphFileName, int initGradColor,
			int finalGradColor, int width, int height, java.util.Properties glbArgs) {

		this.width = width;
		this.height = height;
		this.FileName=GraphFileName;

		String parameters = null; 
		String input = null;
		
		try {
			// TableOrder.BY_ROW makes each series its own pie with the categories as slices, so
			// two data fields over five keys give two pies of five slices.
			chart = ChartFactory.createMultiplePieChart(gTitle, dataset,
					TableOrder.BY_ROW, true, true, false);
			// The gradient runs horizontally over the first 1000 pixels, from the colour getColor
			// gives for initGradColor to the one for finalGradColor.
			chart.setBackgroundPaint(new GradientPaint(0, 0,
					getColor(initGradColor), 1000, 0, getColor(finalGradColor)));
			chart.setNotify(true);
			chart.setAntiAlias(true);
			bbplot = (MultiplePiePlot) chart.getPlot();
			chart.setTitle(gTitle);
			
 
			// Render graph
		    JFreeChart subchart = bbplot.getPieChart ();
		    PiePlot p = (PiePlot) subchart.getPlot();

		    // parameters becomes the link query text, and input becomes the request name for the
		    // slice key; input is null when there is no drill row.
		    parameters=glbArgsToString(glbArgs,gName);
			input=getDrillDetails(avReport.currrptid);
			
			int currrptid = avReport.currrptid;
			
			// Only for a nonzero report id with a drill row; each slice key is passed under the
			// name from getDrillDetails.
			if (currrptid != 0 && input != null) {
			      p.setURLGenerator (new StandardPieURLGenerator (
			    		  "report.jsp?1=1"+parameters,
			    		  input));
			      
			}
			p.setToolTipGenerator(new StandardPieToolTipGenerator());
			
			
			// Set AutoWidth if not set by calling application
		

			if (this.width == 0) {
				this.width = 400;
			}
			if (this.height == 0) {
				this.height = 400;
			}

			// end of AutoWidth
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String getHtmlFileName() {
		return (MapInfo);
	}
	
	/**
	 * Produces the text after "report.jsp?1=1" from the encoded global arguments. It leaves out
	 * section, series and names containing "input", forces rptid to avReport.destrptid, and ends
	 * with "&DrillType=drill".
	 */
	public String  glbArgsToString(Properties glbArgs,String fldname) throws Exception{
		
		StringBuffer sb=new StringBuffer();
		String args;
		boolean rptidMissing=true;
		Enumeration e=glbArgs.propertyNames();
		
		while (e.hasMoreElements()){
			// A skipped name still leaves its leading "&".
			sb.append("&");
			args=(String) e.nextElement();
			if(args.equals("section") || args.equals("series") || args.contains("input")){
				continue;
			}
			sb.append(URLEncoder.encode(args, "UTF-8"));
			sb.append("=");
			if( args.equals("rptid") ){
				rptidMissing=false;
				sb.append(avReport.destrptid);
			}else{
				sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
			}
		}
		
		if(rptidMissing){
			sb.append("&rptid="+avReport.destrptid);
		}
		sb.append("&DrillType=drill");
		return(sb.toString());
	}
	
	/**
	 * Returns "input" plus tr.Field(2) from the first drill row for rptid, or null when there is
	 * none, and closes the result set after reading.
	 */
	public String getDrillDetails(int rptid) throws Exception{
		String drilldetails=null;
		String sQuery;
		
		avProperties props = new avProperties(avReport.path,avReport.dbsource+".prop");
		sQuery=" Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+
		rptid;
		tagResults tr = new tagResults(props, sQuery,0);
		if (tr.next()) {
			drilldetails="input" + tr.Field(2);
		}
		tr.close();
		return(drilldetails);
		
	}

	
	public void saveGraph() {
		super.saveGraph();
	}

	@Override
	public void createDataSource() {
		createGroupDataSource();
	}

}
