package net.talnero.RRSupport;

import java.math.BigDecimal;

import javax.servlet.jsp.JspException;

/**
 * One value of a cross-tab dimension: a field's value in the current record or, once changed to a
 * node, one category that counts its records and keeps the totals of their values in valList.
 */
public class XDataElement {
	public String value="";
	public BigDecimal decValue=null;
	public int func=0;
	public int count=0;
	public int elementType=0;
	public boolean firstColumn=false;
	public boolean lastColumn=false;
	public XItemHeader valList=null;

	public XDataElement() {
	}

	/**
	 * Takes the field's value from the current record (column ColmnInfoInx); a number is also kept
	 * as a decimal for the totals.
	 */
	public void setValue(tagResults tg, FieldInfo fi) throws JspException {
		value=tg.Field(fi.ColmnInfoInx);
		try {
			decValue=new BigDecimal(value.trim());
		}
		catch (Exception e) {
			decValue=null;
		}
	}

	public void setFunction(int func) {
		this.func=func;
	}

	/** Makes this element a node of the given type, with an empty header for its totals. */
	public void changeToNode(int type) {
		elementType=type;
		valList=new XItemHeader();
		valList.HeaderType=type;
	}

	/** Takes the value of e, the element of the current record that belongs to this node. */
	public void updateDataElem(XDataElement e) {
		value=e.value;
		decValue=e.decValue;
	}

	/** The value as read. */
	public String toVal() {
		return value;
	}

	/** The value as text, the key of its category. */
	public String toStrings() {
		return value;
	}
}
