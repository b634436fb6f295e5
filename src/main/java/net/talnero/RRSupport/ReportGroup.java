/*
 * Tracks group breaks and running totals for a report with nested groups, kept as a singly linked
 * chain of ReportGroup nodes from the outermost level inward. Nodes are appended at the tail, and
 * each method recurses from the node it is called on to the end of the chain. checkLevelBreak
 * reports the first level whose key changed, and the totals methods add to, read and reset
 * per-level sums in caller-owned arrays indexed by level.
 */
package net.talnero.RRSupport;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

	public class ReportGroup {
		public int level=0;
		public int GrpRecCount=0;
		ReportGroup next=null;		// next report level in the report hierachy
		/**
		 * A seq of 0 marks a node with no key column; otherwise the key is the formatted value of
		 * column seq-1.
		 */
		int seq=0;
		String PrevValue=null;
		boolean FirstTime=true;
	
		public ReportGroup(){}
		public ReportGroup(int seq){
			this.seq=seq;
		}
		/**
		 * The new node gets its predecessor's level plus one, so from the head the levels run 0,
		 * 1, 2.
		 */
		public void addReportGroupToList(ReportGroup grp){				
			if (next==null){
				next=grp;
				next.level=level+1;
			}else{
				next.addReportGroupToList(grp);
			}
		}
        	public void setLevelKeys(tagResults tr) throws JspException{
			FirstTime=false;
			if (seq!=0)
				PrevValue=tr.getFormattedValue(seq-1);
			if(next!=null)
				next.setLevelKeys(tr);	
		}
		/**
		 * Keys compare without regard to case. Example: region (level 1) and city (level 2) hold
		 * "East" and "Leeds"; a row with "east" and "York" returns 2. The first call only stores
		 * the keys and returns -1.
		 */
		public int checkLevelBreak(tagResults tr) throws JspException{
			if (seq==0){
				if (next==null)
					return -1;
				else
					return next.checkLevelBreak(tr);
			}
			if (FirstTime){
				setLevelKeys(tr);
				return -1;
			}
			if (!tr.getFormattedValue(seq-1).equalsIgnoreCase(PrevValue)){
				return level;
			}
			if (next==null){	// no break for this set of levels
				return -1;
			}
			return next.checkLevelBreak(tr);
		}
    	public ArrayList getBreakValues(ArrayList BrkVal,int lvl){
	   		if (seq!=0)
				BrkVal.add(PrevValue);
			if(next!=null)
				next.getBreakValues(BrkVal,lvl);
			return BrkVal;
		}
    	public void ClearFields(tagResults tr) throws JspException{
			if (seq!=0)
				PrevValue=tr.getFormattedValue(seq-1);
			if(next!=null)
				next.ClearFields(tr);			
		}
        /**
         * The first call copies tots into a new row; later calls add to it, so {5,2} twice gives
         * {10,4}. GroupValues and tots must cover every level and column this chain reaches.
         */
        public void addTotalsUptoLevel(int lvl,double[] tots, double[][] GroupValues,int GrpRecCount){
			if (GroupValues[level] == null) {
				System.out.println ("addTotalsUptoLevel: inserting GroupValues at lvl=" + lvl + ";Group level=" +level);
				GroupValues[level] = new double[tots.length];
				for (int i=0;i<tots.length;i++){
					GroupValues[level][i]=tots[i];
				}
			} else {
				System.out.println ("addTotalsUptoLevel: adding GroupValues at lvl=" + lvl + ";Group level=" +level);			
				for (int i=0;i<GroupValues[level].length;i++){
					GroupValues[level][i]=GroupValues[level][i] + tots[i];
				}				
			}
			this.GrpRecCount=this.GrpRecCount+GrpRecCount;
			if (next!=null){		// add to the lower level
				next.addTotalsUptoLevel(lvl, tots, GroupValues, GrpRecCount);
			}
		}
        public void setCountsInArray(int[] counts){
			counts[level] = GrpRecCount;
			if (next!=null){		// continue with the lower level
				next.setCountsInArray(counts);
			}
		}
        /**
         * Rows for levels at or above lvl must already exist, which means addTotalsUptoLevel has
         * run for them.
         */
        public void clearTotalsBeyondLevel(int lvl, double[][] GroupValues){
			System.out.println ("clearTotalsBeyondLevel: clearing GroupValues at lvl=" + lvl);
			if (level >= lvl) {
				for (int i=0;i<GroupValues[level].length;i++){
					GroupValues[level][i]=0;
				}
				GrpRecCount=0;
			}	
			if (next!=null){		// continue with the lower level
				next.clearTotalsBeyondLevel(lvl, GroupValues);
			}
		}
	}
