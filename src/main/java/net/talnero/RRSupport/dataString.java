package net.talnero.RRSupport;

/**
 * Text that the pages print inside SQL string literals: toString() doubles each ' (a null text
 * gives "").
 */
public class dataString {
	private String value;

	public dataString(String s) {
		value = s;
	}

	public String toString() {
		if (value == null)
			return "";
		return value.replace("'", "''");
	}
}
