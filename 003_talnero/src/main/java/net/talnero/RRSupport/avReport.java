package net.talnero.RRSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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
	boolean isEmbbededQuery = false;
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
	}

	public String getProp(String key, Properties p)
	{
		return p.getProperty(key, "");
	}

	public void get_field_info(int rptid) throws JspException
	{
		tagResults tr = repository("SELECT r.rptfldid, r.fldid, r.flddesc, r.coltype, r.coldisplay, r.totals, r.rptfmt, f.fldname"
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
			f.FormulaText = "";
			f.XtabType = "0";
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

	public String get_join_info(int rptid, String where) throws JspException
	{
		TableJoins = new JoinInfo();
		JoinWhere = null;
		return where;
	}

	/* the report's filter rules, each "field operator value" with the value taken as text (a value
	   may name an input as #name#); whereHeader gets them in words */
	public String get_where_info(int rptid, String where) throws JspException
	{
		tagResults tr = repository("SELECT w.oper, w.val, f.fldname, r.flddesc FROM whereinfo w, rptflds r, fldinfo f"
				+ " WHERE w.rptfldid = r.rptfldid AND f.fldid = r.fldid AND w.rptid = ? ORDER BY w.seq");
		whereHeader = new StringBuffer();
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

	public String get_aux_filter_info(int rptid, String where) throws JspException
	{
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

	public void get_drill_down_info(int rptid) throws JspException
	{
		DrillCount = 0;
		apDrill = new DrillInfo[0];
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
			if (apFieldInfo[i].isDbFld == 2) continue;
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
		print(isNumber(fld) ? apFieldInfo[fld].getNumberFormat().format(dLastFieldValue) : val);
		print(FieldEndDelim);
	}

	public void printField(int fld, double val, int totals, int lvl) throws JspException
	{
		if (dontPrint != 0) return;
		print(FieldStartDelim);
		print(apFieldInfo[fld].getNumberFormat().format(val));
		print(FieldEndDelim);
	}

	public void printField(int fld, String val, int totals, int lvl, int drillIdx, String mode) throws JspException
	{
		printField(fld, val, totals, lvl);
	}

	public void setFieldPropValues() throws JspException
	{
		for (int i = 0; i < FieldCount; i++)
		{
			if (apFieldInfo[i].isDbFld != 2)
				FieldPropValues.setProperty("__F" + apFieldInfo[i].rptfldid, SqlResults.FieldValue[apFieldInfo[i].ColmnInfoInx]);
		}
	}

	public double computeExpression(String formula, Properties vals)
	{
		return 0;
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

	public void printDrillDownDetails(DrillDetail dd) throws JspException
	{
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
				sb.append(UrlContChar + URLEncoder.encode(n, "UTF-8") + "=" + URLEncoder.encode(glbArgs.getProperty(n), "UTF-8"));
			}
		}
		catch (IOException e)
		{
		}
		return sb.toString();
	}

	public void expodeNewReport(int drillIdx) throws JspException
	{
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

	public tagResults CreateExMultipleSQLs() throws JspException
	{
		return null;
	}

	public void adjustFieldInfo() throws JspException
	{
	}

	public void closePrintStreams() throws JspException
	{
	}

	public void closePdfFiles() throws JspException
	{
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

	public void setMobile(HttpServletResponse ThisResponse)
	{
		isMobile = 1;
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

	public void setPrintLabel(int page)
	{
		PrintLabel = page;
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
