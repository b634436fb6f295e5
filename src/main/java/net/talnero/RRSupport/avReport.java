package net.talnero.RRSupport;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URLEncoder;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;

/**
 * Base of the reports: reads a report's definition from the repository database (DatabaseName),
 * builds its query, and prints rows and totals through the templates of its style
 * (WEB-INF/RptStyle&lt;n&gt;.prop). PagedReport and avXReport do the row loop.
 */
public class avReport implements ifReport
{
	/* read by the chart classes */
	public static int currrptid = 0;
	public static int destrptid = 0;
	public static String path = null;
	public static String dbsource = null;
	public static String drillString = "";

	int rptid;
	String datasrc;
	String DatabaseName;
	String dbsrc;
	String sPath;
	String RptName = "";
	String Batchid = "";
	String Rep_ID = "";
	String SecCond = "";
	HttpServletResponse gResponse = null;
	avProperties props = null;
	Properties prop = new Properties();
	Properties glbArgs = new Properties();
	Properties varValues = new Properties();
	Properties FieldPropValues = new Properties();
	Properties TotFieldPropValues = new Properties();
	String[] savedArgs = null;
	ArrayList<String> aInputVar = new ArrayList<String>();
	ArrayList<String> aInputVal = new ArrayList<String>();
	StringBuffer inputURL = null;
	String UrlContChar = "&";
	Writer out = null;
	Writer saveOut = null;
	boolean bUseExternalStream = false;
	File TmpFile = null;
	String TmpFileName = null;
	String ParamFileName = null;
	boolean SaveReport = false;
	int PrintLabel = 0;
	boolean debug = false;

	int RptStyle = 1;
	int RealRptStyle = 1;
	int isMobile = 0;
	int PrintReportYN = 1;
	String RptColor = "";
	String HdrColor = "";
	String[] LineColor = {"", ""};
	int shade = 1;
	String preamble = "";
	String postamble = "";
	/* the cross-tab's templates (avXReport) */
	XFormatter xFormatter = null;

	String ReportStartDelim = "", ReportEndDelim = "";
	String EmbeddedReportStartDelim = "", EmbeddedReportEndDelim = "";
	String TableStartDelim = "", TableEndDelim = "", RowEndDelim = "";
	String FieldStartDelim = "", FieldEndDelim = "", FullRow = "", BlankField = "";
	String CloseButton = "", PageBreakText = "", PageCardStartDelim = "", PageCardEndDelim = "";
	String HrefStartDelim = "", HrefEndDelim = "", SlashA = "", startBold = "", endBold = "";
	String[] subHead = null;

	String TblType = "";
	String TblName = "";
	String caWhere = "";
	String caSort = "";
	String SqlCommand = "";
	boolean PrintWhereHeader = false;
	StringBuffer whereHeader = new StringBuffer();
	JoinInfo TableJoins = new JoinInfo();
	Range JoinWhere = null;
	tagResults SqlResults = null;
	boolean isEmbeddedQuery = false;
	int sec_id = 0, firstSecId = 0;
	boolean InDrillDown = false;

	int FieldCount = 0;
	FieldInfo[] apFieldInfo = new FieldInfo[0];
	int SortCount = 0;
	SortInfo[] aSort = null;
	int[][] keyBreakFields = null;
	int GraphCount = 0;
	graphinf[] aGraph = new graphinf[0];
	int DrillCount = 0;
	DrillInfo[] apDrill = new DrillInfo[0];

	int startat = 0, endat = 0, step = 0;
	int currentRow = 0;
	int moreData = 0;
	int dontPrint = 0;
	int CurrentPage = 0;
	int lineCount = 0;
	String linesperpage = "0";
	int iLinesPerPage = 0;
	double maxTime = 0;
	int PrintFieldLabel = 0;
	int Summary = 0;
	boolean HeadersWithLevelBreaks = false;
	int PrintedHeader = 0;
	boolean PrintPageBreak = false;
	double dLastFieldValue = 0;
	int RecordCount = 0;
	/* running totals per sort level (row SortCount is the grand total), one column per field */
	double[][] LevelTotals = null;

	public avReport(String args[], String datasrc, String sRptid) throws JspException
	{
		this(args, datasrc, sRptid, "");
	}

	public avReport(Properties prop, String datasrc, String sRptid) throws JspException
	{
		this(prop, datasrc, sRptid, "");
	}

	public avReport(Properties prop, String datasrc, String sRptid, String name) throws JspException
	{
		this(toArgs(prop), datasrc, sRptid, name);
	}

	/** args holds name, value, name, value, ... up to the first null name. */
	public avReport(String args[], String datasrc, String sRptid, String RptName) throws JspException
	{
		this.datasrc = datasrc;
		DatabaseName = datasrc;
		rptid = Integer.parseInt(sRptid.trim());
		this.RptName = RptName;
		setArgs(args);
	}

	static String[] toArgs(Properties p)
	{
		ArrayList<String> a = new ArrayList<String>();
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
		{
			String n = (String) e.nextElement();
			a.add(n);
			a.add(p.getProperty(n));
		}
		return a.toArray(new String[a.size()]);
	}

	/* the inputs: get_input_field_value reads them, tagResults gets them as names and values, and
	   varValues["Input"] carries them (without startat) into the navigation links */
	void setArgs(String args[]) throws JspException
	{
		savedArgs = args;
		glbArgs = new Properties();
		aInputVar = new ArrayList<String>();
		aInputVal = new ArrayList<String>();
		StringBuffer inp = new StringBuffer();
		for (int i = 0; args != null && i + 1 < args.length && args[i] != null; i += 2)
		{
			String v = args[i + 1] == null ? "" : args[i + 1];
			glbArgs.setProperty(args[i], v);
			aInputVar.add(args[i]);
			aInputVal.add(v);
			if (args[i].equalsIgnoreCase("STARTAT")) continue;
			if (inp.length() > 0) inp.append(UrlContChar);
			try
			{
				inp.append(URLEncoder.encode(args[i], "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8"));
			}
			catch (IOException e)
			{
				throw new JspException("Error" + e);
			}
		}
		setValueArray("Input", inp.toString());
		startat = toInt(get_input_field_value("startat"));
		endat = toInt(get_input_field_value("endat"));
		dbsrc = get_input_field_value("dbsrc");
		Batchid = get_input_field_value("Batchid");
		Rep_ID = get_input_field_value("Rep_ID");
		SecCond = get_input_field_value("SecCond");
		InDrillDown = get_input_field_value("DrillType").equals("drill");
	}

