package net.talnero.RRSupport;

import java.util.ArrayList;

/**
 * A list of strings with a read cursor: tagResults keeps one per column of the rows it reads
 * ahead, and ChartServlet splits its comma lists with it.
 */
public class List {
	private ArrayList<String> items = new ArrayList<String>();
	private int next = 0;

	public List() {
	}

	/** Splits text on delim; empty parts are kept, so names and values stay paired. */
	public List(String text, String delim) {
		if (text == null || text.equals(""))
			return;
		int start = 0;
		int at;
		while ((at = text.indexOf(delim, start)) >= 0) {
			items.add(text.substring(start, at));
			start = at + delim.length();
		}
		items.add(text.substring(start));
	}

	public void addToList(String value) {
		items.add(value);
	}

	public int size() {
		return items.size();
	}

	/** The element at the cursor, moving the cursor on; null when no element is left. */
	public String getNextElement() {
		if (next >= items.size())
			return null;
		return items.get(next++);
	}
}
