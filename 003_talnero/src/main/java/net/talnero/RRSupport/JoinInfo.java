package net.talnero.RRSupport;

/**
 * How the tables of a report are joined (avReport.TableJoins). A report over one table, or over
 * tables one SQL statement can join, is a simple join.
 */
public class JoinInfo {
	public boolean SimpleJoin = true;
}