	static int toInt(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** The input of that name (any case), or "" when there is none. */
	public String get_input_field_value(String name)
	{
		String v = glbArgs.getProperty(name);
		for (Enumeration e = glbArgs.propertyNames(); v == null && e.hasMoreElements();)
		{
			String n = (String) e.nextElement();
			if (n.equalsIgnoreCase(name)) v = glbArgs.getProperty(n);
		}
		return v == null ? "" : v;
	}

	public void setInput(Properties i)
	{
		try
		{
			setArgs(toArgs(i));
		}
		catch (JspException e)
		{
			PrintDebug("setInput:" + e);
		}
	}

	public void setWriter(Writer writer)
	{
		out = writer;
	}

	public int start(HttpServletResponse response, String pth, JspWriter out) throws JspException
	{
		return start(response, pth, (Writer) out);
	}

	public int start(HttpServletResponse response, String pth, Writer out) throws JspException
	{
		setWriter(out);
		return start(response, pth);
	}

	public int start(String pth) throws JspException
	{
		return start(null, pth);
	}

	public int start(HttpServletResponse response, String pth) throws JspException
	{
		sPath = pth;
		gResponse = response;
		if (props == null) props = new avProperties(sPath, DatabaseName + ".prop");
		debug = props.Debug;
		path = sPath;
		dbsource = DatabaseName;
		PrintDebug("Getting report table info");
		get_report_tbl(rptid);
		RealRptStyle = RptStyle;
		UrlContChar = text("&");	// a link's & is text of the style too
		if (!(get_input_field_value("MOBILE").equals(""))) setMobile(response);
		buildQueryDelims();
		get_field_info(rptid);
		setFormattingFields();
		caWhere = "";
		if (TblType.equalsIgnoreCase("Query") == false)
		{
			caWhere = get_join_info(rptid, caWhere);
			caWhere = get_where_info(rptid, caWhere);
			caWhere = get_aux_filter_info(rptid, caWhere);
		}
		else
		{
			caWhere = get_where_info(rptid, caWhere);
		}
		caSort = get_sort_info(rptid);
		get_drill_down_info(rptid);
		get_graph_info(rptid);
		if ((GraphCount > 0) && (isMobile == 0))
		{
			PrintReportYN = 0;
			if (get_input_field_value("PRINTREPORTYN").equals("1"))
			{
				PrintReportYN = 1;
			}
			else
			{
				startat = 999999999;
				endat = 999999999;
			}
		}
		/* styles 8, 9, 14 and 15 write to a temporary RRp*.fop file, finished by closePdfFiles or
		   closePrintStreams; the page writer waits in saveOut */
		if ((RealRptStyle == 8) || (RealRptStyle == 9) || (RealRptStyle == 14) || (RealRptStyle == 15))
		{
			if (!bUseExternalStream)
			{
				saveOut = out;
				try
				{
					TmpFile = File.createTempFile("RRp", ".fop", null);
					TmpFileName = TmpFile.getPath();
					PrintDebug("Created temp file -- " + TmpFileName);
					out = new PrintWriter(new BufferedWriter(new FileWriter(TmpFile)));
				}
				catch (IOException e)
				{
					throw new JspException("Error" + e);
				}
			}
		}
		return 1;
	}

	/* a repository query whose one parameter is the report id */
	tagResults repository(String sql) throws JspException
	{
		tagResults tr = new tagResults(sPath, DatabaseName, sql, 0, true);
		tr.setInt(1, rptid);
		tr.execute();
		return tr;
	}

	public void get_report_tbl(int rptid) throws JspException
	{
		tagResults tr = repository("SELECT r.rptname, r.rptstyle, r.linesperpage, r.summary, r.printfieldlabel, r.printwhereheader, d.tbltype, d.tblname"
				+ " FROM rpttbl r, tblinfo t, dbtables d WHERE t.tblid = r.tblid AND d.dbtid = t.dbtid AND r.rptid = ?");
		if (!tr.next())
		{
			tr.close();
			throw new JspException("Report " + rptid + " not found");
		}
		if (RptName == null || RptName.equals("")) RptName = tr.Field("rptname");
		RptStyle = tr.getInt("rptstyle");
		/* a report link's REPORTTYPE is the style to run it in */
		if (!get_input_field_value("REPORTTYPE").equals("")) RptStyle = toInt(get_input_field_value("REPORTTYPE"));
		linesperpage = tr.Field("linesperpage");
		Summary = tr.getInt("summary");
		PrintFieldLabel = tr.getInt("printfieldlabel");
		PrintWhereHeader = tr.getInt("printwhereheader") == 1;
		TblType = tr.Field("tbltype");
		TblName = tr.Field("tblname");
		tr.close();
		setValueArray("RptName", RptName);
	}

	/** Loads the templates of the report's style from WEB-INF/RptStyle&lt;RptStyle&gt;.prop. */
	public void buildQueryDelims() throws JspException
	{
		prop = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(sPath + "/WEB-INF/RptStyle" + RptStyle + ".prop");
			prop.load(in);
			in.close();
		}
		catch (IOException e)
		{
			throw new JspException("No settings for report style " + RptStyle + ": " + e);
		}
		ReportStartDelim = getProp("ReportStartDelim", prop);
		ReportEndDelim = getProp("ReportEndDelim", prop);
		EmbeddedReportStartDelim = getProp("EmbeddedReportStartDelim", prop);
		EmbeddedReportEndDelim = getProp("EmbeddedReportEndDelim", prop);
		TableStartDelim = getProp("TableStartDelim", prop);
		TableEndDelim = getProp("TableEndDelim", prop);
		RowEndDelim = getProp("RowEndDelim", prop);
		FieldStartDelim = getProp("FieldStartDelim", prop);
		FieldEndDelim = getProp("FieldEndDelim", prop);
		FullRow = getProp("FullRow", prop);
		BlankField = getProp("BlankField", prop);
		CloseButton = getProp("CloseButton", prop);
		PageBreakText = getProp("PageBreakText", prop);
		PageCardStartDelim = getProp("PageCardStartDelim", prop);
		PageCardEndDelim = getProp("PageCardEndDelim", prop);
		HrefStartDelim = getProp("HrefStartDelim", prop);
		HrefEndDelim = getProp("HrefEndDelim", prop);
		SlashA = getProp("SlashA", prop);
		startBold = getProp("startBold", prop);
		endBold = getProp("endBold", prop);
		RptColor = getProp("RptColor", prop);
		HdrColor = getProp("HdrColor", prop);
		LineColor[0] = getProp("LineColor_0", prop);
		LineColor[1] = getProp("LineColor_1", prop);
		preamble = getProp("preamble", prop);
		postamble = getProp("postamble", prop);
		xFormatter = new XFormatter(prop);
	}

