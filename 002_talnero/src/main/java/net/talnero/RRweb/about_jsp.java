package net.talnero.RRweb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class about_jsp extends HttpJspBase
    implements JspSourceDependent {


  private static List _jspx_dependants;

  static {
    _jspx_dependants = new ArrayList(1);
    // Listing /version.inf lets the container recompile this page when that included file changes.
    _jspx_dependants.add("/version.inf");
  }

  public Object getDependants() {
    return _jspx_dependants;
  }


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // Requests a session, so session below is not null; output is buffered at 8192 bytes with
      // auto-flush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("\r\n<tr align=\"left\" bgcolor=\"ffffcc\">\r\n\t<td width=\"100%\" align=\"center\" colspan=\"2\"><font face=\"Verdana\" size=\"-4\" color=\"Blue\"><b>Right Reporter<SUP><FONT SIZE=\"-1\">TM</FONT></SUP></b>\r\n\t<br>");
      out.write("Ver 4.1.615 \r\n");
      out.write("\r\n\t<br> &copy;2000 Example Software, Inc.\r\n\t<br>\r\n\t");
 
	String ser=(String)session.getAttribute("serial");
	String pur=(String)session.getAttribute("purchaser");
	

 if (session.getAttribute("username")!=null){ 
      out.write("\r\n\t\t<br>Currently logged in as: ");
      out.print(session.getAttribute("username"));
      out.write("\r\n\t");
 } 

	// A missing or empty serial shows the trial text instead.
	if (ser!=null && !ser.equals("")){ 
      out.write("\r\n\t\t<br>Serial Number: ");
      out.print(ser);
      out.write("\r\n\t");
 } else { 
      out.write("\r\n\t\t<br>Serial Number: 30 day trial\r\n\t");
 } 
 if (pur!=null && !pur.equals("")){ 
      out.write("\r\n\t\t<br>Licensed to: ");
      out.print(session.getAttribute("purchaser"));
      out.write("\r\n\t");
 } 
 if (session.getAttribute("expires")!=null) { 
      out.write("\r\n\t\t<br>");
      out.print(session.getAttribute("expires"));
      out.write("\r\n\t");
 } 
      out.write("\r\n\t</td>\r\n  </tr>\r\n</table>\r\n</P>\r\n</div>\r\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly, without an error page.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Partial output is discarded only when buffered, so the error page starts clean.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs even after an error, so the page context is always returned to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
