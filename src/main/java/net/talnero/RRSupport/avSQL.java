package net.talnero.RRSupport;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Runs the SQL written in its body on the datasource dbsource, or on the session's datasrc when
 * none is given, and leaves the tagResults in page scope under name, for a query and for an
 * INSERT or UPDATE alike. The page reads it back with findAttribute(name) after release().
 * Values given with addParam go to the body's ? marks, in order, as the statement's parameters.
 */
public class avSQL extends BodyTagSupport {

	private String name;
	private String dbsource;
	private ArrayList<Object> params;

	public void setName(String name) {
		this.name = name;
	}

	public void setDbsource(String dbsource) {
		this.dbsource = dbsource;
	}

	/** The value of the body's next ?: a BigDecimal, text, or null for NULL. */
	public void addParam(Object value) {
		if (params == null)
			params = new ArrayList<Object>();
		params.add(value);
	}

	public int doEndTag() throws JspException {
		String ds = dbsource;
		if (ds == null)
			ds = (String) pageContext.getSession().getAttribute("datasrc");
		// every row is read, so RecordCount counts them all and Field gives the last one
		tagResults results = new tagResults(pageContext.getServletContext().getRealPath("/"), ds,
				bodyContent.getString().trim(), Integer.MAX_VALUE, params != null);
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				Object value = params.get(i);
				if (value == null)
					results.setNull(i + 1, Types.NULL);
				else if (value instanceof BigDecimal)
					results.setBigDecimal(i + 1, (BigDecimal) value);
				else
					results.setString(i + 1, value.toString());
			}
			results.execute();
		}
		pageContext.setAttribute(name, results);
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		name = null;
		dbsource = null;
		params = null;
	}
}
