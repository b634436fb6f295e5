package net.talnero.RRSupport;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import javax.servlet.jsp.JspException;

/**
 * The cross-tab of a report's rows: the values of its XROW fields down, of its XCOLUMN fields
 * across, and in each cell each XDATA field's function (its Totals: ifReport.SUM_FUNCTION ..
 * V_PCNT_FUNCTION) over the cell's rows, with the row totals in the last column and the column
 * totals in the last rows. Count counts the rows and OCount the distinct values; HPcnt is the sum
 * as a percentage of its row's sum, VPcnt of its column's.
 * <p>A ranged field (RangeType XRANGE) groups numbers in steps from its start to below its end,
 * and dates by its range format; a listed one (XLIST) keeps the values of its comma separated
 * ListVals. Any other value goes under its Other label. Rows and columns come in the order first
 * read, ranged and listed values in their own order with Other last.</p>
 */
public class avXResults
{
	XFormatter fmt;
	ArrayList<FieldInfo> rowFlds = new ArrayList<FieldInfo>();
	ArrayList<FieldInfo> colFlds = new ArrayList<FieldInfo>();
	ArrayList<FieldInfo> dataFlds = new ArrayList<FieldInfo>();
	/* each row's and column's key (its fields' labels joined by tabs) with their order */
	LinkedHashMap<String, double[]> rows = new LinkedHashMap<String, double[]>();
	LinkedHashMap<String, double[]> cols = new LinkedHashMap<String, double[]>();
	/* for each data field: the totals of all rows, of each row, of each column and of each cell */
	XItemHeader[] grand, rowTots, colTots, cells;

	public avXResults(int fieldCount, FieldInfo[] fields, XFormatter fmt)
	{
		this.fmt = fmt;
		for (int i = 0; i < fieldCount; i++)
		{
			switch (fields[i].getXtabType())
			{
				case FieldInfo.XROW: rowFlds.add(fields[i]); break;
				case FieldInfo.XCOLUMN: colFlds.add(fields[i]); break;
				case FieldInfo.XDATA: dataFlds.add(fields[i]); break;
			}
			fields[i].setNumRange();
		}
		int n = dataFlds.size();
		grand = new XItemHeader[n];
		rowTots = new XItemHeader[n];
		colTots = new XItemHeader[n];
		cells = new XItemHeader[n];
		for (int k = 0; k < n; k++)
		{
			grand[k] = new XItemHeader();
			rowTots[k] = new XItemHeader();
			colTots[k] = new XItemHeader();
			cells[k] = new XItemHeader();
		}
	}

	/** Adds the current row of tr. */
	public void update(tagResults tr) throws JspException
	{
		String row = key(tr, rowFlds, rows);
		String col = key(tr, colFlds, cols);
		for (int k = 0; k < dataFlds.size(); k++)
		{
			XDataElement d = new XDataElement();
			d.setValue(tr, dataFlds.get(k));
			d.setFunction(dataFlds.get(k).Totals);
			add(grand[k], d);
			add(node(rowTots[k], row, FieldInfo.XROW), d);
			add(node(colTots[k], col, FieldInfo.XCOLUMN), d);
			add(node(cells[k], row + "\n" + col, FieldInfo.XDATA), d);
		}
	}

	/* the distinct values are kept for OCount */
	static void add(XItemHeader h, XDataElement d)
	{
		h.updateTotals(d);
		if (d.func == ifReport.OCOUNT_FUNCTION) h.add(d);
	}

	/* the totals under key, or null */
	static XItemHeader find(XItemHeader h, String key)
	{
		XDataElement e = new XDataElement();
		e.value = key;
		e = h.find(e);
		return e == null ? null : e.valList;
	}

	/* the totals under key, made on first use */
	static XItemHeader node(XItemHeader h, String key, int type)
	{
		XItemHeader t = find(h, key);
		if (t != null) return t;
		XDataElement e = new XDataElement();
		e.value = key;
		h.add(e).changeToNode(type);
		return e.valList;
	}

	static String key(tagResults tr, ArrayList<FieldInfo> flds, LinkedHashMap<String, double[]> seen) throws JspException
	{
		StringBuffer sb = new StringBuffer();
		double[] ord = new double[flds.size()];
		for (int i = 0; i < flds.size(); i++)
		{
			if (i > 0) sb.append('\t');
			sb.append(label(tr, flds.get(i), ord, i));
		}
		String k = sb.toString();
		if (!seen.containsKey(k)) seen.put(k, ord);
		return k;
	}