	public String getProp(String key, Properties p)
	{
		return p.getProperty(key, "");
	}

	public void get_field_info(int rptid) throws JspException
	{
		tagResults tr = repository("SELECT r.rptfldid, r.fldid, r.flddesc, r.coltype, r.coldisplay, r.totals, r.rptfmt, f.fldname, r.formula, r.printtotals,"
				+ " r.xtabtype, r.rangetype, r.rangestart, r.rangeend, r.rangestep, r.listvals, r.other"
				+ " FROM rptflds r LEFT JOIN fldinfo f ON f.fldid = r.fldid WHERE r.rptid = ? ORDER BY r.seq, r.rptfldid");
		ArrayList<FieldInfo> fl = new ArrayList<FieldInfo>();
		int col = 0;
		while (tr.next())
		{
			FieldInfo f = new FieldInfo();
			f.rptfldid = tr.getInt("rptfldid");
			f.seq = fl.size();
			f.fldid = tr.getInt("fldid");
			f.flddesc = tr.Field("flddesc");
			f.fldname = tr.Field("fldname");
			f.isDbFld = "MATHFORMULA".equalsIgnoreCase(tr.Field("coltype")) ? 2 : 0;
			f.colDisplay = tr.getInt("coldisplay");
			f.Totals = tr.getInt("totals");
			f.RptFmt = tr.Field("rptfmt");
			/* a MATHFORMULA field's value is its formula over the row's __F<rptfldid> values, and
			   with printtotals 1 its totals the formula over the totals */
			f.FormulaText = tr.Field("formula");
			f.PrintTotals = tr.getInt("printtotals");
			f.XtabType = Integer.toString(tr.getInt("xtabtype"));
			f.RangeType = tr.getInt("rangetype");
			f.sRangeStart = tr.Field("rangestart");
			f.sRangeEnd = tr.Field("rangeend");
			f.sRangeStep = tr.Field("rangestep");
			f.ListVals = tr.Field("listvals");
			f.Other = tr.Field("other");
			f.TblName = TblName;
			f.ColmnInfoInx = (f.isDbFld == 2) ? 0 : ++col;
			fl.add(f);
		}
		tr.close();
		apFieldInfo = fl.toArray(new FieldInfo[fl.size()]);
		FieldCount = apFieldInfo.length;
	}

	public void setFormattingFields()
	{
		LevelTotals = null;
	}

	/* a report with fields of tables on other datasources (fldinfo.dbtid, dbtables.datasrc) is no
	   simple join: each such table gets an index (TableInx and DataSrcInx; 0 is the report's table)
	   and a query of its own (CreateExMultipleSQLs); joininfo pairs the fields whose values the rows
	   are matched on, and joinwhere gives the rules that the joined rows must pass (JoinWhere) */
	public String get_join_info(int rptid, String where) throws JspException
	{
		TableJoins = new JoinInfo();
		TableJoins.Tables.add(TblName);
		TableJoins.DataSrc.add("");
		JoinWhere = null;
		tagResults tr = repository("SELECT r.rptfldid, d.tblname, d.datasrc FROM rptflds r, fldinfo f, dbtables d"
				+ " WHERE f.fldid = r.fldid AND d.dbtid = f.dbtid AND r.rptid = ?");
		while (tr.next())
		{
			int t = TableJoins.Tables.indexOf(tr.Field("tblname"));
			if (t < 0)
			{
				t = TableJoins.Tables.size();
				TableJoins.Tables.add(tr.Field("tblname"));
				TableJoins.DataSrc.add(tr.Field("datasrc"));
			}
			FieldInfo f = apFieldInfo[fieldIndex(tr.getInt("rptfldid"))];
			f.TblName = tr.Field("tblname");
			f.DataSrcInx = t;
			f.TableInx = t;
			TableJoins.SimpleJoin = false;
		}
		tr.close();
		if (TableJoins.SimpleJoin) return where;
		int[] cols = new int[TableJoins.Tables.size()];
		for (int i = 0; i < FieldCount; i++)
		{
			if (apFieldInfo[i].isDbFld != 2) apFieldInfo[i].FieldInxInTable = cols[apFieldInfo[i].TableInx]++;
		}
		tr = repository("SELECT srcrptfldid, destrptfldid FROM joininfo WHERE rptid = ? ORDER BY seq");
		while (tr.next())
		{
			FieldInfo s = apFieldInfo[fieldIndex(tr.getInt("srcrptfldid"))];
			FieldInfo d = apFieldInfo[fieldIndex(tr.getInt("destrptfldid"))];
			JoinPairs jp = new JoinPairs();
			jp.SrcDataSrcInx = s.DataSrcInx;
			jp.SrcTblInx = s.TableInx;
			jp.SrcFldInx = s.FieldInxInTable;
			jp.DestDataSrcInx = d.DataSrcInx;
			jp.DestTblInx = d.TableInx;
			jp.DestFldInx = d.FieldInxInTable;
			TableJoins.Pairs.add(jp);
		}
		tr.close();
		JoinWhere = new Range();
		tr = repository("SELECT j.oper, j.val, f.fldname, r.flddesc FROM joinwhere j, rptflds r, fldinfo f"
				+ " WHERE j.rptfldid = r.rptfldid AND f.fldid = r.fldid AND j.rptid = ? ORDER BY j.seq");
		while (tr.next())
		{
			String v = avParse.expandCmd(tr.Field("val"), glbArgs);
			JoinWhere.add(tr.Field("fldname"), tr.Field("oper"), v);
			if (whereHeader.length() > 0) whereHeader.append(", ");
			whereHeader.append(tr.Field("flddesc") + " " + tr.Field("oper") + " " + v);
		}
		tr.close();
		return where;
	}

