package net.talnero.RRSupport;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * A select list: the options of its body first, then one option per row of the tagResults named
 * by query (value and display name its columns), the row whose value equals selected marked.
 */
public class avSelect extends BodyTagSupport {

	private String name;
	private String size;
	private String query;
	private String value;
	private String display;
	private String selected;

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/** The message of a required check; the pages ask for none, so it is not shown. */
	public void setMessage(String message) {
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public int doStartTag() throws JspException {
		write("<select name=\"" + avInput.attr(name) + "\" size=\"" + avInput.attr(size) + "\">");
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		tagResults results = (tagResults) pageContext.findAttribute(query);
		// a closed tagResults runs its query again from the first row on next()
		results.close();
		while (results.next()) {
			String v = results.Field(value);
			write("<option value=\"" + avInput.attr(v) + "\""
					+ (selected != null && v.trim().equals(selected.trim()) ? " selected" : "") + ">"
					+ avInput.attr(results.Field(display)) + "</option>");
		}
		write("</select>");
		return EVAL_PAGE;
	}

	private void write(String s) throws JspException {
		try {
			pageContext.getOut().write(s);
		} catch (IOException e) {
			throw new JspException(e);
		}
	}

	public void release() {
		super.release();
		name = size = query = value = display = selected = null;
	}
}
