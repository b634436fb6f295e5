package net.talnero.RRSupport;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/** Starts the page: the html head with its title. The page writes its own body. */
public class avStartApp extends TagSupport {

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	/** The datasource the page works on; its queries name it themselves. */
	public void setSource(String source) {
	}

	public int doStartTag() throws JspException {
		try {
			pageContext.getOut().write("<html><head><title>" + title + "</title></head>\r\n");
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public void release() {
		super.release();
		title = null;
	}
}
