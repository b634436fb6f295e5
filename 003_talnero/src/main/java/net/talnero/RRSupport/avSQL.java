package net.talnero.RRSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Runs the SQL written in its body on the datasource dbsource, or on the session's datasrc when
 * none is given, and leaves the tagResults in page scope under name, for a query and for an
 * INSERT or UPDATE alike. The page reads it back with findAttribute(name) after release().
 */
public class avSQL extends BodyTagSupport {

	private String name;
	private String dbsource;

	public void setName(String name) {
		this.name = name;
	}

	public void setDbsource(String dbsource) {
		this.dbsource = dbsource;
	}

	public int doEndTag() throws JspException {
		String ds = dbsource;
		if (ds == null)
			ds = (String) pageContext.getSession().getAttribute("datasrc");
		// every row is read, so RecordCount counts them all and Field gives the last one
		tagResults results = new tagResults(pageContext.getServletContext().getRealPath("/"), ds,
				bodyContent.getString().trim(), Integer.MAX_VALUE);
		pageContext.setAttribute(name, results);
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		name = null;
		dbsource = null;
	}
}
