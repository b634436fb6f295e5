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

/** Display Right Reporter's about information such as version and serial number.
 * <p>This JSP displays the current running version of Right Reporter and
 * current open serial number (if any) and print of the user logged in (if any).</p>
 */
public final class about_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Names the included resource this page depends on, returned by getDependants so the container
   * can tell when the page needs rebuilding.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(1);
    _jspx_dependants.add("/version.inf");
  }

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
      // Sets no error page, a required session, an 8192-character buffer and auto-flush; requiring
      // the session is what lets the session lookups below run without a null check.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n");
      out.write("<tr align=\"left\" bgcolor=\"ffffcc\">\r\n");
      out.write("\t<td width=\"100%\" align=\"center\" colspan=\"2\"><font face=\"Verdana\" size=\"-4\" color=\"Blue\"><b>Right Reporter<SUP><FONT SIZE=\"-1\">TM</FONT></SUP></b>\r\n");
      out.write("\t<br>");
      out.write("Ver 4.1.691 \r\n");
      out.write("\r\n");
      out.write("\t<br> &copy;2000 Example Software Co.\r\n");
      out.write("\t<br>\r\n");
      out.write("\t");

			String ser=(String)session.getAttribute("serial");
			String pur=(String)session.getAttribute("purchaser");
if (session.getAttribute("username") != null) { 
      out.write("\r\n");
      out.write("\t\t<br>Currently logged in as: ");
      out.print(session.getAttribute("username"));
      out.write("\r\n");
      out.write("\t");
} 
			// A null or empty serial falls back to the trial text, so a serial attribute of ""
			// prints the same as having none.
			if (ser!=null && !ser.equals("")) {
      out.write("\r\n");
      out.write("\t\t<br>Serial Number: ");
      out.print(ser);
      out.write("\r\n");
      out.write("\t");
} else { 
      out.write("\r\n");
      out.write("\t\t<br>Serial Number: 30 day trial\r\n");
      out.write("\t");
} 
			// The licensee is tested through the local copy but printed from a second session
			// lookup.
			if (pur!=null && !pur.equals("")) { 
      out.write("\r\n");
      out.write("\t\t<br>Licensed to: ");
      out.print(session.getAttribute("purchaser"));
      out.write("\r\n");
      out.write("\t");
}


			// The expiry value is printed as stored, with no label in front of it.
			if (session.getAttribute("expires")!=null) {
      out.write("\r\n");
      out.write("\t\t<br>");
      out.print(session.getAttribute("expires"));
      out.write("\r\n");
      out.write("\t");

			}

      out.write("\r\n");
      out.write("\t</td>\r\n");
      out.write("  </tr>\r\n");
      out.write("</table>\r\n");
      out.write("</P>\r\n");
      out.write("</div>\r\n");
	
		
	} catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, returning the page context to the factory whenever one
      // was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
