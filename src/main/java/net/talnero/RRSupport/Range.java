package net.talnero.RRSupport;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.RowSet;
import javax.sql.rowset.Predicate;

/**
 * The conditions that tagResults.AddRange applies to joined rows: each is a column, an operator
 * (=, <>, <, <=, >, >=) and a value; a row passes when all hold, and with none every row passes.
 * Values compare as numbers when both sides are numbers, else as text.
 */
public class Range implements Predicate {
	private ArrayList<String> cols = new ArrayList<String>();
	private ArrayList<String> ops = new ArrayList<String>();
	private ArrayList<String> vals = new ArrayList<String>();
	private tagResults tr = null;

	public void add(String column, String op, String value) {
		cols.add(column);
		ops.add(op);
		vals.add(value);
	}

	/** The results whose column names the conditions are matched against. */
	public void setTagRslt(tagResults t) {
		tr = t;
	}

	public boolean evaluate(RowSet rs) {
		try {
			for (int i = 0; i < cols.size(); i++) {
				int col = 0;
				for (int j = 1; j <= tr.numberOfColumns && col == 0; j++)
					if (tr.colName[j].equalsIgnoreCase(cols.get(i)))
						col = j;
				if (col == 0 || !holds(rs.getString(col), i))
					return false;
			}
		} catch (SQLException e) {
			return false;
		}
		return true;
	}

	public boolean evaluate(Object value, int column) throws SQLException {
		return evaluate(value, tr.colName[column]);
	}

	public boolean evaluate(Object value, String columnName) throws SQLException {
		for (int i = 0; i < cols.size(); i++)
			if (cols.get(i).equalsIgnoreCase(columnName) && !holds(value == null ? null : value.toString(), i))
				return false;
		return true;
	}

	private boolean holds(String value, int i) {
		if (value == null)
			value = "";
		String op = ops.get(i);
		int c;
		try {
			c = Double.compare(Double.parseDouble(value), Double.parseDouble(vals.get(i)));
		} catch (NumberFormatException e) {
			c = value.compareTo(vals.get(i));
		}
		if (op.equals("="))
			return c == 0;
		if (op.equals("<>"))
			return c != 0;
		if (op.equals("<"))
			return c < 0;
		if (op.equals("<="))
			return c <= 0;
		if (op.equals(">"))
			return c > 0;
		if (op.equals(">="))
			return c >= 0;
		return false;
	}
}
