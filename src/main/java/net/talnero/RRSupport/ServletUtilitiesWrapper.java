/*
 * Writes a JFreeChart to a PNG file at a given path and returns that file's name.
 */
package net.talnero.RRSupport;

import java.io.File;
import java.io.IOException;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.servlet.ServletUtilities;

public class ServletUtilitiesWrapper extends ServletUtilities
{
	 
	public static String saveChartAsPNG(JFreeChart chart, String tmpFileName, int width,
            int height,
            ChartRenderingInfo info)
	   throws IOException
	{
		if(chart == null)
        {
			throw new IllegalArgumentException("Null 'chart' argument.");
		}
		if(tmpFileName == null)
        {
			// The literal text java.io.tmpdir becomes a relative file name in the working
			// directory.
			tmpFileName = "java.io.tmpdir";
		}
		File tempFile = new File(tmpFileName);
		   ChartUtilities.saveChartAsPNG(tempFile, chart, width, height, info);
		// Only the name is returned: "/tmp/g1.png" gives "g1.png".
		return tempFile.getName();
   }

}
