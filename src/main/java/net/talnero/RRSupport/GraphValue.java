package net.talnero.RRSupport;

/**
 * The values of one graph key: one slot per value field of the graph (graphinf.insertUpdateHash).
 */
public class GraphValue {
	public String [] value=new String [3];

	public GraphValue() {
	}
}
