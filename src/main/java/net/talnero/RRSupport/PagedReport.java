/*
 * Prints a database report one page per call, with group and grand totals computed from rows read
 * ahead of the page being printed. On the first call setupReportTotals reads the result set up to
 * the second page break past startat and registers the ReportTotals with Totals under TotalsId;
 * later calls take the totals back by that id, and continueReportTotals reads on from ContinueAt.
 * FetchStatus, switched atomically through FETCH_STATUS, lets a printing call ask a totals pass
 * that is still reading to stop at its next page break, and the printing call polls until it has
 * stopped. The executeQuery variants build or reuse the result set, print the report's delimiters
 * and call print_report_table, which prints rows, level-break totals and page footers.
 * CustomExecuteQuery, custom_report and custom_next let a caller step through the rows itself, and
 * getPagedGraphs builds and prints the selected graphs.
 */
package net.talnero.RRSupport;

import java.io.Writer;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Paging state carries from one call to the next: the open SqlResults, moreData, currentRow and
 * the totals fields below, so one instance serves a report's successive pages.
 */
public class PagedReport extends avReport implements ifReport
{

	/**
	 * Values of FetchStatus: IDLE means no totals pass is reading or left to resume, FETCH means a
	 * pass is reading, INTERRUPT asks a reading pass to stop at its next page break, and
	 * INTERRUPTED means a pass stopped before the end of the data with ContinueAt marking where it
	 * stopped.
	 */
	public static final int STATE_FETCH = 1;
	public static final int STATE_INTERRUPT = 2;
	public static final int STATE_INTERRUPTED = 3;
	public static final int STATE_IDLE = 0;
	/**
	 * Volatile so that a printing call polling it sees the state a totals pass sets; it must stay
	 * a volatile int named FetchStatus for FETCH_STATUS to use it.
	 */
	public volatile int FetchStatus = STATE_IDLE;
	/* the printing side sets STATE_INTERRUPT only while a pass is still fetching: a pass that has just ended is not waited for */
	static final AtomicIntegerFieldUpdater<PagedReport> FETCH_STATUS = AtomicIntegerFieldUpdater.newUpdater(PagedReport.class, "FetchStatus");
	/**
	 * Holds the last GraphLine text getPagedGraphs printed; empty until then.
	 */
	public String graphPath = "";
	/**
	 * Built by setupReportTotals on the first call; later calls replace it with the object
	 * Totals.getTotals returns for TotalsId.
	 */
	ReportTotals RepTots = new ReportTotals(this);
	/**
	 * Zero until the first totals pass is registered with Totals.saveTotals; any other value makes
	 * print_report_table and custom_report fetch the totals instead of reading them again, and
	 * getNavRef returns it.
	 */
	int TotalsId = 0;
	/**
	 * getPagedGraphs passes it to RepTots to find the first grouping record for the page's
	 * grouping graphs.
	 */
	int StartingRecord; // if paging is started in the middle of the report
	// the starting point is stored in StartingRecord
	double[][] LevelBreakTotals = null;
	/**
	 * Record counts indexed like the rows of LevelBreakTotals, used for the count in totMsg and as
	 * the divisor of Totals 2 fields.
	 */
	int[] GroupRecCount = null;

	/**
	 * Each constructor only passes its arguments on to avReport.
	 */
	public PagedReport(String args[], String datasrc, String sRptid)
			throws JspException
	{
		super(args, datasrc, sRptid);
	}

	public PagedReport(Properties prop, String datasrc, String sRptid)
			throws JspException
	{
		super(prop, datasrc, sRptid);
	}

	public PagedReport(Properties prop, String datasrc, String sRptid, String name) throws JspException
	{
		super(prop, datasrc, sRptid, name);
	}

	public PagedReport(String args[], String datasrc, String sRptid, String RptName)
			throws JspException
	{
		super(args, datasrc, sRptid, RptName);
	}

	/**
	 * The cast to Writer makes the call go to the Writer overload; without it this method would
	 * call itself.
	 */
	@Override
	public int start(HttpServletResponse response, String pth, javax.servlet.jsp.JspWriter out) throws JspException
	{
		return start(response, pth, (java.io.Writer) out);
	}

	/**
	 * Sets the output writer before running the same start as the two-argument form.
	 */
	@Override
	public int start(HttpServletResponse response, String pth, java.io.Writer out) throws JspException
	{
		setWriter(out);
		return start(response, pth);
	}

	/**
	 * Runs the start without an HTTP response.
	 */
	@Override
	public int start(String pth) throws JspException
	{
		return start(null, pth);
	}

	@Override
	public int start(HttpServletResponse response, String pth) throws JspException
	{
		/* Process arguments supplied to the report */
		return super.start(response, pth);
	}

	@Override
	public void buildQuery(String whereClause) throws JspException
	{
		super.buildQuery(whereClause);
	}

