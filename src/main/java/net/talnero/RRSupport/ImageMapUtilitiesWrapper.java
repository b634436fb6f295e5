package net.talnero.RRSupport;

import java.io.IOException;
import java.io.PrintWriter;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.imagemap.ImageMapUtilities;
import org.jfree.chart.imagemap.ToolTipTagFragmentGenerator;
import org.jfree.chart.imagemap.URLTagFragmentGenerator;

/**
 * Builds the HTML image map of a drawn chart and returns it as text.
 */
public class ImageMapUtilitiesWrapper extends ImageMapUtilities
{

	/**
	 * The map is also written to writer; the last argument is not used.
	 */
	public static String writeImageMap(PrintWriter writer, String name, ChartRenderingInfo info,
			ToolTipTagFragmentGenerator toolTipTagFragmentGenerator,
			URLTagFragmentGenerator urlTagFragmentGenerator, String dummy)
		throws IOException
	{
		String map = ImageMapUtilities.getImageMap(name, info, toolTipTagFragmentGenerator, urlTagFragmentGenerator);
		writer.println(map);
		return map;
	}

}
