package net.talnero.RRSupport;

import java.util.ArrayList;

/**
 * What ReportTotals keeps of one group break: the level that broke, the key values of the group
 * that closed, the totals at that point and the record number of the break.
 */
public class GroupTotals {
	public int level;
	public ArrayList GroupValues = null;
	public double[] Totals = null;
	/* a copy: ReportTotals goes on adding into and clearing the arrays it hands over */
	public double[][] LevelTotals = null;
	public int[] GrpRecCount = null;
	public int RecNum = 0;
	/* -1: no page starts at this group */
	public int StartingPageNum = -1;

	public GroupTotals(int level) {
		this.level = level;
	}

	public void ProcessGroups(ArrayList breakValues) {
		GroupValues = breakValues;
	}

	public void setTotals(double[] t) {
		Totals = (t == null) ? null : t.clone();
	}

	public void setLevelTotals(double[][] lt) {
		LevelTotals = new double[lt.length][];
		for (int i = 0; i < lt.length; i++)
			LevelTotals[i] = (lt[i] == null) ? null : lt[i].clone();
	}

	public void setGroupCounts(int[] counts) {
		GrpRecCount = counts;
	}

	public void setGroupRecNum(int rec) {
		RecNum = rec;
	}

	public int getGroupRecNum() {
		return RecNum;
	}

	public void setStartingPageNum(int pg) {
		StartingPageNum = pg;
	}

	public void debug() {
		System.out.print("Group level=" + level + ";RecNum=" + RecNum + ";StartingPageNum=" + StartingPageNum + ";keys=" + GroupValues);
		for (int i = 0; LevelTotals != null && i < LevelTotals.length; i++) {
			for (int j = 0; LevelTotals[i] != null && j < LevelTotals[i].length; j++)
				System.out.print(";tot(" + i + "," + j + ")=" + LevelTotals[i][j]);
			if (GrpRecCount != null && i < GrpRecCount.length)
				System.out.print(";count(" + i + ")=" + GrpRecCount[i]);
		}
		System.out.println();
	}
}
