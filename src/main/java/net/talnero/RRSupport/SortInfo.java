/*
 * Plain data holder: public int and String fields with no methods, which other code sets and reads
 * directly.
 */
package net.talnero.RRSupport;

public class SortInfo {

	public int seq, 
				fldNum,
				sortid, 
				fldid,
				printtot,
				printMsg,
				PrintPageBreak,
				rptfldid;
	
			
    public String PrintOthfldId;
    public String ord;
    public String fldname; 
    public String TotColor;
    public String totMsg;
    public String TottextColor, TottextFace, TottextSize, TottextStyle;

	

}
