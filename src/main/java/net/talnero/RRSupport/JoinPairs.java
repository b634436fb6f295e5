package net.talnero.RRSupport;

/**
 * Matches a column of one query to a column of another: datasource, table and field of each side,
 * all 0-based (tagResults passes the field indexes + 1 as JDBC match columns).
 */
public class JoinPairs {
	public int SrcDataSrcInx;
	public int SrcTblInx;
	public int SrcFldInx;
	public int DestDataSrcInx;
	public int DestTblInx;
	public int DestFldInx;
}
