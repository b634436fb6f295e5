/*
 * Writes an HTML select whose options are the val/description rows of selectbl for the requested
 * selectid, read in val order through a connection built from the datasrc properties file. Every
 * value taken from the request or the table goes through htmlAttr before it is written. An option
 * is marked selected when its val and the value parameter are equal after trimming.
 */
package net.talnero.RRweb;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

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

import net.talnero.RRSupport.avConnection;
import net.talnero.RRSupport.avConnectionManager;
import net.talnero.RRSupport.avProperties;

/** A select list of the selectbl rows of selectid (upper-cased), named name or else selectid, the
 * row whose val equals value marked. Other pages include it inside their forms.
 */
public final class reportselectlist_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.List _jspx_dependants;

  public Object getDependants() {
    return _jspx_dependants;
  }

  // Values written into HTML attributes
  private static String htmlAttr(String value) {
    // & is replaced first so that the & of entities added by the later replacements is not escaped
    // again; a"<b becomes a&quot;&lt;b, and null becomes the text null.
    return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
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

	String datasrc = (String) session.getAttribute("datasrc");
	String selectid = request.getParameter("selectid");
	String name = request.getParameter("name");
	// The fallback uses selectid as given, not upper-cased.
	if (name == null)
		name = selectid;
	String value = request.getParameter("value");
	String onChange = request.getParameter("onChange");

      out.write("<select name=\"");
      out.print(htmlAttr(name));
      out.write("\"");
	// onChange is written only when the request gives one, so otherwise the select has no handler.
	if (onChange != null) {
      out.write(" onChange=\"");
      out.print(htmlAttr(onChange));
      out.write("\"");
	}
      out.write(">\r\n");

	// The properties file is named after the session's datasrc and read from the web root, for
	// example demo.prop for datasrc demo.
	avProperties props = new avProperties(application.getRealPath("/"), datasrc + ".prop");
	avConnection con = avConnectionManager.getConnection(props.driver, props.url, props.user, props.pwd,
			props.multiConn, props.MaxStatements, props.ConnProps);
	// prepareStatement adds no user to the pooled connection, so none is given back
	PreparedStatement ps = con.prepareStatement("select val, description from selectbl where selectid = ? order by val");
	// Only the lookup is upper-cased: selectid=abc reads the rows stored under ABC.
	ps.setString(1, selectid.toUpperCase());
	ResultSet rs = ps.executeQuery();
	while (rs.next()) {
		String val = rs.getString("val");
      out.write("<option value=\"");
      out.print(htmlAttr(val));
      out.write("\"");
      // Both sides are trimmed, so a val of "7  " matches value=7. With no value parameter,
      // String.valueOf gives "null", so only a val that trims to null would be marked. Every row
      // whose trimmed val equals value gets selected.
      out.print(val.trim().equals(String.valueOf(value).trim()) ? " selected" : "");
      out.write(">");
      out.print(htmlAttr(rs.getString("description")));
      out.write("</option>\r\n");
	}
	rs.close();
	ps.close();
      out.write("</select>\r\n");
    } catch (Throwable t) {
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
