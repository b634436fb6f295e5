/*
 * Builds the Create/Modify Graph form for one graph of a report. SQL text goes to avSQL tags along
 * with the session's datasrc, and each tag's result is read back from the page context by name to
 * fill the inputs and menus. Request values reach the output only through sqlNumber, htmlAttr or
 * jsString. The graph type comes from the graphtypes parameter, or else from the stored row, and
 * it chooses the extra data-field rows and the preview picture. Changing the type resubmits form
 * f1 to graph1.jsp, so the page is rebuilt for that type; Next posts to graph12.jsp, and an
 * optional second form posts to graphinfodelete.jsp.
 */
package net.talnero.RRweb;

import java.io.IOException;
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

import net.talnero.RRSupport.avEndApp;
import net.talnero.RRSupport.avInput;
import net.talnero.RRSupport.avLoop;
import net.talnero.RRSupport.avSQL;
import net.talnero.RRSupport.avSelect;
import net.talnero.RRSupport.tagResults;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * HttpJspBase's service method calls _jspService for each request. The class keeps no per-request
 * fields, so everything one request needs lives in that method's locals and the PageContext it
 * obtains. Each private helper below receives that PageContext and writes one tag through it.
 */
public final class graph1_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Returned as is by getDependants. The field is private and nothing in this class assigns it, so
   * it stays null.
   */
  private static List _jspx_dependants;

  /**
   * Required by JspSourceDependent: the container asks here for the resources the page depends on,
   * and the method hands back the static field unchanged.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  // Ids are written unquoted into SQL; anything that is not an integer becomes NULL
  private static String sqlNumber(String value) {
    // String.matches must match the whole value. So "42" and "-7" pass through unchanged, while
    // "", "4 2", "42;" or a null reference all give the bare word null. Only ASCII 0-9 count as
    // digits, and there is no length limit, so a 30-digit string passes as text. It is never
    // parsed into a Java number, so nothing can overflow here.
    return value != null && value.matches("-?\\d+") ? value : "null";
  }

  // Values written into HTML attributes and text
  private static String htmlAttr(String value) {
    // String.valueOf turns a null argument into the four letters null, so a missing parameter is
    // written as that text instead of throwing.
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    // Each of the five characters that can end an attribute value or start markup is replaced by
    // its entity; everything else, non-ASCII text included, is copied as is. For example a"b<c
    // becomes a&quot;b&lt;c. The single quote matters because the form actions are single-quoted
    // attributes, while the hidden inputs use double quotes and the notes go in as element text,
    // so this one routine serves all three.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // Request values written into JavaScript string literals
  private static String jsString(String value) {
    // A null value likewise becomes the text null before encoding.
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c < 128 && Character.isLetterOrDigit(c)) {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Writes the whole page in one pass, top to bottom: cache headers, the two script functions, the
   * five report queries, the form body, the type-dependent rows, the sum and type controls, hidden
   * settings, buttons, the optional delete form, closing of results, form f1 and the endapp tag.
   * Any tag whose doEndTag returns SKIP_PAGE ends the method early, and the finally block still
   * releases the PageContext.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These start as null so the catch and finally blocks can tell how far setup got. _jspx_out
    // keeps the page's own writer even while out is swapped for a body buffer during a tag body.
    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // getPageContext is given no error page, a required session, an 8192-character buffer and
      // autoflush. Because a session is required, session is non-null below even on a first visit,
      // but a new session starts without attributes, so datasrc can be null.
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

out.write("\r\n\r\n");

// Caching is forbidden so every visit reads the stored graph afresh; Expires 0 is the epoch, a
// date already past. Headers only count before the response is committed, and the first commit
// comes with the flush ahead of the first include further down, so these calls must stay above it.
response.setHeader("Cache-Control","no-store");
response.setHeader("Pragma","no-cache");
response.setDateHeader ("Expires", 0);

// do not include datasource login check here
    	String datasrc=(String) session.getAttribute("datasrc");
	    // None of these request values is checked for null here. Each reaches the output only
	    // through sqlNumber, htmlAttr or jsString. The graph type parameter is never printed; it
	    // is only compared against fixed names.
	    String rptid=request.getParameter("rptid");
    	String RepId=request.getParameter("RepId");
    	String Name0 = request.getParameter("Name0");
	// Graph ID
	String graphid = request.getParameter("graphid");
	// realrptid and copyStatus feed no query. They are only carried along in the form actions and
	// hidden fields, so the following page receives them again.
	String realrptid=request.getParameter("realrptid");
	String copyStatus=request.getParameter("copyStatus");
    // Graph type chosen in the graph type menu
	String graph=request.getParameter("graphtypes");


      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // display_image runs when the Graph Type menu changes. It swaps the picture named imgname to
      // one of two static images, copies the chosen value into form f1 and submits f1. That
      // reloads graph1.jsp with graphtypes set, so the server redraws the type-dependent rows.
      out.write("<script language=\"JavaScript\">\r\n");
      out.write("function display_image(t)\r\n");
      out.write("{\r\n");
      out.write("var v;\r\n");
      out.write(" v=t.value;\r\n");
      // Only the four bar and grouped-bar values map to the bar picture. Every other type, line
      // and bubble charts included, briefly shows the pie picture until the reload brings the
      // matching image from the server-side chain further down.
      out.write(" if (v == 'BarGraph' || v == 'BarGraph3D' || v == 'GroupBar' || v == 'GroupBar3D')\r\n");
      out.write("    document.imgname.src=\"images/bargraph.gif\";\r\n");
      out.write("else \r\n");
      out.write("    document.imgname.src=\"images/piechart.gif\";\r\n");
      out.write("    //alert(v);\r\n");
      out.write("    //if(v == 'PieChart'){\r\n");
      out.write("    //alert(document.forms[0].graphtypes);\r\n");
      // document.f1 is the form named f1 written near the end of the page. Its hidden graphtypes
      // input stays empty until this assignment.
      out.write("   document.f1.graphtypes.value = v;\r\n");
      out.write("   document.f1.submit();\r\n");
      out.write("   //  }\r\n");
      out.write("}\r\n");
      out.write("\r\n");
      // submitform backs the Next link. It refuses an empty title and puts focus back on the
      // field; otherwise it clears datachange, rewrites the main form's action and submits it.
      out.write("  function submitform()\r\n");
      out.write("  {\r\n");
      // document.forms[0] is the main form only because it is the first form written to the page.
      // Moving another form above it would retarget this check, the submit below and the cancel
      // link.
      out.write("    if ( document.forms[0].graphtitle.value == \"\" )\r\n");
      out.write("     {\r\n");
      out.write("\t\talert(\"Graph Name is required\");\r\n");
      out.write("\t\tdocument.forms[0].graphtitle.focus();\r\n");
      out.write("\t\treturn;\r\n");
      out.write("     }\r\n");
      // datachange is an implicit page global. The onChange value handed to each included
      // reportselectlist.jsp sets it to true, and it is reset to false here just before the form
      // is sent.
      out.write("     datachange=false;\r\n");
      // The action is built inside a JavaScript string, so every value goes through jsString
      // rather than htmlAttr. The & separators are literal because this text is script, not an
      // HTML attribute. It names the same page and parameters as the form's static action, with
      // realrptid and copyStatus in swapped order.
      out.write("     document.forms[0].action=\"graph12.jsp?rptid=");
      out.print(jsString(rptid));
      out.write("&graphid=");
      out.print(jsString(graphid));
      out.write("&realrptid=");
      out.print(jsString(realrptid));
      out.write("&copyStatus=");
      out.print(jsString(copyStatus));
      out.write("&RepId=");
      out.print(jsString(RepId));
      out.write("&Name0=");
      out.print(jsString(Name0));
      out.write("\";\r\n");
      out.write("     document.forms[0].submit();\r\n");
      out.write("  }\r\n");
      out.write("</script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Each avSQL block follows the same protocol. Set the page context, mark the tag as top
      // level with a null parent, give it the result name and the session's data source, then call
      // doStartTag. The SQL text written in the body loop is the tag's input.
      avSQL _jspx_th_RR_query_0 = new avSQL();
      _jspx_th_RR_query_0.setPageContext(_jspx_page_context);
      _jspx_th_RR_query_0.setParent(null);
      _jspx_th_RR_query_0.setName("graphname");
      _jspx_th_RR_query_0.setDbsource(datasrc);
      int _jspx_eval_RR_query_0 = _jspx_th_RR_query_0.doStartTag();
      // SKIP_BODY leaves the SQL text unwritten. EVAL_BODY_INCLUDE sends it straight to the
      // current writer. Any other result buffers it in a BodyContent first.
      if (_jspx_eval_RR_query_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_query_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // pushBody swaps out for a fresh BodyContent, so the SQL text collects in the tag
          // instead of reaching the browser. popBody after the loop must restore out, or the rest
          // of the page would be written into that buffer.
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_query_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_query_0.doInitBody();
        }
        // The body is written again for as long as doAfterBody returns EVAL_BODY_AGAIN; one pass
        // writes the SQL once.
        do {
          out.write("\r\n");
          out.write("   SELECT  graphid, rptid, graphtitle,  \r\n");
          out.write("           valuerptfldid, namerptfldid, graphtype,   \r\n");
          out.write("           graphorient, showlegend, backgroundcolor, comments, \t\r\n");
          out.write("\t\t   \t\t Sumvaluefld, sortfldid, blocksize, graphsize, \r\n");
          out.write("\t\t   \t\t rowspace, showitems, showvalue, pieHeight, piewidth, num1 as func,\r\n");
          out.write("                                 num2 as valuefield2, text1 as func2,\r\n");
          out.write("                                 num3 as valuefield3, num4 as func3\r\n");
          out.write("From    graphinf\r\n");
          out.write("   where   graphid = ");
          // graphid passes through sqlNumber. A request with graphid=abc therefore produces where
          // graphid = null, a comparison SQL never treats as true, so no graph row matches.
          out.print(sqlNumber(graphid));
          out.write("\r\n");
          int evalDoAfterBody = _jspx_th_RR_query_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_query_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      // When doEndTag returns SKIP_PAGE the rest of the page is abandoned. Returning from inside
      // the try still runs the finally block that releases the PageContext.
      if (_jspx_th_RR_query_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_query_0.release();
        return;
      }
      tagResults graphname = null;
      _jspx_th_RR_query_0.release();
      // The result is looked up under the same name given to setName. findAttribute searches page,
      // request, session and application scope in that order and returns null when none holds it.
      // graphname is dereferenced below without a check, so the tag must have stored it.
      graphname = (tagResults) _jspx_page_context.findAttribute("graphname");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      avSQL _jspx_th_RR_query_1 = new avSQL();
      _jspx_th_RR_query_1.setPageContext(_jspx_page_context);
      _jspx_th_RR_query_1.setParent(null);
      // LstReportFields lists the report's rptflds rows except those with coltype MATHFORMULA,
      // ordered by rptfldid. Every field menu below reaches this result by name through setQuery,
      // not through the local variable.
      _jspx_th_RR_query_1.setName("LstReportFields");
      _jspx_th_RR_query_1.setDbsource(datasrc);
      int _jspx_eval_RR_query_1 = _jspx_th_RR_query_1.doStartTag();
      if (_jspx_eval_RR_query_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_query_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_query_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_query_1.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("\t\t select rptfldid,flddesc flddesc\r\n");
          out.write("\t\t from rptflds\r\n");
          out.write("                 where rptflds.rptid=");
          out.print(sqlNumber(rptid));
          out.write(" and\r\n");
          out.write("                 coltype <> 'MATHFORMULA' order by rptfldid\r\n");
          out.write("\r\n");
          int evalDoAfterBody = _jspx_th_RR_query_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_query_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_query_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_query_1.release();
        return;
      }
      tagResults LstReportFields = null;
      _jspx_th_RR_query_1.release();
      LstReportFields = (tagResults) _jspx_page_context.findAttribute("LstReportFields");
      out.write("  \r\n");
      avSQL _jspx_th_RR_query_2 = new avSQL();
      _jspx_th_RR_query_2.setPageContext(_jspx_page_context);
      _jspx_th_RR_query_2.setParent(null);
      // Same SQL text as LstReportFields, under a separate result name. It is closed together with
      // the other report results at the end.
      _jspx_th_RR_query_2.setName("LstReportFieldsWise");
      _jspx_th_RR_query_2.setDbsource(datasrc);
      int _jspx_eval_RR_query_2 = _jspx_th_RR_query_2.doStartTag();
      if (_jspx_eval_RR_query_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_query_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_query_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_query_2.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("\t\t select rptfldid,flddesc flddesc\r\n");
          out.write("\t\t from rptflds\r\n");
          out.write("                 where rptflds.rptid=");
          out.print(sqlNumber(rptid));
          out.write(" and\r\n");
          out.write("                 coltype <> 'MATHFORMULA' order by rptfldid\r\n");
          out.write("\r\n");
          int evalDoAfterBody = _jspx_th_RR_query_2.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_query_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_query_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_query_2.release();
        return;
      }
      tagResults LstReportFieldsWise = null;
      _jspx_th_RR_query_2.release();
      LstReportFieldsWise = (tagResults) _jspx_page_context.findAttribute("LstReportFieldsWise");
      out.write("  \r\n");
      out.write("\r\n");
      out.write("\r\n");
      avSQL _jspx_th_RR_query_3 = new avSQL();
      _jspx_th_RR_query_3.setPageContext(_jspx_page_context);
      _jspx_th_RR_query_3.setParent(null);
      // GetSortFlds pairs each sort field whose printtot is 1 with its description, through the
      // rptflds and fldinfo joins. Its RecordCount later decides whether the Sum of Data Column
      // controls appear, and its rows fill the Sum Sort Field menu.
      _jspx_th_RR_query_3.setName("GetSortFlds");
      _jspx_th_RR_query_3.setDbsource(datasrc);
      int _jspx_eval_RR_query_3 = _jspx_th_RR_query_3.doStartTag();
      if (_jspx_eval_RR_query_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_query_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_query_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_query_3.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("SELECT s.rptfldid as sortfldid,f.flddesc as sortflddesc\r\n");
          out.write("\tFROM   sortinfo s, rptflds r, fldinfo f\r\n");
          out.write("\twhere  s.printtot =1 and \r\n");
          out.write("\t\t   s.rptfldid = r.rptfldid and \r\n");
          out.write("\t\t   r.rptid = ");
          out.print(sqlNumber(rptid));
          out.write(" and \r\n");
          out.write("\t\t   f.fldid = r.fldid order by s.rptfldid\r\n");
          int evalDoAfterBody = _jspx_th_RR_query_3.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_query_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_query_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_query_3.release();
        return;
      }
      tagResults GetSortFlds = null;
      _jspx_th_RR_query_3.release();
      GetSortFlds = (tagResults) _jspx_page_context.findAttribute("GetSortFlds");
      out.write("\r\n");
      out.write("\r\n");
      avSQL _jspx_th_RR_query_4 = new avSQL();
      _jspx_th_RR_query_4.setPageContext(_jspx_page_context);
      _jspx_th_RR_query_4.setParent(null);
      // GetSourceType reads the tbltype of the tables linked to the report. The value Field
      // returns for tbltype goes into a hidden input and decides whether the sum controls become
      // fixed zeros.
      _jspx_th_RR_query_4.setName("GetSourceType");
      _jspx_th_RR_query_4.setDbsource(datasrc);
      int _jspx_eval_RR_query_4 = _jspx_th_RR_query_4.doStartTag();
      if (_jspx_eval_RR_query_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_query_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_query_4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_query_4.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("   SELECT  dbtables.Tbltype as tbltype\r\n");
          out.write("     FROM   dbtables, tblinfo, rpttbl\r\n");
          out.write("       WHERE  tblinfo.dbtid=dbtables.dbtid and\r\n");
          out.write("\t          tblinfo.tblid = rpttbl.tblid and\r\n");
          out.write("\t\t\t  rpttbl.rptid = ");
          out.print(sqlNumber(rptid));
          out.write("\r\n");
          int evalDoAfterBody = _jspx_th_RR_query_4.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_query_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_query_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_query_4.release();
        return;
      }
      tagResults GetSourceType = null;
      _jspx_th_RR_query_4.release();
      GetSourceType = (tagResults) _jspx_page_context.findAttribute("GetSourceType");
      out.write("\r\n");
      out.write("\r\n");
      out.write("  <style TYPE=\"text/css\" MEDIA=\"screen\">\r\n");
      out.write("BODY { \r\n");
      out.write("scrollbar-face-color: #BED9FB; \r\n");
      out.write("scrollbar-highlight-color: #FFFFFF; \r\n");
      out.write("scrollbar-shadow-color: #FFFFFF; \r\n");
      out.write("scrollbar-3dlight-color: #BED9FB; \r\n");
      out.write("scrollbar-arrow-color: #FFFFFF; \r\n");
      out.write("scrollbar-track-color: #FFFFFF; \r\n");
      out.write("scrollbar-darkshadow-color: #BED9FB; \r\n");
      out.write("} \r\n");
      out.write("</style>\r\n");
      out.write("<body linkcolor=\"blue\" bgcolor=\"#F0F8FF\" text=\"black\" link=\"blue\" vlink=\"blue\" alink=\"blue\">\r\n");
      // The static action carries the six request values, each escaped with htmlAttr because the
      // attribute is single-quoted. The browser decodes the entities back to the raw values when
      // it builds the request. submitform replaces this action before submitting; the cancel
      // link's href submits with it unchanged.
      out.write("<form action='graph12.jsp?rptid=");
      out.print(htmlAttr(rptid));
      out.write("&graphid=");
      out.print(htmlAttr(graphid));
      out.write("&copyStatus=");
      out.print(htmlAttr(copyStatus));
      out.write("&realrptid=");
      out.print(htmlAttr(realrptid));
      out.write("&RepId=");
      out.print(htmlAttr(RepId));
      out.write("&Name0=");
      out.print(htmlAttr(Name0));
      out.write("' method=\"post\">\r\n");
      out.write("<center><strong>\r\n");
      out.write("<font face=\"verdana\" size=\"2\" color=\"black\" arial=\"YES\" helvetica=\"YES\">\r\n");
      out.write("Create/Modify Graph\r\n");
      out.write("</font></strong></center>\r\n");
      out.write("\r\n");
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"8\" cellpadding=\"0\"  align=\"center\">\r\n");
      out.write("\r\n");
      out.write("   <tr>\r\n");
      out.write("   <td width=\"33%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" size=\"2\" color=\"Black\" arial=\"YES\" helvetica=\"YES\">Graph Name&#58</font></strong>\r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"66%\" colspan=\"3\">\r\n");
      out.write("\t");
      // The title input is named graphtitle, the name submitform checks for an empty value. It
      // starts with the stored title, and size and maxlength limit typing to 50 characters.
      avInput _jspx_th_RR_input_0 = new avInput();
      _jspx_th_RR_input_0.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_0.setParent(null);
      _jspx_th_RR_input_0.setType("text");
      _jspx_th_RR_input_0.setName("graphtitle");
      _jspx_th_RR_input_0.setValue(graphname.Field("graphtitle"));
      _jspx_th_RR_input_0.setSize("50");
      _jspx_th_RR_input_0.setMaxlength("50");
      _jspx_th_RR_input_0.setStyle("font-size: x-small; font-style: normal; background-color: white; : Navy;  border-style: inset; list-style-type: ; list-style-position: inside; font-family: Verdana; font-weight: normal; color: blue; text-decoration: none; text-align: left;");
      _jspx_th_RR_input_0.doStartTag();
      if (_jspx_th_RR_input_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_0.release();
        return;
      }
      _jspx_th_RR_input_0.release();
      out.write("\r\n");
      out.write("   </td>\r\n");
      out.write("</tr>\r\n");
      out.write("   <td width=\"33%\" align=\"right\"> \r\n");
      out.write("   <strong><font face=\"verdana\" size=\"2\" color=\"black\" arial=\"YES\" helvetica=\"YES\">Notes&#58</font></strong>\r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"66%\" colspan=\"3\">\r\n");
      // Stored notes go in as element text escaped with htmlAttr, so a note containing </textarea>
      // cannot close the element early. The browser shows the decoded text, so an unchanged note
      // is posted back as stored.
      out.write("    <textarea cols=51 rows=3 name=\"comments\" wrap=\"virtual\" \r\n");
      out.write(" \tstyle=\"font-size: x-small; font-family: Verdana; font-weight: normal; font-style: normal; color: Blue;  background-color: ;\"\r\n");
      out.write(" \t>");
      out.print(htmlAttr(graphname.Field("comments")));
      out.write("</textarea>\r\n");
      out.write("\r\n");
      out.write("  </td>\r\n");
      out.write(" </tr>\r\n");
      out.write("\r\n");
      out.write(" <tr>\r\n");
      out.write("   <td width=\"33%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Name Source Column (Category)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"66%\" colspan=\"3\">\r\n");
      out.write("\t\t");
      // Category menu. Options come from the LstReportFields result, with rptfldid as each
      // option's value and flddesc as its label, and the stored namerptfldid preselected.
      avSelect _jspx_th_RR_select_0 = new avSelect();
      _jspx_th_RR_select_0.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_0.setParent(null);
      _jspx_th_RR_select_0.setName("namefield");
      _jspx_th_RR_select_0.setSize("1");
      _jspx_th_RR_select_0.setMessage("Select field");
      _jspx_th_RR_select_0.setQuery("LstReportFields");
      _jspx_th_RR_select_0.setValue("rptfldid");
      _jspx_th_RR_select_0.setDisplay("flddesc");
      _jspx_th_RR_select_0.setSelected(graphname.Field("namerptfldid"));
      int _jspx_eval_RR_select_0 = _jspx_th_RR_select_0.doStartTag();
      if (_jspx_eval_RR_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_0.doInitBody();
        }
        do {
          out.write('\r');
          out.write('\n');
          out.write('\t');
          int evalDoAfterBody = _jspx_th_RR_select_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_0.release();
        return;
      }
      _jspx_th_RR_select_0.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");
      out.write(" ");
 // These flags mark the Count of Records option, value -1, as selected. The main value field tests
 // <= 0, so a stored 0 or -1 both select it; the two additional fields test < 0, so a stored 0
 // does not. For example valuerptfldid -1 gives "selected", while valuefield2 0 gives an empty
 // flag.
 String selected = "";
if ( graphname.getInt("valuerptfldid") <= 0) selected = "selected";
String selected2 = "";
if ( graphname.getInt("valuefield2") < 0) selected2 = "selected";
String selected3 = "";
if ( graphname.getInt("valuefield3") < 0) selected3 = "selected";
      out.write("  \r\n");
      out.write(" <tr>\r\n");
      out.write("   <td width=\"25%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Data Source Column (Range)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      // Value menu, built like the category menu. Its body supplies an extra Count of Records
      // option with value -1.
      avSelect _jspx_th_RR_select_1 = new avSelect();
      _jspx_th_RR_select_1.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_1.setParent(null);
      _jspx_th_RR_select_1.setName("valuefield");
      _jspx_th_RR_select_1.setSize("1");
      _jspx_th_RR_select_1.setMessage("Select Value field for the graph");
      _jspx_th_RR_select_1.setQuery("LstReportFields");
      _jspx_th_RR_select_1.setValue("rptfldid");
      _jspx_th_RR_select_1.setDisplay("flddesc");
      _jspx_th_RR_select_1.setSelected(graphname.Field("valuerptfldid"));
      int _jspx_eval_RR_select_1 = _jspx_th_RR_select_1.doStartTag();
      if (_jspx_eval_RR_select_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_1.doInitBody();
        }
        do {
          out.write("\r\n");
          // The flag is printed bare inside the option tag. A stored value of 0 or less gives
          // option value="-1" selected.
          out.write("  \t\t\t  <option value=\"-1\" ");
          out.print(selected);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_1.release();
        return;
      }
      _jspx_th_RR_select_1.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      // The buffer is flushed before each include, so the markup written so far reaches the client
      // ahead of the included page's output. After this first flush the response is committed:
      // headers can no longer change, and a later exception cannot take back what was already
      // sent.
      out.flush();
      // The included reportselectlist.jsp receives selectid=funcfield, the stored func value and
      // an onChange handler, each URL-encoded with the request's character encoding. The indexOf
      // test runs on a fixed name with no question mark, so it always picks ? as the separator.
      // This first function list passes no name parameter; the two further down pass funcfield2
      // and funcfield3.
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("      ");

// A graphtypes request parameter, present when the menu change reloads the page through f1, wins
// over the stored graphtype. Without it the stored type drives the layout.
if(graph == null)
graph = graphname.Field("graphtype");

// Case-sensitive matching picks the extra rows. Pie, 3D pie and ring charts get none. The large
// group of bar, line, area, dial, thermometer and similar types gets two optional rows. Bubble
// charts label the second row Volume. Stacked bars get two optional rows. Scatter plots label both
// rows Series. A type named in no branch also gets no extra rows.
if(graph.equals("PieChart") || graph.equals("PieChart3D") || graph.equals("RingChart"))
{
   // No additional data fields for these graph types
}
else if(graph.equals("GroupBar") || graph.equals("GroupBar3D") || graph.equals("AreaChart") ||
 graph.equals("LineGraph") ||
graph.equals("LineGraph3D") || graph.equals("StepChart")|| graph.equals("LayeredBarVertical") ||
 graph.equals("ThermometerChart") || graph.equals("DialChart")  || graph.equals("MultiplePieChart")
 || graph.equals("MultiplePieChart3D") || graph.equals("MinMaxCategoryChart") ||
 graph.equals("BarGraph") || graph.equals("BarGraph3D"))
{
      out.write("\r\n");
      out.write(" <tr>\r\n");
      out.write(" <td width=\"25%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Additional Data (Optional)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      // Second value menu, posted as valuefield2. Its body adds a Skip option with an empty value,
      // preselected when the stored valuefield2 is empty, and a Count of Records option marked by
      // selected2.
      avSelect _jspx_th_RR_select_2 = new avSelect();
      _jspx_th_RR_select_2.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_2.setParent(null);
      _jspx_th_RR_select_2.setName("valuefield2");
      _jspx_th_RR_select_2.setSize("1");
      _jspx_th_RR_select_2.setMessage("Select field");
      _jspx_th_RR_select_2.setQuery("LstReportFields");
      _jspx_th_RR_select_2.setValue("rptfldid");
      _jspx_th_RR_select_2.setDisplay("flddesc");
      _jspx_th_RR_select_2.setSelected(graphname.Field("valuefield2"));
      int _jspx_eval_RR_select_2 = _jspx_th_RR_select_2.doStartTag();
      if (_jspx_eval_RR_select_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_2.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("                    <option value=\"\" ");
          // An empty stored valuefield2, length 0, marks Skip as selected; any other stored value
          // leaves it unmarked.
          out.print(( graphname.Field("valuefield2").length() == 0 )?"selected":"");
          out.write(">(Skip this field)\r\n");
          out.write(" \t\t    <option value=\"-1\" ");
          out.print(selected2);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_2.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_2.release();
        return;
      }
      _jspx_th_RR_select_2.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      out.flush();
      // Passing name=funcfield2 makes this function list post under a different name from the
      // first one. Its starting value is the stored func2.
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("name", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield2", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func2")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("  <tr>\r\n");
      out.write("   <td width=\"25%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Additional Data (Optional)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      // Third value menu. It works like the second but is bound to valuefield3 and selected3, and
      // the stored func3 feeds the function list next to it.
      avSelect _jspx_th_RR_select_3 = new avSelect();
      _jspx_th_RR_select_3.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_3.setParent(null);
      _jspx_th_RR_select_3.setName("valuefield3");
      _jspx_th_RR_select_3.setSize("1");
      _jspx_th_RR_select_3.setMessage("Select field");
      _jspx_th_RR_select_3.setQuery("LstReportFields");
      _jspx_th_RR_select_3.setValue("rptfldid");
      _jspx_th_RR_select_3.setDisplay("flddesc");
      _jspx_th_RR_select_3.setSelected(graphname.Field("valuefield3"));
      int _jspx_eval_RR_select_3 = _jspx_th_RR_select_3.doStartTag();
      if (_jspx_eval_RR_select_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_3.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("                    <option value=\"\" ");
          out.print(( graphname.Field("valuefield3").length() == 0 )?"selected":"");
          out.write(">(Skip this field)\r\n");
          out.write(" \t\t    <option value=\"-1\" ");
          out.print(selected3);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_3.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_3.release();
        return;
      }
      _jspx_th_RR_select_3.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      out.flush();
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("name", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield3", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func3")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");

}
else if(graph.equals("BubbleChart"))
{
      // Bubble charts reuse the valuefield2 and valuefield3 names and the funcfield2 and
      // funcfield3 lists. The posted parameter names are therefore the same for every type that
      // shows extra rows; only the labels differ.
      out.write("\r\n");
      out.write(" <tr>\r\n");
      out.write(" <td width=\"25%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Additional Data (Optional)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      avSelect _jspx_th_RR_select_4 = new avSelect();
      _jspx_th_RR_select_4.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_4.setParent(null);
      _jspx_th_RR_select_4.setName("valuefield2");
      _jspx_th_RR_select_4.setSize("1");
      _jspx_th_RR_select_4.setMessage("Select field");
      _jspx_th_RR_select_4.setQuery("LstReportFields");
      _jspx_th_RR_select_4.setValue("rptfldid");
      _jspx_th_RR_select_4.setDisplay("flddesc");
      _jspx_th_RR_select_4.setSelected(graphname.Field("valuefield2"));
      int _jspx_eval_RR_select_4 = _jspx_th_RR_select_4.doStartTag();
      if (_jspx_eval_RR_select_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_4.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("                    <option value=\"\" ");
          out.print(( graphname.Field("valuefield2").length() == 0 )?"selected":"");
          out.write(">(Skip this field)\r\n");
          out.write(" \t\t    <option value=\"-1\" ");
          out.print(selected2);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_4.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_4.release();
        return;
      }
      _jspx_th_RR_select_4.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      out.flush();
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("name", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield2", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func2")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("  <tr>\r\n");
      out.write("   <td width=\"25%\" align=\"right\"> \r\n");
      // For bubble charts the third field is labelled Volume; the posted name stays valuefield3.
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Additional Data (Volume)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      avSelect _jspx_th_RR_select_5 = new avSelect();
      _jspx_th_RR_select_5.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_5.setParent(null);
      _jspx_th_RR_select_5.setName("valuefield3");
      _jspx_th_RR_select_5.setSize("1");
      _jspx_th_RR_select_5.setMessage("Select field");
      _jspx_th_RR_select_5.setQuery("LstReportFields");
      _jspx_th_RR_select_5.setValue("rptfldid");
      _jspx_th_RR_select_5.setDisplay("flddesc");
      _jspx_th_RR_select_5.setSelected(graphname.Field("valuefield3"));
      int _jspx_eval_RR_select_5 = _jspx_th_RR_select_5.doStartTag();
      if (_jspx_eval_RR_select_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_5.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("                    <option value=\"\" ");
          out.print(( graphname.Field("valuefield3").length() == 0 )?"selected":"");
          out.write(">(Skip this field)\r\n");
          out.write(" \t\t    <option value=\"-1\" ");
          out.print(selected3);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_5.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_5.release();
        return;
      }
      _jspx_th_RR_select_5.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      out.flush();
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("name", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield3", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func3")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");

}
else if(graph.equals("StackedBarChart") || graph.equals("StackedBarChart3D"))
{
      // Stacked bars get the same two optional rows, with the same names and labels, as the large
      // group above.
      out.write("\r\n");
      out.write(" <tr>\r\n");
      out.write(" <td width=\"25%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Additional Data (Optional)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      avSelect _jspx_th_RR_select_6 = new avSelect();
      _jspx_th_RR_select_6.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_6.setParent(null);
      _jspx_th_RR_select_6.setName("valuefield2");
      _jspx_th_RR_select_6.setSize("1");
      _jspx_th_RR_select_6.setMessage("Select field");
      _jspx_th_RR_select_6.setQuery("LstReportFields");
      _jspx_th_RR_select_6.setValue("rptfldid");
      _jspx_th_RR_select_6.setDisplay("flddesc");
      _jspx_th_RR_select_6.setSelected(graphname.Field("valuefield2"));
      int _jspx_eval_RR_select_6 = _jspx_th_RR_select_6.doStartTag();
      if (_jspx_eval_RR_select_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_6.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_6.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("                    <option value=\"\" ");
          out.print(( graphname.Field("valuefield2").length() == 0 )?"selected":"");
          out.write(">(Skip this field)\r\n");
          out.write(" \t\t    <option value=\"-1\" ");
          out.print(selected2);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_6.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_6.release();
        return;
      }
      _jspx_th_RR_select_6.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      out.flush();
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("name", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield2", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func2")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("  <tr>\r\n");
      out.write("   <td width=\"25%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Additional Data (Optional)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      avSelect _jspx_th_RR_select_7 = new avSelect();
      _jspx_th_RR_select_7.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_7.setParent(null);
      _jspx_th_RR_select_7.setName("valuefield3");
      _jspx_th_RR_select_7.setSize("1");
      _jspx_th_RR_select_7.setMessage("Select field");
      _jspx_th_RR_select_7.setQuery("LstReportFields");
      _jspx_th_RR_select_7.setValue("rptfldid");
      _jspx_th_RR_select_7.setDisplay("flddesc");
      _jspx_th_RR_select_7.setSelected(graphname.Field("valuefield3"));
      int _jspx_eval_RR_select_7 = _jspx_th_RR_select_7.doStartTag();
      if (_jspx_eval_RR_select_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_7.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_7.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("                    <option value=\"\" ");
          out.print(( graphname.Field("valuefield3").length() == 0 )?"selected":"");
          out.write(">(Skip this field)\r\n");
          out.write(" \t\t    <option value=\"-1\" ");
          out.print(selected3);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_7.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_7.release();
        return;
      }
      _jspx_th_RR_select_7.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      out.flush();
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("name", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield3", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func3")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");

}
else if(graph.equals("ScatterPlot"))
{
      // Scatter plots label both extra rows Series. The posted names stay valuefield2, funcfield2,
      // valuefield3 and funcfield3.
      out.write("\r\n");
      out.write(" <tr>\r\n");
      out.write(" <td width=\"25%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Additional Data (Series)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      avSelect _jspx_th_RR_select_8 = new avSelect();
      _jspx_th_RR_select_8.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_8.setParent(null);
      _jspx_th_RR_select_8.setName("valuefield2");
      _jspx_th_RR_select_8.setSize("1");
      _jspx_th_RR_select_8.setMessage("Select field");
      _jspx_th_RR_select_8.setQuery("LstReportFields");
      _jspx_th_RR_select_8.setValue("rptfldid");
      _jspx_th_RR_select_8.setDisplay("flddesc");
      _jspx_th_RR_select_8.setSelected(graphname.Field("valuefield2"));
      int _jspx_eval_RR_select_8 = _jspx_th_RR_select_8.doStartTag();
      if (_jspx_eval_RR_select_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_8 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_8.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_8.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("                    <option value=\"\" ");
          out.print(( graphname.Field("valuefield2").length() == 0 )?"selected":"");
          out.write(">(Skip this field)\r\n");
          out.write(" \t\t    <option value=\"-1\" ");
          out.print(selected2);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_8.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_8 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_8.release();
        return;
      }
      _jspx_th_RR_select_8.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      out.flush();
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("name", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield2", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func2")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("  <tr>\r\n");
      out.write("   <td width=\"25%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Additional Data (Series)&#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"15%\">\r\n");
      out.write("\t\t");
      avSelect _jspx_th_RR_select_9 = new avSelect();
      _jspx_th_RR_select_9.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_9.setParent(null);
      _jspx_th_RR_select_9.setName("valuefield3");
      _jspx_th_RR_select_9.setSize("1");
      _jspx_th_RR_select_9.setMessage("Select field");
      _jspx_th_RR_select_9.setQuery("LstReportFields");
      _jspx_th_RR_select_9.setValue("rptfldid");
      _jspx_th_RR_select_9.setDisplay("flddesc");
      _jspx_th_RR_select_9.setSelected(graphname.Field("valuefield3"));
      int _jspx_eval_RR_select_9 = _jspx_th_RR_select_9.doStartTag();
      if (_jspx_eval_RR_select_9 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_9.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_9.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("                    <option value=\"\" ");
          out.print(( graphname.Field("valuefield3").length() == 0 )?"selected":"");
          out.write(">(Skip this field)\r\n");
          out.write(" \t\t    <option value=\"-1\" ");
          out.print(selected3);
          out.write(">Count of Records\r\n");
          out.write("\t");
          int evalDoAfterBody = _jspx_th_RR_select_9.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_9.release();
        return;
      }
      _jspx_th_RR_select_9.release();
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("   <td width=\"14%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Function &#58</font></strong> \r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"46%\" aligin=\"left\">\r\n");
      out.flush();
      JspRuntimeLibrary.include(request, response,
          "reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
          + JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("name", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("funcfield3", request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode(String.valueOf(graphname.Field("func3")), request.getCharacterEncoding()) + "&"
          + JspRuntimeLibrary.URLEncode("onChange", request.getCharacterEncoding()) + "="
          + JspRuntimeLibrary.URLEncode("javascript:datachange=true;", request.getCharacterEncoding()),
          out, true);
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("\r\n");

}

      out.write("\r\n");
      out.write("\r\n");
      // The report's table type is posted back as a hidden tbltype field, and the same value is
      // tested just below.
      avInput _jspx_th_RR_input_1 = new avInput();
      _jspx_th_RR_input_1.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_1.setParent(null);
      _jspx_th_RR_input_1.setType("Hidden");
      _jspx_th_RR_input_1.setName("tbltype");
      _jspx_th_RR_input_1.setValue(GetSourceType.Field("tbltype"));
      _jspx_th_RR_input_1.doStartTag();
      if (_jspx_th_RR_input_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_1.release();
        return;
      }
      _jspx_th_RR_input_1.release();
      out.write('\r');
      out.write('\n');
      // For a Query source, ignoring case, the sum controls are replaced by hidden zeros for
      // sumvalueyn and sortlvlfield. Every branch posts a sortlvlfield value. sumvalueyn is posted
      // too, except when its checkbox is shown and left unchecked, because browsers omit unchecked
      // boxes.
      if(GetSourceType.Field("tbltype").equalsIgnoreCase("Query")){
      out.write('\r');
      out.write('\n');
      out.write('\t');
      out.write('\r');
      out.write('\n');
      out.write('\t');
      // Each helper returns true when its tag asked to skip the rest of the page, and the caller
      // then returns at once.
      if (_jspx_meth_RR_input_2(_jspx_page_context))
        return;
      out.write('\r');
      out.write('\n');
      out.write('\t');
      if (_jspx_meth_RR_input_3(_jspx_page_context))
        return;
      out.write('\r');
      out.write('\n');
      }
      else{
      out.write('\r');
      out.write('\n');
      out.write('\t');
      // With at least one sort field whose printtot is 1, the sum checkbox and sort-level menu are
      // shown. Otherwise both values are fixed at 0 in plain hidden inputs.
      if(GetSortFlds.RecordCount > 0){
      out.write("\r\n");
      out.write("   <tr>\r\n");
      out.write("   <td width=\"33%\" align=\"right\"> \r\n");
      out.write("\t\t<strong><font face=\"verdana\" size=\"2\" color=\"black\" arial=\"YES\" helvetica=\"YES\">Sum of Data Column&#58</font></strong>\r\n");
      out.write("   </td>\r\n");
      out.write("    <td width = \"66%\" colspan=\"3\">\r\n");
      out.write("\t\t");
// A stored sumvaluefld of exactly the text 1 renders the checkbox already checked; any other
// value, empty included, renders it unchecked. Both variants post value 1 when checked.
if((graphname.Field("sumvaluefld")).equals("1")){
      out.write("\t\r\n");
      out.write("\t\t\t");
      if (_jspx_meth_RR_input_4(_jspx_page_context))
        return;
      out.write("\r\n");
      out.write("\t\t");
      }
      else{
      out.write("\r\n");
      out.write("\t\t\t");
      if (_jspx_meth_RR_input_5(_jspx_page_context))
        return;
      out.write("</font>\r\n");
      out.write("\t\t");
      }
      out.write("\r\n");
      out.write("\t\t</td></tr>\r\n");
      out.write("\t\t<tr>\r\n");
      out.write("   <td width=\"33%\" align=\"right\"> \r\n");
      out.write("\t\t <font size=\"2\">[Check box, only if the values of data column are to be totalled in the graph]</font></td></tr>\r\n");
      out.write("\t\t <tr> <td width=\"33%\" align=\"right\"> <strong><font face=\"Verdana\" color=\"black\" arial=\"YES\" helvetica=\"YES\" size=\"2\">Sum Sort Field &#58</font></strong>\r\n");
      out.write("\t\t    </td>\r\n");
      out.write("\t\t     <td width = \"66%\" colspan=\"3\">\r\n");
      out.write("\t\t ");
      // Sort-level menu, posted as sortlvlfield. It is filled from GetSortFlds with sortfldid
      // values and sortflddesc labels, and the stored sortfldid is preselected.
      avSelect _jspx_th_RR_select_10 = new avSelect();
      _jspx_th_RR_select_10.setPageContext(_jspx_page_context);
      _jspx_th_RR_select_10.setParent(null);
      _jspx_th_RR_select_10.setName("sortlvlfield");
      _jspx_th_RR_select_10.setSize("1");
      _jspx_th_RR_select_10.setMessage("Select sort level for the sum of value fields for the graph");
      _jspx_th_RR_select_10.setQuery("GetSortFlds");
      _jspx_th_RR_select_10.setValue("sortfldid");
      _jspx_th_RR_select_10.setDisplay("sortflddesc");
      _jspx_th_RR_select_10.setSelected(graphname.Field("sortfldid"));
      int _jspx_eval_RR_select_10 = _jspx_th_RR_select_10.doStartTag();
      if (_jspx_eval_RR_select_10 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_select_10 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_select_10.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_select_10.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("\t\t");
          int evalDoAfterBody = _jspx_th_RR_select_10.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_select_10 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_select_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_select_10.release();
        return;
      }
      _jspx_th_RR_select_10.release();
      out.write("\r\n");
      out.write("\t\t</td> </tr>\r\n");
      out.write("\t\t<tr><td width=33% align=\"right\">\r\n");
      out.write("\t\t<font size=\"2\">\r\n");
      out.write("\t\t[Sort column at which the totals of data column is to be calculated.]</font></td></tr>\r\n");
      out.write("\t");
      }
      else{
      out.write("\r\n");
      // Literal hidden inputs with the same names and zero values that the Query branch's helpers
      // write.
      out.write("\t\t<input type=\"hidden\" name=\"sumvalueyn\" value=\"0\">\r\n");
      out.write("\t\t<input type=\"hidden\" name=\"sortlvlfield\" value=\"0\">\r\n");
      out.write("\r\n");
      out.write("\t");
      }
      out.write("\t<!--- If number of sort fields are greater than 0 --->\r\n");
      }
      out.write("\r\n");
      out.write("<!--- end of if table type is table --->\r\n");
      out.write("<!-- <tr> \r\n");
      out.write("    <td align=\"center\"> \r\n");
      out.write("   <strong><font face=\"verdana\" size=\"2\" color=\"black\" arial=\"YES\" helvetica=\"YES\">Graph Type&#58</font></strong>\r\n");
      out.write("<cfoutput>\t\r\n");
      out.write(" <!--- <CF_reportselectlist selectid=\"GraphTypes\" value=\"#graphname.graphtype#\"> -->\r\n");
      out.write("\r\n");
      out.write("  </td>\r\n");
      out.write(" </tr> \r\n");
      out.write('\r');
      out.write('\n');
      // The type list comes from selectbl rows whose selectid is GRAPHTYPES, ordered by val.
      // Unlike the five queries above, no data source is given to this tag, and the SQL text
      // contains no request data.
      avSQL _jspx_th_RR_query_5 = new avSQL();
      _jspx_th_RR_query_5.setPageContext(_jspx_page_context);
      _jspx_th_RR_query_5.setParent(null);
      _jspx_th_RR_query_5.setName("graphtypes");
      int _jspx_eval_RR_query_5 = _jspx_th_RR_query_5.doStartTag();
      if (_jspx_eval_RR_query_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_query_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_query_5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_query_5.doInitBody();
        }
        do {
          out.write("select * from selectbl where selectid ='GRAPHTYPES' order by val");
          int evalDoAfterBody = _jspx_th_RR_query_5.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_query_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_query_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_query_5.release();
        return;
      }
      tagResults graphtypes = null;
      _jspx_th_RR_query_5.release();
      // Read back by name, as with the report queries. Only the option loop below uses it.
      graphtypes = (tagResults) _jspx_page_context.findAttribute("graphtypes");
      out.write("\r\n");
      out.write("\r\n");
      out.write(" <tr>    <td width=\"33%\" align=\"right\"> \r\n");
      out.write("   <strong><font face=\"verdana\" size=\"2\" color=\"black\" helvetica=\"YES\" arial=\"YES\">Graph Type&#58</font></strong>\r\n");
      out.write("      </td>\r\n");
      out.write("       <td width = \"66%\" colspan=\"3\">\r\n");
      // The menu's onchange calls display_image, which resubmits through f1. The posted name
      // graphtypes is what the graph variable reads on the reload.
      out.write("       <select name=\"graphtypes\" id=\"graphtypes\" class=\"\" onchange=\"display_image(this)\"  >\r\n");
      out.write("           ");
      //  RR:loop
      avLoop _jspx_th_RR_loop_0 = new avLoop();
      _jspx_th_RR_loop_0.setPageContext(_jspx_page_context);
      _jspx_th_RR_loop_0.setParent(null);
      _jspx_th_RR_loop_0.setQuery("graphtypes");
      // avLoop is bound to the graphtypes result by name. Its body repeats while doAfterBody
      // returns EVAL_BODY_AGAIN, and each pass writes one option from the values graphtypes.Field
      // returns at that moment.
      int _jspx_eval_RR_loop_0 = _jspx_th_RR_loop_0.doStartTag();
      if (_jspx_eval_RR_loop_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_RR_loop_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_RR_loop_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_RR_loop_0.doInitBody();
        }
        do {
          out.write("\r\n");
          out.write("               <option value=\"");
          out.print(graphtypes.Field("val"));
          out.write('\"');
          out.write(' ');
          out.write(' ');
          // The current type is marked selected by comparing the trimmed graph value with val. So
          // a type with trailing blanks, such as BarGraph followed by spaces, still matches val
          // BarGraph. The comparison is case-sensitive.
          out.print((graph.trim()).equals( graphtypes.Field("val") ) ?"selected":"");
          out.write('>');
          out.print(graphtypes.Field("description"));
          out.write("</option>\r\n");
          out.write("           ");
          int evalDoAfterBody = _jspx_th_RR_loop_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_RR_loop_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_RR_loop_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_loop_0.release();
        return;
      }
      _jspx_th_RR_loop_0.release();
      out.write("\r\n");
      out.write("       </select>\r\n");
      out.write("       ");
 // graphtypes is closed as soon as the option loop ends, since nothing below reads it.
 graphtypes.close(); graphtypes = null; 
 // Picks the preview picture for the current type, ignoring case. Every branch, the final else
 // included, writes an img named imgname, which display_image needs in order to swap the picture.
 // MultiplePieChart, MinMaxCategoryChart and unlisted types fall to Area.jpg, and StepChart and
 // DialChart share the scatter plot picture.
 if (graph.equalsIgnoreCase("PieChart")) { 
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\r\n");
      out.write("          <img  name=\"imgname\" src=\"images/piechart.gif\"  border=0 alt=\"\">\r\n");
 }else if(graph.equalsIgnoreCase("PieChart3D")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/piechart.gif\"  border=0 alt=\"\">\r\n");
      out.write("       \r\n");
 }else if(graph.equalsIgnoreCase("BarGraph")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/bargraph.gif\"  border=0 alt=\"\">\r\n");
 }else if(graph.equalsIgnoreCase("BarGraph3D")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/bar3d.jpg\"  border=0 alt=\"\">\r\n");
      out.write("       \r\n");
 }else if(graph.equalsIgnoreCase("LineGraph")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/LIne_2d.jpg\"  border=0 alt=\"\">\r\n");
 }else if(graph.equalsIgnoreCase("LineGraph3D")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/Line_3d.jpg\"  border=0 alt=\"\">\r\n");
      out.write("        \r\n");
 }else if(graph.equalsIgnoreCase("GroupBar")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/GroupBar.jpg\"  border=0 alt=\"\">\r\n");
 }else if(graph.equalsIgnoreCase("GroupBar3D")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/Group3d.jpg\"  border=0 alt=\"\">\r\n");
      out.write("                \r\n");
 }else if(graph.equalsIgnoreCase("StackedBarChart")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/Stack.jpg\"  border=0 alt=\"\">\r\n");
 }else if(graph.equalsIgnoreCase("StackedBarChart3D")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/stack_3d.jpg\"  border=0 alt=\"\">\r\n");
      out.write("        \r\n");
 }else if(graph.equalsIgnoreCase("RingChart")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/Ring.jpg\"  border=0 alt=\"\">\r\n");
      out.write("        \r\n");
 }else if(graph.equalsIgnoreCase("BubbleChart")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/bubble.jpg\"  border=0 alt=\"\">\r\n");
      out.write("        \r\n");
 }else if(graph.equalsIgnoreCase("AreaChart")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/Area.jpg\"  border=0 alt=\"\">\r\n");
      out.write("        \r\n");
 }else if(graph.equalsIgnoreCase("ScatterPlot")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/scater plot.jpg\"  border=0 alt=\"\">\r\n");
      out.write("       \r\n");
 }else if(graph.equalsIgnoreCase("StepChart")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/scater plot.jpg\"  border=0 alt=\"\">\r\n");
      out.write("\r\n");
 }else if(graph.equalsIgnoreCase("DialChart")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/scater plot.jpg\"  border=0 alt=\"\">\r\n");
      out.write("\r\n");
 }else if(graph.equalsIgnoreCase("MultiplePieChart")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/Area.jpg\"  border=0 alt=\"\">\r\n");
      out.write("\r\n");
      out.write("\r\n");
 }else if(graph.equalsIgnoreCase("MinMaxCategoryChart")){ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/Area.jpg\"  border=0 alt=\"\">\r\n");
      out.write("\r\n");
 }else{ 
      out.write("\r\n");
      out.write("       <img  name=\"imgname\" src=\"images/chartimages/Area.jpg\"  border=0 alt=\"\">\r\n");
 }
      out.write("\r\n");
      out.write("\r\n");
      out.write("       </td>\r\n");
      out.write(" </tr>\r\n");
      out.write("       \r\n");
      // The literal markup from here up to the --> after the legend hint forms an HTML comment.
      // The browser neither shows nor posts the Show Legend checkbox written inside it, although
      // the server still runs the showlegend test and the checkbox helper.
      out.write("   \t<!---\r\n");
      out.write("  <tr> \r\n");
      out.write("   <td width=\"33%\" align=\"right\"> \r\n");
      out.write("<strong><font face=\"verdana\" size=\"2\" color=\"black\" arial=\"YES\" helvetica=\"YES\">Show Legend:</font></strong>\r\n");
      out.write("      </td>\r\n");
      out.write("       <td width = \"66%\" colspan=\"3\">\r\n");
      out.write("\r\n");
// A stored showlegend of 1 selects the pre-checked checkbox helper; any other value selects the
// unchecked one.
if(graphname.Field("showlegend").equals("1")){ 
      out.write('\r');
      out.write('\n');
      out.write('\t');
      if (_jspx_meth_RR_input_6(_jspx_page_context))
        return;
      out.write('\r');
      out.write('\n');
 }else{ 
      out.write('\r');
      out.write('\n');
      out.write('\t');
      if (_jspx_meth_RR_input_7(_jspx_page_context))
        return;
      out.write("</font>\r\n");
 } 
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("</td> </tr>\r\n");
      out.write("<tr>\r\n");
      out.write("   <td width=\"33%\" align=\"right\"> \r\n");
      out.write(" <font size=\"2\">[Check box only if Legend should appear in the Graph]</font></td></tr>\r\n");
      out.write("-->\r\n");
      out.write("</table>\r\n");
      out.write("\r\n");
      // These hidden inputs carry stored settings the form does not let the user edit, so they
      // travel with the post unchanged. rowspace goes out as barrowspace, blocksize as
      // graphblocksize, graphsize as bargraphsize, pieHeight and piewidth as graphpieheight and
      // graphpiewidth, and showitems and showvalue as graphshowitems and graphshowvalue.
      // graphorient keeps its own name.
      avInput _jspx_th_RR_input_8 = new avInput();
      _jspx_th_RR_input_8.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_8.setParent(null);
      _jspx_th_RR_input_8.setType("Hidden");
      _jspx_th_RR_input_8.setName("barrowspace");
      _jspx_th_RR_input_8.setValue(graphname.Field("rowspace"));
      _jspx_th_RR_input_8.doStartTag();
      if (_jspx_th_RR_input_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_8.release();
        return;
      }
      _jspx_th_RR_input_8.release();
      out.write('\r');
      out.write('\n');
      avInput _jspx_th_RR_input_9 = new avInput();
      _jspx_th_RR_input_9.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_9.setParent(null);
      _jspx_th_RR_input_9.setType("Hidden");
      _jspx_th_RR_input_9.setName("graphorient");
      _jspx_th_RR_input_9.setValue(graphname.Field("graphorient"));
      _jspx_th_RR_input_9.doStartTag();
      if (_jspx_th_RR_input_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_9.release();
        return;
      }
      _jspx_th_RR_input_9.release();
      out.write('\r');
      out.write('\n');
      avInput _jspx_th_RR_input_10 = new avInput();
      _jspx_th_RR_input_10.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_10.setParent(null);
      _jspx_th_RR_input_10.setType("Hidden");
      _jspx_th_RR_input_10.setName("graphblocksize");
      _jspx_th_RR_input_10.setValue(graphname.Field("blocksize"));
      _jspx_th_RR_input_10.doStartTag();
      if (_jspx_th_RR_input_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_10.release();
        return;
      }
      _jspx_th_RR_input_10.release();
      out.write('\r');
      out.write('\n');
      avInput _jspx_th_RR_input_11 = new avInput();
      _jspx_th_RR_input_11.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_11.setParent(null);
      _jspx_th_RR_input_11.setType("Hidden");
      _jspx_th_RR_input_11.setName("bargraphsize");
      _jspx_th_RR_input_11.setValue(graphname.Field("graphsize"));
      _jspx_th_RR_input_11.doStartTag();
      if (_jspx_th_RR_input_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_11.release();
        return;
      }
      _jspx_th_RR_input_11.release();
      out.write('\r');
      out.write('\n');
      avInput _jspx_th_RR_input_12 = new avInput();
      _jspx_th_RR_input_12.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_12.setParent(null);
      _jspx_th_RR_input_12.setType("Hidden");
      _jspx_th_RR_input_12.setName("graphpieheight");
      _jspx_th_RR_input_12.setValue(graphname.Field("pieHeight"));
      _jspx_th_RR_input_12.doStartTag();
      if (_jspx_th_RR_input_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_12.release();
        return;
      }
      _jspx_th_RR_input_12.release();
      out.write('\r');
      out.write('\n');
      avInput _jspx_th_RR_input_13 = new avInput();
      _jspx_th_RR_input_13.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_13.setParent(null);
      _jspx_th_RR_input_13.setType("Hidden");
      _jspx_th_RR_input_13.setName("graphpiewidth");
      _jspx_th_RR_input_13.setValue(graphname.Field("piewidth"));
      _jspx_th_RR_input_13.doStartTag();
      if (_jspx_th_RR_input_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_13.release();
        return;
      }
      _jspx_th_RR_input_13.release();
      out.write('\r');
      out.write('\n');
      avInput _jspx_th_RR_input_14 = new avInput();
      _jspx_th_RR_input_14.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_14.setParent(null);
      _jspx_th_RR_input_14.setType("Hidden");
      _jspx_th_RR_input_14.setName("graphshowitems");
      _jspx_th_RR_input_14.setValue(graphname.Field("showitems"));
      _jspx_th_RR_input_14.doStartTag();
      if (_jspx_th_RR_input_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_14.release();
        return;
      }
      _jspx_th_RR_input_14.release();
      out.write('\r');
      out.write('\n');
      avInput _jspx_th_RR_input_15 = new avInput();
      _jspx_th_RR_input_15.setPageContext(_jspx_page_context);
      _jspx_th_RR_input_15.setParent(null);
      _jspx_th_RR_input_15.setType("Hidden");
      _jspx_th_RR_input_15.setName("graphshowvalue");
      _jspx_th_RR_input_15.setValue(graphname.Field("showvalue"));
      _jspx_th_RR_input_15.doStartTag();
      if (_jspx_th_RR_input_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_th_RR_input_15.release();
        return;
      }
      _jspx_th_RR_input_15.release();
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("<table align=\"center\">\r\n");
      out.write("<tr>\r\n");
      out.write("\r\n");
      out.write(" <td>  \r\n");
      out.write(" ");
      out.write("\r\n");
      out.write("\r\n");
      // The Next link runs submitform, which checks the title and posts the main form to
      // graph12.jsp.
      out.write("<a href=\"javascript:submitform()\">\r\n");
      out.write("<img src=\"images/next.gif\"  border=\"0\"></a>\r\n");
      out.write("\r\n");
      // The cancel link's onClick reloads the window that opened this one and then closes this
      // window. Its href refers to forms[0], the main form.
      out.write("<a Href=\"Javascript:document.forms[0].submit()\"\r\n");
      out.write("INPUT type=\"submit\" value=\"Table\" \r\n");
      out.write("onClick=\"javascript:self.opener.location.reload() ;window.close()\">\r\n");
      out.write("<img src=\"images/rptcancelbutton.gif\" border=0 alt=\"\">\r\n");
      out.write("</form> \r\n");
      out.write("</td>\r\n");
 // A graphid of exactly 0 gets no delete form. Any other value adds a second form that posts the
 // same request values to graphinfodelete.jsp.
 if(!graphid.equals("0")) {
      out.write("\r\n");
      out.write("\r\n");
      out.write("<td>\r\n");
      out.write("<form action='graphinfodelete.jsp?rptid=");
      out.print(htmlAttr(rptid));
      out.write("&graphid=");
      out.print(htmlAttr(graphid));
      out.write("&realrptid=");
      out.print(htmlAttr(realrptid));
      out.write("&RepId=");
      out.print(htmlAttr(RepId));
      out.write("&copyStatus=");
      out.print(htmlAttr(copyStatus));
      out.write("&Name0=");
      out.print(htmlAttr(Name0));
      out.write("' method=\"POST\" enablecab=\"No\"> \r\n");
      // document.forms[1] is this delete form because it is written right after the main form. The
      // onclick returns the confirm result, so choosing Cancel stops the link from submitting.
      out.write("<a Href=\"Javascript:document.forms[1].submit()\" onclick =\"return confirm('Are you sure you want to Delete this Graph?');\">\r\n");
      out.write("<img src=\"images/deletebutton.gif\"  border=\"0\"></a>\r\n");
      // Adds the hidden input with value delete inside the delete form; a true result stops the
      // page.
      if (_jspx_meth_RR_input_16(_jspx_page_context))
        return;
      out.write("\r\n");
      out.write("</form> \r\n");
      out.write("</td> ");
 }
      out.write('\r');
      out.write('\n');
 // The five report results are closed only here, after every menu and field that reads them has
 // been written. The references are then cleared.
 graphname.close(); LstReportFields.close(); LstReportFieldsWise.close(); GetSortFlds.close(); GetSourceType.close(); 
 graphname = null; LstReportFields = null; LstReportFieldsWise = null; GetSortFlds = null; GetSourceType = null; 
      out.write('\r');
      out.write('\n');
      out.write("\r\n");
      // f1 is the form display_image submits. With no method given it uses GET, sending rptid,
      // RepId, Name0, graphid and copyStatus plus the chosen graphtypes back to graph1.jsp, so the
      // reloaded page reads the same graph and report.
      out.write("<form name=\"f1\" action=\"graph1.jsp\">\r\n");
      out.write("<input type=\"hidden\" name=\"rptid\" value=\"");
      out.print(htmlAttr(rptid));
      out.write("\" >\r\n");
      out.write("<input type=\"hidden\" name=\"RepId\" value=\"");
      out.print(htmlAttr(RepId));
      out.write("\" >\r\n");
      out.write("<input type=\"hidden\" name=\"Name0\" value=\"");
      out.print(htmlAttr(Name0));
      out.write("\" >\r\n");
      out.write("<input type=\"hidden\" name=\"graphid\" value=\"");
      out.print(htmlAttr(graphid));
      out.write("\" >\r\n");
      out.write("<input type=\"hidden\" name=\"copyStatus\" value=\"");
      out.print(htmlAttr(copyStatus));
      out.write("\" >\r\n");
      // Empty until display_image copies the menu value into it before submitting.
      out.write("<input type=\"hidden\" name=\"graphtypes\" value=\"\" >    \r\n");
      out.write("</form>\r\n");
      out.write("<td>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("</td>\r\n");
      out.write("\r\n");
      out.write("</tr>\r\n");
      out.write("</table>\r\n");
      // The endapp tag runs last, after every form has been written. As with the input helpers,
      // true means the page should stop.
      if (_jspx_meth_RR_endapp_0(_jspx_page_context))
        return;
      out.write('\r');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means a tag chose to end the page, so it is not treated as an error and
      // is dropped. Anything else discards the output still in the buffer and is passed to the
      // page context's handlePageException. Output already flushed by an include stays sent.
      if (!(t instanceof SkipPageException)){
        // out may still point at a pushed BodyContent when the error occurs, so it is reset to the
        // page's own writer before the buffer is cleared.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the PageContext goes
      // back to the factory whenever the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes a hidden sumvalueyn input fixed at 0, used for Query sources. Returns true when the
   * tag's doEndTag asks to skip the rest of the page and false otherwise, releasing the tag on
   * both paths.
   */
  private boolean _jspx_meth_RR_input_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    avInput _jspx_th_RR_input_2 = new avInput();
    _jspx_th_RR_input_2.setPageContext(_jspx_page_context);
    _jspx_th_RR_input_2.setParent(null);
    _jspx_th_RR_input_2.setType("hidden");
    _jspx_th_RR_input_2.setName("sumvalueyn");
    _jspx_th_RR_input_2.setValue("0");
    _jspx_th_RR_input_2.doStartTag();
    if (_jspx_th_RR_input_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_th_RR_input_2.release();
      return true;
    }
    _jspx_th_RR_input_2.release();
    return false;
  }

  /**
   * Writes the matching hidden sortlvlfield input fixed at 0, with the same rule that true means
   * the caller must stop.
   */
  private boolean _jspx_meth_RR_input_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    avInput _jspx_th_RR_input_3 = new avInput();
    _jspx_th_RR_input_3.setPageContext(_jspx_page_context);
    _jspx_th_RR_input_3.setParent(null);
    _jspx_th_RR_input_3.setType("Hidden");
    _jspx_th_RR_input_3.setName("sortlvlfield");
    _jspx_th_RR_input_3.setValue("0");
    _jspx_th_RR_input_3.doStartTag();
    if (_jspx_th_RR_input_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_th_RR_input_3.release();
      return true;
    }
    _jspx_th_RR_input_3.release();
    return false;
  }

  /**
   * Writes the sumvalueyn checkbox with value 1 and the checked passthrough attribute. Used when
   * the stored sumvaluefld is exactly 1.
   */
  private boolean _jspx_meth_RR_input_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    avInput _jspx_th_RR_input_4 = new avInput();
    _jspx_th_RR_input_4.setPageContext(_jspx_page_context);
    _jspx_th_RR_input_4.setParent(null);
    _jspx_th_RR_input_4.setType("Checkbox");
    _jspx_th_RR_input_4.setName("sumvalueyn");
    _jspx_th_RR_input_4.setPassthrough("checked");
    _jspx_th_RR_input_4.setValue("1");
    _jspx_th_RR_input_4.doStartTag();
    if (_jspx_th_RR_input_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_th_RR_input_4.release();
      return true;
    }
    _jspx_th_RR_input_4.release();
    return false;
  }

  /**
   * Writes the same sumvalueyn checkbox without the checked passthrough, for any other stored
   * sumvaluefld.
   */
  private boolean _jspx_meth_RR_input_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    avInput _jspx_th_RR_input_5 = new avInput();
    _jspx_th_RR_input_5.setPageContext(_jspx_page_context);
    _jspx_th_RR_input_5.setParent(null);
    _jspx_th_RR_input_5.setType("Checkbox");
    _jspx_th_RR_input_5.setName("sumvalueyn");
    _jspx_th_RR_input_5.setValue("1");
    _jspx_th_RR_input_5.doStartTag();
    if (_jspx_th_RR_input_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_th_RR_input_5.release();
      return true;
    }
    _jspx_th_RR_input_5.release();
    return false;
  }

  /**
   * Writes the showlegend checkbox with value 1, pre-checked through the passthrough attribute.
   */
  private boolean _jspx_meth_RR_input_6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    avInput _jspx_th_RR_input_6 = new avInput();
    _jspx_th_RR_input_6.setPageContext(_jspx_page_context);
    _jspx_th_RR_input_6.setParent(null);
    _jspx_th_RR_input_6.setType("Checkbox");
    _jspx_th_RR_input_6.setName("showlegend");
    _jspx_th_RR_input_6.setPassthrough("checked");
    _jspx_th_RR_input_6.setValue("1");
    _jspx_th_RR_input_6.doStartTag();
    if (_jspx_th_RR_input_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_th_RR_input_6.release();
      return true;
    }
    _jspx_th_RR_input_6.release();
    return false;
  }

  /**
   * Writes the showlegend checkbox with value 1, unchecked.
   */
  private boolean _jspx_meth_RR_input_7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    avInput _jspx_th_RR_input_7 = new avInput();
    _jspx_th_RR_input_7.setPageContext(_jspx_page_context);
    _jspx_th_RR_input_7.setParent(null);
    _jspx_th_RR_input_7.setType("Checkbox");
    _jspx_th_RR_input_7.setName("showlegend");
    _jspx_th_RR_input_7.setValue("1");
    _jspx_th_RR_input_7.doStartTag();
    if (_jspx_th_RR_input_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_th_RR_input_7.release();
      return true;
    }
    _jspx_th_RR_input_7.release();
    return false;
  }

  /**
   * Writes a hidden input whose value is delete, placed inside the delete form; true means the
   * caller must stop.
   */
  private boolean _jspx_meth_RR_input_16(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    avInput _jspx_th_RR_input_16 = new avInput();
    _jspx_th_RR_input_16.setPageContext(_jspx_page_context);
    _jspx_th_RR_input_16.setParent(null);
    _jspx_th_RR_input_16.setType("hidden");
    _jspx_th_RR_input_16.setValue("delete");
    _jspx_th_RR_input_16.doStartTag();
    if (_jspx_th_RR_input_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_th_RR_input_16.release();
      return true;
    }
    _jspx_th_RR_input_16.release();
    return false;
  }

  /**
   * Runs the avEndApp tag with no attributes, releasing it on both paths. True means the caller
   * must stop, the same rule as the input helpers.
   */
  private boolean _jspx_meth_RR_endapp_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  RR:endapp
    avEndApp _jspx_th_RR_endapp_0 = new avEndApp();
    _jspx_th_RR_endapp_0.setPageContext(_jspx_page_context);
    _jspx_th_RR_endapp_0.setParent(null);
    _jspx_th_RR_endapp_0.doStartTag();
    if (_jspx_th_RR_endapp_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_th_RR_endapp_0.release();
      return true;
    }
    _jspx_th_RR_endapp_0.release();
    return false;
  }
}
