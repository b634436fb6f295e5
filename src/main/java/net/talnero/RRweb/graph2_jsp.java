/*
 * Saves a graph definition posted from a form. The page reads the request parameters and fills in
 * defaults, and it sets to "0" the size fields that do not apply to the chosen graph type. When
 * graphid is "0" it inserts a graphinf row whose id is one more than the current maximum;
 * otherwise it updates the row with that graphid. Each submitted value goes to the avSQL tag
 * through param, which writes a ? into the SQL body and adds the value to the tag's list, so the
 * order of the param calls in the body sets the parameter indexes. A confirmation with the escaped
 * title and a DONE link follows, and the endApp tag closes the page.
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public final class graph2_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


    private static java.util.List _jspx_dependants;

    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Runs the whole request inside one try. Any Throwable other than SkipPageException clears the
     * unflushed output and goes to handlePageException, and the finally block always releases the
     * page context. For example, a NumberFormatException from number or sqlNumber ends the page
     * this way.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html");
            // The page takes part in a session because datasrc is read from it. The 8192-character
            // buffer, with autoflush on, lets the catch block clear partial output written before
            // an error, provided the buffer has not yet been flushed.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            java.lang.String _jspx_temp0 = "Graph Done";
            java.lang.String _jspx_temp1 = (java.lang.String) (session.getAttribute("datasrc"));
            // avStartApp writes the html head with this title. Its setSource keeps nothing, and
            // its doStartTag returns SKIP_BODY.
            net.talnero.RRSupport.avStartApp _jspx_th_av_start_0 = new net.talnero.RRSupport.avStartApp();
            _jspx_th_av_start_0.setPageContext(_jspx_page_context);
            _jspx_th_av_start_0.setParent(null);
            _jspx_th_av_start_0.setTitle(_jspx_temp0);
            _jspx_th_av_start_0.setSource(_jspx_temp1);

            int _jspx_eval_av_start_0 = _jspx_th_av_start_0.doStartTag();
            // TagSupport's default doEndTag returns EVAL_PAGE, so this page goes on past the start
            // tag.
            if (_jspx_th_av_start_0.doEndTag() == BodyTag.SKIP_PAGE)
            {
                _jspx_th_av_start_0.release();
                return;
            }
            _jspx_th_av_start_0.release();
 
out.write('\r');
out.write('\n');


  //PREVENT THIS PAGE FROM BEING CACHED  

       response.setHeader("Cache-Control","no-store"); //HTTP 1.1  
       response.setHeader("Pragma","no-cache"); //HTTP 1.0  
		response.setDateHeader ("Expires", 0); //prevents caching at the proxy server  

 
out.write("\r\n  <style TYPE=\"text/css\" MEDIA=\"screen\">\r\n");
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
out.write("<body linkcolor=\"blue\" bgcolor=\"#F0F8FF\" text=\"black\" link=\"blue\" vlink=\"blue\" alink=\"blue\">\r\n\r\n");
out.write("<center>\r\n\r\n");

String sumvalueYN;
String showlegendyn;
String barrowspaceyn;
String blksize;
String graphwidth;
String piewidth;
String pieheight;

// Passed to each avSQL tag as dbsource. When it is null, avSQL reads the same session attribute
// anyway.
String datasrc = (String)session.getAttribute("datasrc");
String rptid = request.getParameter("rptid");
String graphid = request.getParameter("graphid");

String graphtitle = request.getParameter("graphtitle");
String comments = request.getParameter("comments");
String namefield = request.getParameter("namefield");

String valuefield = request.getParameter("valuefield");
String valuefield2 = request.getParameter("valuefield2");
// A missing, "null" or empty second value field becomes "0". Later code treats "0" as unused, and
// number("0") stores 0 in num2.
if ( (valuefield2 == null) || (valuefield2.equals("null")==true) || (valuefield2.equals("")==true)) {
    valuefield2 = "0";
}
String valuefield3 = request.getParameter("valuefield3");
if ( (valuefield3 == null) || (valuefield3.equals("null")==true) || (valuefield3.equals("")==true)) {
    valuefield3 = "0";
}

// an unused value field gets an empty or zero function
String func = request.getParameter("funcfield");     
// When the second value field is unused, func2 becomes "". Because func2 is bound as text to text1
// and not through number, "" does not throw.
String func2 = request.getParameter("funcfield2");
if (valuefield2.equals("0")) {func2 = "";}
else if ( (func2==null) || (func2.equals("null")==true) ) {func2 = ""; }
String func3 = request.getParameter("funcfield3");
// func3 goes through number(), so an unused third field sets it to "0" and stores 0 in num4. Any
// text that is not a number, "" included, would throw there.
if (valuefield3.equals("0")) {func3 = "0";}
else if ( (func3==null) || (func3.equals("null")==true)) {func3 = ""; }

// Only a missing parameter gets "0" here. The same holds for showlegend and rowspace below.
if (request.getParameter("sumvalueyn") == null) {
	sumvalueYN = "0";
	}
	else {
	sumvalueYN = request.getParameter("sumvalueyn");
	}

if (request.getParameter("showlegend") == null) {
	showlegendyn = "0";
	}
	else {
	showlegendyn = request.getParameter("showlegend");
	}

if (request.getParameter("rowspace") == null) {
	barrowspaceyn = "0";
	}
	else {
	barrowspaceyn = request.getParameter("rowspace");
	}

// blocksize, graphwidth, piewidth and pieheight become "0" when they are missing or empty.
if ((request.getParameter("blocksize") == null) || request.getParameter("blocksize").equals("")) {
	blksize = "0";
	}
	else {
	blksize = request.getParameter("blocksize");
	}

if ((request.getParameter("graphwidth") == null) || request.getParameter("graphwidth").equals("")) {
	graphwidth = "0";
	}
	else {
	graphwidth = request.getParameter("graphwidth");
	}

if ((request.getParameter("piewidth") == null) || request.getParameter("piewidth").equals("")) {
	piewidth = "0";
	}
	else {
	piewidth = request.getParameter("piewidth");
	}

if ((request.getParameter("pieheight") == null) || request.getParameter("pieheight").equals("")) {
	pieheight = "0";
	}
	else {
	pieheight = request.getParameter("pieheight");
	}

// these graph types have no pie size; all others have no block size or graph width
if ((request.getParameter("graphtypes").equals("BarGraph")) 
		|| (request.getParameter("graphtypes").equals("LineGraph"))
		|| (request.getParameter("graphtypes").equals("GroupBar"))
        || (request.getParameter("graphtypes").equals("BarGraph3D"))
        || (request.getParameter("graphtypes").equals("LineGraph3D"))
        || (request.getParameter("graphtypes").equals("GroupBar3D"))
        || (request.getParameter("graphtypes").equals("AreaChart"))
        || (request.getParameter("graphtypes").equals("StackedBarChart"))
        || (request.getParameter("graphtypes").equals("StackedBarChart3D"))
        || (request.getParameter("graphtypes").equals("ScatterPlot"))
        || (request.getParameter("graphtypes").equals("BubbleChart"))
        || (request.getParameter("graphtypes").equals("StepChart"))
        || (request.getParameter("graphtypes").equals("DialChart"))
        || (request.getParameter("graphtypes").equals("LayeredBarVertical"))
        || (request.getParameter("graphtypes").equals("ThermometerChart"))
        || (request.getParameter("graphtypes").equals("MinMaxCategoryChart"))
		) {
	// For the bar, line, area, scatter, dial and similar types listed, the pie size is forced to
	// "0". For example, a BarGraph posted with piewidth 300 stores 0. A missing graphtypes
	// parameter throws a NullPointerException at the test above, before any SQL runs.
	pieheight = "0";
	piewidth = "0";
	}
	else {
	// Every other type, such as a pie, keeps its pie size, and its block size and graph width are
	// forced to "0".
	blksize = "0";
	graphwidth = "0";
	}
 

out.write("\r\n\r\n<!--- Insert into graphinf table --->\r\n");
// graphid "0" selects the insert and any other value selects the update. A missing graphid throws
// before either statement.
if (graphid.equals("0")) {
 
out.write(" \r\n\t");
// BodyTagSupport's default doStartTag returns EVAL_BODY_BUFFERED, so the SQL below is written into
// a pushed body. Its default doAfterBody returns SKIP_BODY, so the do loop runs once. The
// statement runs in avSQL's doEndTag.
net.talnero.RRSupport.avSQL __jspx_th_raptor_006fsql_0 = new net.talnero.RRSupport.avSQL();
__jspx_th_raptor_006fsql_0.setPageContext(_jspx_page_context);
__jspx_th_raptor_006fsql_0.setParent(null);
__jspx_th_raptor_006fsql_0.setName("GetMaxGraphid");
__jspx_th_raptor_006fsql_0.setDbsource(datasrc);
int __jspx_eval_raptor_006fsql_0 = __jspx_th_raptor_006fsql_0.doStartTag();
if (__jspx_eval_raptor_006fsql_0 != Tag.SKIP_BODY) {
    if (__jspx_eval_raptor_006fsql_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
         __jspx_th_raptor_006fsql_0.setBodyContent((BodyContent) out);
        __jspx_th_raptor_006fsql_0.doInitBody();
    }
    do {
// param is never called here, so avSQL builds its tagResults without parameters and does not call
// execute; the query result is read through Field.
out.write("\r\n\tSELECT max(graphid) as maxgraphid from graphinf\r\n\t");
int evalDoAfterBody = __jspx_th_raptor_006fsql_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
    } while (true);
    if (__jspx_eval_raptor_006fsql_0 != BodyTag.EVAL_BODY_INCLUDE) {
        // popBody restores the page writer before doEndTag. Later output then goes to the page,
        // while the tag's bodyContent still holds the SQL.
        out = _jspx_page_context.popBody();
    }
}
if (__jspx_th_raptor_006fsql_0.doEndTag() == Tag.SKIP_PAGE) {
    __jspx_th_raptor_006fsql_0.release();
    return;
}
__jspx_th_raptor_006fsql_0.release();
net.talnero.RRSupport.tagResults maxGraphidResults = null; 
// avSQL left its tagResults in page scope under the tag's name. release cleared only the tag's own
// fields.
maxGraphidResults = (net.talnero.RRSupport.tagResults)_jspx_page_context.findAttribute("GetMaxGraphid");
out.write('\r');
out.write('\n');
out.write('\t');
int maxgid;
// An empty maxgraphid field gives id 1; otherwise the maximum plus one is used, so 41 gives 42.
// Text that is not an int makes parseInt throw, and the page's catch handles it.
if (maxGraphidResults.Field("maxgraphid").equals("")) {
	   maxgid = 1;
	} else {
	   maxgid = Integer.parseInt(maxGraphidResults.Field("maxgraphid"))+1;
	}
	maxGraphidResults.close();
	maxGraphidResults = null;
	
out.write('\r');
out.write('\n');
out.write('\t');
// The ? marks in this body must appear in the same order as the param calls, because avSQL binds
// its values as parameters 1 to n in the order they were added. Moving a column in the SQL text
// means moving its param call too.
net.talnero.RRSupport.avSQL __jspx_th_raptor_006fsql_1 = new net.talnero.RRSupport.avSQL();
__jspx_th_raptor_006fsql_1.setPageContext(_jspx_page_context);
__jspx_th_raptor_006fsql_1.setParent(null);
__jspx_th_raptor_006fsql_1.setName("Insertgraphinf");
__jspx_th_raptor_006fsql_1.setDbsource(datasrc);
int __jspx_eval_raptor_006fsql_1 = __jspx_th_raptor_006fsql_1.doStartTag();
if (__jspx_eval_raptor_006fsql_1 != Tag.SKIP_BODY) {
    if (__jspx_eval_raptor_006fsql_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
         __jspx_th_raptor_006fsql_1.setBodyContent((BodyContent) out);
        __jspx_th_raptor_006fsql_1.doInitBody();
    }
    do {
out.write("\r\n\tINSERT into graphinf (Graphid, rptid,graphtitle, comments, valuerptfldid, namerptfldid, sumvaluefld, sortfldid, graphtype, graphorient, showlegend, rowspace, blocksize, graphsize, pieHeight, piewidth, num1, num2,text1,num3,num4 )\r\n\tVALUES (");
// The computed id is an int written straight into the SQL text, not a parameter.
out.print(maxgid);
out.write(", ");
// number runs before param, so an invalid rptid throws in the middle of the body. The values added
// so far are never used, because doEndTag, which runs the statement, is not reached.
out.print(param(__jspx_th_raptor_006fsql_1, number(rptid)));
out.write(", ");
// A null title or comment is bound by avSQL as NULL; any other text is bound as a string.
out.print(param(__jspx_th_raptor_006fsql_1, graphtitle));
out.write(", \r\n        ");
out.print(param(__jspx_th_raptor_006fsql_1, comments));
out.write(", ");
out.print(param(__jspx_th_raptor_006fsql_1, number(valuefield)));
out.write(", \r\n\t");
out.print(param(__jspx_th_raptor_006fsql_1, number(namefield)));
out.write(", ");
out.print(param(__jspx_th_raptor_006fsql_1, number(sumvalueYN)));
out.write(", ");
// The sort field goes through number, so a missing or "null" value stores NULL.
out.print(param(__jspx_th_raptor_006fsql_1, number(request.getParameter("sortlvlfield"))));
out.write(", \r\n\t");
out.print(param(__jspx_th_raptor_006fsql_1, request.getParameter("graphtypes")));
out.write(", ");
out.print(param(__jspx_th_raptor_006fsql_1, request.getParameter("graphstyle")));
out.write(",\r\n\t");
out.print(param(__jspx_th_raptor_006fsql_1, number(showlegendyn)));
out.write(", ");
// sqlNumber returns text, so avSQL binds these size values with setString. For example, blksize
// "12" is bound as the string "12", while "abc" throws before binding.
out.print(param(__jspx_th_raptor_006fsql_1, sqlNumber(barrowspaceyn)));
out.write(", ");
out.print(param(__jspx_th_raptor_006fsql_1, sqlNumber(blksize)));
out.write(", ");
out.print(param(__jspx_th_raptor_006fsql_1, sqlNumber(graphwidth)));
out.write(", ");
out.print(param(__jspx_th_raptor_006fsql_1, sqlNumber(pieheight)));
out.write(", \r\n        ");
out.print(param(__jspx_th_raptor_006fsql_1, sqlNumber(piewidth)));
out.write(", ");
// func from the form is a number: null or "null" stores NULL, and "" throws.
out.print(param(__jspx_th_raptor_006fsql_1, number(func)));
out.write(',');
out.write(' ');
out.print(param(__jspx_th_raptor_006fsql_1, number(valuefield2)));
out.write(',');
// func2 is bound as text to text1, unlike the other function values.
out.print(param(__jspx_th_raptor_006fsql_1, func2));
out.write(',');
out.write(' ');
out.print(param(__jspx_th_raptor_006fsql_1, number(valuefield3)));
out.write(',');
out.print(param(__jspx_th_raptor_006fsql_1, number(func3)));
out.write(")\r\n\t");
int evalDoAfterBody = __jspx_th_raptor_006fsql_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
    } while (true);
    if (__jspx_eval_raptor_006fsql_1 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
    }
}
// Here avSQL finds its parameter list, binds each value by type (NULL, BigDecimal or string) and
// calls execute on the INSERT.
if (__jspx_th_raptor_006fsql_1.doEndTag() == Tag.SKIP_PAGE) {
    __jspx_th_raptor_006fsql_1.release();
    return;
}
__jspx_th_raptor_006fsql_1.release();
net.talnero.RRSupport.tagResults insertgraphResults = null; 
insertgraphResults = (net.talnero.RRSupport.tagResults)_jspx_page_context.findAttribute("Insertgraphinf");
out.write('\r');
out.write('\n');
out.write('\t');
insertgraphResults.close();
	insertgraphResults = null;
	
out.write('\r');
out.write('\n');
}

else {
	// updating graph
	
out.write("\r\n\r\n\t");
// The same order rule holds here: each param call follows the ? it fills. graphid is added last
// because its ? sits in the WHERE clause after every SET value.
net.talnero.RRSupport.avSQL __jspx_th_raptor_006fsql_2 = new net.talnero.RRSupport.avSQL();
__jspx_th_raptor_006fsql_2.setPageContext(_jspx_page_context);
__jspx_th_raptor_006fsql_2.setParent(null);
__jspx_th_raptor_006fsql_2.setName("Updategraphinf");
__jspx_th_raptor_006fsql_2.setDbsource(datasrc);
int __jspx_eval_raptor_006fsql_2 = __jspx_th_raptor_006fsql_2.doStartTag();
if (__jspx_eval_raptor_006fsql_2 != Tag.SKIP_BODY) {
    if (__jspx_eval_raptor_006fsql_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
         __jspx_th_raptor_006fsql_2.setBodyContent((BodyContent) out);
        __jspx_th_raptor_006fsql_2.doInitBody();
    }
    do {
out.write("\r\n\t\tUPDATE graphinf\r\n\t\tSET graphtitle = ");
out.print(param(__jspx_th_raptor_006fsql_2, graphtitle));
out.write(",\r\n\t\t\tcomments = ");
out.print(param(__jspx_th_raptor_006fsql_2, comments));
out.write(",\r\n\t\tvaluerptfldid = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(valuefield)));
out.write(",\r\n\t\tnamerptfldid = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(namefield)));
out.write(", \t\r\n\t\tsumvaluefld = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(sumvalueYN)));
out.write(",\r\n\t\tsortfldid = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(request.getParameter("sortlvlfield"))));
out.write(",\r\n\t\tgraphtype = ");
out.print(param(__jspx_th_raptor_006fsql_2, request.getParameter("graphtypes")));
out.write(",\r\n\t\tgraphorient = ");
out.print(param(__jspx_th_raptor_006fsql_2, request.getParameter("graphstyle")));
out.write(",\r\n\t\tshowlegend = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(showlegendyn)));
out.write(",\r\n\t\trowspace = ");
out.print(param(__jspx_th_raptor_006fsql_2, sqlNumber(barrowspaceyn)));
out.write(",\r\n\t\tblocksize = ");
out.print(param(__jspx_th_raptor_006fsql_2, sqlNumber(blksize)));
out.write(" , \r\n\t\tgraphsize = ");
out.print(param(__jspx_th_raptor_006fsql_2, sqlNumber(graphwidth)));
out.write(",\r\n\t\tpieheight = ");
out.print(param(__jspx_th_raptor_006fsql_2, sqlNumber(pieheight)));
out.write(", \r\n\t\tpiewidth = ");
out.print(param(__jspx_th_raptor_006fsql_2, sqlNumber(piewidth)));
out.write(",\r\n\t\tnum1 = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(func)));
out.write(",\r\n                num2 = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(valuefield2)));
out.write(",\r\n                text1= ");
out.print(param(__jspx_th_raptor_006fsql_2, func2));
out.write(",\r\n                num3 = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(valuefield3)));
out.write(",\r\n                num4 = ");
out.print(param(__jspx_th_raptor_006fsql_2, number(func3)));
out.write("\r\n\t\tWHERE graphid = ");
// graphid passes number, so an id that is not numeric throws before the UPDATE runs, and no row
// changes.
out.print(param(__jspx_th_raptor_006fsql_2, number(graphid)));
out.write("\r\n\t");
int evalDoAfterBody = __jspx_th_raptor_006fsql_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
    } while (true);
    if (__jspx_eval_raptor_006fsql_2 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
    }
}
if (__jspx_th_raptor_006fsql_2.doEndTag() == Tag.SKIP_PAGE) {
    __jspx_th_raptor_006fsql_2.release();
    return;
}
__jspx_th_raptor_006fsql_2.release();
net.talnero.RRSupport.tagResults updategraphResults = null; 
updategraphResults = (net.talnero.RRSupport.tagResults)_jspx_page_context.findAttribute("Updategraphinf");
out.write('\r');
out.write('\n');
out.write('\t');
updategraphResults.close();
	updategraphResults = null;
	
out.write('\r');
out.write('\n');
}

out.write("\r\n\r\n<p><p>\r\n<font face=\"Verdana\" size=\"2\" color=\"Black\">\r\n");

  // graphid 0 means a new graph was added
  if (graphid.equals("0")) {

out.write("\r\n\tGraph <font color = \"blue\"> ");
// The title is escaped before it is written into the HTML; a null title prints as "null".
out.print(htmlText(graphtitle));
out.write(" <font color = \"black\">has been succefully added.<br> \r\n");

 } else {

out.write("\r\n\tGraph <font color = \"blue\"> ");
out.print(htmlText(graphtitle));
out.write(" <font color = \"black\"> has been succefully modified.<br> \r\n");

 }

out.write("\r\nPlease close this window by Pressing <b>DONE</b><br>\r\nbutton to return to the graph list.<br>\r\n<p><p><p><p>\r\n<a Href=\"Javascript:document.forms[0].submit()\"\r\nINPUT type=\"submit\" value=\"graph\" \r\nonClick=\"javascript:self.opener.location.reload() ;window.close()\">\r\n<img src=\"images/donebutton.gif\"  border=\"0\">\r\n</a>\r\n</center>\r\n\r\n</center>\r\n");
// The endApp tag closes the page; handleEndApp returns true only when that tag's doEndTag asks to
// skip the rest.
if (handleEndApp(_jspx_page_context)) return;
out.write("\r\n\r\n");
        } catch (Throwable t) {
            // SkipPageException ends the page without error handling; every other throwable
            // discards the buffered output before the error page is shown.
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

    // a number kept as text (the size columns): null, "" and "null" pass, other text that is no number stops the page
    private static String sqlNumber(String value) {
        // Empty and null-like values come back unchanged. Other text must parse as a BigDecimal
        // but is returned as written, not normalized, so "1e3" is stored as "1e3" and "0" as "0".
        if (value == null || value.length() == 0 || "null".equalsIgnoreCase(value))
            return value;
        // The BigDecimal is discarded; only its constructor's check matters, and it throws a
        // NumberFormatException on bad text.
        new java.math.BigDecimal(value);
        return value;
    }

    // a number column's value: null or "null" is NULL, "" or other text that is no number stops the page
    private static java.math.BigDecimal number(String value) {
        // "NULL" in any case gives null, so avSQL binds NULL; "0" gives BigDecimal 0; " 5" with a
        // space throws.
        return value == null || "null".equalsIgnoreCase(value) ? null : new java.math.BigDecimal(value);
    }

    // a value of the statement: the SQL gets a ? and the tag the value, as a parameter
    private static char param(net.talnero.RRSupport.avSQL sql, Object value) {
        // The value is added before the ? is returned and printed, so each call's position in the
        // body matches the position of its ? mark. This holds only because the body is written
        // once.
        sql.addParam(value);
        return '?';
    }

    // text written into the page
    private static String htmlText(String value) {
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again. For example, A<B & C becomes A&lt;B &amp; C.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Runs the endApp tag against this page's context and writer, mirroring the inline tag
     * handling in _jspService.
     */
    private boolean handleEndApp(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        JspWriter out = pageContext.getOut();
        net.talnero.RRSupport.avEndApp __jspx_th_raptor_006fendApp_0 = new net.talnero.RRSupport.avEndApp();
        __jspx_th_raptor_006fendApp_0.setPageContext(_jspx_page_context);
        __jspx_th_raptor_006fendApp_0.setParent(null);
        int __jspx_eval_raptor_006fendApp_0 = __jspx_th_raptor_006fendApp_0.doStartTag();
        if (__jspx_th_raptor_006fendApp_0.doEndTag() == Tag.SKIP_PAGE)  {
            __jspx_th_raptor_006fendApp_0.release();
            return true;
        }
        __jspx_th_raptor_006fendApp_0.release();
        return false;
    }
}
