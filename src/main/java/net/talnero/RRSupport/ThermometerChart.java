/*
 * Draws a thermometer gauge for one result entry. createChart itself calls createDataSource, which
 * takes the reading, the high bound and the low bound from the first key the graph results
 * enumerate. It then builds a plot whose scale runs from low to high, split at its midpoint into a
 * red lower band and a green upper band. glbArgsToString and getDrillDetails build drill-down text
 * from the avReport settings.
 */
package net.talnero.RRSupport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ThermometerPlot;
import org.jfree.data.general.DefaultValueDataset;

public class ThermometerChart extends ChartBase implements ifChartRender{
	DefaultValueDataset dataset;
	/**
	 * These stay at 0 until parsed. Because nothing resets them, they keep values from an earlier
	 * call when a later entry lacks them.
	 */
	double low = 0.0;
	double high = 0.0;
	double value = 0.0;
	String names = null;

	public ThermometerChart(String GraphId){
		super(GraphId);

	}

	public void setupGraph() throws Exception{
		super.setupGraph();
	}

	public void createDataSource(){
		   graphinf gi = graphinf.getGraphInfo(GraphId);
		   GraphValue gv;
		   Enumeration keys = gi.GraphResults.keys();

			// The keys are not sorted, so with several entries the one used depends on enumeration
			// order. With no entries, all three values stay as they were.
			if(keys.hasMoreElements()){
				names = (String)keys.nextElement();
				gv = (GraphValue) gi.GraphResults.get(names);
				try{
					// Each value is rounded to a whole number. A parse failure skips the rest of
					// the values, so a bad high bound also leaves low unset.
					this.value = Math.round(Float.parseFloat(gv.value[0]));
					if (gv.value[1] != null){
						high = Math.round(Float.parseFloat(gv.value[1]));

						}
					if (gv.value[2] != null){
						low = Math.round(Float.parseFloat(gv.value[2]));
						}

				}
				catch(Exception ex){}

			}
		}

	public void createChart(String GraphFileName,int initGradColor,int finalGradColor,int width,int height,Properties properties) {
		this.width = width;
		this.height = height;
		FileName = GraphFileName;



		try{

		     this.createDataSource();
		    DefaultValueDataset dataset = new DefaultValueDataset(value);
		    graphinf.getGraphInfo(GraphId);

			ThermometerPlot plot = new ThermometerPlot(dataset);
		     plot.setRange(low,high);
		     // lower half red, upper half green
		     plot.setSubrange(0, low, low + (high-low)/2);
		     plot.setSubrangePaint(0, Color.red);
		     plot.setSubrange(1, low + (high-low)/2, high);
		     plot.setSubrangePaint(1, Color.green);
		     // No unit is shown with the value.
		     plot.setUnits(ThermometerPlot.UNITS_NONE);
		     plot.setThermometerPaint(Color.lightGray);
		     plot.setThermometerStroke(new BasicStroke(2.0f));
		     chart = new JFreeChart(gTitle,plot);

	     }
	     catch(Exception ex){throw new RuntimeException(ex);}
	}


	public String getHtmlFileName() {
		return MapInfo;
	}


	public void saveGraph() {
		// Errors from the base save are printed and never reach the caller.
		try{
			super.saveGraph();
		}
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	}



	public void createPieDataSource(){}


	/**
	 * Skipped names leave a lone "&", rptid is always set to avReport.destrptid, and
	 * "&DrillType=drill" closes the string.
	 */
	public String glbArgsToString(Properties glbArgs, String fldname)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		boolean rptidMissing = true;

		Enumeration e = glbArgs.propertyNames();
		while (e.hasMoreElements()) {
			sb.append("&");
			String args = (String) e.nextElement();
			if (args.equals("section") || args.equals("series")
					|| args.contains("input")) {
				continue;
			}
			sb.append(args);
			sb.append("=");
			if (args.equals("rptid")) {
				rptidMissing = false;
				sb.append(avReport.destrptid );
				continue;
			}
			sb.append(glbArgs.getProperty(args).trim());
		}
		if (rptidMissing) {
			sb.append("&rptid=" + avReport.destrptid );
		}
		sb.append("&DrillType=drill");
		return sb.toString();
	}

	public String getDrillDetails(int rptid) throws Exception {
		String drilldetails = null;
		avProperties props = new avProperties(avReport.path, avReport.dbsource + ".prop");
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;
		tagResults tr = new tagResults(props, sQuery, 0);
		if (tr.next()){
			drilldetails = "input"+tr.Field(2);
		}
		tr.close();
		return drilldetails;
	}
}
