/*
 * Renders an HTML form for creating or modifying one graph of a report. Two avSQL tag queries run
 * first: one looks up the run-time source name by RepId, the other the report name by rptid. The
 * page then turns request parameters into size defaults and a row of hidden avInput fields that
 * carry the graph settings forward. Visible fields appear only for bar-style or pie-style graph
 * types. Client script checks the numeric fields and posts everything to graph2.jsp, with the ids
 * in the query string. Each private helper renders a single tag and returns true when that tag
 * asks to skip the rest of the page, and _jspService then returns at once.
 */
package net.talnero.RRweb;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.math.BigDecimal;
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
import javax.servlet.jsp.tagext.BodyContent;

import net.talnero.RRSupport.avEndApp;
import net.talnero.RRSupport.avInput;
import net.talnero.RRSupport.avSQL;
import net.talnero.RRSupport.tagResults;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Servlet form of the page; HttpJspBase routes each request to _jspService.
 */
public final class graph12_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static List _jspx_dependants;

  /**
   * Part of JspSourceDependent; the field is never assigned in this class, so the result is null.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Writes the whole form in one pass. It runs the two lookups, picks the size values and emits
   * the hidden fields, then the type-specific fields, then the buttons. Any tag returning
   * SKIP_PAGE ends the method early; the finally block still releases the page context.
   */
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
      // Asks for a session (the true argument), an 8192-character output buffer and auto-flush;
      // the session is needed because the data source name is read from it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write(" \r\n\r\n\r\n");
	 // Toolkit reports the screen of the machine running the server, not the browser's screen.
	 Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	 String screenwidth = Integer.toString(d.width);
	 String screenheight = Integer.toString(d.height);

// no caching
  response.setHeader("Cache-Control", "no-store"); // HTTP 1.1
  response.setHeader("Pragma", "no-cache"); // HTTP 1.0
  response.setDateHeader ("Expires", 0); // Prevents caching at the proxy server

  // The data source name stored in the session decides which database both avSQL queries run
  // against.
  String datasrc = ((String)session.getAttribute("datasrc"));
  String rptid = request.getParameter("rptid" );
  String RepId = request.getParameter("RepId" );
  String Name0 = request.getParameter("Name0" );
  String graphid = request.getParameter("graphid" );
  String realrptid = request.getParameter("realrptid");
  String graphtypes = request.getParameter("graphtypes" );
  // Echoes the requested graph type to the server's standard output on every request.
  System.out.println("GraphType-->"+ graphtypes);

  String funcfield = request.getParameter("funcfield" );
  String funcfield2 = request.getParameter("funcfield2" );
  String funcfield3 = request.getParameter("funcfield3" );

String copyStatus = request.getParameter("copyStatus");