	/* Execute report */
	@Override
	public long executeQuery(int j, int start) throws JspException
	{
		// Prints one page starting at startat. j is passed to createGraphsHeader and, when 0, may
		// start a ProgressiveScanner. Returns currentRow as print_report_table leaves it.
		System.out.println("executeQuery j=" + j + ";start" + start);
		// An empty where header is stored as a single space; CurrentPage is stored 1-based, so
		// CurrentPage 0 is shown as 1.
		if (PrintWhereHeader)
		{
			setValueArray("whereHeader", whereHeader.toString());
		}
		else
		{
			setValueArray("whereHeader", " ");
		}
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		// On paged calls the open result set is reused. It is created, and the start delimiter
		// printed, on the first call and on a call after the last page, whose results stayed open
		// for its graphs.
		if (SqlResults == null || moreData != 1)
		{
			if (SqlResults != null) SqlResults.close();
			System.out.println("Exec query");
			if (isEmbeddedQuery == true)
			{
				print(avParse.expandCmd(EmbeddedReportStartDelim, varValues));
			}
			else
			{
				print(avParse.expandCmd(ReportStartDelim, varValues));
			}
			// A simple join runs SqlCommand with the datasrc properties file; otherwise the
			// multiple-SQL results get adjustFieldInfo before AddRange receives JoinWhere.
			if (TableJoins.SimpleJoin == true)
			{
				avProperties props = new avProperties(sPath, datasrc + ".prop");
				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar, aInputVal, 1);
			}
			else
			{
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);
			}
		}

		// Caps the page at step rows: with startat 100 and step 50, an endat of 0 or 400 becomes
		// 150, while an endat of 120 is kept.
		if (step > 0)
		{
			if (endat == 0 || endat > startat + step)
			{
				endat = startat + step;
			}
		}
		// An endat of 0 or below startat means no end, so a very large row number is used and only
		// a page break or the end of the data ends the page.
		if (endat < startat || endat == 0)
		{
			endat = 999999999;
		}
		// print_report_table positions the results again from its own startat, so this position is
		// not the one its reading starts from.
		currentRow = startat;
		SqlResults.positionRecordSet(currentRow);
		RepTots.initReport(startat);
		if (RptStyle != 3 && RptStyle != 9)
		{ /* create graphs */
			createGraphsHeader(j);
		}
		PrintDebug("printing report sql=" + SqlCommand);
		print(TableStartDelim);                /* print table headers */
		print_report_table(startat, endat);
		// a report to file holds its graphs (report.jsp draws a page's graphs after the report)
		if (RedirectOutput() && "1".equals(get_input_field_value("PRINTGRAPHS"))) getPagedGraphs();
		/* print report footers */
		setValueArray("CurrentRow", Integer.toString(currentRow));
		print(TableEndDelim);
		// The end line is printed only on the page that reached the end of the data (moreData not
		// 1), and only while printing is on.
		if (moreData != 1 && dontPrint == 0)
		{
			if (isEmbeddedQuery)
			{
				print(getProp("EmbeddedEndLine", prop));
			}
			else
			{
				print(getProp("EndLine", prop));
			}
		}
		if (moreData != 1)
		{
			createGraphs();
		}
		if (InDrillDown)
		{
			print(CloseButton);
		}
		if (isEmbeddedQuery)
		{
			print(EmbeddedReportEndDelim);
		}
		else
		{
			print(ReportEndDelim);
		}

		// The result set stays open for the next call, and after the last page for the page's
		// graphs (report.jsp); the next call builds it again.
		if (RealRptStyle == 9 && bUseExternalStream == false)
		{
			// Print streams and PDF files are closed here only when the report owns its output
			// stream.
			closePrintStreams();
		}
		else if ((RealRptStyle == 8 || RealRptStyle == 14) && bUseExternalStream == false)
		{
			closePdfFiles();
		}
		// Runs once per page request (j 0) and only when a totals pass stopped before the end of
		// the data; the scanner is given RepTots.
		if (j == 0 && FetchStatus == STATE_INTERRUPTED)
		{
			new ProgressiveScanner(RepTots).start();
		}
		return currentRow;
	}

	@Override
	public long executeQuery() throws JspException
	{
		// Differs from the other variants: ReportStartDelim is printed on every call, the embedded
		// start delimiter is added only when a new result set is built, and after the last page
		// the results are closed without setting SqlResults to null.
		if (PrintWhereHeader)
		{
			setValueArray("whereHeader", whereHeader.toString());
		}
		else
		{
			setValueArray("whereHeader", " ");
		}
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		print(avParse.expandCmd(ReportStartDelim, varValues));
		if (moreData != 1)
		{
			if (isEmbeddedQuery == true)
			{
				print(avParse.expandCmd(EmbeddedReportStartDelim, varValues));
			}
			if (TableJoins.SimpleJoin == true)
			{
				avProperties props = new avProperties(sPath, datasrc + ".prop");
				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar, aInputVal, 1);
			}
			else
			{
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);
			}
		}
		if (RptStyle != 3 && RptStyle != 9)
		{ /* create graphs */
			createGraphsHeader();
		}
		PrintDebug("printing report sql=" + SqlCommand);
		print(TableStartDelim);                /* print table headers */

		if (step > 0)
		{
			if (endat == 0 || endat > startat + step)
			{
				endat = startat + step;
			}
		}
		if (endat < startat || endat == 0)
		{
			endat = 999999999;
		}
		print_report_table(startat, endat);
		/* print report footers */
		setValueArray("CurrentRow", Integer.toString(currentRow));
		print(TableEndDelim);
		if (moreData != 1 && dontPrint == 0)
		{
			if (isEmbeddedQuery)
			{
				print(getProp("EmbeddedEndLine", prop));
			}
			else
			{
				print(getProp("EndLine", prop));
			}
		}

		if (moreData != 1)
		{
			createGraphs();
		}
		if (InDrillDown)
		{
			print(CloseButton);
		}
		if (isEmbeddedQuery)
		{
			print(EmbeddedReportEndDelim);
		}
		else
		{
			print(ReportEndDelim);
		}
		if (moreData != 1)
		{
			SqlResults.close();
		}
		if (RealRptStyle == 9 && bUseExternalStream == false)
		{
			closePrintStreams();
		}
		else if ((RealRptStyle == 8 || RealRptStyle == 14) && bUseExternalStream == false) closePdfFiles();

		return currentRow;
	}

	/* Execute report */
	@Override
	public long executeQuery(int j) throws JspException
	{
		// Builds a result set only when the previous page reached the end of the data (moreData
		// not 1), creates the graph header only for j below 1, and after the last page closes the
		// results and sets SqlResults to null so the next call builds them again.
		if (PrintWhereHeader)
		{
			setValueArray("whereHeader", whereHeader.toString());
		}
		else
		{
			setValueArray("whereHeader", " ");
		}
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		if (moreData != 1)
		{
			if (isEmbeddedQuery == true)
			{
				print(avParse.expandCmd(EmbeddedReportStartDelim, varValues));
			}
			else
			{
				print(avParse.expandCmd(ReportStartDelim, varValues));
			}
			if (TableJoins.SimpleJoin == true)
			{
				avProperties props = new avProperties(sPath, datasrc + ".prop");
				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar, aInputVal, 1);
			}
			else
			{
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);
			}
		}
		if (RptStyle != 3 && RptStyle != 9 && j < 1)
		{ /* create graphs */
			createGraphsHeader(j);
		}
		PrintDebug("printing report sql=" + SqlCommand);
		print(TableStartDelim);                /* print table headers */

		if (step > 0)
		{
			if (endat == 0 || endat > startat + step)
			{
				endat = startat + step;
			}
		}
		if (endat < startat || endat == 0)
		{
			endat = 999999999;
		}
		print_report_table(startat, endat);
		/* print report footers */
		setValueArray("CurrentRow", Integer.toString(currentRow));
		print(TableEndDelim);
		if (moreData != 1 && dontPrint == 0)
		{
			if (isEmbeddedQuery)
			{
				print(getProp("EmbeddedEndLine", prop));
			}
			else
			{
				print(getProp("EndLine", prop));
			}
		}

		if (moreData != 1)
		{
			createGraphs();
		}
		if (InDrillDown)
		{
			print(CloseButton);
		}
		if (isEmbeddedQuery)
		{
			print(EmbeddedReportEndDelim);
		}
		else
		{
			print(ReportEndDelim);
		}
		if (moreData != 1)
		{
			SqlResults.close();
			SqlResults = null;
		}
		if (RealRptStyle == 9 && bUseExternalStream == false)
		{
			closePrintStreams();
		}
		else if ((RealRptStyle == 8 || RealRptStyle == 14) && bUseExternalStream == false)
		{
			closePdfFiles();
		}
		return currentRow;
	}

	/**
	 * Prepares the results for custom_next without printing delimiters or rows. A new result set
	 * is built only when moreData is not 1, for instance after custom_next has reported the end of
	 * the rows; after custom_next stopped at endat the open results are reused.
	 */
	public long CustomExecuteQuery(int j) throws JspException
	{
		if (PrintWhereHeader)
		{
			setValueArray("whereHeader", whereHeader.toString());
		}
		else
		{
			setValueArray("whereHeader", " ");
		}
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		if (moreData != 1)
		{
			if (TableJoins.SimpleJoin == true)
			{
				avProperties props = new avProperties(sPath, datasrc + ".prop");
				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar, aInputVal, 1);
			}
			else
			{
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);
			}
		}
		if (RptStyle != 3 && RptStyle != 9)
		{ /* create graphs */
			createGraphsHeader();
		}

		if (step > 0)
		{
			if (endat == 0 || endat > startat + step)
			{
				endat = startat + step;
			}
		}
		if (endat < startat || endat == 0)
		{
			endat = 999999999;
		}
		custom_report(startat, endat);
		setValueArray("CurrentRow", Integer.toString(currentRow));
		if (moreData != 1)
		{
			createGraphs();
		}

		if (moreData != 1)
		{
			SqlResults.close();
			SqlResults = null;
		}
		return currentRow;
	}

	/**
	 * For each field that is not a formula (isDbFld not 2) sets __F<rptfldid> in
	 * TotFieldPropValues: 0 for a field without totals, else the next value of total in order.
	 * Example: fields 7 without totals and 9 with totals, and total {12.5}, give __F7 = 0 and __F9
	 * = 12.5, which a formula's FormulaText is then computed over.
	 */
	public void setTotPropValues(double total[]) throws JspException
	{
		int i, count = 0;
		for (i = 0; i < FieldCount; i++)
		{
			if (apFieldInfo[i].isDbFld != 2)
			{
				if (apFieldInfo[i].Totals == 0)
				{
					TotFieldPropValues.setProperty("__F" + apFieldInfo[i].rptfldid, "0");
				}
				else
				{
					TotFieldPropValues.setProperty("__F" + apFieldInfo[i].rptfldid, Double.toString(total[count]));
					count++;
				}
			}
		}
	}

	@Override
	public void setTimeout(double maxTime)
	{
		this.maxTime = maxTime;
	}

	/**
	 * Registers with RepTots each sort level that prints totals, passing fldNum + 1 and its
	 * page-break flag, then the result column of each totals field in field order. That field
	 * order fixes the columns of every totals row, which printTotalsForLevel and printPageFooter
	 * walk with TotFieldSeq.
	 */
	void setupReportTotalFields(tagResults tr) throws JspException
	{
		for (int i = 0; i < SortCount; i++)
		{
			if (aSort[i].printtot == 1)
			{
				int c = aSort[i].fldNum;
				c++;
				RepTots.addReportGroupToList(c, aSort[i].PrintPageBreak);
			}
		}
		for (int i = 0; i < FieldCount; i++)
		{
			if (apFieldInfo[i].Totals != 0)
			{
				RepTots.addTotalsFieldToList(apFieldInfo[i].ColmnInfoInx);
			}
		}
	}

	/**
	 * Counts the rows the totals passes have read. After a pass stops it is the number of the last
	 * row counted, and continueReportTotals positions there so that next reads the first unread
	 * row.
	 */
	int ContinueAt = 0; // record from which to continue

	/**
	 * Reads ahead through the result set accumulating the report totals. Stops after the second page break
	 * after startat, leaving the rest to continueReportTotals.
	 */
	public void setupReportTotals(tagResults SqlResults) throws JspException
	{
		FetchStatus = STATE_FETCH;
		// repositionRecordSet is called before the reading and again on both exits, because the
		// same results are then used for printing, which positions them itself.
		SqlResults.repositionRecordSet();
		SqlResults.setFieldInfo(apFieldInfo);
		setupReportTotalFields(SqlResults);
		RepTots.setLinesPerPage(this.iLinesPerPage);
		RepTots.setupInputString(this.varValues.getProperty("Input", "rptid=" + rptid));
		// Counts page breaks found after startat; the pass stops at the second.
		int pg = 0;
		while (SqlResults.next(true, true))
		{
			ContinueAt++;
			if (RepTots.ProcessData(SqlResults) > 0)
			{
				RepTots.ClearGroupTotals(SqlResults);
				RepTots.setLevelKeys(SqlResults);
			}
			// Graphs with SumValueFld other than 1 take every row of the report here; grouping
			// graphs (SumValueFld 1) are built per page by buildGroupingGraphs.
			for (int i = 0; i < GraphCount; i++)
			{
				if (aGraph[i].SumValueFld != 1)
				{
					aGraph[i].update(SqlResults);
					addGraphValue(i, -1);
				}
			}
			// Example: with startat 100 and breaks after rows 40, 80, 120 and 160, the first two
			// come before startat, 120 makes pg 1 and 160 makes pg 2, so the pass stops with
			// ContinueAt 160.
			if (RepTots.ReaderAtPageBreak)
			{
				// The first pass stops at its second page break after startat. That leaves enough
				// totals for the page asked and the next, and the rest is read later by
				// continueReportTotals from ContinueAt.
				if (ContinueAt > startat && ++pg >= 2)
				{
					RepTots.setAtFirstBreak(true);
					RepTots.saveTotals();
					SqlResults.repositionRecordSet();
					FetchStatus = STATE_INTERRUPTED;
					RepTots.setReportState(FetchStatus);
					return;
				}
			}
		}

		PrintDebug("Ending loop, startat=" + startat + ",endat=" + endat + ";linesperpage=" + this.iLinesPerPage);
		// At the end of the data ProcessEOF runs and the state becomes IDLE, which makes
		// continueReportTotals return at once and lets print_report_table print the grand totals.
		RepTots.setAtFirstBreak(false);
		RepTots.ProcessEOF();
		SqlResults.repositionRecordSet();
		FetchStatus = STATE_IDLE;
		RepTots.setReportState(FetchStatus);
	}

	public void interruptReport()
	{
	}

	/**
	 * Continues accumulating the report totals from the record where the previous pass stopped.
	 */
	public void continueReportTotals() throws JspException
	{
		// IDLE means no pass stopped early, so nothing is left to read.
		if (FetchStatus == STATE_IDLE) return;
		FetchStatus = STATE_FETCH;
		RepTots.setReportState(FetchStatus);
		// Uses the field SqlResults, the result set print_report_table reads, positioned after the
		// last row already counted.
		SqlResults.positionRecordSet(ContinueAt);
		while (SqlResults.next(true, true))
		{
			ContinueAt++;
			if (RepTots.ProcessData(SqlResults) > 0)
			{
				RepTots.ClearGroupTotals(SqlResults);
				RepTots.setLevelKeys(SqlResults);
			}
			for (int i = 0; i < GraphCount; i++)
			{
				if (aGraph[i].SumValueFld != 1)
				{
					aGraph[i].update(SqlResults);
					addGraphValue(i, -1);
				}
			}
			// Only an INTERRUPT set by a printing call stops this pass, and then only at a page
			// break, so the saved totals end on a page boundary; the printing call polls until
			// INTERRUPTED is set here.
			if (this.FetchStatus == STATE_INTERRUPT)
			{
				if (RepTots.ReaderAtPageBreak)
				{                            //break this at first page break
					RepTots.saveTotals();
					SqlResults.repositionRecordSet();
					RepTots.setAtFirstBreak(false);
					FetchStatus = STATE_INTERRUPTED;
					RepTots.setReportState(FetchStatus);
					return;
				}
			}
		}
		Thread.yield();

		PrintDebug("Ending loop, startat=" + startat + ",endat=" + endat + ";linesperpage=" + this.iLinesPerPage);
		RepTots.setAtFirstBreak(false);
		RepTots.ProcessEOF();
		SqlResults.repositionRecordSet();
		FetchStatus = STATE_IDLE;
		RepTots.setReportState(FetchStatus);
	}

	@Override
	void printTotalsForLevel(int lvl) throws JspException
	{
		// lvl is 0 for the grand totals or a 1-based sort level. Example: lvl 2 uses aSort[1] and
		// totals row 2; lvl 0 uses aSort[SortCount], the grand-total entry, and row 0.
		int FieldsToSkip = 0;
		int TotInx = lvl;
		// level 0 means the grand totals
		if (lvl == 0)
		{
			lvl = SortCount;
			TotInx = 0;
		}
		else
		{
			lvl--;
		}
		PrintDebug("printing totals for level=" + lvl + " sort count=" + SortCount);
		// Labels 0 and 2 may print a message row with the record count before the totals row,
		// which a summary report skips unless totMsg is set; label 1 puts the message in the first
		// cell of the totals row.
		if (dontPrint == 0)
		{
			if (PrintFieldLabel == 0)
			{
				if (Summary == 0 || !"".equals(aSort[lvl].totMsg))
				{
					lineCount++;
					printColorLine("RowStartDelim", aSort[lvl].TotColor);
					printTotalSpanDelim("TotalsFieldStartDelim", FieldsToSkip, aSort[lvl].TotColor);
					print(avParse.expandCmd(aSort[lvl].totMsg, "count=" + GroupRecCount[TotInx]));
					print(FieldEndDelim);
					print(RowEndDelim);
				}
				lineCount++;
				printColorLine("RowStartDelim", aSort[lvl].TotColor);
			}
			else if (PrintFieldLabel == 2)
			{
				if (Summary == 0 || !"".equals(aSort[lvl].totMsg))
				{
					lineCount++;
					printColorLine("RowStartDelim", LineColor[flipShade()]);
					printColorLine("level1FieldStartDelim", aSort[lvl].TotColor);
					// An index equal to the array's length is moved to its last entry: length 3
					// and TotInx 3 give index 2.
					if (GroupRecCount != null && GroupRecCount.length == TotInx)
					{
						TotInx--;
					}
					if (GroupRecCount != null)
					{
						print(avParse.expandCmd(aSort[lvl].totMsg, "count=" + GroupRecCount[TotInx]));
					}
					if (aSort[lvl].printMsg == 1)
					{
						print(" ");
						print(subHead[lvl]);
					}
					print(FieldEndDelim);
					print(RowEndDelim);
				}
				lineCount++;
				printColorLine("RowStartDelim", aSort[lvl].TotColor);
			}
			else if (PrintFieldLabel == 1)
			{
				lineCount++;
				printColorLine("RowStartDelim", aSort[lvl].TotColor);
				print(FieldStartDelim);
				print(avParse.expandCmd(aSort[lvl].totMsg, "count=" + GroupRecCount[TotInx]));
				print(FieldEndDelim);
			}
		}
		int writeCount = 0;
		int TotFieldSeq = 0;
		// Each displayed field gets one cell, from the first check that matches: a sort key up to
		// this level shows the current row's value, a formula field with PrintTotals 1 is computed
		// over the totals, a totals field shows its total, a key-break field shows the current
		// value, and any other cell gets BlankField. A sort key that also has Totals therefore
		// shows its value, not a total.
		for (int i = 0; i < FieldCount; i++)
		{
			int printedField = 0;
			if (apFieldInfo[i].colDisplay == 1)
			{
				int cinx = apFieldInfo[i].ColmnInfoInx;
				// For the grand totals lvl equals SortCount, so no field is shown as a sort key or
				// key-break value.
				if (lvl < SortCount)
				{
					for (int j = 0; j <= lvl; j++)
					{
						if (aSort[j].rptfldid == apFieldInfo[i].rptfldid)
						{
							printField(i, SqlResults.FieldValue[cinx], 0, lvl - 1);
							printedField = 1;
							break;
						}
					}
				}
				if (printedField == 0 && apFieldInfo[i].Totals == 0 && apFieldInfo[i].isDbFld == 2 && apFieldInfo[i].PrintTotals == 1)
				{
					printedField = 1;
					setTotPropValues(LevelBreakTotals[TotInx]);
					printField(i, Double.toString(computeExpression(apFieldInfo[i].FormulaText, TotFieldPropValues)), 0, 0);
				}
				if (printedField == 0 && apFieldInfo[i].Totals != 0)
				{
					printedField = 1;
					// Totals 2 divides the stored total by the group's record count, for example
					// 90 over 3 records prints 30; types 1, 3 and 4 print the stored value
					// unchanged.
					switch (apFieldInfo[i].Totals)
					{
						case 1:
							printField(i, LevelBreakTotals[TotInx][TotFieldSeq], 0, lvl - 1);
							break;
						case 2:
							printField(i, LevelBreakTotals[TotInx][TotFieldSeq] / GroupRecCount[TotInx], 0, lvl - 1);
							break;
						case 3:
							printField(i, LevelBreakTotals[TotInx][TotFieldSeq], 0, lvl - 1);
							break;
						case 4:
							printField(i, LevelBreakTotals[TotInx][TotFieldSeq], 0, lvl - 1);
							break;
						default:
							break;
					}
					// TotFieldSeq advances for every field with nonzero Totals, hidden ones too, in
					// the column order of each LevelBreakTotals row (setupReportTotalFields).
					TotFieldSeq++;
				}
				// keyBreakFields[lvl] lists rptfldids and ends with -1.
				if (printedField == 0 && lvl < SortCount)
				{
					for (int j = 0; keyBreakFields[lvl][j] != -1; j++)
					{
						if (keyBreakFields[lvl][j] == apFieldInfo[i].rptfldid)
						{
							printField(i, SqlResults.FieldValue[cinx], 0, lvl - 1);
							printedField = 1;
							break;
						}
					}
				}
				writeCount++;
				if (printedField == 0 && !BlankField.equals("") && dontPrint == 0 && writeCount >= FieldsToSkip)
				{
					print(BlankField);
				}
			}
			else if (apFieldInfo[i].Totals != 0) TotFieldSeq++;	// a hidden field has its totals column too
		} /* for i */
		if (dontPrint == 0) print(RowEndDelim);
		InitTotalsForLevel(lvl);
	}

	@Override
	void printLevelBreak(int lvl) throws JspException
	{
		// Prints totals from the innermost sort level up to lvl, skipping levels whose printtot is
		// not 1. Example: SortCount 3 and lvl 2 call printTotalsForLevel(3) and then
		// printTotalsForLevel(2).
		if (lvl <= 0) return;
		PrintDebug("summary=" + Summary + "totMsg=" + aSort[lvl - 1].totMsg + ";sortcount=" + SortCount);
		if (dontPrint == 0 && (Summary == 0 || !"".equals(aSort[lvl - 1].totMsg)))
		{
			print(FullRow);
			lineCount++;
		}
		if (SortCount > 0)
		{
			// print totals from the innermost level up to the breaking one
			for (int i = SortCount; i >= lvl; i--)
			{
				if (aSort[i - 1].printtot == 1)
				{
					printTotalsForLevel(i);
				}
			}
		}
		// With PrintedHeader reset, print_report_table opens a new page card and prints the header
		// again on the next printed row.
		if (Summary == 0 && HeadersWithLevelBreaks)
		{
			PrintedHeader = 0;
		}
	}

	/**
	 * Prints nothing; the executeQuery variants still call it at the end of the data, while a
	 * page's graphs come from getPagedGraphs.
	 */
	@Override
	public void createGraphs()
	{
	}

	/**
	 * Replaces each grouping graph (SumValueFld 1) with a new graphinf made from it, then reads
	 * the rows after pos into them up to the record before the first grouping's end. Example: pos
	 * 100 and getFirstGroupingEndsAt 131 give EndRec 130, so rows 101 to 130 are added.
	 */
	public void buildGroupingGraphs(int pos) throws JspException
	{
		RepTots.getFirstGroupingLevel();
		int EndRec = RepTots.getFirstGroupingEndsAt() - 1;
		SqlResults.positionRecordSet(pos);
		for (int i = 0; i < GraphCount; i++)
		{
			if (aGraph[i].SumValueFld == 1)
			{
				aGraph[i] = new graphinf(aGraph[i]);
			}
		}
		while (SqlResults.next(true, true))
		{
			pos++;
			for (int i = 0; i < GraphCount; i++)
			{
				if (aGraph[i].SumValueFld == 1)
				{
					aGraph[i].update(SqlResults);
					addGraphValue(i, -1);
				}
			}
			if (pos >= EndRec) break;
		}
	}

	/**
	 * For a paged report, builds each selected graph and returns the map line text when there is a single graph.
	 */
	public String getPagedGraphs() throws JspException
	{
		return getPagedGraphs(null);
	}

	public String getPagedGraphs(JspWriter wrt) throws JspException
	{
		// Grouping graphs are rebuilt from this page's records; the others were filled row by row
		// during the totals passes.
		boolean GroupingGraphs = false;
		String s = null;
		System.out.println(glbArgs);
		StringBuffer sb = new StringBuffer();
		StringBuffer MapInfo = new StringBuffer();
		System.out.println(">>>>start of createPagedGraphs");

		for (int i = 0; i < GraphCount; i++)
			if (aGraph[i].SumValueFld == 1) GroupingGraphs = true;

		if (GroupingGraphs)
		{
			// create graphs by adding the report data.
			System.out.println("creating Grouping Graphs");
			int groupGraphStart = RepTots.getFirstGroupingRecord(StartingRecord);
			// -1 means no grouping record was found, so the grouping graphs keep the values they
			// had.
			if (groupGraphStart != -1) buildGroupingGraphs(groupGraphStart);
		}
		// A graph is drawn when its YN<GraphID> input is 1, when the report is embedded, or for
		// every graph when PRINTGRAPHS is 1.
		boolean dispAll = "1".equals(get_input_field_value("PRINTGRAPHS"));
		for (int i = 0; i < GraphCount; i++)
		{
			aGraph[i].updateUsingX();
			String GraphId = aGraph[i].GraphID + "_" + aGraph[i].GraphUniqQual;
			prop.setProperty("GraphId", GraphId);
			String GraphFlag = "YN" + aGraph[i].GraphID;
			String PrintFlag = get_input_field_value(GraphFlag);
			if ("1".equals(PrintFlag) || isEmbeddedQuery || dispAll)
			{
				prop.setProperty("FileName", "null");
				String width, height;
				// Pie and ring charts take piewidth and pieheight; other charts take graphsize as
				// width and blocksize as height.
				if (aGraph[i].GraphType.equals("PieChart") || aGraph[i].GraphType.equals("PieChart3D") || aGraph[i].GraphType.equals("RingChart") || aGraph[i].GraphType.equals("MultiplePieChart"))
				{
					width = aGraph[i].piewidth;
					height = aGraph[i].pieheight;
				}
				else
				{
					width = aGraph[i].graphsize;
					height = aGraph[i].blocksize;
				}
				prop.setProperty("Width", width);
				prop.setProperty("Height", height);
				graphinf.saveGraphInfo(GraphId, aGraph[i]);
				// a graph whose chart fails gets no image name, not the previous graph's
				prop.setProperty("GraphName", "");
				try
				{
					aGraph[i].cg = new ChartGenerator(GraphId);
					// A width or height that is not a number makes parseInt throw; the exception
					// is caught below and the graph line is still printed, with an empty
					// GraphName.
					String Graph = aGraph[i].cg.GetGraphFileName(sPath, Integer.parseInt(width), Integer.parseInt(height), 0, 0, glbArgs);
					prop.setProperty("GraphName", Graph);
					System.out.println(prop.getProperty("GraphName"));
				}
				catch (Exception e)
				{
					System.out.println("Error:" + e);
					e.printStackTrace();
				}
				// GraphLine is expanded with the GraphId, FileName, Width, Height and GraphName
				// just set in prop.
				s = avParse.expandCmd(getProp("GraphLine", prop), prop);
				System.out.println("graphLine=" + s);
				graphPath = s;
				print(s);
				// a chart without an image map gives none (null)
				if (aGraph[i].cg.getMapInfo() != null) MapInfo.append(aGraph[i].cg.getMapInfo());
				// With exactly one graph the map line is built inside the loop; it becomes the
				// return value and is written to wrt when one is given.
				if (GraphCount == 1 && MapInfo != null)
				{
					System.out.println("MapInfo:" + prop.getProperty("MapInfo"));
					prop.setProperty("MapInfo", MapInfo.toString());
					System.out.println("MapInfo:" + prop.getProperty("MapInfo"));
					System.out.println("MapLine:" + prop.getProperty("MapLine"));
					s = avParse.expandCmd(getProp("MapLine", prop), prop);
					System.out.println("MapLine:" + prop.getProperty("MapLine"));
					sb.append(s);
					if (wrt != null)
					{
						try
						{
							wrt.println(s);
						}
						catch (Exception e)
						{
							System.out.println("Error:" + e);
							e.printStackTrace();
						}
					}
				}

			}
		} // for loop for graphcount
		// With several graphs, the combined map is expanded once after the loop and printed, and
		// the return value is then empty.
		if (GraphCount > 1 && MapInfo.length() != 0)
		{
			prop.setProperty("MapInfo", MapInfo.toString());
			s = avParse.expandCmd(getProp("MapLine", prop), prop);
			print(s);
		}
		return sb.toString();
	}

	/**
	 * Prints the page-break text row and opens the totals row only for a page p at or after
	 * pStart. Unlike printTotalsForLevel, every Totals type prints the stored page value, with no
	 * division for Totals 2.
	 */
	void printPageFooter(int rec, int p, int pStart) throws JspException
	{
		int TotFieldSeq = 0;
		double[] tots = RepTots.getPageTotals();
		if (p >= pStart)
		{
			printColorLine("RowStartDelim", aSort[0].TotColor);
			printTotalSpanDelim("TotalsFieldStartDelim", 0, aSort[0].TotColor);
			print(avParse.expandCmd(PageBreakText, prop));
			print(FieldEndDelim);
			print(RowEndDelim);
		}
		if (tots == null) return;
		if (p >= pStart) printColorLine("RowStartDelim", aSort[0].TotColor);
		for (int i = 0; i < FieldCount; i++)
		{
			int printedField = 0;
			if (apFieldInfo[i].colDisplay == 1)
			{
				if (printedField == 0 && apFieldInfo[i].Totals == 0 && apFieldInfo[i].isDbFld == 2 && apFieldInfo[i].PrintTotals == 1)
				{
					printedField = 1;
					setTotPropValues(tots);
					printField(i, Double.toString(computeExpression(apFieldInfo[i].FormulaText, TotFieldPropValues)), 0, 0);
				}
				if (printedField == 0 && apFieldInfo[i].Totals != 0)
				{
					printedField = 1;
					switch (apFieldInfo[i].Totals)
					{
						case 1:
							printField(i, tots[TotFieldSeq], 0, 0);
							break;
						case 2:
							printField(i, tots[TotFieldSeq], 0, 0);
							break;
						case 3:
							printField(i, tots[TotFieldSeq], 0, 0);
							break;
						case 4:
							printField(i, tots[TotFieldSeq], 0, 0);
							break;
						default:
							break;
					}
					TotFieldSeq++;
				}
				if (printedField == 0 && !BlankField.equals("") && dontPrint == 0)
				{
					print(BlankField);
				}
			}
			else if (apFieldInfo[i].Totals != 0) TotFieldSeq++;	// a hidden field has its totals column too
		} /* for i */
		if (dontPrint == 0) print(RowEndDelim);
	}

	/**
	 * Always prints the PageBreakText row; when RepTots has no page totals (null) that row is the
	 * whole footer.
	 */
	void printPageFooter(int rec) throws JspException
	{
		int TotFieldSeq = 0;
		double[] tots = RepTots.getPageTotals();
		printColorLine("RowStartDelim", aSort[0].TotColor);
		printTotalSpanDelim("TotalsFieldStartDelim", 0, aSort[0].TotColor);
		print(avParse.expandCmd(PageBreakText, prop));
		print(FieldEndDelim);
		print(RowEndDelim);
		if (tots == null) return;
		printColorLine("RowStartDelim", aSort[0].TotColor);
		for (int i = 0; i < FieldCount; i++)
		{
			int printedField = 0;
			if (apFieldInfo[i].colDisplay == 1)
			{
				if (printedField == 0 && apFieldInfo[i].Totals == 0 && apFieldInfo[i].isDbFld == 2 && apFieldInfo[i].PrintTotals == 1)
				{
					printedField = 1;
					setTotPropValues(tots);
					printField(i, Double.toString(computeExpression(apFieldInfo[i].FormulaText, TotFieldPropValues)), 0, 0);
				}
				if (printedField == 0 && apFieldInfo[i].Totals != 0)
				{
					printedField = 1;
					switch (apFieldInfo[i].Totals)
					{
						case 1:
							printField(i, tots[TotFieldSeq], 0, 0);
							break;
						case 2:
							printField(i, tots[TotFieldSeq], 0, 0);
							break;
						case 3:
							printField(i, tots[TotFieldSeq], 0, 0);
							break;
						case 4:
							printField(i, tots[TotFieldSeq], 0, 0);
							break;
						default:
							break;
					}
					TotFieldSeq++;
				}
				if (printedField == 0 && !BlankField.equals("") && dontPrint == 0)
				{
					print(BlankField);
				}
			}
			else if (apFieldInfo[i].Totals != 0) TotFieldSeq++;	// a hidden field has its totals column too
		} /* for i */
		if (dontPrint == 0) print(RowEndDelim);
	}

	@Override
	public void print_report_table(int startat, int endat) throws JspException
	{
		long startTime = 0;
		long endTime = 0;
		int firstTime = 1;
		int PrintSubHeader = -1;
		int StartTimer = 0;
		PrintedHeader = 0;
		// moreData becomes 1 only when the loop stops before the end of the data, which makes the
		// executeQuery variants keep the results open.
		moreData = 0;
		boolean doHdrPrinting = false;
		// Page cards are numbered from CurrentPage; each card opened takes the next number.
		int pg = CurrentPage;
		boolean printedPageCardStartDelim = false;
		lineCount = 0;
		try
		{
			// A linesperpage that is not a number leaves iLinesPerPage as it was.
			this.iLinesPerPage = Integer.parseInt(linesperpage);
		}
		catch (Exception e)
		{
		}
		setValueArray("linesperpage", linesperpage);
		// For a Query table each field is matched to its result column by name, ignoring case;
		// columns are numbered from 1, and a field without a match keeps its ColmnInfoInx.
		if (TblType.equalsIgnoreCase("Query"))
		{
			for (int i = 0; i < FieldCount; i++)
			{
				for (int j = 1; j <= SqlResults.numberOfColumns; j++)
				{
					if (SqlResults.colName[j].equalsIgnoreCase(apFieldInfo[i].fldname))
					{
						apFieldInfo[i].ColmnInfoInx = j;
						break;
					}
				}
			}
		}
		if (TotalsId == 0)
		{
			setupReportTotals(SqlResults);
			TotalsId = Totals.saveTotals(RepTots);
		}
		else
		{
			// If a totals pass is still reading, switch it to INTERRUPT and poll once a second
			// until it stops at a page break (INTERRUPTED) or finishes (IDLE); in any other state
			// nothing is waited for.
			if (FETCH_STATUS.compareAndSet(this, STATE_FETCH, STATE_INTERRUPT))
			{
				while (FetchStatus != STATE_INTERRUPTED && FetchStatus != STATE_IDLE)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
						ex.printStackTrace();
					}
				}
			}
			RepTots = Totals.getTotals(TotalsId);
		}
		RepTots.setReportState(FetchStatus);
		// code to position currentRow, and the resultset to necessary record
		if (startat != 0 && startat != 1) currentRow = startat - 1;
		else currentRow = 0;
		StartingRecord = currentRow;                                             //save it the location for later reference when processing next rows
		// Example: startat 101 gives currentRow 100, so the first next below reads row 101;
		// startat 0 or 1 starts from the first row.
		SqlResults.positionRecordSet(currentRow);
		RepTots.initReport(startat);
		printPageLabel(RepTots.getCurrentPage());
		while (SqlResults.next(true, true))
		{
			currentRow++;
			setFieldPropValues();
			// At a page break the row is left unprinted and currentRow steps back to the last
			// printed row; moreData 1 keeps the results open for the next page.
			if (RepTots.atPageBreak(currentRow))
			{
				currentRow--;
				moreData = 1;
				break;
			}
			// Reaching endat stops before that row is printed but without stepping back: startat
			// 101 and endat 151 print rows 101 to 150 and return 151.
			if (currentRow >= endat)
			{
				moreData = 1;
				break;
			}
			if (StartTimer == 1)
			{
				endTime = System.currentTimeMillis();
				if ((endTime - startTime) > maxTime)
				{
					moreData = 1;
					break;
				}
			}
			// Rows numbered below startat are counted but not printed.
			dontPrint = (currentRow < startat) ? 1 : 0;
			doHdrPrinting = false;
			if (firstTime == 1)
			{
				PrintSubHeader = 0;
			}
			if (dontPrint == 0 && PrintedHeader == 0)
			{
				doHdrPrinting = true;
			}
			// A header to print first closes the open page card, then opens one numbered ++pg and
			// resets lineCount for that page.
			if (printedPageCardStartDelim && doHdrPrinting)
			{
				prop.setProperty("page", Integer.toString(pg));
				print(avParse.expandCmd(PageCardEndDelim, prop));
				printedPageCardStartDelim = false;
			}
			if (!printedPageCardStartDelim && doHdrPrinting)
			{
				prop.setProperty("page", Integer.toString(++pg));
				print(avParse.expandCmd(PageCardStartDelim, prop));
				printedPageCardStartDelim = true;
				lineCount = 0;
			}
			// Styles 20 and 21 print a subheader row for each totals-printing sort level from
			// PrintSubHeader inward, before the first row and after each level break. Example: a
			// break found at sort index 1 with SortCount 3 prints subheaders for indexes 1 and 2.
			if (RptStyle == 20 && PrintSubHeader >= 0 ||
					RptStyle == 21 && PrintSubHeader >= 0)
			{
				if (dontPrint == 0)
				{
					lineCount++;
					print(FullRow);
				}

				for (int i = 0, j = 0; i < SortCount; i++)
				{
					if (i < PrintSubHeader)
					{
						if (aSort[i].printtot == 1)
						{
							j++;
						}
					}
					else
					{
						if (aSort[i].printtot == 1)
						{
							create_type1_record(i, "");
							if (dontPrint == 0)
							{
								String lc = aSort[i].TotColor;
								setValueArray("TottextColor", aSort[i].TottextColor);
								setValueArray("Tottextface", aSort[i].TottextFace);
								setValueArray("Tottextsize", aSort[i].TottextSize);
								String sty = aSort[i].TottextStyle;
								// bold becomes a font-weight rule; any other style is written as
								// font-style.
								if (sty.equals("bold"))
								{
									setValueArray("Tottextstyle", "font-weight: " + sty);
								}
								else
								{
									setValueArray("Tottextstyle", "font-style: " + sty);
								}
								lineCount++;
								printColorLine("RowStartDelim", lc);
								printColorLine("level1FieldStartDelim", lc);
								print(startBold);
								create_drilltype1_record(i, "");
								print(endBold);
								print(FieldEndDelim);
								print(RowEndDelim);
							}
							j++;
						}
					}
				}
			}
			PrintSubHeader = -1;
			firstTime = 0;
			if (doHdrPrinting)
			{
				if (PrintedHeader == 0)
				{
					PrintDebug("Printing header");
					printHeaderInfo();
				}
				else
				{
					PrintDebug("HeadersWithLevelBreaks=" + this.HeadersWithLevelBreaks);
					if (HeadersWithLevelBreaks)
					{
						printHeaderInfo();
					}
				}
			}
			// A summary report still runs the field loop with printing off, so
			// computeTotalsForField sees every row; dontPrint is restored after the loop.
			int iSaveDontPrint = dontPrint;
			if (Summary != 0) dontPrint = 1;
			if (dontPrint == 0 && Summary == 0)
			{
				lineCount++;
				printColorLine("RowStartDelim", LineColor[flipShade()]);
			}
			int count = 0;
			// A displayed database field is printed with the first drill from count on whose
			// SrcFieldId matches it, or plainly when none does; formula fields (isDbFld 2) are
			// computed from FieldPropValues set for this row. A hidden database field only updates
			// dLastFieldValue, which is then passed to computeTotalsForField.
			for (int i = 0; i < FieldCount; i++)
			{
				int cinx = apFieldInfo[i].ColmnInfoInx;
				if (count == DrillCount) --count;
				if (DrillCount > 0)
				{
					if (apFieldInfo[i].colDisplay == 1)
					{
						if (apFieldInfo[i].isDbFld != 2)
						{
							for (int k = count; k < DrillCount; k++)
							{
								if (apDrill[k].DD_ptr.SrcFieldId == apFieldInfo[i].rptfldid)
								{
									printField(i, SqlResults.FieldValue[cinx], apFieldInfo[i].Totals, SortCount, k, "org");
									break;
								}
								else
								{
									if (k >= DrillCount - 1)
									{
										printField(i, SqlResults.FieldValue[cinx], apFieldInfo[i].Totals, SortCount);
										break;
									}
								}
							}
						}
						else
						{
							printField(i, Double.toString(computeExpression(apFieldInfo[i].FormulaText, FieldPropValues)), apFieldInfo[i].Totals, SortCount);
						}
					}
					else
					{
						if (apFieldInfo[i].isDbFld != 2)
							dLastFieldValue = getDoubleValue(i, SqlResults.FieldValue[cinx]);
					}

				}
				else
				{
					if (apFieldInfo[i].colDisplay == 1)
					{
						if (apFieldInfo[i].isDbFld == 2)
						{
							printField(i, Double.toString(computeExpression(apFieldInfo[i].FormulaText, FieldPropValues)), apFieldInfo[i].Totals, SortCount);
						}
						else
							printField(i, SqlResults.FieldValue[cinx], apFieldInfo[i].Totals, SortCount);
					}
					else
					{
						if (apFieldInfo[i].isDbFld != 2)
							dLastFieldValue = getDoubleValue(i, SqlResults.FieldValue[cinx]);
					}
				}
				if (apFieldInfo[i].Totals != 0) computeTotalsForField(i, dLastFieldValue);
			}
			int i;
			if (dontPrint == 0 && Summary == 0 && RptStyle != 3 && RptStyle != 4)
			{
				print(RowEndDelim);
				for (i = 0; i < DrillCount; i++)
				{
					// a drill's link is on its source field's cell (printField); an exploded drill's report prints under the row
					if (apDrill[i].Explode != 0)
					{
						String lc = aSort[i].TotColor;
						printColorLine("RowStartDelim", lc);
						printColorLine("level1FieldStartDelim", lc);
						explodeNewReport(i);
						print(FieldEndDelim);
						print(RowEndDelim);
						flipShade();
					}
				}
			}
			if (RptStyle == 3 ||
					RptStyle == 4)
			{
				print(RowEndDelim);
			}
			dontPrint = iSaveDontPrint;
			if (dontPrint == 0 && StartTimer == 0)
			{
				startTime = System.currentTimeMillis();
			}
			int lvl = 0;
			// RepTots is asked with the next row number (currentRow + 1); at the first positive
			// level the totals arrays are copied and printed, and PrintSubHeader keeps the sort
			// index for the next row's subheaders.
			for (i = 0; i < SortCount; i++)
			{
				if (aSort[i].printtot == 1)
				{
					if ((lvl = RepTots.atLevelBreak(currentRow + 1)) > 0)
					{
						LevelBreakTotals = RepTots.LevelBreakTotals;
						GroupRecCount = RepTots.GroupRecCount;
						PrintDebug("printling for element i=" + i + ";lvl=" + lvl);
						printLevelBreak(lvl);
						if (dontPrint == 0 && (Summary == 0 || !"".equals(aSort[i].totMsg)))
						{
							lineCount++;
							print(FullRow);
							if (aSort[i].PrintPageBreak == 1)
							{
								PrintPageBreak = true;
							}
						}
						if (aSort[i].printMsg == 1 && dontPrint == 0)
						{
							doHdrPrinting = true;
						}
						PrintSubHeader = i;
						resetShade();
						break;
					}
				}
			}
			IncrementRecordCount();
		} //end while(next)
		LevelBreakTotals = RepTots.LevelBreakTotals;
		GroupRecCount = RepTots.GroupRecCount;
		// No record was read, or the report has none (a report with graphs starts past its end),
		// so no totals, footer or closing page card are printed.
		if (currentRow == 0 || RepTots.LastRecord == 0) return;
		// Grand totals are printed only when the totals pass has read all rows (IDLE) and RepTots
		// reports this row as the last; printLevelBreak(1) prints every level's totals, then level
		// 0 adds the grand totals.
		if (this.FetchStatus == STATE_IDLE && RepTots.atEnd(currentRow))
		{
			// atEnd has just set the end-of-data totals, which a page without a level break
			// has not copied yet
			LevelBreakTotals = RepTots.LevelBreakTotals;
			GroupRecCount = RepTots.GroupRecCount;
			if (SortCount > 0) printLevelBreak(1);
			if (dontPrint == 0 && (Summary == 0 || !"".equals(aSort[SortCount].totMsg)))
				print(FullRow);
			if (SortCount > 0)
			{
				printTotalsForLevel(0);
			}
		}
		// The page footer is printed on every page that read a row, the last one included.
		printPageFooter(currentRow + 1);
		PrintDebug("end print, recs=" + currentRow);
		// Closes the last page card opened in the loop.
		if (printedPageCardStartDelim)
		{
			prop.setProperty("page", Integer.toString(pg));
			print(avParse.expandCmd(PageCardEndDelim, prop));
			printedPageCardStartDelim = false;
		}
	}

	public void custom_report(int startat, int endat) throws JspException
	{
		// No rows are read here: the totals are made ready and the results are positioned at the
		// row before startat, so the first custom_next reads startat.
		PrintedHeader = 0;
		lineCount = 0;
		try
		{
			this.iLinesPerPage = Integer.parseInt(linesperpage);
		}
		catch (Exception e)
		{
		}
		setValueArray("linesperpage", linesperpage);
		if (TblType.equalsIgnoreCase("Query"))
		{
			for (int i = 0; i < FieldCount; i++)
			{
				for (int j = 1; j <= SqlResults.numberOfColumns; j++)
				{
					if (SqlResults.colName[j].equalsIgnoreCase(apFieldInfo[i].fldname))
					{
						apFieldInfo[i].ColmnInfoInx = j;
						break;
					}
				}
			}
		}
		if (TotalsId == 0)
		{
			setupReportTotals(SqlResults);
			// the caller reads the rows through these results, so no background pass may share
			// them: the totals are read to the end here
			continueReportTotals();
			TotalsId = Totals.saveTotals(RepTots);
		}
		else
		{
			// Waits for a totals pass that is still reading, as print_report_table does.
			if (FETCH_STATUS.compareAndSet(this, STATE_FETCH, STATE_INTERRUPT))
			{
				while (FetchStatus != STATE_INTERRUPTED && FetchStatus != STATE_IDLE)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
						ex.printStackTrace();
					}
				}
			}
			RepTots = Totals.getTotals(TotalsId);
		}
		RepTots.setReportState(FetchStatus);
		// code to position currentRow, and the resultset to necessary record
		if (startat != 0 && startat != 1) currentRow = startat - 1;
		else currentRow = 0;
		SqlResults.positionRecordSet(currentRow);
		RepTots.initReport(startat);
		moreData = 1;	// the rows wait for custom_next: CustomExecuteQuery keeps the results open
	}

	int BreakLevel = -1;

	/**
	 * This returns false at the end of the rows (moreData 0) and once endat is reached (moreData 1).
	 * BreakLevel stays -1 unless a group ends after this record.
	 */
	public boolean custom_next() throws JspException
	{
		BreakLevel = -1;
		boolean ContCond = SqlResults.next(true, true);
		if (!ContCond)
		{
			moreData = 0;	// the end of the rows
			return false;
		}
		// Example: startat 1 and endat 11 start at currentRow 0, return true for rows 1 to 10 and
		// false on row 11 with moreData 1.
		currentRow++;
		if (currentRow >= endat)
		{
			moreData = 1;
			return false;
		}
		setFieldPropValues();
		// Graphs other than grouping graphs take each row handed out here.
		for (int i = 0; i < GraphCount; i++)
		{
			if (aGraph[i].SumValueFld != 1)
			{
				aGraph[i].update(SqlResults);
				addGraphValue(i, -1);
			}
		}
		int lvl = 0;
		// BreakLevel keeps the first positive level reported; LevelBreakTotals and GroupRecCount
		// are copied after every row, break or not.
		for (int i = 0; i < SortCount; i++)
		{
			if (aSort[i].printtot == 1)
			{
				if ((lvl = RepTots.atLevelBreak(currentRow + 1)) > 0)
				{
					BreakLevel = lvl;
					LevelBreakTotals = RepTots.LevelBreakTotals;
					GroupRecCount = RepTots.GroupRecCount;
					break;
				}
			}
		}
		LevelBreakTotals = RepTots.LevelBreakTotals;
		GroupRecCount = RepTots.GroupRecCount;
		return ContCond;
	}

	public int getCustomBreakLevel()
	{
		return BreakLevel;
	}

	public boolean AtPageBreak()
	{
		// Checks the row custom_next last read.
		return RepTots.atPageBreak(currentRow);
	}

	public tagResults getReportResult()
	{
		// Returns the result set custom_next advances, for reading the current row's values.
		return this.SqlResults;
	}

	/* custom execQuery */
	public long CustomExecuteQuery() throws JspException
	{
		// Runs the same steps as CustomExecuteQuery(int).
		if (PrintWhereHeader)
		{
			setValueArray("whereHeader", whereHeader.toString());
		}
		else
		{
			setValueArray("whereHeader", " ");
		}
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		if (moreData != 1)
		{
			if (TableJoins.SimpleJoin == true)
			{
				avProperties props = new avProperties(sPath, datasrc + ".prop");
				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar, aInputVal, 1);
			}
			else
			{
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);
			}
		}
		if (RptStyle != 3 && RptStyle != 9)
		{ /* create graphs */
			createGraphsHeader();
		}

		if (step > 0)
		{
			if (endat == 0 || endat > startat + step)
			{
				endat = startat + step;
			}
		}
		if (endat < startat || endat == 0)
		{
			endat = 999999999;
		}
		custom_report(startat, endat);
		setValueArray("CurrentRow", Integer.toString(currentRow));
		if (moreData != 1)
		{
			createGraphs();
		}

		if (moreData != 1)
		{
			SqlResults.close();
			SqlResults = null;
		}
		return currentRow;
	}

	@Override
	public int getNavRef()
	{
		// TotalsId is 0 until the first page has registered its totals.
		return TotalsId;
	}

}
