/*
 * Plots each result key as a category holding up to three series values, drawn by a
 * MinMaxCategoryRenderer on a plot rebuilt from a 3D bar chart's axes. createDataSource delegates
 * to createGroupDataSource, which must run before createChart because the chart is built from the
 * dataset field. createChart widens the value axis and sets labels and series colours. When the
 * current report has a mapping, it attaches drill-down links from glbArgsToString and
 * getDrillDetails. It also sizes the width from the categories when no width is given.
 */
package net.talnero.RRSupport;

import java.awt.Color;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.MinMaxCategoryRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;
import org.jfree.util.SortOrder;

public class MinMaxCategoryChart extends ChartBase implements ifChartRender {
	DefaultCategoryDataset dataset = null;
	CategoryPlot bbplot = null;
	CategoryAxis domainAxis = null;
	ValueAxis valueAxis = null;

	NumberFormat decimalformat1 = null;
	BarRenderer renderer1 = null;
	ItemLabelPosition it = null;
	
	double upperBound=0.0;
	double upperBoundRatio=0.0;
	
	public MinMaxCategoryChart(String GraphId) {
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
		
		// Keys are sorted so that categories appear left to right in key order.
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

			
				// Each key is a category. A lone value forms the NameField series, while two
				// values fill the first two data field series, and any value that cannot be parsed
				// counts as 0.
				if (gv.value[1] == null) {
					dataset.addValue(data, gi.NameField, names);
				} else {
					dataset.addValue(data, gi.DataField[0], names);
					try {
						data2= Math.round(Float.parseFloat(gv.value[1]));
					} catch (Exception e) {
						data2 = new Integer(0);
					}
					dataset.addValue(data2, gi.DataField[1], names);
				}
				// A third value is read only when value[2] is present. The first addValue under
				// DataField[2] is replaced by the second, because adding to the same row and
				// column overwrites the cell. The cell therefore ends up holding the third value,
				// or 0 if that value fails to parse.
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
			chart = ChartFactory.createBarChart3D(gTitle, gName,
					gValueName, dataset, PlotOrientation.VERTICAL, true, true,
					false);
			bbplot = (CategoryPlot) chart.getPlot();
			// The column rendering order is set on the factory plot, which is replaced further
			// down; the new plot uses its own default.
			bbplot.setColumnRenderingOrder(SortOrder.ASCENDING);
			domainAxis = bbplot.getDomainAxis();
			domainAxis.setUpperMargin(Double.parseDouble("0.01"));
			domainAxis.setLowerMargin(Double.parseDouble("0.01"));
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			chart.setTitle(gTitle);
			valueAxis = bbplot.getRangeAxis();
			valueAxis.setAutoRange(false);
		    // With auto-range off, the bound stays at the data-fitted value plus 20%; for example,
		    // 200 becomes 240.
		    upperBound=valueAxis.getUpperBound();
		    upperBoundRatio=Double.parseDouble(Double.toString(upperBound));
		    upperBoundRatio=upperBoundRatio*.20;
		    upperBound=upperBound+upperBoundRatio;
		    valueAxis.setUpperBound(Double.parseDouble(Double.toString(upperBound)));
		    // With drawLines off, points of the same series are not joined across categories.
		    MinMaxCategoryRenderer renderer1 = new MinMaxCategoryRenderer();
		    renderer1.setDrawLines(false);
		    bbplot.setRenderer(renderer1);

			// Render graph

		    decimalformat1 = new DecimalFormat("##,###");
			renderer1.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(
					"{2}", decimalformat1));

			it = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
					TextAnchor.BASELINE_LEFT, TextAnchor.TOP_LEFT, -1.53);
			renderer1.setBasePositiveItemLabelPosition(it);
			renderer1.setBaseItemLabelsVisible(true);
			// Colours follow the order in which series are first added. With two or three data
			// fields, DataField[0] is blue, DataField[1] is green and DataField[2] is red. With a
			// single value per key, the NameField series is series 0 and so is blue.
			renderer1.setSeriesPaint(0, Color.blue);
			renderer1.setSeriesPaint(1, Color.green);
			renderer1.setSeriesPaint(2, Color.red);
			chart.getCategoryPlot().setRenderer(renderer1);

			parameters=glbArgsToString(glbArgs,gName);
			input=getDrillDetails(avReport.currrptid);
			
			int i = avReport.currrptid;
			// Drill down Code
			System.out.println(avReport.currrptid);
			// Links are added only for a nonzero current report id with a drill mapping, with the
			// category under the name from getDrillDetails.
			if (i != 0 && input != null) { 
				renderer1.setBaseItemURLGenerator(new StandardCategoryURLGenerator(
						"report.jsp?1=1"+parameters,
				      "series",input));
			}
			renderer1.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
			
			// A new plot and chart replace the factory chart. The axes and the min/max renderer
			// set up above carry over into the new plot, and the title uses the default font.
			// Anything set only on the old plot, such as the column rendering order, does not
			// carry over.
			Plot plotp = new CategoryPlot(dataset,domainAxis,
					valueAxis,
					renderer1);
			chart = new JFreeChart(gTitle,
					JFreeChart.DEFAULT_TITLE_FONT,
					plotp,
					true);
			
			chart.setNotify(true);
			chart.setAntiAlias(true);
			// Set AutoWidth if not set by calling application
			if (this.width == 0) {
				// With up to 4 categories, width is 80 per category plus legend item, so 3
				// categories and 3 series give 480. With 5 to 12 categories and at least 3 legend
				// items it is 40 each, so 10 give 400. Otherwise it is 30 each, so 10 categories
				// with 2 series give 300.
				int size1 = chart.getCategoryPlot().getCategories().size();
				int size2 = chart.getCategoryPlot().getLegendItems()
						.getItemCount();
				int size = size1;

				if (size <= 4) {
					this.width = 80 * (size + chart.getCategoryPlot().getLegendItems()
							.getItemCount());
				} else if (size2 >= 3 && size <= 12) {
					this.width = 40 *size;
				} else {
					this.width = 30 * size;
				}

				// Only an empty chart with no legend items reaches 0 here, and it falls back to
				// 400.
				if (this.width == 0) {
					this.width = 400;
				}
			}
			// end of AutoWidth
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String getHtmlFileName() {
		return (MapInfo);
	}

	public void saveGraph() {
		super.saveGraph();
	}

	@Override
	public void createDataSource() {
		createGroupDataSource();
	}
	
	/**
	 * Builds the query text appended after "report.jsp?1=1". Names and trimmed values are
	 * URL-encoded, and section, series and any name containing "input" are left out. The rptid
	 * entry is forced to avReport.destrptid and is added when absent. For example, {dept=Sales}
	 * with destrptid 9 gives "&dept=Sales&rptid=9&DrillType=drill". Names appear in the order
	 * Properties enumerates them.
	 */
	public String  glbArgsToString(Properties glbArgs,String fldname) throws Exception{
		
		StringBuffer sb=new StringBuffer();
		String args;
		boolean rptidMissing=true;
		Enumeration e=glbArgs.propertyNames();
		
		while (e.hasMoreElements()){
			// The "&" is appended before the skip test, so a skipped name leaves a bare "&"
			// behind.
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
	 * Reads only the first drill row for the source report and returns "input" plus its
	 * tr.Field(2), or null if no row matches. That null makes createChart attach no links.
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

}
