package net.talnero.RRSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Repeats its body once for each row of the tagResults named by query, from the first row; the
 * body reads the current row from that same tagResults.
 */
public class avLoop extends BodyTagSupport {

	private String query;
	private tagResults results;

	public void setQuery(String query) {
		this.query = query;
	}

	public int doStartTag() throws JspException {
		results = (tagResults) pageContext.findAttribute(query);
		// a closed tagResults runs its query again from the first row on next()
		results.close();
		return results.next() ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}

	public int doAfterBody() throws JspException {
		return results.next() ? EVAL_BODY_AGAIN : SKIP_BODY;
	}

	public void release() {
		super.release();
		query = null;
		results = null;
	}
}
