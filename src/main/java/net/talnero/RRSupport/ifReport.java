package net.talnero.RRSupport;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**<PRE>---- Methods used only internally by Right Reporter ----
 * Method used internally to Right Reporter/Advizor.
 * This method is not frozen and may change between releases.
 * Use at you own risk.
 */
public interface ifReport extends HttpSessionBindingListener { 
	/** NONE Function used for counts.
	 * Used for counts where no column is defined first.
	 */
	public static final int NONE_FUNCTION=0;
	/** SUM Function used for sums.
	 * <p> example of use:<BR>
     * <font face="Monospace">int func=Report.SUM_FUNCTION;
     * RptCol.setFunction(SUM_FUNCTION);</font>
	 */
	public static final int SUM_FUNCTION=1;
	/** AVG Function used for averages.
	 * <p> example of use:<BR>
     * <font face="Monospace">int func=Report.AVG_FUNCTION;
     * RptCol.setFunction(AVG_FUNCTION);</font>
	 */
	public static final int AVG_FUNCTION=2;
	/** MIN Function used for Minimum
	 * <p> example of use:<BR>
     * <font face="Monospace">int func=Report.MIN_FUNCTION;
     * RptCol.setFunction(MIN_FUNCTION);</font>
	 */
	public static final int MIN_FUNCTION=3;
	/** MAX Function used for Maximum function.
	 * <p> example of use:<BR>
     * <font face="Monospace">int func=Report.MAX_FUNCTION;
     * RptCol.setFunction(MAX_FUNCTION);</font>
	 */
	public static final int MAX_FUNCTION=4;
	/** COUNT Function used for counts.
	 * <p> example of use:<BR>
     * <font face="Monospace">int func=Report.COUNT_FUNCTION;
     * RptCol.setFunction(COUNT_FUNCTION);</font>
	 */
	public static final int COUNT_FUNCTION=5;
	/**
	 * This and the next two constants map to "OCount", "HPcnt" and "VPcnt" in functionName. Their
	 * values must stay consecutive after COUNT_FUNCTION.
	 */
	public static final int OCOUNT_FUNCTION=6;
	public static final int H_PCNT_FUNCTION=7;
	public static final int V_PCNT_FUNCTION=8;

	/**
	 * Indexed by the function constants, so position 0 stays empty for NONE_FUNCTION and
	 * functionName[COUNT_FUNCTION] is "Count". Any new constant needs its label at the matching
	 * position here.
	 */
	public static final String[] functionName={"","Total","Avg","Min","Max","Count","OCount","HPcnt","VPcnt"};
	
	/**
	 * Extending HttpSessionBindingListener means an implementation is told through valueBound and
	 * valueUnbound when it is stored in or removed from an HTTP session.
	 */
	public boolean RedirectOutput();

  public void setWriter(java.io.Writer writer);

	public void setUseExternalStream(boolean b); //set flag to use JspWriter.
	public void setRptStyle(int RptStyle);

	public void setParamFileName(String Filename);

	/** Sets the maximum time seconds report should run.<BR>
	 * Advizor only.
	 * <P>Method will set an internal maximum allowed time for report to run.
	 * This parameter only applies to Right Reporter Advizor for Web technology.</p>
	 * <p></p>
	 * <p><b>Compatibility: JSP, Servlets (ADVIZOR ONLY)</b></p>
	 * @param mt the maximum time in seconds the report may run</p>
	 */
	public void setMaxTime(int mt);

	/** Sets the page to print a label on each page of a report.
	 * When you set an additional property in the report properties file called PrintPageLabel
	 * and it's value to non-zero then page numbers will be printed on the right side of report.
	 * You can change the position of the page by using the method setPrintLabel.
	 * The default value for the page to print the page label is position zero
	 * which will print the page number once per report. Position 1 will be page one
	 * position 10 will be page 10 and so on.
	 * <br>Example:
	 * <p>In the report properties file add the keyword: </p>
	 * <font face="Monospace">&nbsp;&nbsp;PrintPageLabel=1</font>
	 * <p></p>
	 * <p>If <i>PrintPageLabel</i> is not defined as a keyword it will add an
	 * implied keyword to the properties files under the covers if you call setPrintLabel.</p>
	 * <p>After calling the start method to initialize the report then you call
	 * the setPrintLabel method which should print a label after every n pages.
	 * If you call with value of 2 it would print a label in the upper right corner
	 * or your HTML output or text output report after every 2 pages. If you
	 * call the setPrintLabel with a value of zero then the label would only
	 * get printed on page one.
	 * <p>Will default to using 8 space characters for plain text output you
	 * can change this by specifying the keyword PrintPageLabelSpaces with
	 * a number indicating the number of spaces. You can set the value
	 * to zero but that will mean that a space will be assumed <em>alway</em> after the label.</p>
	 * <p><b>Compatibility: JSP, Servlets (ADVIZOR ONLY)</b></p>
	 * @param page the page to print the page label, 0 means only the first page will be printed.</p>
	 */
	public void setPrintLabel(int page);

