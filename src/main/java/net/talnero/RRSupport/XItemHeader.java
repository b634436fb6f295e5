package net.talnero.RRSupport;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The header of a cross-tab dimension: its elements, one per distinct value in the order first
 * seen, and the totals of the values given to updateTotals.
 */
public class XItemHeader {
	public int HeaderType=0;
	public int count=0;
	BigDecimal total=null;
	BigDecimal min=null;
	BigDecimal max=null;
	int func=0;
	private LinkedHashMap<String, XDataElement> elements=new LinkedHashMap<String, XDataElement>();

	public XItemHeader() {
	}

	/** Counts d and adds its number, if it has one, to the sum, minimum and maximum. */
	public void updateTotals(XDataElement d) {
		count++;
		func=d.func;
		if (d.decValue==null)
			return;
		total=(total==null) ? d.decValue : total.add(d.decValue);
		if (min==null || d.decValue.compareTo(min)<0)
			min=d.decValue;
		if (max==null || d.decValue.compareTo(max)>0)
			max=d.decValue;
	}

	/** The element with the same value as e, or null. */
	public XDataElement find(XDataElement e) {
		return elements.get(e.toVal());
	}

	public XDataElement add(XDataElement e) {
		elements.put(e.toVal(),e);
		return e;
	}

	public Iterator<XDataElement> iterator() {
		return elements.values().iterator();
	}

	/** The number of values counted. */
	public String toString() {
		return Integer.toString(count);
	}

	/**
	 * The totals by the function of the values: average, minimum, maximum, count, the number of
	 * elements (OCount: the distinct values added), else the sum.
	 */
	public String toDecValue() {
		if (func==ifReport.COUNT_FUNCTION)
			return toString();
		if (func==ifReport.OCOUNT_FUNCTION)
			return Integer.toString(elements.size());
		if (total==null)
			return "0";
		switch (func) {
		case ifReport.AVG_FUNCTION:
			return total.divide(new BigDecimal(count),MathContext.DECIMAL64).toPlainString();
		case ifReport.MIN_FUNCTION:
			return min.toPlainString();
		case ifReport.MAX_FUNCTION:
			return max.toPlainString();
		default:
			return total.toPlainString();
		}
	}
}
