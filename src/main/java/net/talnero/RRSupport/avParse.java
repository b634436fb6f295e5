package net.talnero.RRSupport;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Text expansion for SQL and report templates. A variable is written #name#; a name with no value
 * is left as it stands.
 */
public class avParse {

	/**
	 * Rewrites the concatenation operator || outside quoted literals into the datasource's
	 * ConcatStr (e.g. + for SQL Server or Access).
	 */
	public static String ConvertConcatString(String sql, String concatStr) {
		StringBuffer sb = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			if (!quoted && c == '|' && i + 1 < sql.length() && sql.charAt(i + 1) == '|') {
				sb.append(concatStr);
				i++;
			} else
				sb.append(c);
		}
		return sb.toString();
	}

	public static String expandCmd(String s, Properties vars) {
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int start;
		while ((start = s.indexOf('#', i)) >= 0) {
			int end = s.indexOf('#', start + 1);
			String value = end < 0 ? null : vars.getProperty(s.substring(start + 1, end));
			if (value == null) {
				// not a known variable: keep the '#' and look again from the next character
				sb.append(s, i, start + 1);
				i = start + 1;
			} else {
				sb.append(s, i, start);
				sb.append(value);
				i = end + 1;
			}
		}
		sb.append(s.substring(i));
		return sb.toString();
	}

	/** vars: name=value pairs joined by &amp;. */
	public static String expandCmd(String s, String vars) {
		Properties p = new Properties();
		if (vars != null)
			for (String pair : vars.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					p.setProperty(pair.substring(0, eq), pair.substring(eq + 1));
			}
		return expandCmd(s, p);
	}

	/** names[i] takes values[i]. */
	public static String expandCmd(String s, ArrayList<String> names, ArrayList<String> values) {
		Properties p = new Properties();
		for (int i = 0; i < names.size() && i < values.size(); i++)
			if (values.get(i) != null)
				p.setProperty(names.get(i), values.get(i));
		return expandCmd(s, p);
	}
}