	int fieldIndex(int rptfldid)
	{
		for (int i = 0; i < FieldCount; i++)
		{
			if (apFieldInfo[i].rptfldid == rptfldid) return i;
		}
		return -1;
	}

	/* the report's filter rules, each "field operator value" with the value taken as text (a value
	   may name an input as #name#); whereHeader gets them in words, after the join rules */
	public String get_where_info(int rptid, String where) throws JspException
	{
		tagResults tr = repository("SELECT w.oper, w.val, f.fldname, r.flddesc FROM whereinfo w, rptflds r, fldinfo f"
				+ " WHERE w.rptfldid = r.rptfldid AND f.fldid = r.fldid AND w.rptid = ? ORDER BY w.seq");
		while (tr.next())
		{
			String v = avParse.expandCmd(tr.Field("val"), glbArgs);
			String cond = tr.Field("fldname") + " " + tr.Field("oper") + " '" + new dataString(v) + "'";
			where = where.equals("") ? cond : where + " AND " + cond;
			if (whereHeader.length() > 0) whereHeader.append(", ");
			whereHeader.append(tr.Field("flddesc") + " " + tr.Field("oper") + " " + v);
		}
		tr.close();
		return where;
	}

	/* the filters that the inputs add, input<rptfldid>=value (a drill link's): the rows whose field
	   has that value; whereHeader names them too */
	public String get_aux_filter_info(int rptid, String where) throws JspException
	{
		for (int i = 0; i < FieldCount; i++)
		{
			String v = get_input_field_value("input" + apFieldInfo[i].rptfldid);
			if (v.equals("") || apFieldInfo[i].isDbFld == 2) continue;
			String cond = apFieldInfo[i].fldname + " = '" + new dataString(v) + "'";
			where = where.equals("") ? cond : where + " AND " + cond;
			if (whereHeader.length() > 0) whereHeader.append(", ");
			whereHeader.append(apFieldInfo[i].flddesc + " = " + v);
		}
		return where;
	}

	/** Fills aSort (one entry more than SortCount: the grand total) and returns the ORDER BY list. */
	public String get_sort_info(int rptid) throws JspException
	{
		tagResults tr = repository("SELECT s.rptfldid, s.ord, s.printtot, s.printmsg, s.printpagebreak, s.totmsg, s.totcolor"
				+ " FROM sortinfo s, rptflds r WHERE s.rptfldid = r.rptfldid AND r.rptid = ? ORDER BY s.seq");
		ArrayList<SortInfo> sl = new ArrayList<SortInfo>();
		StringBuffer sort = new StringBuffer();
		while (tr.next())
		{
			SortInfo s = newSortInfo();
			s.seq = sl.size();
			s.rptfldid = tr.getInt("rptfldid");
			for (int i = 0; i < FieldCount; i++)
			{
				if (apFieldInfo[i].rptfldid == s.rptfldid)
				{
					s.fldNum = i;
					s.fldid = apFieldInfo[i].fldid;
					s.fldname = apFieldInfo[i].fldname;
				}
			}
			s.ord = "DESC".equalsIgnoreCase(tr.Field("ord").trim()) ? "DESC" : "ASC";
			s.printtot = tr.getInt("printtot");
			s.printMsg = tr.getInt("printmsg");
			s.PrintPageBreak = tr.getInt("printpagebreak");
			s.totMsg = tr.Field("totmsg");
			s.TotColor = tr.Field("totcolor");
			if (sort.length() > 0) sort.append(", ");
			sort.append(s.fldname + " " + s.ord);
			sl.add(s);
		}
		tr.close();
		SortCount = sl.size();
		SortInfo grand = newSortInfo();
		grand.totMsg = getProp("GrandTotalMsg", prop);
		grand.TotColor = HdrColor;
		sl.add(grand);
		aSort = sl.toArray(new SortInfo[sl.size()]);
		keyBreakFields = new int[SortCount][];
		subHead = new String[SortCount + 1];
		subHead[SortCount] = "";
		for (int i = 0; i < SortCount; i++)
		{
			keyBreakFields[i] = new int[] {-1};
			subHead[i] = apFieldInfo[aSort[i].fldNum].flddesc;
		}
		LevelTotals = new double[SortCount + 1][FieldCount];
		return sort.toString();
	}

	static SortInfo newSortInfo()
	{
		SortInfo s = new SortInfo();
		s.PrintOthfldId = "";
		s.ord = "ASC";
		s.fldname = "";
		s.TotColor = "";
		s.totMsg = "";
		s.TottextColor = "";
		s.TottextFace = "";
		s.TottextSize = "";
		s.TottextStyle = "";
		return s;
	}

	/* the report's drill-downs (drillmas: the report each leads to, shown inside this one's rows
	   when explode is 1; drilldet: its field pairs, the first pair's source field carrying the link);
	   drillString gathers the drill links' values for the charts */
	public void get_drill_down_info(int rptid) throws JspException
	{
		tagResults tr = repository("SELECT m.drilldownid, m.destrptid, m.explode, d.srcfieldid, d.destfieldid FROM drillmas m, drilldet d"
				+ " WHERE d.drilldownid = m.drilldownid AND m.srcrptid = ? ORDER BY m.drilldownid, d.srcfieldid");
		ArrayList<DrillInfo> dl = new ArrayList<DrillInfo>();
		DrillDetail last = null;
		int id = -1;
		while (tr.next())
		{
			DrillDetail dd = new DrillDetail();
			dd.SrcFieldId = tr.getInt("srcfieldid");
			dd.DestFieldId = tr.getInt("destfieldid");
			if (tr.getInt("drilldownid") != id)
			{
				id = tr.getInt("drilldownid");
				DrillInfo d = new DrillInfo();
				d.DestRptId = tr.getInt("destrptid");
				d.Explode = tr.getInt("explode");
				d.DD_ptr = dd;
				dl.add(d);
			}
			else last.next = dd;
			last = dd;
		}
		tr.close();
		apDrill = dl.toArray(new DrillInfo[dl.size()]);
		DrillCount = apDrill.length;
		drillString = "";
	}

