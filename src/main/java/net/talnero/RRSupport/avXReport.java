/*
 * Runs one report definition and writes its rows through a formatter. start() must come first: it
 * loads settings once, reads the report's table, field, filter, sort, drill-down and graph
 * definitions, decides whether rows or only graphs print, and for styles 8, 9, 14 and 15 sends
 * output to a temporary file unless an external stream is used. executeQuery() then fetches the
 * rows, passes colours, template text and the request's arguments to xFormatter, prints the table,
 * end line and graphs, and closes the results and, for some styles, the output.
 */
package net.talnero.RRSupport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class avXReport extends avReport implements ifReport {
   avXResults rslt=null;


   public avXReport(String args[], String datasrc, String sRptid) throws JspException {
      super(args, datasrc, sRptid);
   }

   public avXReport(Properties prop,String datasrc, String sRptid) throws JspException {
      super(prop, datasrc, sRptid);
   }

   public avXReport(Properties prop,String datasrc, String sRptid, String name) throws JspException {
      super(prop, datasrc, sRptid, name);
   }

   public avXReport(String args[], String datasrc, String sRptid, String RptName) throws JspException {
      super(args, datasrc, sRptid, RptName);
   }

   /**
    * The cast selects the Writer overload rather than calling this method again.
    */
   public  int start(HttpServletResponse response, String pth, JspWriter out) throws JspException {
       return start(response, pth, (Writer)out);
   }
   public  int start(HttpServletResponse response, String pth, Writer out) throws JspException {
       setWriter(out);
       return start (response, pth);
   }

   public  int start(String pth) throws JspException {
       return start (null, pth);
   }

   public  int start(HttpServletResponse response, String pth) throws JspException {
    
    sPath = pth;
    gResponse = response;

    // Settings are loaded only when none are set yet.
    if (props == null) props        = new avProperties(sPath, DatabaseName +".prop");
    PrintDebug("Getting report table info");
    get_report_tbl(rptid);
    // RealRptStyle starts as the style read from the report table and is what start returns.
    RealRptStyle = RptStyle;
    if ( !(get_input_field_value("MOBILE").equals("")) ) setMobile(response);
    PrintDebug("building query delims");
    buildQueryDelims();
    PrintDebug("getting field info");
    get_field_info(rptid);
    PrintDebug("setting formatting fields");
    setFormattingFields();

    // For tables other than queries the filter is built by appending join, where and auxiliary
    // filter conditions, in that order, to an empty string; query tables take only the where
    // conditions.
    if ( TblType.equalsIgnoreCase("Query") == false) {
       caWhere = "";
       caWhere = get_join_info(rptid, caWhere);
       caWhere = get_where_info(rptid, caWhere);
       caWhere = get_aux_filter_info(rptid, caWhere);

    }
    else  {
       caWhere = "";
       caWhere = get_where_info(rptid, caWhere);
    }
    
    PrintDebug("getting sort info");
    caSort = get_sort_info(rptid);
    PrintDebug("getting drill info");
    get_drill_down_info(rptid);
    PrintDebug("getting graph info");
    get_graph_info(rptid);
    String PrintReportFlag = null;
    if ((GraphCount > 0)  && (isMobile == 0)) {
 		PrintReportYN = 0;  // intialize to not printing the report
       PrintReportFlag = get_input_field_value("PRINTREPORTYN");
       // Only the exact value "1" prints the rows; anything else leaves PrintReportYN at 0.
       if (PrintReportFlag.equals("1")) {
     PrintReportYN = 1;
       } else {
     startat = 999999999;
     endat = 999999999;
       }
    }
    if ((RealRptStyle == 8) || (RealRptStyle == 9) 
      || (RealRptStyle == 14) || (RealRptStyle == 15)) {
       if (!bUseExternalStream) { 
     // The original writer is kept in saveOut while output goes to the temporary file.
     saveOut = out;
     try {
     	// A null directory puts the "RRp…fop" file in the JVM's default temporary directory.
     	TmpFile = File.createTempFile("RRp", ".fop", null);
     	TmpFileName = TmpFile.getPath();
     	PrintDebug("Created temp file -- "+ TmpFileName );
     	out = new PrintWriter(new BufferedWriter
     		    (new FileWriter(TmpFile)));
       } catch (IOException e) {
     	throw new JspException("Error" + e);
       }
     }
    }
    return RealRptStyle;
   }

   public void buildQuery(String env) throws JspException {
     super.buildQuery(env);

   }



   public long executeQuery() throws JspException {
       // Without a printed where header, whereHeader is still set, to a single space.
       if (PrintWhereHeader) {
       setValueArray("whereHeader", whereHeader.toString());
       } else
       {
       setValueArray("whereHeader", " ");
       }
      
    
       if (isEmbeddedQuery) println(EmbeddedReportStartDelim);
       else if (sec_id == firstSecId) println(avParse.expandCmd(ReportStartDelim, this.varValues));
     		
     		// A simple join runs one statement with settings loaded afresh from the data source's
     		// file; otherwise several statements are combined, field info adjusted and JoinWhere
     		// applied as a range.
     		if (TableJoins.SimpleJoin) {
     		    avProperties  props = new avProperties(sPath, datasrc +".prop");
	     	    SqlResults  = new  tagResults(props, SqlCommand, 0,aInputVar,aInputVal);
     		} else {
     		    SqlResults = CreateExMultipleSQLs();
     		    this.adjustFieldInfo();

     		   SqlResults.AddRange(JoinWhere);
     		}
       
       xFormatter.updateProps("RptColor", RptColor);
       xFormatter.updateProps("LineColor_0", LineColor[0]);
       xFormatter.updateProps("LineColor_1", LineColor[1]);
       xFormatter.updateProps("HdrColor", HdrColor);
       xFormatter.updateProps("color", RptColor);
       xFormatter.updateProps("preamble", preamble);
       xFormatter.updateProps("postamble", postamble);
       xFormatter.updateProps("EmbeddedReportEndDelim", EmbeddedReportEndDelim);
       xFormatter.updateProps("RptName", RptName);
       xFormatter.refresh();
       if (savedArgs != null) {
    	   inputURL = new StringBuffer ();
    	   boolean inserted= false;
	    	// Arguments are read as name/value pairs until the end or a null name; STARTAT is
	    	// dropped and the rest are joined with UrlContChar and UTF-8 encoded, e.g.
	    	// {RPT,5,STARTAT,20,X,"a b"} gives "RPT=5", UrlContChar, "X=a+b". If encoding fails
	    	// the value after "=" stays empty.
	    	for (int i =0; i < savedArgs.length && savedArgs[i] != null; i+=2) {
	    	    if (!savedArgs[i].equalsIgnoreCase("STARTAT"))
	    		{
	    	    	if (inserted) inputURL.append(UrlContChar);
	    	    	inserted=true;
	    	    	inputURL.append(savedArgs[i]);
	    	    	inputURL.append("=");
	    	    	try {
	    	    		inputURL.append(URLEncoder.encode(savedArgs[i+1], "UTF-8"));
	    	    	} catch (Exception e) {
	    	    	    
	    	    	}
	    	    }
		    	
	    	}
	    	xFormatter.updateProps("Input", inputURL.toString());
       }
     		print(TableStartDelim);	
     		print_report_table(this.startat, this.endat);
       xFormatter.updateProps("CurrentRow", Integer.toString(currentRow));
     		print(TableEndDelim);

     		// While more rows remain only the next-page text is printed; the end line and graphs
     		// wait for the last page.
     		if (moreData == 1) {
     		    print (xFormatter.getProp("NextPage"));
     		} else if (this.dontPrint == 0) {
     		    if (isEmbeddedQuery) println(xFormatter.getProp("EmbeddedEndLine"));
     		    else println(xFormatter.getProp("EndLine"));
     		    
     		}	
     		if (moreData != 1) {this.createGraphs();}
     		if (isEmbeddedQuery) println(EmbeddedReportEndDelim);
     		else if (sec_id == firstSecId)println(ReportEndDelim);
     		SqlResults.close();
     		// Style 9 closes the print streams and styles 8 and 14 the PDF files, each only when
     		// no external stream is in use.
     		if (RealRptStyle == 9){
     		    if (!bUseExternalStream) closePrintStreams();
     		} else if ((RealRptStyle == 8) || (RealRptStyle == 14)){
     		    if (!bUseExternalStream) closePdfFiles();
     		}

       return currentRow;
    }

   public void setTimeout(double maxTime) {
     this.maxTime = maxTime;
   }

   public void print_report_table (int startat, int endat) throws JspException {

       int j;

       if (TblType .equalsIgnoreCase("Query"))
       {
     // For query tables each field is matched to a result column by name, ignoring case; columns
     // count from 1 and a field with no match keeps its earlier index.
     for (int i = 0; i < FieldCount; i++)
     {
     for (j = 1; j <= SqlResults.numberOfColumns; j++)
     {
     if (SqlResults.colName[j].equalsIgnoreCase(apFieldInfo[i].fldname))
     {
     apFieldInfo[i].ColmnInfoInx = j;
     break;
     }
     }
     }
       }
      // All rows are read into a new avXResults before anything is printed, so currentRow ends as
      // the total row count.
      this.rslt = new avXResults( FieldCount, apFieldInfo, xFormatter);
     currentRow =  0;
       while (SqlResults.next(true)) {
     rslt.update(this.SqlResults);
     	currentRow++;}
   

        // The table is printed when its window starts on a row read (0 and 1: the first row);
        // start moves the window to 999999999 when the graphs stand in for the table.
        if (startat <= currentRow || startat <= 1)
            rslt.print(out);

   }

 
}
