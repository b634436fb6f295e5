/*
 * Builds a vertical bar chart with value labels and, when the current report has a drill mapping,
 * bar links to a drill-down report. createDataSource must run first, since createChart reads the
 * dataset field it fills. createChart configures the factory chart's axes and renderer, derives
 * link text through glbArgsToString and getDrillDetails, then rebuilds the plot and chart around
 * the same dataset, axes and renderer. A width of 0 makes createChart size the chart from the bar
 * count.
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
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class ChartBarVertical extends ChartBase implements ifChartRender{
	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;
	NumberFormat decimalformat1 = null;
	BarRenderer renderer1 = null;
	ItemLabelPosition it = null;
	double upperBound=0 , upperBoundRatio=0;

	public ChartBarVertical(String GraphId) {
		super(GraphId);
	}
	
	public void setupGraph() throws Exception{
		super.setupGraph();
	}
	
	/**
	 * One series per result key: a single value goes under an empty category, while a second value
	 * adds categories DataField[0] and DataField[1]. Unparseable or null first values become 0,
	 * and rounding turns "7.5" into 8.
	 */
	public void createDataSource() {
		dataset = new DefaultCategoryDataset();
		
		graphinf gi = graphinf.getGraphInfo(GraphId);

		// Add the data to the data source
		Number data= new Integer(0);
		Number data2= new Integer(0);

		Enumeration keys = gi.GraphResults.keys();
		while (keys.hasMoreElements()) {
			String names = (String)keys.nextElement();
			GraphValue gv = (GraphValue)gi.GraphResults.get(names);
			try {
				data = Math.round(Float.parseFloat(gv.value[0]));
			} catch(Exception e) {
				data = new Integer(0);
			}

			if (gv.value[1] == null) {
				dataset.addValue(data,names,"");
			} else {
				dataset.addValue(data,names,gi.DataField[0]);

				try {
					data2 = Math.round(Float.parseFloat(gv.value[1]));
				} catch(Exception e) {
					data2 = new Integer(0);
				}

				dataset.addValue(data2,names,gi.DataField[1]);
			}
		}
	}

	/**
	 * The passed width is kept unless it is 0, in which case the bar count sets it at the end;
	 * glbArgs supplies the link arguments.
	 */
	public void createChart(String GraphFileName, int initGradColor, int finalGradColor, int width, int height, Properties glbArgs) {
		this.width = width;
		this.height = height;
		FileName = GraphFileName;
		String parameters = null, input = null;

		try {
			chart =ChartFactory.createBarChart(
					gTitle,           // Title
					gName  ,              // Category axis (X-Axis)
					gValueName ,            // Value axis
					dataset,			    // Dataset
					PlotOrientation.VERTICAL,        // orientation
					true,                 // include legend
					true,                 // tooltips?
					false                 // URL generator required ?
					);

			chart.setBackgroundPaint(new GradientPaint(0.0f,0.0f,getColor(initGradColor),1000.0f, 0.0f,getColor(finalGradColor) ));
			chart.setNotify(true);
			chart.setAntiAlias(true);

			//Make the y-axis show integers
			CategoryPlot bPlot = chart.getCategoryPlot();
			// Integer tick units keep the value axis labels whole, matching the rounded data.
			NumberAxis cAxis = (NumberAxis) bPlot.getRangeAxis();
			cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

			cAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

			//Axis handling and configuration
			bbplot = (CategoryPlot)chart.getPlot();
			domainAxis=bbplot.getDomainAxis();
			// 0.01 leaves 1% of the axis length blank at each end of the category row.
			domainAxis.setUpperMargin(java.lang.Double.parseDouble("0.01"));
			domainAxis.setLowerMargin(java.lang.Double.parseDouble("0.01"));
			domainAxis.setCategoryLabelPositions(org.jfree.chart.axis.CategoryLabelPositions.UP_45);

			chart.setTitle(gTitle);

			//Manipulate valueAxis to give room for data tag
			valueAxis=bbplot.getRangeAxis();
			// With auto range off, the data-fitted top read here is raised by a fifth and stays
			// put: 250 becomes 300.
			valueAxis.setAutoRange(false);
			upperBound=valueAxis.getUpperBound();
			upperBoundRatio=java.lang.Double.parseDouble(java.lang.Double.toString(upperBound))*.20;
			upperBound=upperBound+upperBoundRatio;
			valueAxis.setUpperBound(java.lang.Double.parseDouble(java.lang.Double.toString(upperBound)));

			//Renderer handling and configuration
			renderer1=(BarRenderer)bPlot.getRenderer();
			// Labels show whole values with thousands grouping, so 12345 prints as "12,345".
			decimalformat1=new DecimalFormat("##,###");

			renderer1.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalformat1));
			// Labels are anchored above the bar top and turned -1.53 radians, close to a quarter
			// turn, so they read nearly vertically.
			it=new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE12, org.jfree.ui.TextAnchor.BASELINE_LEFT, org.jfree.ui.TextAnchor.BASELINE_LEFT, -1.53);
			renderer1.setBasePositiveItemLabelPosition(it);
			renderer1.setBaseItemLabelsVisible(true);

			//Apply chnages to chart
			chart.getCategoryPlot().setRenderer(renderer1);

			// The link prefix report.jsp?1=1 already holds the "?", so these parameters and the
			// generator's own parts all continue with "&": with input "inputRegion" a link ends in
			// &series= the series key and &inputRegion= the category.
			parameters=glbArgsToString(glbArgs, gName);
			input=getDrillDetails(avReport.currrptid);

			int currrptid=avReport.currrptid;
			System.out.println(avReport.currrptid);
			// Bars get links only when the current report id is nonzero and has a drill mapping.
			if(currrptid!=0 && input!=null)
				renderer1.setBaseItemURLGenerator(new org.jfree.chart.urls.StandardCategoryURLGenerator("report.jsp?1=1"+parameters,"series",input));

			renderer1.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());

			//Plot handling and rendering
			Plot plotp=new CategoryPlot(dataset, domainAxis, valueAxis, renderer1);
			chart = new JFreeChart(gTitle, JFreeChart.DEFAULT_TITLE_FONT, plotp, true);
			chart.setBackgroundPaint(new GradientPaint(0.0f,0.0f,getColor(initGradColor),1000.0f, 0.0f,getColor(finalGradColor) ));


			// Sizing uses the bar count, categories times series: two of each give 4 bars and
			// 90*(4+2)=540, two categories with three series give 6 bars at 60 each, 360, and with
			// four series 8 bars at 40 each, 320. No bars and no legend items give 0, which falls
			// back to 400.
			if (this.width==0) {
				int Size1=chart.getCategoryPlot().getCategories().size();
				int Size2=chart.getCategoryPlot().getLegendItems().getItemCount();
				int Size=Size1*Size2;

				if (Size<=4) {
					this.width=90*(Size+chart.getCategoryPlot().getLegendItems().getItemCount());
				} else if (Size2<=3 && Size<=12) {
					this.width=60*Size;
				} else {
					this.width=40*Size;
				}

				if(this.width==0)
					this.width=400;
			}
		} catch(Exception e) {
			// Wraps checked exceptions from the link helpers, since this method declares none.
			throw new RuntimeException(e);
		}
	}

	public String getHtmlFileName() {
		return MapInfo;
	}
	
	/**
	 * Any exception from the base save is printed and not passed on, so callers are not told of a
	 * failed save.
	 */
	public void saveGraph(){
		try {
			super.saveGraph();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void createPieDataSource()
	{
		
	}

	/**
	 * Joins the report arguments as "&name=value" pairs for drill links, leaving out section,
	 * series and names containing input; rptid is set to avReport.destrptid and added if absent,
	 * other values are trimmed and UTF-8 encoded, and "&DrillType=drill" ends the text.
	 */
	public String glbArgsToString(Properties glbArgs, String fldname) throws Exception {
		StringBuffer sb = new StringBuffer();
		boolean rptidMissing=true;
		
		Enumeration e=glbArgs.propertyNames();
		while (e.hasMoreElements()) {
			sb.append("&");
			String args=(String)e.nextElement();
			if(!args.equals("section")&&!args.equals("series")&&!args.contains("input"))
			{
				sb.append(URLEncoder.encode(args, "UTF-8"));
				sb.append("=");
				if(args.equals("rptid"))
				{
					rptidMissing=false;
					sb.append(avReport.destrptid);
				}
				else
					sb.append(URLEncoder.encode(glbArgs.getProperty(args).trim(), "UTF-8"));
			} 	
		}
		if(rptidMissing)
			sb.append("&rptid="+avReport.destrptid);
		sb.append("&DrillType=drill");
		
		return sb.toString();
	}
	
	/**
	 * Returns "input" plus Field(2) of the first drill mapping row whose source report is rptid,
	 * or null when there is none; that null keeps the bars unlinked.
	 */
	public String getDrillDetails(int rptid) throws Exception{
		String drilldetails=null;

		avProperties props = new avProperties(avReport.path, avReport.dbsource + ".prop");
		String sQuery = " Select SrcFieldId, DestFieldId from drilldet ,drillmas where drilldet.DrillDownId=drillmas.DrillDownId and drillmas.SrcRptid="+rptid;

		tagResults tr = new tagResults(props,sQuery,0);
		if (tr.next()) {
			drilldetails="input"+tr.Field(2);
		}
		tr.close();
		return drilldetails;

	}
}
