/*
 * Removes from graphinf the row with the requested graphid, in the repository that the session's
 * datasrc selects, and then sends a small page whose script reloads the opener and closes the
 * window. The delete runs before any HTML is written, so when it fails the handler below has only
 * an empty buffer to clear, and the window stays open showing the error page.
 */
package net.talnero.RRweb;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import net.talnero.RRSupport.tagResults;

/** Deletes the graph graphid of the Create/Modify Graph window (graph1.jsp's Delete), then reloads
 * the graph list that opened the window and closes it.
 */
public final class graphinfodelete_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.List _jspx_dependants;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// These three headers stop the browser from keeping the response, so asking for the page again
// reaches the server instead of showing a stored copy.
response.setHeader("Cache-Control","no-store");
response.setHeader("Pragma","no-cache");
response.setDateHeader ("Expires", 0);

	String datasrc = (String) session.getAttribute("datasrc");
	String graphid = request.getParameter("graphid");

	tagResults deletegraphinf = new tagResults(application.getRealPath("/"), datasrc,
			"DELETE FROM graphinf WHERE graphid = ?", 0, true);
	// graphid binds the only placeholder; a missing or non-numeric graphid makes parseInt throw
	// before execute, so nothing is deleted.
	deletegraphinf.setInt(1, Integer.parseInt(graphid));
	deletegraphinf.execute();

      out.write("<html><body>\r\n");
      out.write("<script language=\"JavaScript\">\r\n");
      // This line is reached only after execute has returned, so the opener's list is reloaded
      // after the delete has run.
      out.write("self.opener.location.reload();\r\n");
      out.write("window.close();\r\n");
      out.write("</script>\r\n");
      out.write("</body></html>\r\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page silently; any other throwable discards the buffered
      // output and goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
