package net.talnero.RRSupport;

import java.util.ArrayList;

/**
 * How the tables of a report are joined (avReport.TableJoins). A report over one table, or over
 * tables one SQL statement can join, is a simple join. Otherwise Tables holds each table (index 0 the
 * report's own) and DataSrc the datasource it is read from ("" for the report's), and Pairs the
 * fields the rows of each other table are matched on.
 */
public class JoinInfo {
	public boolean SimpleJoin = true;
	public ArrayList<String> Tables = new ArrayList<String>();
	public ArrayList<String> DataSrc = new ArrayList<String>();
	public ArrayList<JoinPairs> Pairs = new ArrayList<JoinPairs>();
}
