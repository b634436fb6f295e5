/*
 * Serves one page of a report per request, keeping the report object in the session under "report"
 * together with the datasrc it ran against. Every request parameter is copied into inputs for the
 * report. The report is then either built fresh by ReportFactory, started and given its query, or
 * reused with this request's writer and inputs. executeQuery writes the page from startat, and the
 * totals found through the report's nav reference supply optional graphs and the
 * First/Previous/Next/Last links with the page count.
 */
package net.talnero.RRweb;

import java.util.Enumeration;
import java.util.Properties;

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

import net.talnero.RRSupport.ReportFactory;
import net.talnero.RRSupport.ReportTotals;
import net.talnero.RRSupport.Totals;
import net.talnero.RRSupport.ifReport;

/** Runs report rptid of repository datasrc, one page per request, and shows its page navigation.
 * <p>A request with startat goes on with the report kept in the session; any other request runs
 * the report anew (the class from REPORTTYPE, see ReportClasses.prop).</p>
 */
public final class report_jsp extends org.apache.jasper.runtime.HttpJspBase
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

      out.write("<html>\r\n<head><title>Report</title></head>\r\n<body>\r\n");

			// For a parameter sent more than once, getParameter gives only its first value, so
			// inputs holds one value per name.
			Properties inputs = new Properties();
			for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
				String n = (String) e.nextElement();
				inputs.setProperty(n, request.getParameter(n));
			}
			String rptid = request.getParameter("rptid");
			String datasrc = request.getParameter("datasrc");
			String path = application.getRealPath("/");
			ifReport rpt = (ifReport) session.getAttribute("report");
			// a report to file (styles 8, 9, 14) runs anew for each page: each page is a file
			if (rpt == null || request.getParameter("startat") == null || rpt.RedirectOutput()
					|| rpt.getReportId() != Integer.parseInt(rptid.trim())
					|| !datasrc.equals(session.getAttribute("datasrc"))) {
				// The check above runs left to right and stops at the first true test, so with no
				// report in the session the later calls on rpt are never made. Example: rptid="
				// 7", the same datasrc and startat=20, with report 7 in the session, skip this
				// branch and continue that report with startat 20.
				rpt = ReportFactory.getReport(path, request.getParameter("REPORTTYPE"), inputs, datasrc, rptid);
				rpt.start(response, path, out);
				rpt.buildQuery("");
				session.setAttribute("report", rpt);
			} else {
				// The kept report still holds the writer of an earlier response, so it is pointed
				// at this request's out before anything is written.
				rpt.setWriter(out);
				rpt.setInput(inputs);
			}
			// This is stored after either branch, so the next request compares its datasrc against
			// this one.
			session.setAttribute("datasrc", datasrc);
			int startat = 0;
			// A missing or non-numeric startat leaves 0; for example, a first request without
			// startat starts at 0.
			try { startat = Integer.parseInt(request.getParameter("startat")); } catch (Exception e) { }
			rpt.executeQuery(0, startat);

			// Totals are looked up by the report's nav reference; when none is found, neither
			// graphs nor navigation links are written.
			ReportTotals rt = Totals.getTotals(rpt.getNavRef());
			// a report to file has its graphs in the file
			if (rt != null && "1".equals(request.getParameter("PRINTGRAPHS")) && !rpt.RedirectOutput())
				rt.createPagedGraphs(out);
			if (rt != null) {
      out.write("\r\n<p><a href=\"");
      out.print(rt.getFirstNav());
      out.write("\">First</a> | <a href=\"");
      out.print(rt.getPrevNav());
      out.write("\">Previous</a> | <a href=\"");
      out.print(rt.getNextNav());
      out.write("\">Next</a> | <a href=\"");
      out.print(rt.getLastNav());
      out.write("\">Last</a> &nbsp; Page ");
      out.print(rt.getCurrentPage());
      out.write(" of ");
      out.print(rt.getPageCount());
      out.write("</p>\r\n");
			}
      out.write("</body>\r\n</html>\r\n");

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
