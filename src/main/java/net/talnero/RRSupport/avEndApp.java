package net.talnero.RRSupport;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/** Ends the page: closes the query results it left in page scope and the body and html it opened. */
public class avEndApp extends TagSupport {

	public int doEndTag() throws JspException {
		Enumeration names = pageContext.getAttributeNamesInScope(PageContext.PAGE_SCOPE);
		while (names.hasMoreElements()) {
			Object o = pageContext.getAttribute((String) names.nextElement());
			if (o instanceof tagResults)
				((tagResults) o).close();
		}
		try {
			pageContext.getOut().write("</body></html>\r\n");
		} catch (IOException e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}
}
