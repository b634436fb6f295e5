package net.talnero.RRSupport;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/** One input element from its attributes; those not given are left out, a null value is written empty. */
public class avInput extends TagSupport {

	private String type;
	private String name;
	private String value;
	private String size;
	private String maxlength;
	private String style;
	private String passthrough;

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/** Text written as it is inside the element, such as checked. */
	public void setPassthrough(String passthrough) {
		this.passthrough = passthrough;
	}

	public int doStartTag() throws JspException {
		StringBuilder sb = new StringBuilder("<input type=\"" + attr(type) + "\"");
		if (name != null)
			sb.append(" name=\"" + attr(name) + "\"");
		sb.append(" value=\"" + (value == null ? "" : attr(value)) + "\"");
		if (size != null)
			sb.append(" size=\"" + attr(size) + "\"");
		if (maxlength != null)
			sb.append(" maxlength=\"" + attr(maxlength) + "\"");
		if (style != null)
			sb.append(" style=\"" + attr(style) + "\"");
		if (passthrough != null)
			sb.append(" " + passthrough);
		sb.append(">");
		try {
			pageContext.getOut().write(sb.toString());
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	/** Text as it may stand inside a double-quoted HTML attribute. */
	static String attr(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void release() {
		super.release();
		type = name = value = size = maxlength = style = passthrough = null;
	}
}
