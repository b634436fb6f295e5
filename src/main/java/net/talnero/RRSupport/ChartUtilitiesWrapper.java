/*
 * Extends JFreeChart's ChartUtilities with an image-map writer. It picks OverLIB or standard
 * tooltip fragments, always uses standard URL fragments, and hands the HTML output to
 * ImageMapUtilitiesWrapper.
 */
package net.talnero.RRSupport;

import java.io.IOException;
import java.io.PrintWriter;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.imagemap.OverLIBToolTipTagFragmentGenerator;
import org.jfree.chart.imagemap.StandardToolTipTagFragmentGenerator;
import org.jfree.chart.imagemap.StandardURLTagFragmentGenerator;
import org.jfree.chart.imagemap.ToolTipTagFragmentGenerator;

public class ChartUtilitiesWrapper
  extends ChartUtilities
{

  public static String writeImageMap(PrintWriter writer, String name, ChartRenderingInfo info, boolean useOverLibForToolTips, String urlText)
    throws IOException
  {
    ToolTipTagFragmentGenerator toolTipTagFragmentGenerator = null;
    // The flag affects only the tooltip style. The URL generator and the fixed last argument
    // passed on are the same for every call.
    if(useOverLibForToolTips)
      toolTipTagFragmentGenerator = new OverLIBToolTipTagFragmentGenerator();
    else
      toolTipTagFragmentGenerator = new StandardToolTipTagFragmentGenerator();
    StandardURLTagFragmentGenerator standardURLTagFragmentGenerator = new StandardURLTagFragmentGenerator();
    return ImageMapUtilitiesWrapper.writeImageMap(writer, name, info, toolTipTagFragmentGenerator, standardURLTagFragmentGenerator,"dummy");
  }

}
