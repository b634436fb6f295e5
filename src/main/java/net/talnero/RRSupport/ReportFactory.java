package net.talnero.RRSupport;

import java.io.FileInputStream;
import java.util.Properties;

import javax.servlet.jsp.JspException;

/**
 * Which ifReport class runs a report of each style (the REPORTTYPE number of report links), read
 * from WEB-INF/&lt;file&gt; as style=class lines; a style not listed runs as PagedReport.
 */
public class ReportFactory
{
	static Properties classes = null;

	public static synchronized void loadProps(String path, String propFileName)
	{
		Properties p = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(path + "/WEB-INF/" + propFileName);
			p.load(in);
			in.close();
		}
		catch (Exception e)
		{
			System.out.println("ReportFactory: cannot read " + propFileName + ":" + e);
		}
		classes = p;
	}

	/**
	 * Makes the report of that style over the inputs; loads ReportClasses.prop under path first
	 * when no class list has been loaded yet.
	 */
	public static ifReport getReport(String path, String style, Properties inputs, String datasrc, String rptid) throws JspException
	{
		if (classes == null) loadProps(path, "ReportClasses.prop");
		String cls = classes.getProperty(style == null ? "" : style.trim(), PagedReport.class.getName());
		try
		{
			return (ifReport) Class.forName(cls.trim()).getConstructor(Properties.class, String.class, String.class)
					.newInstance(inputs, datasrc, rptid);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			throw new JspException("Cannot make report " + rptid + ":" + e.getCause(), e.getCause());
		}
		catch (Exception e)
		{
			throw new JspException("Cannot make report class " + cls + ":" + e, e);
		}
	}
}
