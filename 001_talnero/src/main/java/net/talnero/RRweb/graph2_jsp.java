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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;

import net.talnero.RRSupport.avEndApp;
import net.talnero.RRSupport.avSQL;
import net.talnero.RRSupport.avStartApp;
import net.talnero.RRSupport.dataString;
import net.talnero.RRSupport.tagResults;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class graph2_jsp extends HttpJspBase implements JspSourceDependent
{
	private static List _jspx_dependants;

	public java.lang.Object getDependants() {
		return _jspx_dependants;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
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
			pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;


			java.lang.String _jspx_temp0 = "Graph Done";
			java.lang.String _jspx_temp1 = (java.lang.String) (session.getAttribute("datasrc"));
			avStartApp _jspx_th_av_start_0 = new avStartApp();
			_jspx_th_av_start_0.setPageContext(_jspx_page_context);
			_jspx_th_av_start_0.setParent(null);
			_jspx_th_av_start_0.setTitle(_jspx_temp0);
			_jspx_th_av_start_0.setSource(_jspx_temp1);

			int _jspx_eval_av_start_0 = _jspx_th_av_start_0.doStartTag();
			if (_jspx_th_av_start_0.doEndTag() == BodyTag.SKIP_PAGE)
			{
				_jspx_th_av_start_0.release();
				return;
			}
			_jspx_th_av_start_0.release();
			out.write('\r');
			out.write('\n');






      String dbsrc = (String)session.getAttribute("datasrc");


      String  rptid = request.getParameter("rptid");
      String  graphid =  request.getParameter("graphid");

      dataString graphtitle     = new dataString(request.getParameter("graphtitle"));
      dataString comments       = new dataString(request.getParameter("comments"));
      dataString namefield   =  new dataString(request.getParameter("namefield"));

      String  valuefield     = request.getParameter("valuefield");
      String  valuefield2    = request.getParameter("valuefield2");
      if (valuefield2 == null || "null".equals(valuefield2) || "".equals(valuefield2))
  		{
  			valuefield2 = "0";
  		}
      String  valuefield3    = request.getParameter("valuefield3");
			if (valuefield3 == null || "null".equals(valuefield3) || "".equals(valuefield3))
  		{
  			valuefield3 = "0";
  		}

      String  graphtype   = request.getParameter("graphtypes");
      String  func   = request.getParameter("funcfield");
      String  func2    = request.getParameter("funcfield2");
      if (valuefield2.equals("0"))
  		{
  			func2 = "";
  		}
	  	else if (func2 == null || "null".equals(func2))
  		{
  			func2 = "";
  		}
      String  func3    = request.getParameter("funcfield3");
			if (valuefield2.equals("0"))
  		{
  			func3 = "";
  		}
	  	else if (func3 == null || "null".equals(func3))
  		{
  			func3 = "";
  		}

      out.write("\r\n\r\n<body linkcolor=\"blue\" bgcolor=\"white\" text=\"black\" link=\"blue\" vlink=\"blue\" alink=\"blue\">\r\n\r\n<center>\r\n\r\n");

      String sumvalueyn = "";
      if (request.getParameter("sumvalueyn") == null)
          sumvalueyn = "0";
       else
          sumvalueyn = request.getParameter("sumvalueyn");

      String showlegendyn = "";
      if (request.getParameter("showlegend") == null)
          showlegendyn = "0";
       else
          showlegendyn = request.getParameter("showlegend");

      String barrowspaceyn = "";
      if (request.getParameter("rowspace") == null)
          barrowspaceyn = "0";
       else
          barrowspaceyn = request.getParameter("rowspace");

      String blksize = "";
      if ((request.getParameter("blocksize") == null) || (request.getParameter("blocksize").equals("")))
          blksize = "0";
       else
          blksize = request.getParameter("blocksize");

      String graphwidth = "";
      if ((request.getParameter("graphwidth") == null) || (request.getParameter("graphwidth").equals("")))
          graphwidth = "0";
       else
          graphwidth = request.getParameter("graphwidth");

      String piewidth = "";
      if ((request.getParameter("piewidth") == null) || (request.getParameter("piewidth").equals("")))
          piewidth = "0";
       else
          piewidth = request.getParameter("piewidth");

      String pieheight = "";
      if ((request.getParameter("pieheight") == null) || (request.getParameter("pieheight").equals("")))
          pieheight = "0";
       else
          pieheight =  request.getParameter("pieheight");

       // reset uneeded values due to graphtype
       if ((request.getParameter("graphtypes").equals("BarGraph")) ||
           (request.getParameter("graphtypes").equals("LineGraph")) ||
           (request.getParameter("graphtypes").equals("GroupBar")))
       {
          pieheight = "0";
          piewidth = "0";
       }
       else
       {
           blksize = "0";
           graphwidth = "0";
       };


      out.write("\r\n\r\n<!--- Insert into graphinf table --->\r\n");

      if (graphid.equals("0"))
      {
          // Insert (new graphs)
          out.write(" \r\n\t");

      tagResults GetMaxGraphid = null;
      java.lang.String _jspx_temp2 = "GetMaxGraphid";
      java.lang.String _jspx_temp3 = dbsrc;
      avSQL _jspx_th_av_SQL_0 = new avSQL();
      _jspx_th_av_SQL_0.setPageContext(_jspx_page_context);
      _jspx_th_av_SQL_0.setParent(null);
      _jspx_th_av_SQL_0.setName(_jspx_temp2);
      _jspx_th_av_SQL_0.setDbsource(_jspx_temp3);

      int _jspx_eval_av_SQL_0 = _jspx_th_av_SQL_0.doStartTag();
      if (_jspx_eval_av_SQL_0 != BodyTag.SKIP_BODY) {
        if (_jspx_eval_av_SQL_0 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_av_SQL_0.setBodyContent((BodyContent)out);
          _jspx_th_av_SQL_0.doInitBody();
        }
        do {
          out.write("\r\n\tSELECT max(graphid) as maxgraphid from graphinf\r\n\t");
          int evalDoAfterBody = _jspx_th_av_SQL_0.doAfterBody();
          if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_av_SQL_0 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_av_SQL_0.doEndTag() == BodyTag.SKIP_PAGE)
      {
        _jspx_th_av_SQL_0.release();
        return;
      }
      _jspx_th_av_SQL_0.release();
      GetMaxGraphid = (tagResults) _jspx_page_context.findAttribute("GetMaxGraphid");
      out.write('\r');
      out.write('\n');
      out.write('	');

    int  maxgid;
    if (GetMaxGraphid.Field("maxgraphid").equals(""))
       maxgid = 1;
    else
       maxgid =  Integer.parseInt(GetMaxGraphid.Field("maxgraphid"))+1;

  // close recordset
      GetMaxGraphid.close();


      out.write('\r');
      out.write('\n');
      out.write('	');

     tagResults Insertgraphinf = null;
     java.lang.String _jspx_temp4 = "Insertgraphinf";
     java.lang.String _jspx_temp5 = dbsrc;
     avSQL _jspx_th_av_SQL_1 = new avSQL();
     _jspx_th_av_SQL_1.setPageContext(_jspx_page_context);
     _jspx_th_av_SQL_1.setParent(null);
     _jspx_th_av_SQL_1.setName(_jspx_temp4);
     _jspx_th_av_SQL_1.setDbsource(_jspx_temp5);

     int _jspx_eval_av_SQL_1 = _jspx_th_av_SQL_1.doStartTag();
     if (_jspx_eval_av_SQL_1 != BodyTag.SKIP_BODY) {
       if (_jspx_eval_av_SQL_1 != BodyTag.EVAL_BODY_INCLUDE) {
         out = _jspx_page_context.pushBody();
         _jspx_th_av_SQL_1.setBodyContent((BodyContent)out);
         _jspx_th_av_SQL_1.doInitBody();
       }
       do {
         out.write("\r\n\tINSERT into graphinf (Graphid, rptid,graphtitle, comments, valuerptfldid, namerptfldid, sumvaluefld, sortfldid, graphtype, graphorient, showlegend, rowspace, blocksize, graphsize, pieHeight, piewidth, num1, num2,text1,num3,num4 )\r\n\tVALUES (");
         out.print(maxgid);
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(rptid));
         out.write(',');
         out.write(' ');
         out.write('\'');
         out.print(graphtitle);
         out.write("', \r\n        '");
         out.print(comments);
         out.write('\'');
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(valuefield));
         out.write(", \r\n\t");
         out.print(sqlNumber(String.valueOf(namefield)));
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(sumvalueyn));
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(request.getParameter("sortlvlfield")));
         out.write(", \r\n\t'");
         out.print(sqlText(request.getParameter("graphtypes")));
         out.write("', '");
         out.print(sqlText(request.getParameter("graphstyle")));
         out.write("',\r\n\t");
         out.print(sqlNumber(showlegendyn));
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(barrowspaceyn));
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(blksize));
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(graphwidth));
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(pieheight));
         out.write(", \r\n        ");
         out.print(sqlNumber(piewidth));
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(func));
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(valuefield2));
         out.write(',');
         out.write('\'');
         out.print(sqlText(func2));
         out.write('\'');
         out.write(',');
         out.write(' ');
         out.print(sqlNumber(valuefield3));
         out.write(',');
         out.print(sqlNumber(func3));
         out.write(')');
         out.write('\r');
         out.write('\n');
         out.write('	');
         int evalDoAfterBody = _jspx_th_av_SQL_1.doAfterBody();
         if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
           break;
       } while (true);
       if (_jspx_eval_av_SQL_1 != BodyTag.EVAL_BODY_INCLUDE)
         out = _jspx_page_context.popBody();
     }
     if (_jspx_th_av_SQL_1.doEndTag() == BodyTag.SKIP_PAGE)
     {
       _jspx_th_av_SQL_1.release();
       return;
     }
     _jspx_th_av_SQL_1.release();
     Insertgraphinf = (tagResults) _jspx_page_context.findAttribute("Insertgraphinf");
     out.write('\r');
     out.write('\n');
     out.write('	');


  // close recordset
      Insertgraphinf.close();


      out.write('\r');
      out.write('\n');


      }
      else
      {
         // update (existing graphs)
         out.write("\r\n\r\n\t");

     tagResults Updategraphinf = null;
     java.lang.String _jspx_temp6 = "Updategraphinf";
     java.lang.String _jspx_temp7 = dbsrc;
     avSQL _jspx_th_av_SQL_2 = new avSQL();
     _jspx_th_av_SQL_2.setPageContext(_jspx_page_context);
     _jspx_th_av_SQL_2.setParent(null);
     _jspx_th_av_SQL_2.setName(_jspx_temp6);
     _jspx_th_av_SQL_2.setDbsource(_jspx_temp7);

     int _jspx_eval_av_SQL_2 = _jspx_th_av_SQL_2.doStartTag();
     if (_jspx_eval_av_SQL_2 != BodyTag.SKIP_BODY) {
       if (_jspx_eval_av_SQL_2 != BodyTag.EVAL_BODY_INCLUDE) {
         out = _jspx_page_context.pushBody();
         _jspx_th_av_SQL_2.setBodyContent((BodyContent)out);
         _jspx_th_av_SQL_2.doInitBody();
       }
       do {
         out.write("\r\n\t\tUPDATE graphinf\r\n\t\tSET graphtitle = '");
         out.print(graphtitle);
         out.write("',\r\n\t\t\tcomments = '");
         out.print(comments);
         out.write("',\r\n\t\tvaluerptfldid = ");
         out.print(sqlNumber(valuefield));
         out.write(",\r\n\t\tnamerptfldid = ");
         out.print(sqlNumber(String.valueOf(namefield)));
         out.write(", \t\r\n\t\tsumvaluefld = ");
         out.print(sqlNumber(sumvalueyn));
         out.write(",\r\n\t\tsortfldid = ");
         out.print(sqlNumber(request.getParameter("sortlvlfield")));
         out.write(",\r\n\t\tgraphtype = '");
         out.print(sqlText(request.getParameter("graphtypes")));
         out.write("',\r\n\t\tgraphorient = '");
         out.print(sqlText(request.getParameter("graphstyle")));
         out.write("',\r\n\t\tshowlegend = ");
         out.print(sqlNumber(showlegendyn));
         out.write(",\r\n\t\trowspace = ");
         out.print(sqlNumber(barrowspaceyn));
         out.write(",\r\n\t\tblocksize = ");
         out.print(sqlNumber(blksize));
         out.write(" , \r\n\t\tgraphsize = ");
         out.print(sqlNumber(graphwidth));
         out.write(",\r\n\t\tpieheight = ");
         out.print(sqlNumber(pieheight));
         out.write(", \r\n\t\tpiewidth = ");
         out.print(sqlNumber(piewidth));
         out.write(",\r\n\t\tnum1 = ");
         out.print(sqlNumber(func));
         out.write(",\r\n                num2 = ");
         out.print(sqlNumber(valuefield2));
         out.write(",\r\n                text1= '");
         out.print(sqlText(func2));
         out.write("',\r\n                num3 = ");
         out.print(sqlNumber(valuefield3));
         out.write(",\r\n                num4 = ");
         out.print(sqlNumber(func3));
         out.write("\r\n\t\tWHERE graphid = ");
         out.print(sqlNumber(graphid));
         out.write('\r');
         out.write('\n');
         out.write('	');
         int evalDoAfterBody = _jspx_th_av_SQL_2.doAfterBody();
         if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN)
           break;
       } while (true);
       if (_jspx_eval_av_SQL_2 != BodyTag.EVAL_BODY_INCLUDE)
         out = _jspx_page_context.popBody();
     }
     if (_jspx_th_av_SQL_2.doEndTag() == BodyTag.SKIP_PAGE)
     {
       _jspx_th_av_SQL_2.release();
       return;
     }
     _jspx_th_av_SQL_2.release();
     Updategraphinf = (tagResults) _jspx_page_context.findAttribute("Updategraphinf");
     out.write('\r');
     out.write('\n');
     out.write('	');


  // close recordset
      Updategraphinf.close();


      out.write('\r');
      out.write('\n');


      }
     out.write('\r');
     out.write('\n');


      out.write("\r\n<p><p>\r\n<font face=\"Verdana\" size=\"2\" color=\"Black\">\r\n");
      if (graphid.equals("0"))
      {
         out.write("\r\n\tGraph <font color = \"blue\"> ");
         out.print(graphtitle);
         out.write(" <font color = \"black\">has been succefully added.<br> \r\n");

      }
      else
       {
         out.write("\r\n\tGraph <font color = \"blue\"> ");
         out.print(graphtitle);
         out.write(" <font color = \"black\"> has been succefully modified.<br> \r\n");

      }
      out.write("\r\nPlease close this window by Pressing <b>DONE</b><br>\r\nbutton to return to the graph list.<br>\r\n<p><p><p><p>\r\n<a Href=\"Javascript:document.forms[0].submit()\"\r\nINPUT type=\"submit\" value=\"graph\" \r\nonClick=\"javascript:self.opener.location.reload() ;window.close()\">\r\n<img src=\"images/donebutton.gif\"  border=\"0\">\r\n</a>\r\n</center>\r\n\r\n</center>\r\n");
      if (callEndApp(_jspx_page_context)) return;
      out.write("\r\n\r\n");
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

  private static String sqlNumber(String value) {
    if (value == null || value.length() == 0 || "null".equalsIgnoreCase(value))
      return value;
    new java.math.BigDecimal(value);
    return value;
  }

  private static String sqlText(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  private boolean callEndApp(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
      avEndApp _jspx_th_av_end_0 = new avEndApp();
      _jspx_th_av_end_0.setPageContext(_jspx_page_context);
      _jspx_th_av_end_0.setParent(null);

      int _jspx_eval_av_end_0 = _jspx_th_av_end_0.doStartTag();
      if (_jspx_th_av_end_0.doEndTag() == BodyTag.SKIP_PAGE)
      {
        _jspx_th_av_end_0.release();
        return true;
      }
      _jspx_th_av_end_0.release();
      return false;
  }
}
