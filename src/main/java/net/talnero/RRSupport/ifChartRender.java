/*
 * Declares what a chart renderer provides: building a sized, gradient-coloured chart from
 * properties, preparing its data source, setting up and saving it, and producing HTML-related
 * strings.
 */
package net.talnero.RRSupport;

import java.util.Properties;

public interface ifChartRender {
	public void createChart (String graphName, int initGradColor, int finalGradColor, int width, int height, Properties p);
	public void createDataSource ();
	public void saveGraph ();
	public void setupGraph () throws Exception;
	public String getHtmlFileName ();
	public String glbArgsToString (Properties p, String link) throws Exception;
	public String getDrillDetails (int offset) throws Exception ;
	}