	/* the report's graphs (table graphinf): a name field and up to three value fields among the
	   report's fields, each value with its function (num1, text1, num4), named after both; the
	   charts' drill links lead to the report's first drill-down */
	public void get_graph_info(int rptid) throws JspException
	{
		currrptid = (DrillCount > 0) ? rptid : 0;
		destrptid = (DrillCount > 0) ? apDrill[0].DestRptId : 0;
		tagResults tr = repository("SELECT graphid, graphtitle, namerptfldid, valuerptfldid, num2, num3, num1, text1, num4, sumvaluefld, sortfldid,"
				+ " graphtype, graphorient, showlegend, backgroundcolor, blocksize, graphsize, pieheight, piewidth FROM graphinf WHERE rptid = ? ORDER BY graphid");
		ArrayList<graphinf> gl = new ArrayList<graphinf>();
		while (tr.next())
		{
			graphinf g = new graphinf();
			g.GraphID = tr.getInt("graphid");
			g.RptID = rptid;
			g.GraphTitle = tr.Field("graphtitle");
			g.SumValueFld = tr.getInt("sumvaluefld");
			g.SortFldID = tr.getInt("sortfldid");
			g.GraphType = tr.Field("graphtype");
			g.GraphOrient = tr.Field("graphorient");
			g.ShowLegend = tr.getInt("showlegend");
			g.BackgroundColor = tr.Field("backgroundcolor");
			g.blocksize = tr.Field("blocksize");
			g.graphsize = tr.Field("graphsize");
			g.pieheight = tr.Field("pieheight");
			g.piewidth = tr.Field("piewidth");
			int[] val = {tr.getInt("valuerptfldid"), tr.getInt("num2"), tr.getInt("num3")};
			int[] func = {tr.getInt("num1"), toInt(tr.Field("text1")), tr.getInt("num4")};
			for (int i = 0; i < FieldCount; i++)
			{
				if (apFieldInfo[i].rptfldid == tr.getInt("namerptfldid"))
				{
					g.setNameField(apFieldInfo[i]);
					g.NameField = apFieldInfo[i].flddesc;
				}
				for (int k = 0; k < 3; k++)
				{
					if (apFieldInfo[i].rptfldid != val[k]) continue;
					g.ValueRptFldID[k] = val[k];
					g.fiValueField[k] = apFieldInfo[i];
					g.DataField[k] = (ifReport.functionName[func[k]] + " " + apFieldInfo[i].flddesc).trim();
				}
			}
			g.func = func;
			g.init();
			gl.add(g);
		}
		tr.close();
		aGraph = gl.toArray(new graphinf[gl.size()]);
		GraphCount = aGraph.length;
	}

	/** SELECT of the report's database fields from its table, with the where rules and the sorts. */
	public void buildQuery(String whereClause) throws JspException
	{
		StringBuffer sb = new StringBuffer("SELECT ");
		int n = 0;
		for (int i = 0; i < FieldCount; i++)
		{
			/* a field of another table is read by that table's query (CreateExMultipleSQLs) */
			if (apFieldInfo[i].isDbFld == 2 || apFieldInfo[i].TableInx != 0) continue;
			if (n++ > 0) sb.append(", ");
			sb.append(apFieldInfo[i].fldname);
		}
		sb.append(" FROM " + TblName);
		String where = caWhere;
		if (whereClause != null && !whereClause.trim().equals(""))
		{
			where = where.equals("") ? whereClause : "(" + where + ") AND (" + whereClause + ")";
		}
		if (!where.equals("")) sb.append(" WHERE " + where);
		if (!caSort.equals("")) sb.append(" ORDER BY " + caSort);
		SqlCommand = sb.toString();
		PrintDebug("query=" + SqlCommand);
	}

	public String buildAdvizorQuery(String whereClause) throws JspException
	{
		buildQuery(whereClause);
		return SqlCommand;
	}

	public void rebuildWhereClause(ArrayList<String> currLinks) throws JspException
	{
	}

	public void rebuildWhereClause(Properties reqParams) throws JspException
	{
	}

	public void setValueArray(String name, String value)
	{
		varValues.setProperty(name, value);
	}

	public void PrintDebug(String s)
	{
		if (debug) System.out.println("avReport " + rptid + ": " + s);
	}

	public void print(String s) throws JspException
	{
		try
		{
			out.write(s);
		}
		catch (IOException e)
		{
			throw new JspException("Error" + e);
		}
	}

	public void println(String s) throws JspException
	{
		print(s + "\n");
	}

	int displayedFields()
	{
		int n = 0;
		for (int i = 0; i < FieldCount; i++)
			if (apFieldInfo[i].colDisplay == 1) n++;
		return n;
	}

	/** Prints the template under delimKey with #color# and #span# (all displayed fields) filled in. */
	public void printColorLine(String delimKey, String color) throws JspException
	{
		printTotalSpanDelim(delimKey, 0, color);
	}

	/** Prints the template under delimKey spanning the displayed fields less fieldsToSkip. */
	public void printTotalSpanDelim(String delimKey, int fieldsToSkip, String color) throws JspException
	{
		Properties p = new Properties();
		p.setProperty("color", color == null ? "" : color);
		p.setProperty("span", Integer.toString(displayedFields() - fieldsToSkip));
		print(avParse.expandCmd(getProp(delimKey, prop), p));
	}

	public int flipShade()
	{
		shade = 1 - shade;
		return shade;
	}

	public void resetShade()
	{
		shade = 1;
	}