// These four sizes start empty and are always assigned by the graphid branch further down before
// the inputs that show them are built.
String graphpieheight = "";
String graphpiewidth = "";
String graphblocksize = "";
String bargraphsize = "";
// Filled from the first query; compared with ChartReport.jsp when sizes are chosen.
String RunTimeSource="";

      out.write("\r\n    ");
      // The tag's text body becomes the SQL. Its result is stored under the name
      // runtimesourcename, which is read back with findAttribute after doEndTag.
      avSQL runtimeSourceQuery = new avSQL();
      runtimeSourceQuery.setPageContext(_jspx_page_context);
      runtimeSourceQuery.setParent(null);
      runtimeSourceQuery.setName("runtimesourcename");
      runtimeSourceQuery.setDbsource(datasrc);
      int _jspx_eval_runtimeSourceQuery = runtimeSourceQuery.doStartTag();
      // Any start value other than SKIP_BODY or EVAL_BODY_INCLUDE means the body must be buffered.
      // Out is then swapped for a BodyContent that the tag can read as query text.
      if (_jspx_eval_runtimeSourceQuery != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_runtimeSourceQuery != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          runtimeSourceQuery.setBodyContent((BodyContent)out);
          runtimeSourceQuery.doInitBody();
        }
        // The body is written once per pass and repeated only while doAfterBody asks for
        // EVAL_BODY_AGAIN.
        do {
          out.write("\r\n    select run_time_source_name from rt_report_register_m where Rep_Id=");
          // RepId goes straight into the SQL text, so it passes through sqlNumber. For example, "
          // 42 " becomes 42, and "abc" becomes NULL, so the comparison matches no row.
          out.print(sqlNumber(RepId));
          out.write("\r\n        ");
          int evalDoAfterBody = runtimeSourceQuery.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // popBody must pair with the earlier pushBody so that later output goes to the page writer
        // again and not into the tag's buffer.
        if (_jspx_eval_runtimeSourceQuery != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      // On SKIP_PAGE the method returns after releasing the tag; the finally block still releases
      // the page context.
      if (runtimeSourceQuery.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        runtimeSourceQuery.release();
        return;
      }
      runtimeSourceQuery.release();
	tagResults runtimesourcename = null;

	// findAttribute searches page, request, session and application scope in that order for the
	// result the tag stored.
	runtimesourcename = (tagResults)_jspx_page_context.findAttribute("runtimesourcename");

      out.write("\r\n        ");
       // Only the one column is needed, so the result is read and closed at once.
       RunTimeSource = runtimesourcename.Field ("run_time_source_name" );
	runtimesourcename.close();
	runtimesourcename = null;

      out.write("\r\n        \r\n    ");
      // Same lifecycle as the first query, but this result, rptname, stays open until the form is
      // complete because the report name is printed in the header.
      avSQL rptnameQuery = new avSQL();
      rptnameQuery.setPageContext(_jspx_page_context);
      rptnameQuery.setParent(null);
      rptnameQuery.setName("rptname");
      rptnameQuery.setDbsource(datasrc);
      int _jspx_eval_rptnameQuery = rptnameQuery.doStartTag();
      if (_jspx_eval_rptnameQuery != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_rptnameQuery != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          rptnameQuery.setBodyContent((BodyContent)out);
          rptnameQuery.doInitBody();
        }
        do {
          out.write("\r\n\tSELECT \trptname\r\n\tFROM rpttbl\r\n\twhere rpttbl.rptid = ");
          // rptid is checked the same way; a non-numeric rptid yields where rpttbl.rptid = NULL.
          out.print(sqlNumber(rptid));
          out.write('\r');
          out.write('\n');
          int evalDoAfterBody = rptnameQuery.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_rptnameQuery != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (rptnameQuery.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        rptnameQuery.release();
        return;
      }
      rptnameQuery.release();
	tagResults rptname = null;

	rptname = (tagResults)_jspx_page_context.findAttribute("rptname");

      // The validate function accepts only a non-empty run of the digits 0-9, so "12.5", "-3" and
      // "" are rejected. For the four bar types, submitform checks blocksize and then graphwidth;
      // for the five pie types it checks pieheight and then piewidth. The first field that fails
      // gets focus, and nothing is posted.
      out.write("\r\n\r\n<script language=\"JavaScript\">\r\n\r\nvar lgraphtype;\r\nvar sizestr;\r\nvar i;\r\n\r\n\r\n   function validate(str) {\r\n\r\n     if (!str) {\r\n        alert(\"Required (numeric) Field\");\r\n    \treturn false;\r\n     }\r\n     \r\n//  check for valid digit     \r\n\r\n     var numchars = \"0123456789\";\r\n\r\n     for (var i = 0; i < str.length; i++) {\r\n        if (numchars.indexOf(str.charAt(i)) == -1) {\r\n           alert(\"Numeric value expected\");\r\n           return false;\r\n        }\r\n     }\r\n     return true;\r\n   } \r\n\r\n  function submitform()\r\n  { \r\n  \r\n\r\n    lgraphtype = document.forms[0].graphtypes.value;\r\n\r\n    if (lgraphtype == \"BarGraph\" || lgraphtype == \"GroupBar\" || lgraphtype == \"BarGraph3D\" || lgraphtype == \"GroupBar3D\") {\r\n       if (!validate(document.forms[0].blocksize.value)){ \r\n \t\tdocument.forms[0].blocksize.focus();\r\n\t\treturn;\r\n       }\r\n      \r\n\r\n       if (!validate(document.forms[0].graphwidth.value)){ \r\n \t\tdocument.forms[0].graphwidth.focus();\r\n\t\treturn;\r\n       }\r\n\r\n    } \r\n \r\n // check input variables for pie chart\r\n");
      // The action is rebuilt at submit time from the same ids as the form's own action, each
      // URL-encoded.
      out.write(" \r\n    if (lgraphtype == \"PieChart\" || lgraphtype == \"PieChart3D\" || lgraphtype == \"RingChart\" || lgraphtype == \"MultiplePieChart\" || lgraphtype == \"MultiplePieChart3D\") {\r\n    \r\n       if (!validate(document.forms[0].pieheight.value)){ \r\n \t\tdocument.forms[0].pieheight.focus();\r\n\t\treturn;\r\n       }\r\n\r\n       if (!validate(document.forms[0].piewidth.value)){ \r\n \t\tdocument.forms[0].piewidth.focus();\r\n\t\treturn;\r\n       }\r\n    \r\n    }\r\n     document.forms[0].action=\"graph2.jsp?rptid=");
      out.print(urlValue(rptid, request));
      out.write("&realrptid=");
      out.print(urlValue(realrptid, request));
      out.write("&graphid=");
      out.print(urlValue(graphid, request));
      out.write("&copyStatus=");
      out.print(urlValue(copyStatus, request));
      out.write("&RepId=");
      out.print(urlValue(RepId, request));
      out.write("&Name0=");
      out.print(urlValue(Name0, request));
      // The form's static action carries the same six ids, so a plain submit also reaches
      // graph2.jsp with them.
      out.write("\";\r\n     document.forms[0].submit();\r\n  }\r\n</script>\r\n\r\n\r\n  <style TYPE=\"text/css\" MEDIA=\"screen\">\r\nBODY { \r\nscrollbar-face-color: #BED9FB; \r\nscrollbar-highlight-color: #FFFFFF; \r\nscrollbar-shadow-color: #FFFFFF; \r\nscrollbar-3dlight-color: #BED9FB; \r\nscrollbar-arrow-color: #FFFFFF; \r\nscrollbar-track-color: #FFFFFF; \r\nscrollbar-darkshadow-color: #BED9FB; \r\n} \r\n</style>\r\n<body linkcolor=\"blue\" bgcolor=\"#F0F8FF\" text=\"black\" link=\"blue\" vlink=\"blue\" alink=\"blue\">\r\n<center><strong>\r\n<font face=\"verdana\" size=\"2\" color=\"black\" arial=\"YES\" helvetica=\"YES\">\r\nCreate/Modify Graph\r\n</font></strong></center>\r\n\r\n<form action='graph2.jsp?rptid=");
      out.print(urlValue(rptid, request));
      out.write("&graphid=");
      out.print(urlValue(graphid, request));
      out.write("&realrptid=");
      out.print(urlValue(realrptid, request));
      out.write("&RepId=");
      out.print(urlValue(RepId, request));
      out.write("&copyStatus=");
      out.print(urlValue(copyStatus, request));
      out.write("&Name0=");
      out.print(urlValue(Name0, request));
      out.write("' method=\"post\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"8\" cellpadding=\"0\"  align=\"center\">\r\n\r\n   <tr>\r\n   <td width=\"33%\" align=\"right\"> \r\n<strong><font face=\"Verdana\" size=\"2\" color=\"Black\" arial=\"YES\" helvetica=\"YES\">Report Name&#58</font></strong> \r\n</td>\r\n\r\n<td width=\"66%\"> \r\n<font face=\"Verdana\" size=\"2\" color=\"#6CB6FF\">");
      // Stored and request text is escaped before it is written into the page, so markup in a
      // report or graph name shows as text.
      out.print(htmlText(rptname.Field("rptname" )));
      out.write("</strong></font>\r\n</tr>\r\n   <tr>\r\n   <td width=\"33%\" align=\"right\"> \r\n<strong><font face=\"Verdana\" size=\"2\" color=\"Black\" arial=\"YES\" helvetica=\"YES\">Graph Type&#58</font></strong> \r\n</td>\r\n<td width=\"66%\"> \r\n");
      out.print(htmlText(request.getParameter("graphtypes" )));
      out.write(" \r\n</td>\r\n</tr>\r\n\r\n   <tr>\r\n   <td width=\"33%\" align=\"right\"> \r\n<strong><font face=\"Verdana\" size=\"2\" color=\"Black\" arial=\"YES\" helvetica=\"YES\">Graph Name&#58</font></strong> \r\n</td>\r\n<td width=\"66%\"> \r\n");
      out.print(htmlText(request.getParameter("graphtitle" )));
      out.write(" \r\n</td>\r\n</tr>\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

// missing flags default to "0"
String sumvalueYN;
 if (request.getParameter("sumvalueyn" ) == null) {
 	  sumvalueYN = "0";}
 else {
       sumvalueYN = request.getParameter("sumvalueyn" );}

      out.write('\r');
      out.write('\n');
 
String showlegendyn;
 if (request.getParameter("showlegend" ) == null) {
 	showlegendyn = "0";}
 else {
       showlegendyn = request.getParameter("showlegend" );}

      out.write('\r');
      out.write('\n');
 
// Only an absent parameter becomes "0"; a present but empty barrowspace stays "", which the pie
// branch treats as its own case.
String barrowspaceyn;
 if (request.getParameter("barrowspace" ) == null) {
 	barrowspaceyn = "0";}
 else {
       barrowspaceyn = request.getParameter("barrowspace" );}

      out.write("\r\n\r\n");
 // A graphid of "0" means a new graph, which also selects the Save button later on. In every
 // branch except a new graph on a non-ChartReport source, each of the four size parameters is read
 // and must be present. A value of "0" is replaced by 400, so graphpieheight=0 gives "400" while
 // 250 stays "250".
 if (graphid.equals("0")) {
    // The source name is compared without regard to case.
    if (RunTimeSource.equalsIgnoreCase("ChartReport.jsp")) {
    graphpieheight = request.getParameter("graphpieheight").equals("0") ? "400" : request.getParameter("graphpieheight");
    graphpiewidth = request.getParameter("graphpiewidth").equals("0") ? "400" : request.getParameter("graphpiewidth");
    graphblocksize = request.getParameter("graphblocksize").equals("0") ? "400" : request.getParameter("graphblocksize");
    bargraphsize = request.getParameter("bargraphsize").equals("0") ? "400" : request.getParameter("bargraphsize");
    } else {
    // A new graph on any other source ignores the size parameters and uses 400 for all four.
    graphpiewidth = graphpieheight = graphblocksize = bargraphsize = "400";
	}
 } else 
	{
	if (RunTimeSource.equalsIgnoreCase("ChartReport.jsp")) {
    graphpieheight = request.getParameter("graphpieheight").equals("0") ? "400" : request.getParameter("graphpieheight");
    graphpiewidth = request.getParameter("graphpiewidth").equals("0") ? "400" : request.getParameter("graphpiewidth");
    graphblocksize = request.getParameter("graphblocksize").equals("0") ? "400" : request.getParameter("graphblocksize");
    bargraphsize = request.getParameter("bargraphsize").equals("0") ? "400" : request.getParameter("bargraphsize");
   } else {
    graphpieheight = request.getParameter("graphpieheight").equals("0") ? "400" : request.getParameter("graphpieheight");
    graphpiewidth = request.getParameter("graphpiewidth").equals("0") ? "400" : request.getParameter("graphpiewidth");
    graphblocksize = request.getParameter("graphblocksize").equals("0") ? "400" : request.getParameter("graphblocksize");
    bargraphsize = request.getParameter("bargraphsize").equals("0") ? "400" : request.getParameter("bargraphsize");
	}	
 }

      out.write("\r\n\r\n\r\n");
      out.write("\r\n\r\n");
      // Hidden inputs copy the incoming settings into the form so that graph2.jsp receives them in
      // the post. Each tag is started, ended and released before the next is built.
      avInput graphtitleInput = new avInput();
      graphtitleInput.setPageContext(_jspx_page_context);
      graphtitleInput.setParent(null);
      graphtitleInput.setType("hidden");
      graphtitleInput.setName("graphtitle");
      graphtitleInput.setValue(request.getParameter("graphtitle"));
      // avInput has no body here, so only the start and end calls are made.
      graphtitleInput.doStartTag();
      if (graphtitleInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        graphtitleInput.release();
        return;
      }
      graphtitleInput.release();
      out.write(' ');
      out.write('\r');
      out.write('\n');
      avInput commentsInput = new avInput();
      commentsInput.setPageContext(_jspx_page_context);
      commentsInput.setParent(null);
      commentsInput.setType("hidden");
      commentsInput.setName("comments");
      commentsInput.setValue(request.getParameter("comments"));
      commentsInput.doStartTag();
      if (commentsInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        commentsInput.release();
        return;
      }
      commentsInput.release();
      out.write('\r');
      out.write('\n');
      avInput namefieldInput = new avInput();
      namefieldInput.setPageContext(_jspx_page_context);
      namefieldInput.setParent(null);
      namefieldInput.setType("Hidden");
      namefieldInput.setName("namefield");
      namefieldInput.setValue(request.getParameter("namefield"));
      namefieldInput.doStartTag();
      if (namefieldInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        namefieldInput.release();
        return;
      }
      namefieldInput.release();
      out.write('\r');
      out.write('\n');
      avInput valuefieldInput = new avInput();
      valuefieldInput.setPageContext(_jspx_page_context);
      valuefieldInput.setParent(null);
      valuefieldInput.setType("Hidden");
      valuefieldInput.setName("valuefield");
      valuefieldInput.setValue(request.getParameter("valuefield"));
      valuefieldInput.doStartTag();
      if (valuefieldInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        valuefieldInput.release();
        return;
      }
      valuefieldInput.release();
      out.write('\r');
      out.write('\n');
      avInput valuefield2Input = new avInput();
      valuefield2Input.setPageContext(_jspx_page_context);
      valuefield2Input.setParent(null);
      valuefield2Input.setType("Hidden");
      valuefield2Input.setName("valuefield2");
      valuefield2Input.setValue(request.getParameter("valuefield2"));
      valuefield2Input.doStartTag();
      if (valuefield2Input.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        valuefield2Input.release();
        return;
      }
      valuefield2Input.release();
      out.write('\r');
      out.write('\n');
      avInput valuefield3Input = new avInput();
      valuefield3Input.setPageContext(_jspx_page_context);
      valuefield3Input.setParent(null);
      valuefield3Input.setType("Hidden");
      valuefield3Input.setName("valuefield3");
      valuefield3Input.setValue(request.getParameter("valuefield3"));
      valuefield3Input.doStartTag();
      if (valuefield3Input.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        valuefield3Input.release();
        return;
      }
      valuefield3Input.release();
      out.write('\r');
      out.write('\n');
      // Uses the defaulted flag, so a missing sumvalueyn is posted as "0".
      avInput sumvalueynInput = new avInput();
      sumvalueynInput.setPageContext(_jspx_page_context);
      sumvalueynInput.setParent(null);
      sumvalueynInput.setType("hidden");
      sumvalueynInput.setName("sumvalueyn");
      sumvalueynInput.setValue(sumvalueYN);
      sumvalueynInput.doStartTag();
      if (sumvalueynInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        sumvalueynInput.release();
        return;
      }
      sumvalueynInput.release();
      out.write('\r');
      out.write('\n');
      avInput sortlvlfieldInput = new avInput();
      sortlvlfieldInput.setPageContext(_jspx_page_context);
      sortlvlfieldInput.setParent(null);
      sortlvlfieldInput.setType("Hidden");
      sortlvlfieldInput.setName("sortlvlfield");
      sortlvlfieldInput.setValue(request.getParameter("sortlvlfield"));
      sortlvlfieldInput.doStartTag();
      if (sortlvlfieldInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        sortlvlfieldInput.release();
        return;
      }
      sortlvlfieldInput.release();
      out.write('\r');
      out.write('\n');
      avInput graphtypesInput = new avInput();
      graphtypesInput.setPageContext(_jspx_page_context);
      graphtypesInput.setParent(null);
      graphtypesInput.setType("Hidden");
      graphtypesInput.setName("graphtypes");
      graphtypesInput.setValue(request.getParameter("graphtypes"));
      graphtypesInput.doStartTag();
      if (graphtypesInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        graphtypesInput.release();
        return;
      }
      graphtypesInput.release();
      out.write('\r');
      out.write('\n');
      // The legend flag is likewise defaulted to "0" when it is absent.
      avInput showlegendInput = new avInput();
      showlegendInput.setPageContext(_jspx_page_context);
      showlegendInput.setParent(null);
      showlegendInput.setType("Hidden");
      showlegendInput.setName("showlegend");
      showlegendInput.setValue(showlegendyn);
      showlegendInput.doStartTag();
      if (showlegendInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        showlegendInput.release();
        return;
      }
      showlegendInput.release();
      out.write('\r');
      out.write('\n');
      // The three function fields come from the locals read at the top, not from a second
      // parameter lookup.
      avInput funcfieldInput = new avInput();
      funcfieldInput.setPageContext(_jspx_page_context);
      funcfieldInput.setParent(null);
      funcfieldInput.setType("Hidden");
      funcfieldInput.setName("funcfield");
      funcfieldInput.setValue(funcfield);
      funcfieldInput.doStartTag();
      if (funcfieldInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        funcfieldInput.release();
        return;
      }
      funcfieldInput.release();
      out.write('\r');
      out.write('\n');
      avInput funcfield2Input = new avInput();
      funcfield2Input.setPageContext(_jspx_page_context);
      funcfield2Input.setParent(null);
      funcfield2Input.setType("Hidden");
      funcfield2Input.setName("funcfield2");
      funcfield2Input.setValue(funcfield2);
      funcfield2Input.doStartTag();
      if (funcfield2Input.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        funcfield2Input.release();
        return;
      }
      funcfield2Input.release();
      out.write('\r');
      out.write('\n');
      avInput funcfield3Input = new avInput();
      funcfield3Input.setPageContext(_jspx_page_context);
      funcfield3Input.setParent(null);
      funcfield3Input.setType("Hidden");
      funcfield3Input.setName("funcfield3");
      funcfield3Input.setValue(funcfield3);
      funcfield3Input.doStartTag();
      if (funcfield3Input.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        funcfield3Input.release();
        return;
      }
      funcfield3Input.release();
      out.write('\r');
      out.write('\n');
 // With no graph type, only the message is written, and no type-specific fields or rowspace field
 // appear.
 if (request.getParameter("graphtypes")==null) { 
      out.write("\r\n\tNULL - Graphtypes is null\r\n");
 } else if (request.getParameter("graphtypes" ).equalsIgnoreCase("BarGraph") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("LineGraph") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("GroupBar")  || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("BarGraph3D") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("LineGraph3D") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("GroupBar3D") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("AreaChart") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("StackedBarChart") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("StackedBarChart3D") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("ScatterPlot") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("BubbleChart") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("StepChart") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("DialChart") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("LayeredBarVertical") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("ThermometerChart") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("MinMaxCategoryChart")) { 

      out.write("\r\n\t<tr> \r\n   <td width=\"33%\" align=\"right\"> \r\n\t<strong><font face=\"verdana\" size=\"2\" color=\"black\" arial=\"YES\" helvetica=\"YES\">Graph Style&#58</font></strong>\r\n   </td>\r\n   <td width=\"66%\"> \r\n\t");
      // The buffer is flushed before the include so that the text already written comes out ahead
      // of the included page's output.
      out.flush();
 			// "reportselectlist.jsp" contains no '?', so '?' is used. For example,
 			// graphorient=vert yields reportselectlist.jsp?selectid=graphstyle&value=vert. A
 			// missing graphorient becomes the text "null" through String.valueOf.
 			JspRuntimeLibrary.include(request, response,
 					"reportselectlist.jsp" + ("reportselectlist.jsp".indexOf('?') > 0 ? '&' : '?')
 					+ JspRuntimeLibrary.URLEncode("selectid", request.getCharacterEncoding()) + "="
 					+ JspRuntimeLibrary.URLEncode("graphstyle", request.getCharacterEncoding()) + "&"
 					+ JspRuntimeLibrary.URLEncode("value", request.getCharacterEncoding()) + "="
 					+ JspRuntimeLibrary.URLEncode(String.valueOf(request.getParameter("graphorient")),
 					request.getCharacterEncoding()), out, true);
      out.write("\r\n\t\r\n\t");
      out.write("\r\n\t</td> </tr>\r\n\t<tr> <td width=\"33%\" align=\"right\">\r\n\t<strong><font face=\"verdana\" size=\"2\" color=\"black\" arial=\"YES\" helvetica=\"YES\">Row Space&#58</font></strong>\r\n        </td>\r\n        <td width=\"66%\"> \r\n\t");
 	// Only the exact value "1" renders a checked box; "0", "" or any other value gives an
 	// unchecked one.
 	if (barrowspaceyn.equals("1")) {
      out.write("\t\r\n\t\t");
	 // A true result means the tag asked to skip the page, so rendering stops here.
	 if (rowspaceChecked(_jspx_page_context))
		return;
      out.write('\r');
      out.write('\n');
      out.write('\t');
 } else {
      out.write("\r\n\t\t");
	 if (rowspaceUnchecked(_jspx_page_context))
		return;
      out.write("</font>\r\n\t");
 }
      out.write("\r\n\t</td> </tr>\r\n\t<tr> <td width=\"33%\" align=\"right\"> \r\n\t<font size=\"2\">[Check box only, if a blank line is to be inserted between each bar]</font></td></tr>\r\n\t<tr> <td width=\"33%\" align=\"right\"> \r\n\t<strong><font face=\"Verdana\" size=\"2\" color=\"Black\" arial=\"YES\" helvetica=\"YES\">Block Size&#58</font></strong>\r\n\t</td>\r\n\t<td width=\"66%\"> \r\n\t");
      // The visible box is 5 characters wide but accepts up to 10 and starts with the block size
      // chosen above.
      avInput blocksizeInput = new avInput();
      blocksizeInput.setPageContext(_jspx_page_context);
      blocksizeInput.setParent(null);
      blocksizeInput.setType("text");
      blocksizeInput.setName("blocksize");
      blocksizeInput.setValue(graphblocksize);
      blocksizeInput.setSize("5");
      blocksizeInput.setMaxlength("10");
      blocksizeInput.setStyle("font-size: x-small; font-style: normal; background-color: white; : Navy;  border-style: inset; list-style-type: ; list-style-position: inside; font-family: Verdana; font-weight: normal; color: blue; text-decoration: none; text-align: left; ");
      blocksizeInput.doStartTag();
      if (blocksizeInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        blocksizeInput.release();
        return;
      }
      blocksizeInput.release();
      out.write("\r\n\r\n\t</td> </tr>\r\n\t<tr> <td width=\"33%\" align=\"right\"><font size=\"2\">[Relative size of data blocks. Default is based on the largest value in the data string]</font></td></tr>\r\n\t\r\n\t<tr> <td width=\"33%\" align=\"right\"> \r\n\t<strong><font face=\"Verdana\" size=\"2\" color=\"Black\" arial=\"YES\" helvetica=\"YES\">Graph Width&#58</font></strong>\r\n\t</td>\r\n\t<td width=\"66%\"> \r\n\t");
      // The width field is named graphwidth but is pre-filled from bargraphsize.
      avInput graphwidthInput = new avInput();
      graphwidthInput.setPageContext(_jspx_page_context);
      graphwidthInput.setParent(null);
      graphwidthInput.setType("text");
      graphwidthInput.setName("graphwidth");
      graphwidthInput.setValue(bargraphsize);
      graphwidthInput.setSize("5");
      graphwidthInput.setMaxlength("10");
      graphwidthInput.setStyle("font-size: x-small; font-style: normal; background-color: white; : Navy; border-style: inset; list-style-type: ; list-style-position: inside; font-family: Verdana; font-weight: normal; color: blue; text-decoration: none; text-align: left; ");
      graphwidthInput.doStartTag();
      if (graphwidthInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        graphwidthInput.release();
        return;
      }
      graphwidthInput.release();
      out.write("\r\n\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t<td width=\"33%\" align=\"right\"><font size=\"2\">[Can be specific or percentage. Default is based on the largest value in the data string]</font></td></tr>\r\n");
 } else if (request.getParameter("graphtypes" ).equalsIgnoreCase("PieChart") || request.getParameter("graphtypes" ).equalsIgnoreCase("PieChart3D") || 
	request.getParameter("graphtypes" ).equalsIgnoreCase("RingChart") || request.getParameter("graphtypes" ).equalsIgnoreCase("MultiplePieChart") ||  
	request.getParameter("graphtypes" ).equalsIgnoreCase("MultiplePieChart3D")) { 

      out.write("\r\n\t<tr> <td width=\"33%\" align=\"right\"> \r\n\t<strong><font face=\"Verdana\" size=\"2\" color=\"Black\" arial=\"YES\" helvetica=\"YES\">Width&#58</font></strong>\r\n\t</td>\r\n\t<td width=\"66%\"> \r\n\t");
      // Setter order does not matter because the value is only used once doStartTag runs.
      avInput piewidthInput = new avInput();
      piewidthInput.setPageContext(_jspx_page_context);
      piewidthInput.setParent(null);
      piewidthInput.setType("text");
      piewidthInput.setName("piewidth");
      piewidthInput.setSize("5");
      piewidthInput.setMaxlength("10");
      piewidthInput.setStyle("font-size: x-small; font-style: normal; background-color: white; : Navy; border-style: inset; list-style-type: ; list-style-position: inside; font-family: Verdana; font-weight: normal; color: blue; text-decoration: none; text-align: left; ");
      piewidthInput.setValue(graphpiewidth);
      piewidthInput.doStartTag();
      if (piewidthInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        piewidthInput.release();
        return;
      }
      piewidthInput.release();
      out.write("\r\n\r\n\t</td> </tr>\r\n\t\r\n\t<tr> <td width=\"33%\" align=\"right\"> \r\n\t<strong><font face=\"Verdana\" size=\"2\" color=\"Black\" arial=\"YES\" helvetica=\"YES\">Height&#58</font></strong>\r\n\t</td>\r\n\t<td width=\"66%\"> \r\n\t");
      avInput pieheightInput = new avInput();
      pieheightInput.setPageContext(_jspx_page_context);
      pieheightInput.setParent(null);
      pieheightInput.setType("text");
      pieheightInput.setName("pieheight");
      pieheightInput.setSize("5");
      pieheightInput.setMaxlength("10");
      pieheightInput.setStyle("font-size: x-small; font-style: normal; background-color: white; : Navy; border-style: inset; list-style-type: ; list-style-position: inside; font-family: Verdana; font-weight: normal; color: blue; text-decoration: none; text-align: left; ");
      pieheightInput.setValue(graphpieheight);
      pieheightInput.doStartTag();
      if (pieheightInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        pieheightInput.release();
        return;
      }
      pieheightInput.release();
      out.write("\r\n\t</td> </tr>\r\n\t");
 // An empty barrowspace posts a hidden rowspace of "0". Otherwise the value passes through as it
 // came, for example "0" from the default or "1".
 if (barrowspaceyn.equals("")) {
      out.write("\r\n\t\t");
 if (rowspaceZero(_jspx_page_context))
		return;
      out.write('\r');
      out.write('\n');
      out.write('\t');
 } else {
      out.write("\r\n\t\t");
      avInput rowspaceInput = new avInput();
      rowspaceInput.setPageContext(_jspx_page_context);
      rowspaceInput.setParent(null);
      rowspaceInput.setType("Hidden");
      rowspaceInput.setName("rowspace");
      rowspaceInput.setValue(barrowspaceyn);
      rowspaceInput.doStartTag();
      if (rowspaceInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        rowspaceInput.release();
        return;
      }
      rowspaceInput.release();
      out.write('\r');
      out.write('\n');
      out.write('\t');
 } 
      out.write("\r\n\t\r\n\t");
      // Form field names are case-sensitive, so GraphStyle and graphstyle reach graph2.jsp as two
      // separate fields, both taken from graphorient.
      avInput graphStyleInput = new avInput();
      graphStyleInput.setPageContext(_jspx_page_context);
      graphStyleInput.setParent(null);
      graphStyleInput.setType("Hidden");
      graphStyleInput.setName("GraphStyle");
      graphStyleInput.setValue(request.getParameter("graphorient"));
      graphStyleInput.doStartTag();
      if (graphStyleInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        graphStyleInput.release();
        return;
      }
      graphStyleInput.release();
      out.write('\r');
      out.write('\n');
      out.write('\t');
 // graphorient must be present here. An empty value is posted as graphstyle "None"; any other
 // value is copied unchanged.
 if (request.getParameter("graphorient").equals("")) {
      out.write("\r\n\t\t");
 if (graphstyleNone(_jspx_page_context))
		return;
      out.write('\r');
      out.write('\n');
      out.write('\t');
 } else {
      out.write("\r\n\t\t");
      avInput graphstyleInput = new avInput();
      graphstyleInput.setPageContext(_jspx_page_context);
      graphstyleInput.setParent(null);
      graphstyleInput.setType("Hidden");
      graphstyleInput.setName("graphstyle");
      graphstyleInput.setValue(request.getParameter("graphorient"));
      graphstyleInput.doStartTag();
      if (graphstyleInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        graphstyleInput.release();
        return;
      }
      graphstyleInput.release();
      out.write('\r');
      out.write('\n');
      out.write('\t');
 } 
      out.write("\r\n\t\r\n\t");
      // Item and value display settings are carried only for pie-style types.
      avInput graphshowitemsInput = new avInput();
      graphshowitemsInput.setPageContext(_jspx_page_context);
      graphshowitemsInput.setParent(null);
      graphshowitemsInput.setType("Hidden");
      graphshowitemsInput.setName("graphshowitems");
      graphshowitemsInput.setValue(request.getParameter("graphshowitems"));
      graphshowitemsInput.doStartTag();
      if (graphshowitemsInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        graphshowitemsInput.release();
        return;
      }
      graphshowitemsInput.release();
      out.write('\r');
      out.write('\n');
      out.write('\t');
      avInput graphshowvalueInput = new avInput();
      graphshowvalueInput.setPageContext(_jspx_page_context);
      graphshowvalueInput.setParent(null);
      graphshowvalueInput.setType("Hidden");
      graphshowvalueInput.setName("graphshowvalue");
      graphshowvalueInput.setValue(request.getParameter("graphshowvalue"));
      graphshowvalueInput.doStartTag();
      if (graphshowvalueInput.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        graphshowvalueInput.release();
        return;
      }
      graphshowvalueInput.release();
      out.write('\r');
      out.write('\n');
 } 
      out.write(' ');
      out.write("\r\n \r\n \r\n\r\n\r\n<!--- Added by Alex 6/26/00 --->\r\n\r\n</table>\r\n\r\n<table align=\"center\">\r\n<tr>  <td>  \r\n \r\n");
 // A new graph (graphid "0") shows a Save image and an existing one shows Modify; both run the
 // same submitform.
 if (graphid.equals("0")) { 
      out.write("\r\n<a href=\"javascript:submitform()\">\r\n<img src=\"images/savebutton.gif\"  border=\"0\"></a>\r\n");
 } else {
      out.write("\r\n<a href=\"javascript:submitform()\">\r\n<img src=\"images/modifybutton.gif\"  border=\"0\"></a>\r\n");
 }
      out.write(" \r\n</td>\r\n<td>\r\n\r\n<a href=\"Javascript:history.back()\"><img src=\"images/back.gif\" border=\"0\"> </a>\r\n\r\n</td>\r\n\r\n</tr>\r\n</table>\r\n\r\n</form> \r\n");
	// The report name result is closed only here because its field is read in the header above.
	rptname.close();
	rptname = null;
      out.write('\r');
      out.write('\n');
      // The closing application tag is rendered last; a true result means it asked to skip the
      // rest of the page.
      if (endApp(_jspx_page_context))
		return;
      out.write("\r\n\r\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error discards unsent buffered output
      // and goes to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Ids are written unquoted into the query text, so anything that is not a number is replaced by NULL
  private static String sqlNumber(String value) {
    // A missing value gives the text "null", which SQL reads the same as NULL.
    if (value == null)
      return "null";
    try {
      // BigDecimal serves only as a check, and the trimmed original text is returned. For example,
      // " 17 " gives "17" and "1e3" stays "1e3", while "0x10" fails parsing and gives NULL.
      new BigDecimal(value.trim());
      return value.trim();
    } catch (NumberFormatException e) {
      return "NULL";
    }
  }

  /**
   * Encodes with the request's character encoding so that values such as "a&b" cannot split the
   * query string; that one becomes a%26b.
   */
  private static String urlValue(String value, HttpServletRequest request) {
    return JspRuntimeLibrary.URLEncode(value, request.getCharacterEncoding());
  }

  /**
   * Escapes the five HTML-significant characters so that request and stored text are shown literally. For
   * example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null input prints the text "null",
   * the same as printing a null String would.
   */
  private static String htmlText(String value) {
    if (value == null)
      return "null";
    // The initial capacity is the input length; the builder grows when entities make the output
    // longer.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

/**
 * Renders the rowspace checkbox already ticked, with value "1". A ticked box posts rowspace=1, and
 * an unticked one posts nothing. It returns true when the tag asks to skip the page.
 */
private boolean rowspaceChecked(PageContext _jspx_page_context)
				throws Throwable {
				PageContext pageContext = _jspx_page_context;
				JspWriter out = _jspx_page_context.getOut();
				
	 avInput rowspaceTag = new avInput();
	 rowspaceTag.setPageContext(_jspx_page_context);
      rowspaceTag.setParent(null);
      rowspaceTag.setType("Checkbox");
      rowspaceTag.setName("rowspace");
      rowspaceTag.setPassthrough("checked");
	rowspaceTag.setValue("1");
      rowspaceTag.doStartTag();
      if (rowspaceTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        rowspaceTag.release();
        return true;
      }
	rowspaceTag.release();
	return false;
	
	}

/**
 * Same checkbox without the checked attribute, so rowspace is posted only if the user ticks it.
 */
private boolean rowspaceUnchecked(PageContext _jspx_page_context)
				throws Throwable {
				PageContext pageContext = _jspx_page_context;
				JspWriter out = _jspx_page_context.getOut();
	 avInput rowspaceTag = new avInput();
	 rowspaceTag.setPageContext(_jspx_page_context);
      rowspaceTag.setParent(null);
      rowspaceTag.setType("Checkbox");
      rowspaceTag.setName("rowspace");
	rowspaceTag.setValue("1");
      rowspaceTag.doStartTag();
      if (rowspaceTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        rowspaceTag.release();
        return true;
      }
	rowspaceTag.release();
	return false;
	
	}

/**
 * Posts a fixed hidden rowspace of "0"; used on the pie branch when barrowspace arrived empty.
 */
private boolean rowspaceZero(PageContext _jspx_page_context)
				throws Throwable {
				PageContext pageContext = _jspx_page_context;
				JspWriter out = _jspx_page_context.getOut();
	avInput rowspaceTag = new avInput();
	rowspaceTag.setPageContext(_jspx_page_context);
      rowspaceTag.setParent(null);
      rowspaceTag.setType("Hidden");
      rowspaceTag.setName("rowspace");
	rowspaceTag.setValue("0");
      rowspaceTag.doStartTag();
      if (rowspaceTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        rowspaceTag.release();
        return true;
      }
	rowspaceTag.release();
	return false;
	
	}

/**
 * Posts the hidden graphstyle "None" when graphorient is empty.
 */
private boolean graphstyleNone(PageContext _jspx_page_context)
				throws Throwable {
				PageContext pageContext = _jspx_page_context;
				JspWriter out = _jspx_page_context.getOut();
				
	 avInput graphstyleTag = new avInput();
	 graphstyleTag.setPageContext(_jspx_page_context);
      graphstyleTag.setParent(null);
      graphstyleTag.setType("Hidden");
      graphstyleTag.setName("graphstyle");
	graphstyleTag.setValue("None");
      graphstyleTag.doStartTag();
      if (graphstyleTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        graphstyleTag.release();
        return true;
      }
	graphstyleTag.release();
	return false;
	
	}

/**
 * Renders the avEndApp tag at the end of the page and returns true if it asks to skip the rest.
 */
private boolean endApp(PageContext _jspx_page_context)
				throws Throwable {
				PageContext pageContext = _jspx_page_context;
				JspWriter out = _jspx_page_context.getOut();
				 avEndApp endAppTag = new avEndApp();
      endAppTag.setPageContext(_jspx_page_context);
      endAppTag.setParent(null);
      endAppTag.doStartTag();
      if (endAppTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        endAppTag.release();
        return true;
      }
	endAppTag.release();
	return false;

	}
}