	/* the field's value, or the range or list entry or Other label it comes under; ord[i] gets its order */
	static String label(tagResults tr, FieldInfo fi, double[] ord, int i) throws JspException
	{
		String v = tr.Field(fi.ColmnInfoInx);
		String other = (fi.Other == null || fi.Other.equals("")) ? "Other" : fi.Other;
		ord[i] = Double.POSITIVE_INFINITY;
		if (fi.RangeType == FieldInfo.XRANGE)
		{
			int t = tr.ColType[fi.ColmnInfoInx];
			try
			{
				if (t == Types.DATE || t == Types.TIME || t == Types.TIMESTAMP)
				{
					DateFormat df = fi.getRangeFormat();
					String s = df.format(fi.getDateValue(v));
					ord[i] = df.parse(s).getTime();
					return s;
				}
				double d = Double.parseDouble(v.trim());
				if (d < fi.rangeStart || d >= fi.rangeEnd) return other;
				double from = Double.isInfinite(fi.rangeStart) ? 0 : fi.rangeStart;
				ord[i] = from + Math.floor((d - from) / fi.rangeStep) * fi.rangeStep;
				return fi.getNumberFormat().format(ord[i]) + " - " + fi.getNumberFormat().format(ord[i] + fi.rangeStep);
			}
			catch (Exception e)
			{
				return other;
			}
		}
		if (fi.RangeType == FieldInfo.XLIST)
		{
			String[] l = fi.ListVals.split(",");
			for (int j = 0; j < l.length; j++)
			{
				if (l[j].trim().equalsIgnoreCase(v.trim()))
				{
					ord[i] = j;
					return l[j].trim();
				}
			}
			return other;
		}
		ord[i] = 0;
		return v;
	}

	/* the keys in their order; keys of equal order stay in the order first read */
	static ArrayList<String> sorted(final LinkedHashMap<String, double[]> keys)
	{
		ArrayList<String> l = new ArrayList<String>(keys.keySet());
		Collections.sort(l, new Comparator<String>()
		{
			public int compare(String a, String b)
			{
				double[] x = keys.get(a), y = keys.get(b);
				for (int i = 0; i < x.length; i++)
					if (x[i] != y[i]) return Double.compare(x[i], y[i]);
				return 0;
			}
		});
		return l;
	}

	String name(int k)
	{
		FieldInfo f = dataFlds.get(k);
		return (ifReport.functionName[f.Totals] + " " + f.flddesc).trim();
	}

	/* the totals h by data field k's function; the percentages are of row's or col's sum */
	String value(int k, XItemHeader h, XItemHeader row, XItemHeader col)
	{
		if (h == null) return "";
		FieldInfo f = dataFlds.get(k);
		switch (f.Totals)
		{
			case ifReport.COUNT_FUNCTION:
			case ifReport.OCOUNT_FUNCTION:
				return h.toDecValue();
			case ifReport.H_PCNT_FUNCTION:
				return percent(f, h, row);
			case ifReport.V_PCNT_FUNCTION:
				return percent(f, h, col);
		}
		return f.getNumberFormat().format(new BigDecimal(h.toDecValue()));
	}

	static String percent(FieldInfo f, XItemHeader h, XItemHeader of)
	{
		if (h.total == null || of.total == null || of.total.signum() == 0) return "";
		return f.getPercentFormat().format(h.total.divide(of.total, MathContext.DECIMAL64).doubleValue());
	}

	/** Prints the table through the formatter's templates. */
	public void print(Writer out) throws JspException
	{
		ArrayList<String> r = sorted(rows);
		ArrayList<String> c = sorted(cols);
		StringBuffer sb = new StringBuffer(fmt.getProp("XTableStart"));
		sb.append(fmt.getProp("XHeaderRowStart"));
		for (int j = 0; j < rowFlds.size(); j++)
			sb.append(fmt.getProp("XHeaderCell", rowFlds.get(j).flddesc));
		sb.append(fmt.getProp("XHeaderCell", ""));
		for (String col : c)
			sb.append(fmt.getProp("XHeaderCell", col.replace("\t", " / ")));
		sb.append(fmt.getProp("XHeaderCell", fmt.getProp("TotalLabel")));
		sb.append(fmt.getProp("XRowEnd"));
		for (int i = 0; i < r.size(); i++)
		{
			String[] lbl = r.get(i).split("\t", -1);
			for (int k = 0; k < dataFlds.size(); k++)
			{
				XItemHeader rt = find(rowTots[k], r.get(i));
				sb.append(fmt.getProp("XRowStart_" + (i % 2)));
				for (int j = 0; j < rowFlds.size(); j++)
					sb.append(fmt.getProp("XLabelCell", k == 0 ? lbl[j] : ""));
				sb.append(fmt.getProp("XLabelCell", name(k)));
				for (String col : c)
					sb.append(fmt.getProp("XCell", value(k, find(cells[k], r.get(i) + "\n" + col), rt, find(colTots[k], col))));
				sb.append(fmt.getProp("XTotalCell", value(k, rt, rt, grand[k])));
				sb.append(fmt.getProp("XRowEnd"));
			}
		}
		for (int k = 0; k < dataFlds.size(); k++)
		{
			sb.append(fmt.getProp("XTotalRowStart"));
			for (int j = 0; j < rowFlds.size(); j++)
				sb.append(fmt.getProp("XLabelCell", (k == 0 && j == 0) ? fmt.getProp("TotalLabel") : ""));
			sb.append(fmt.getProp("XLabelCell", name(k)));
			for (String col : c)
			{
				XItemHeader ct = find(colTots[k], col);
				sb.append(fmt.getProp("XTotalCell", value(k, ct, grand[k], ct)));
			}
			sb.append(fmt.getProp("XTotalCell", value(k, grand[k], grand[k], grand[k])));
			sb.append(fmt.getProp("XRowEnd"));
		}
		sb.append(fmt.getProp("XTableEnd"));
		try
		{
			out.write(sb.toString());
		}
		catch (IOException e)
		{
			throw new JspException("Error" + e);
		}
	}
}