	public void printHeaderInfo() throws JspException
	{
		PrintedHeader = 1;
		printColorLine("RowStartDelim", HdrColor);
		for (int i = 0; i < FieldCount; i++)
		{
			if (apFieldInfo[i].colDisplay != 1) continue;
			printColorLine("HeaderStartDelim", HdrColor);
			print(startBold + apFieldInfo[i].flddesc + endBold);
			print(FieldEndDelim);
		}
		print(RowEndDelim);
	}

	public void reportHeaders() throws JspException
	{
		printHeaderInfo();
	}

	boolean isNumber(int fld)
	{
		if (apFieldInfo[fld].isDbFld == 2) return true;
		if (SqlResults == null || SqlResults.ColType == null) return false;
		switch (SqlResults.ColType[apFieldInfo[fld].ColmnInfoInx])
		{
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.INTEGER:
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.REAL:
				return true;
			default:
				return false;
		}
	}

	public double getDoubleValue(int fld, String val)
	{
		try
		{
			return Double.parseDouble(val.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** Prints one cell (numbers in the field's format); sets dLastFieldValue even when not printing. */
	public void printField(int fld, String val, int totals, int lvl) throws JspException
	{
		dLastFieldValue = getDoubleValue(fld, val);
		if (dontPrint != 0) return;
		print(FieldStartDelim);
		print(isNumber(fld) ? apFieldInfo[fld].getNumberFormat().format(dLastFieldValue) : text(val));
		print(FieldEndDelim);
	}

	public void printField(int fld, double val, int totals, int lvl) throws JspException
	{
		if (dontPrint != 0) return;
		print(FieldStartDelim);
		print(apFieldInfo[fld].getNumberFormat().format(val));
		print(FieldEndDelim);
	}

	/** A value as text of the report's style: the XSL-FO of styles 8 and 14 takes & and &lt; as markup. */
	String text(String val)
	{
		return (RealRptStyle == 8 || RealRptStyle == 14) ? val.replace("&", "&amp;").replace("<", "&lt;") : val;
	}

	/** A cell linking to the report of drill drillIdx (report.jsp) for this row's values; an
	 * exploded drill's cell, and a cell of a style without links, is a plain one. */
	public void printField(int fld, String val, int totals, int lvl, int drillIdx, String mode) throws JspException
	{
		if (dontPrint != 0 || apDrill[drillIdx].Explode != 0 || HrefStartDelim.equals(""))
		{
			printField(fld, val, totals, lvl);
			return;
		}
		dLastFieldValue = getDoubleValue(fld, val);
		print(FieldStartDelim);
		print(HrefStartDelim);
		print("report.jsp?rptid=" + apDrill[drillIdx].DestRptId + UrlContChar + "datasrc=" + DatabaseName + UrlContChar + "Batchid=" + Batchid + UrlContChar + "DrillType=drill" + UrlContChar + "dbsrc=" + dbsrc + UrlContChar + "Rep_ID=" + Rep_ID + UrlContChar + "REPORTTYPE=" + RealRptStyle + UrlContChar + "flag=runreport" + UrlContChar + "PRINTREPORTYN=1" + UrlContChar + "SecCond=" + UrlEncodeDecode.encode(SecCond) + UrlContChar + "PRINTGRAPHS=1");
		printDrillDownDetails(apDrill[drillIdx].DD_ptr);
		print(glbArgsToString());
		print(HrefEndDelim);
		print(isNumber(fld) ? apFieldInfo[fld].getNumberFormat().format(dLastFieldValue) : text(val));
		print(SlashA);
		print(FieldEndDelim);
	}

	public void setFieldPropValues() throws JspException
	{
		for (int i = 0; i < FieldCount; i++)
		{
			if (apFieldInfo[i].isDbFld != 2)
				FieldPropValues.setProperty("__F" + apFieldInfo[i].rptfldid, SqlResults.FieldValue[apFieldInfo[i].ColmnInfoInx]);
		}
	}

	/** The value of a formula of numbers and names of vals (__F&lt;rptfldid&gt;: a field's value or
	 * total) with + - * / and brackets; a name without a value counts 0. */
	public double computeExpression(String formula, Properties vals)
	{
		return sum(formula.replace(" ", "") + ")", new int[1], vals);
	}

	/* the sum from pos[0] up to the closing bracket, which it steps over */
	double sum(String f, int[] pos, Properties vals)
	{
		double v = product(f, pos, vals);
		while (f.charAt(pos[0]) == '+' || f.charAt(pos[0]) == '-')
			v += (f.charAt(pos[0]++) == '+') ? product(f, pos, vals) : -product(f, pos, vals);
		pos[0]++;
		return v;
	}

	double product(String f, int[] pos, Properties vals)
	{
		double v = factor(f, pos, vals);
		while (f.charAt(pos[0]) == '*' || f.charAt(pos[0]) == '/')
			v = (f.charAt(pos[0]++) == '*') ? v * factor(f, pos, vals) : v / factor(f, pos, vals);
		return v;
	}

	double factor(String f, int[] pos, Properties vals)
	{
		char c = f.charAt(pos[0]);
		if (c == '(' || c == '-') pos[0]++;
		if (c == '(') return sum(f, pos, vals);
		if (c == '-') return -factor(f, pos, vals);
		int b = pos[0];
		while (Character.isLetterOrDigit(f.charAt(pos[0])) || f.charAt(pos[0]) == '_' || f.charAt(pos[0]) == '.')
			pos[0]++;
		String t = f.substring(b, pos[0]);
		return getDoubleValue(0, Character.isDigit(c) || c == '.' ? t : vals.getProperty(t, ""));
	}

	public void computeTotalsForField(int fld, double v)
	{
		for (int l = 0; LevelTotals != null && l < LevelTotals.length; l++)
			LevelTotals[l][fld] += v;
	}

	public void InitTotalsForLevel(int lvl)
	{
		for (int i = 0; LevelTotals != null && i < FieldCount; i++)
			LevelTotals[lvl][i] = 0;
	}

	/* lvl 0 is the grand total, n the n-th sort level */
	void printTotalsForLevel(int lvl) throws JspException
	{
		int l = (lvl == 0) ? SortCount : lvl - 1;
		printColorLine("RowStartDelim", aSort[l].TotColor);
		for (int i = 0; i < FieldCount; i++)
		{
			if (apFieldInfo[i].colDisplay != 1) continue;
			if (apFieldInfo[i].Totals != 0) printField(i, LevelTotals[l][i], 0, l);
			else print(BlankField);
		}
		print(RowEndDelim);
		InitTotalsForLevel(l);
	}

	void printLevelBreak(int lvl) throws JspException
	{
		for (int i = SortCount; i >= lvl && i > 0; i--)
		{
			if (aSort[i - 1].printtot == 1) printTotalsForLevel(i);
		}
	}

	public void IncrementRecordCount()
	{
		RecordCount++;
	}

	public void create_type1_record(int lvl, String s) throws JspException
	{
	}

	public void create_drilltype1_record(int lvl, String s) throws JspException
	{
		print(SqlResults.FieldValue[apFieldInfo[aSort[lvl].fldNum].ColmnInfoInx]);
	}

	/** The drill's pairs for a link, &amp;input&lt;DestFieldId&gt;=this row's value of SrcFieldId;
	 * drillString gets them as an entry for the charts. */
	public void printDrillDownDetails(DrillDetail dd) throws JspException
	{
		StringBuffer entry = new StringBuffer("&&&drill");
		for (; dd != null; dd = dd.next)
		{
			String v = SqlResults.FieldValue[apFieldInfo[fieldIndex(dd.SrcFieldId)].ColmnInfoInx];
			print(UrlContChar + "input" + dd.DestFieldId + "=" + UrlEncodeDecode.encode(v));
			entry.append(";input" + dd.DestFieldId + "=" + v);
		}
		drillString += entry;
	}

	/** The inputs as &amp;name=value pairs. */
	public String glbArgsToString()
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			for (Enumeration e = glbArgs.propertyNames(); e.hasMoreElements();)
			{
				String n = (String) e.nextElement();
				if (n.equalsIgnoreCase("startat")) continue;	// a drill's report starts at its first row
				sb.append(UrlContChar + URLEncoder.encode(n, "UTF-8") + "=" + URLEncoder.encode(glbArgs.getProperty(n), "UTF-8"));
			}
		}
		catch (IOException e)
		{
		}
		return sb.toString();
	}

	/** The report of drill drillIdx for this row's values, printed here inside this one (embedded,
	 * in this one's style, all its pages); the statics that it sets for its own charts are given back. */
	public void explodeNewReport(int drillIdx) throws JspException
	{
		ArrayList<String> a = new ArrayList<String>();
		a.add("REPORTTYPE");
		a.add(Integer.toString(RptStyle));
		for (DrillDetail dd = apDrill[drillIdx].DD_ptr; dd != null; dd = dd.next)
		{
			a.add("input" + dd.DestFieldId);
			a.add(SqlResults.FieldValue[apFieldInfo[fieldIndex(dd.SrcFieldId)].ColmnInfoInx]);
		}
		int savedRptId = currrptid, savedDestRptId = destrptid;
		String savedDrillString = drillString;
		PagedReport r = new PagedReport(a.toArray(new String[a.size()]), datasrc, Integer.toString(apDrill[drillIdx].DestRptId));
		r.isEmbeddedQuery = true;
		r.setUseExternalStream(true);
		r.start(gResponse, sPath, out);
		r.buildQuery("");
		r.executeQuery(1, 0);	// j 1: no background totals pass
		/* its other pages, each from the row after the last one printed, the totals read to the end */
		for (r.continueReportTotals(); r.hasMoreData(); r.executeQuery(1, 0))
			r.startat = r.currentRow + 1;
		r.TerminateReport();
		Totals.removeTotals(r.getNavRef());
		currrptid = savedRptId;
		destrptid = savedDestRptId;
		drillString = savedDrillString;
	}

	public void createGraphs() throws JspException
	{
	}

	public void createGraphsHeader() throws JspException
	{
	}

	public void createGraphsHeader(int j) throws JspException
	{
	}

	/* the row is already in the graph's totals (graphinf.update): count it */
	public void addGraphValue(int graphIdx, int lvl) throws JspException
	{
		aGraph[graphIdx].count++;
	}

	/** The rows of a report that is no simple join: the query of its own table (SqlCommand) joined
	 * with a query of each other table, on its datasource, on the fields of TableJoins.Pairs. */
	public tagResults CreateExMultipleSQLs() throws JspException
	{
		/* each join gives its rows in the reverse order: after an odd number of joins the rows come
		   in the report's order when its own query reads them in the reverse one */
		String sql = SqlCommand;
		if (TableJoins.Tables.size() % 2 == 0 && !caSort.equals(""))
		{
			StringBuffer rev = new StringBuffer();
			for (int i = 0; i < SortCount; i++)
				rev.append((i > 0 ? ", " : "") + aSort[i].fldname + (aSort[i].ord.equals("DESC") ? " ASC" : " DESC"));
			sql = SqlCommand.replace(" ORDER BY " + caSort, " ORDER BY " + rev);
		}
		tagResults tr = new tagResults(new avProperties(sPath, datasrc + ".prop"), sql, 0, aInputVar, aInputVal);
		tr.addMatch(0, 0, TableJoins.Pairs);
		for (int t = 1; t < TableJoins.Tables.size(); t++)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < FieldCount; i++)
			{
				if (apFieldInfo[i].isDbFld != 2 && apFieldInfo[i].TableInx == t) sb.append((sb.length() == 0 ? "SELECT " : ", ") + apFieldInfo[i].fldname);
			}
			String ds = TableJoins.DataSrc.get(t).equals("") ? datasrc : TableJoins.DataSrc.get(t);
			PrintDebug("join query " + t + " on " + ds + ": " + sb);
			tr.embedQuery(new avProperties(sPath, ds + ".prop"), sb + " FROM " + TableJoins.Tables.get(t), 0, aInputVar, aInputVal, t, t, TableJoins.Pairs);
			tr.Join.close();	// its rows are in the join
		}
		return tr;
	}

