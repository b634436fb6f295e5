package net.talnero.RRSupport;

/**
 * The source field of a drill-down (the rptfldid whose cells carry the drill link).
 */
public class DrillDetail {
	public int SrcFieldId = 0;
}
