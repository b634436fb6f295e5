package net.talnero.RRSupport;

/**
 * A field pair of a drill-down (table drilldet): the source field (the rptfldid whose cells carry
 * the drill link and whose value is passed on) and the target report's field that value filters,
 * passed as input&lt;DestFieldId&gt;; next is the drill's next pair.
 */
public class DrillDetail {
	public int SrcFieldId = 0;
	public int DestFieldId = 0;
	public DrillDetail next = null;
}
