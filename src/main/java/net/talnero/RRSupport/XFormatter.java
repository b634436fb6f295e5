package net.talnero.RRSupport;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The templates of the cross-tab style (WEB-INF/RptStyle&lt;n&gt;.prop) that avXReport and avXResults
 * print. updateProps gives a variable #name# its value and refresh fills the templates with the
 * values given so far; getProp also fills in the values given since (the row count, the inputs).
 */
public class XFormatter
{
	Properties templates;
	Properties vars = new Properties();
	Properties filled = new Properties();

	public XFormatter(Properties templates)
	{
		this.templates = templates;
		refresh();
	}

	public void updateProps(String key, String value)
	{
		vars.setProperty(key, value == null ? "" : value);
	}

	public void refresh()
	{
		filled = new Properties();
		for (Enumeration e = templates.propertyNames(); e.hasMoreElements();)
		{
			String k = (String) e.nextElement();
			filled.setProperty(k, avParse.expandCmd(templates.getProperty(k), vars));
		}
	}

	public String getProp(String key)
	{
		return avParse.expandCmd(filled.getProperty(key, ""), vars);
	}

	/** The template with #value# filled in too. */
	public String getProp(String key, String value)
	{
		Properties p = new Properties(vars);
		p.setProperty("value", value);
		return avParse.expandCmd(filled.getProperty(key, ""), p);
	}
}
