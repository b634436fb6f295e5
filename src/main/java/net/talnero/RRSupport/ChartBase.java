/*
 * Holds the settings and rendered chart for one graph. The constructor fixes a unique id from
 * GraphId and the clock, setupGraph copies title, type, orientation, field names and background
 * colour from the graphinf record for GraphId, and saveGraph writes chart as a PNG to FileName and
 * keeps the image map text in MapInfo. This class never assigns chart, FileName, width or height,
 * so they must be set before saveGraph.
 */
package net.talnero.RRSupport;

import java.awt.Color;
import java.io.PrintWriter;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;

public class ChartBase {
	String UniqueId = null;
	String GraphId;
	JFreeChart chart;
	String gTitle = new String();
	String gType = new String();
	String gOrient = new String();
	String gBGColor = new String();
	String gName = new String();
	String gValueName = new String();
	String gValueName2 = new String();
	String gValueName3 = new String();
	String FileName = new String();
	String MapInfo = new String();
	boolean useFile = false;
	int width;
	int height;

	public ChartBase(String GraphId) {
		this.GraphId = GraphId;
		GetUniqueId();
	}

	/**
	 * The id is built once and cached, so later calls return it unchanged even if GraphId is
	 * reassigned; GraphId "7" at clock 12345 gives "graph7_12345".
	 */
	public String GetUniqueId() {
		if (this.UniqueId == null)
			this.UniqueId = "graph" + this.GraphId + "_"
					+ System.currentTimeMillis();
		return UniqueId;
	}

	public void setupGraph() throws Exception {


		if (GraphId==null) throw new Exception("FileName is null and GraphId is not defined"); 
		graphinf gi = graphinf.getGraphInfo(GraphId);
		if (gi==null) throw new Exception("GraphId "+GraphId+" does not exist");
		gTitle = gi.GraphTitle;
		gType = gi.GraphType;
		gOrient = gi.GraphOrient;
		gName = gi.NameField;
		// Only the first data field is required; the second and third are copied only when
		// non-null, so their fields keep the empty string rather than becoming null.
		gValueName = gi.DataField[0];
		if (gi.DataField[1] != null)
			gValueName2 = gi.DataField[1];
		if (gi.DataField[2] != null)
			gValueName3 = gi.DataField[2];
		gBGColor = gi.BackgroundColor;
		System.out.println("Created graph:" + UniqueId);
	}

	public Color getColor(int color) {
		// Cycles through eleven colours, so 13 gives 2, which is blue; a negative argument yields
		// a negative remainder and falls to the default, white.
		switch (color % 11) {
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

	public void saveGraph() {

		// Any failure is printed and swallowed, so callers get no signal, and MapInfo keeps its
		// previous value.
		try {
			System.out.println(width);
		    // This info object is filled during the PNG save, then handed to writeImageMap, so the
		    // save must come first.
		    final ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());

			ServletUtilitiesWrapper.saveChartAsPNG(chart, FileName, width, height,		      info);
			MapInfo = ChartUtilitiesWrapper.writeImageMap(new PrintWriter(System.out), GraphId, info, false, "dummy");
		}

		catch (Exception ex) {
			// Print error info
			ex.printStackTrace();

		}
	}
	
}