	/** Each field's column in the joined rows, by its name; a field that the rows of its table were
	 * matched on has no column of its own there: it takes the column of the field it matched. */
	public void adjustFieldInfo() throws JspException
	{
		for (int i = 0; i < FieldCount; i++)
		{
			for (int j = 1; apFieldInfo[i].isDbFld != 2 && j <= SqlResults.numberOfColumns; j++)
			{
				if (SqlResults.colName[j].equalsIgnoreCase(apFieldInfo[i].fldname))
				{
					apFieldInfo[i].ColmnInfoInx = j;
					break;
				}
			}
		}
		for (JoinPairs jp : TableJoins.Pairs)
		{
			for (int i = 0; i < FieldCount; i++)
			{
				for (int k = 0; k < FieldCount; k++)
				{
					if (apFieldInfo[i].TableInx == jp.DestTblInx && apFieldInfo[i].FieldInxInTable == jp.DestFldInx
							&& apFieldInfo[k].TableInx == jp.SrcTblInx && apFieldInfo[k].FieldInxInTable == jp.SrcFldInx)
						apFieldInfo[i].ColmnInfoInx = apFieldInfo[k].ColmnInfoInx;
				}
			}
		}
	}

	/** Style 9: the text of the temporary file goes to the page writer between the style's
	 * PrintStartDelim and PrintEndDelim. */
	public void closePrintStreams() throws JspException
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			out.close();
			out = saveOut;
			Reader in = new FileReader(TmpFile);
			char[] buf = new char[8192];
			for (int n; (n = in.read(buf)) > 0;)
				sb.append(buf, 0, n);
			in.close();
		}
		catch (IOException e)
		{
			throw new JspException("Error" + e);
		}
		TmpFile.delete();
		print(getProp("PrintStartDelim", prop));
		print(sb.toString());
		print(getProp("PrintEndDelim", prop));
	}

	/** Styles 8 and 14: the XSL-FO of the temporary file becomes a PDF in the report output folder
	 * (schedules under the web root), and the page writer gets the style's PdfLine, whose #PdfFile#
	 * links it. */
	public void closePdfFiles() throws JspException
	{
		File pdf = new File(sPath + "/schedules", TmpFile.getName().replace(".fop", ".pdf"));
		try
		{
			out.close();
			out = saveOut;
			OutputStream os = new BufferedOutputStream(new FileOutputStream(pdf));
			try
			{
				Fop fop = FopFactory.newInstance(new File(sPath).toURI()).newFop(MimeConstants.MIME_PDF, os);
				TransformerFactory.newInstance().newTransformer().transform(new StreamSource(TmpFile), new SAXResult(fop.getDefaultHandler()));
			}
			finally
			{
				os.close();
			}
		}
		catch (Exception e)
		{
			throw new JspException("Error" + e, e);
		}
		TmpFile.delete();
		setValueArray("PdfFile", "schedules/" + pdf.getName());
		print(avParse.expandCmd(getProp("PdfLine", prop), varValues));
	}

	public void print_report_table(int startat, int endat) throws JspException
	{
	}

	public long executeQuery() throws JspException
	{
		print_report_table(startat, endat);
		return currentRow;
	}

	public long executeQuery(int offset, int numrows) throws JspException
	{
		return executeQuery();
	}

	public long executeQuery(int numrows) throws JspException
	{
		return executeQuery();
	}

	public boolean hasMoreData()
	{
		return moreData == 1;
	}

	public void setTimeout(double newTimeout)
	{
		maxTime = newTimeout;
	}

	public void setMaxTime(int mt)
	{
		maxTime = mt * 1000.0;
	}

	/** A report asked for with MOBILE: the mobile style, WEB-INF/RptStyle5.prop (RealRptStyle keeps
	 * the report's own). */
	public void setMobile(HttpServletResponse ThisResponse)
	{
		isMobile = 1;
		RptStyle = 5;
	}

	public boolean RedirectOutput()
	{
		return TmpFile != null;
	}

	public void setUseExternalStream(boolean b)
	{
		bUseExternalStream = b;
	}

	public void setRptStyle(int RptStyle)
	{
		this.RptStyle = RptStyle;
	}

	public void setParamFileName(String Filename)
	{
		ParamFileName = Filename;
	}

	/** After start: the page label on page 1 only (0), or every page-th page; it implies
	 * PrintPageLabel where the style's settings do not set it. */
	public void setPrintLabel(int page)
	{
		PrintLabel = page;
		if (prop.getProperty("PrintPageLabel") == null) prop.setProperty("PrintPageLabel", "1");
	}

	/** With PrintPageLabel non-zero, page p's label (the style's PageLabel, #page# its number and
	 * #spaces# PrintPageLabelSpaces spaces, 8 by default) on the pages that setPrintLabel names. */
	void printPageLabel(int p) throws JspException
	{
		if (toInt(getProp("PrintPageLabel", prop)) == 0 || (PrintLabel == 0 ? p != 1 : p % PrintLabel != 0)) return;
		prop.setProperty("page", Integer.toString(p));
		prop.setProperty("span", Integer.toString(displayedFields()));
		prop.setProperty("spaces", " ".repeat(toInt(prop.getProperty("PrintPageLabelSpaces", "8"))));
		print(avParse.expandCmd(getProp("PageLabel", prop), prop));
	}

	public void setHeadersWithLevelBreaks(boolean yes)
	{
		HeadersWithLevelBreaks = yes;
	}

	public void setHttpHeadersAndTimeouts(HttpServletResponse response)
	{
		gResponse = response;
	}

	public void setSaveReport(boolean b)
	{
		SaveReport = b;
	}

	public void TerminateReport() throws JspException
	{
		if (SqlResults != null) SqlResults.close();
		SqlResults = null;
	}

	public String getReportQuery()
	{
		return SqlCommand;
	}

	public int getReportId()
	{
		return rptid;
	}

	public int getNavRef()
	{
		return 0;
	}

	public void setDataSrc(String DS)
	{
		datasrc = DS;
	}

	public void valueBound(HttpSessionBindingEvent event)
	{
	}

	/* the session let go of the report: its open results and its totals go too */
	public void valueUnbound(HttpSessionBindingEvent event)
	{
		try
		{
			TerminateReport();
		}
		catch (JspException e)
		{
			PrintDebug("valueUnbound:" + e);
		}
		Totals.removeTotals(getNavRef());
	}
}