	/** Sets the headers to print each time when a new level break occurs.
	 * <p>We have the ability to print the all the headers of the report
	 * at the start of each new level break.</p>
	 * <p>For example lets say we had a report where the sort was on last name
	 * and we printed the labels at every letter break they would look like this:</p>
	 * <pre>AAA -- Adams and artnesson
	 * <br>B  -- Bonilla
	 * <br>BRO0 -- Brown
	 * <br>....
	 * <br>
	 * <br>A  -- Adams and artnesson
	 * <br>AA -- Arnesson
	 * <br>B  -- Bonilla
	 * <br>BRO -- Brown
	 * <br>...
	 * <br>C   -- Cal
	 * <br>AA  -- Arnesson
	 * <br>B   -- Bonilla
	 * <br>BRO -- Brown
	 * <br>...</pre>
	 * <p>Because text reports are printed sequential and are don't easily</br>
	 * seek on the stream to set label/column values it is recommended that</br>
	 * you use the HTML style report for this method to work.</p>
	 * <P>The default method is false which will not print headers at the start of each level break.</p>
	 */
	public void setHeadersWithLevelBreaks(boolean yes);

	/**
	 * Needs the response before any output is written, because HTTP headers cannot be changed
	 * after the response is committed.
	 */
	public void setHttpHeadersAndTimeouts(HttpServletResponse response);

	/** Starts the report using the servlet/JSP report properties file structure.<P>
	 * Same as passing in the filename of the report to the start method.</p>
	 * <p>This method is called to initialize the report if the output will be toward a web browser.
	 * The method establishes a JDBC connection then gets the environment variables
	 * from the properties file and saves those in a Java Properties object.</p>
	 * <p>If the report does not contain an "output" keyword or this keyword is
	 * set to "web" then the System.out will be set to set a stream to the
	 * users output file or to the web browser or any stream so long</p>
	 * <p>If the site uses report limits such as your not allowed more
	 * than X concurrent connects or X savedreports (in the directory) then
	 * the start method will count the concurrent reports and throw
	 * an exception if you can't run this particular report.</p>
	 * <p>If the report properties contains a "database" keyword then the
	 * database will be read in and a connection will be established to that
	 * database if it can be connected. If you enter a bad username/password
	 * the start method will throw the appropriate database exception.
	 * Otherwise report connection will be established and the report counts
	 * will be added.</p>
	 * <p>If the report start is used and a database is not specified in the
	 * report properties file, then the globals.properties file will be
	 * read, and generally that will contain the default JDBC connection
	 * to the database. When a report is run standalone via the command
	 * line the JDBC then must be encoded in properties value 'java_env'
	 * usually called "globals.properties" in that directories in the path
	 * setting under the envionrment classpath variable.</p>
	 * <p>If the report does not print the column headers then pass
	 * a value of 0 for the reportID parameter.
	 * Conversly, if the report expects to print the column headers of
	 * the report then the reportID parameter must be a valid reportID
	 * from the saved report repository.</p>
	 * <p>What is the ID number? </p>
	 * <p>Any number can be used as the ID. When
	 * a report is saved the ID is assigned. The report information
	 * is stored away associated with that ID. Then to restore the saved
	 * report you provide the ID you like to view. The report will be
	 * expected to pick up all the information from the saved information
	 * at that point in time.</p>
	 * <p>Will return one of the following values:</p>
	 * <table>
	 * <tr><td>-1</td><td>If the report write object was not yet set.</td></tr>
	 * <tr><td>0</td><td>If the property file was not found.</td></tr>
	 * <tr><td>1</td><td>If report started successfully.</td></tr>
	 *</table>
	 * @param filename the name of the report properties file with associate environment variables.
	 * @return one of the values listed above
	 * <p><b>Compatibility: JSP, Servlets, Standalone</b></p>
	 */
	public int start(HttpServletResponse ThisResponse,String filename, JspWriter out) throws JspException;
	/**
	 * Same as the JspWriter form but writes to any Writer, so output can go somewhere other than
	 * the page.
	 */
	public int start(HttpServletResponse ThisResponse,String reportProperties,java.io.Writer w) throws JspException;
	public void setMobile(HttpServletResponse ThisResponse);
	public void setSaveReport(boolean saveReport);
	/**
	 * Takes no response, so HTTP headers cannot be set by this form.
	 */
	public int start(String filename) throws JspException;
	/**
	 * Takes a response but no writer, so the output stream has to come from somewhere else.
	 */
	public int start(HttpServletResponse ThisResponse,String filename) throws JspException;
	public void reportHeaders() throws JspException;
	public void buildQuery(String whereClause) throws JspException;
	public String buildAdvizorQuery(String whereClause) throws JspException;
	/**
	 * Two ways to rebuild the filter: from a list of link strings or from request parameters.
	 */
	public void rebuildWhereClause(ArrayList<String> currLinks) throws JspException ;
	public void rebuildWhereClause(Properties reqParams) throws JspException ;
	/**
	 * Lets a caller loop over results without knowing the row count ahead of time.
	 */
	public boolean	hasMoreData();
	/**
	 * The overloads differ only in whether a starting offset and a row limit are passed. Each
	 * returns a long.
	 */
	public long executeQuery() throws JspException;
	public long executeQuery(int offset, int numrows) throws JspException;
	public long executeQuery(int numrows) throws JspException;
	/**
	 * Takes a double, unlike setMaxTime, which takes whole seconds. The two values are set
	 * separately.
	 */
	public void setTimeout(double newTimeout);
	/**
	 * Declares JspException, so a caller that ends a report early has to handle that failure.
	 */
	public void TerminateReport() throws JspException;
	public String getReportQuery();
	public int getReportId();
	public int getNavRef();
	public void setDataSrc(String DS);
	public void setInput(Properties i);
	} // Class ifReport
