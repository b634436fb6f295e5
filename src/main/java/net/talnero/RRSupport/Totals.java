package net.talnero.RRSupport;

import java.util.Hashtable;

/**
 * The ReportTotals of the running paged reports, by id, so that pages and tags reach the same live
 * object that the background totals pass is filling (PagedReport.getNavRef gives the id).
 */
public class Totals {
	private static Hashtable<Integer, ReportTotals> saved = new Hashtable<Integer, ReportTotals>();
	private static int lastId = 0;

	/** Returns the id under which rt is kept; never 0 (0 means "not saved"). */
	public static synchronized int saveTotals(ReportTotals rt) {
		saved.put(Integer.valueOf(++lastId), rt);
		return lastId;
	}

	public static ReportTotals getTotals(int id) {
		return saved.get(Integer.valueOf(id));
	}

	public static void removeTotals(int id) {
		saved.remove(Integer.valueOf(id));
	}
}
