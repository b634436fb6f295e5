package net.talnero.RRSupport;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Accumulates running, per-page and grand totals while records are read in order. At each break it
 * records a page start in PageRecords or a GroupTotals in Groups, then answers paging and break
 * queries when the report is replayed from a given record.
 */
public class ReportTotals
{
	public static final int DEFAULT_LINES_PER_PAGE=20;
	public int LastRecord=0;
	public int CurrentPage=0;
	public int pgCnt=0;
	public double LevelBreakTotals[][]=null;
	public int[] GroupRecCount=null;
	public boolean ReaderAtPageBreak=false;
	public int FetchState=1;
	public ArrayList PageTotals=new ArrayList();
	public ArrayList PageRecords=new ArrayList();
	public ReportGroup GroupingFields=new ReportGroup();
	ReportGroup SaveGroupingFields=null;
	public ArrayList TotalsFields=new ArrayList();
	public ArrayList BreakFields=null;
	double[] TotalValues=null;
	double[] PgTotalValues=null;
	double[] GrandTotalValues=null;
	double[] SavedTotalValues=null;
	double[] SavedPgTotalValues=null;
	double[] SavedGrandTotalValues=null;
	double[] ReaderTotalValues=null;
	int BreakLevel=-1;
	int FirstGroupingLevel=-1;
	int FirstGroupingEndsAt=-1;
	/**
	 * Stays 0 until setLinesPerPage is called; with 0, every record that is not a level break
	 * starts a new page.
	 */
	int LinesPerPage=0;
	boolean InitDone=false;
	int LevelsCount=0;
	int TotalsCount=0;
	public ArrayList Groups=new ArrayList();
	public ArrayList NewPageAtBreak=new ArrayList();

	int lcn=0;
	int RecCount=0;
	int GrpRecCount=0;
	String inp;
	public int CurrentPagePos;
	public int PrevPagePos;
	public int NextPagePos;
	public int LastPagePos;
	public PagedReport pr=null;

	public ReportTotals ()
	{

	}

	public ReportTotals (PagedReport pr)
	{
		this.pr=pr;
	}

	public void setReportState (int FetchState)
	{
		this.FetchState=FetchState;
	}

	boolean WasAtLevelBreak=false;
	boolean AtFirstBreak=false;
	public synchronized void setAtFirstBreak (boolean AtFirstBreak)
	{
		this.AtFirstBreak=AtFirstBreak;
	}

	public synchronized void addReportGroupToList (int seq, int NewPageAtBreak)
	{
		ReportGroup rg=new ReportGroup(seq);
		this.GroupingFields.addReportGroupToList (rg);
		this.NewPageAtBreak.add (new Integer(NewPageAtBreak));

		this.LevelsCount++;
	}

	public synchronized void addTotalsFieldToList (int seq)
	{
		this.TotalsFields.add (new Integer(seq));
		this.TotalsCount++;
	}

	public synchronized void setLinesPerPage (int lines)
	{
		System.out.println ("Setting lines="+lines);
		if (lines > 0)
			this.LinesPerPage=lines;
		else
			this.LinesPerPage=DEFAULT_LINES_PER_PAGE;

		System.out.println ("this.LinesPerPage="+this.LinesPerPage);
	}

	public synchronized void setupInputString (String inp)
	{
		System.out.println ("Setting inp="+inp);
		this.inp=inp;
	}

	public synchronized int getCurrentPage ()
	{
		// An empty report still shows page 1 of 1.
		return (CurrentPage <= 0 ? 1 : CurrentPage);
	}

	public synchronized int getPageCount ()
	{
		return (pgCnt <= 0 ? 1 : pgCnt);
	}

	public synchronized String getFirstNav ()
	{
		return getFirstNav ("report.jsp");
	}

	public synchronized String getFirstNav (String s)
	{
		return s+"?"+inp+"&startat=1";
	}

	public synchronized String getLastNav ()
	{
		return getLastNav ("report.jsp");
	}

	public synchronized String getLastNav (String s)
	{
		int sz=PageRecords.size();

		int LastRec=0;
		// The last entry is the break written at end of input, one past the final record, so the
		// second last is where the final page starts. With 20 lines per page and 45 records,
		// PageRecords is [21, 41, 46] and this links to 41.
		if (sz > 1)
			LastRec=((Integer)PageRecords.get (sz-2)).intValue();
		else
		if (sz > 0)
			LastRec=((Integer)PageRecords.get (sz-1)).intValue();

		return s+"?"+inp+"&startat="+LastRec;
	}


	public synchronized String getPrevNav ()
	{
		return getPrevNav ("report.jsp");
	}

	public synchronized String getPrevNav (String s)
	{
		return s+"?"+inp+"&startat="+PrevPagePos;
	}

	public synchronized String getNextNav ()
	{
		return getNextNav ("report.jsp");
	}

	public synchronized String getNextNav (String s)
	{
		// Once past the final page start, link to the last page instead of beyond the data.
		if (NextPagePos > LastPagePos)
			return getLastNav (s);

		return s+"?"+inp+"&startat="+NextPagePos;
	}

	public synchronized void InitGroupTotals ()
	{
		this.InitDone=true;
	}

	/**
	 * Closes the current page by storing its totals and rc, the record that opens the next page,
	 * then restarts the page totals and line count. Callers hold the lock; this method does not
	 * take it.
	 */
	void ProcessPageBreak (int rc)
	{
		Thread.yield();
		ReaderAtPageBreak=true;

		PageTotals.add (PgTotalValues);
		PageRecords.add (new Integer(rc));

		this.PgTotalValues=new double[TotalValues.length];
		for (int i=0; i < this.TotalValues.length; i++)
		{
			PgTotalValues[i]=0.00;
		}

		this.lcn=0;
		this.pgCnt++;
	}

	public double[] getPageTotals ()
	{
		return (this.ReaderTotalValues);
	}

	/**
	 * Records must arrive in ascending order, since Groups and PageRecords are appended here and
	 * later searches rely on that order. Returns the break level, above 0 when tr starts a new
	 * group.
	 */
	public synchronized int ProcessData (tagResults tr)
		throws JspException
	{
		Thread.yield();

		ReaderAtPageBreak=false;
		RecCount++;
		LastRecord++;
		GrpRecCount++;

		if (!InitDone)
			InitGroupTotals ();

		try
		{
			BreakFields=null;
			BreakLevel=GroupingFields.checkLevelBreak (tr);

			// Check for Totals.
			if (this.TotalValues == null)
			{
				this.TotalValues=new double[TotalsFields.size()];
				this.PgTotalValues=new double[TotalsFields.size()];
				this.GrandTotalValues=new double[TotalsFields.size()];
				for (int i=0; i < this.TotalValues.length; i++)
				{
					TotalValues[i]=0.00;
					this.PgTotalValues[i]=0.00;
					this.GrandTotalValues[i]=0.00;
				}
			}

			// One slot per grouping level plus one; the rows are left null here.
			if (LevelTots == null)
			{
				LevelTots=new double[LevelsCount+1][];
			}

			if (BreakLevel > 0)
			{
				boolean PrintHeader=false;
				// NewPageAtBreak is indexed by level minus one; a flag of 1 at the breaking level
				// or any deeper level forces a page break.
				for (int i=BreakLevel-1; i < LevelsCount; i++)
				{
					int PrintOpt=((Integer)NewPageAtBreak.get(i)).intValue();
					if (PrintOpt == 1)
						PrintHeader=true;
				}

				// Insert a Page Break
				if (PrintHeader)
					this.ProcessPageBreak (RecCount);

				BreakFields=new ArrayList();
				GroupingFields.getBreakValues (BreakFields, BreakLevel);
				// GrpRecCount minus 1 because the current record belongs to the next group, where
				// it is counted as the first record.
				GroupingFields.addTotalsUptoLevel (BreakLevel, this.TotalValues, this.LevelTots, GrpRecCount-1);
				GrpRecCount=1;

				int[] GroupCounts=new int[this.LevelsCount+1];
				GroupingFields.setCountsInArray (GroupCounts);

				// Create the GroupTotals Object
				GroupTotals gt=new GroupTotals (BreakLevel);
				// Store the Key Values and set the break levels
				gt.ProcessGroups (this.BreakFields);
				// Store the Totals
				gt.setTotals (this.TotalValues);
				// Store the LevelTotals
				gt.setLevelTotals (this.LevelTots);
				// Store the Group Record Counts
				gt.setGroupCounts (GroupCounts);
				// Store the Last Record in Group
				gt.setGroupRecNum(RecCount);
				// Store the new Page count
				if (PrintHeader)
					gt.setStartingPageNum(this.pgCnt);
				// Added before the deeper level totals are cleared below, so gt is given this
				// group's LevelTots first.
				this.Groups.add (gt);

				// Clear after recording LevelTotals
				GroupingFields.clearTotalsBeyondLevel (BreakLevel, this.LevelTots);
				WasAtLevelBreak=true;
			}
			else
			{
				// Check for new page
				if (lcn >= this.LinesPerPage)
					this.ProcessPageBreak (RecCount);

				// Added after any page break above, so this record's values go to the new page's
				// totals.
				this.addTotals (tr);

				WasAtLevelBreak=false;
			}

			// Group-break records also count as lines on the page.
			lcn++;
		}
		catch (JspException e)
		{
			e.printStackTrace();
			throw new JspException ("error-"+e);
		}

		return (this.BreakLevel);
	}

	public synchronized void ProcessInterrupt ()
	{
		int BreakLevel=0;

		this.BreakFields=new ArrayList();
		this.LastRecord=RecCount;
		// RecCount+1 marks the position just past the last record read, as at end of input.
		this.ProcessPageBreak (RecCount+1);

		this.SaveGroupingFields=GroupingFields;
	}

	public synchronized void ProcessEOF ()
	{
		int BreakLevel=0;

		this.BreakFields=new ArrayList();

		this.LastRecord=RecCount;

		// No Records found
		if (RecCount == 0)
			return;

		// Reached only with at least one record; an empty input leaves PageRecords and Groups
		// empty.
		this.ProcessPageBreak (RecCount+1);
		GroupingFields.getBreakValues (BreakFields, BreakLevel);

		System.out.println ("Adding totals at EOF");
		// Unlike a mid-stream break, no record of the next group is pending, so the full
		// GrpRecCount is used.
		GroupingFields.addTotalsUptoLevel (this.LevelsCount, 
				TotalValues, LevelTots, GrpRecCount);

		int[] GroupCounts=new int[this.LevelsCount+1];
		GroupingFields.setCountsInArray (GroupCounts);

		System.out.println ("getting totals up to level");
		// Create the GroupTotals Object
		GroupTotals gt=new GroupTotals(BreakLevel);
		// Store the Key Values
		gt.ProcessGroups (this.BreakFields);
		// Store the Totals
		gt.setTotals (this.TotalValues);
		// Store the LevelTotals
		gt.setLevelTotals (LevelTots);
		// Store the Group Record Counts
		gt.setGroupCounts (GroupCounts);
		// Store the Last Record in Group
		gt.setGroupRecNum(RecCount-1);
		this.Groups.add (gt);
	}

	public synchronized int getRecordForPage (int pg)
	{
		// pg counts from 0: page 0 starts at record 0 and page n at PageRecords[n-1]. A pg at or
		// past PageTotals.size() is clamped to the last stored page.
		if (pg == 0)
			return (0);

		if (pg >= this.PageTotals.size())
			pg=this.PageTotals.size()-1;

		int rec=((Integer)PageRecords.get(pg-1)).intValue();
		return (rec);
	}

	public synchronized void setLevelKeys (tagResults tr)
		throws JspException
	{
		this.GroupingFields.setLevelKeys (tr);

		// If we don't put the first record in
		// the group totals ... we get invalid data!
		this.addTotals (tr);
	}


	void addTotals (tagResults tr)
		throws JspException
	{
		for (int i=0; i < this.TotalsFields.size(); i++)
		{
			int j=((Integer)TotalsFields.get (i)).intValue();
			double d1=tr.getDouble (j);
			this.TotalValues[i]+=d1;
			this.PgTotalValues[i]+=d1;
			this.GrandTotalValues[i]+=d1;
		}
	}

	public ArrayList getGroupValues()
	{
		return this.BreakFields;
	}

	public double[] getTotals ()
	{
		return this.TotalValues;
	}

	public synchronized void ClearGroupTotals (tagResults tr)
		throws JspException
	{
		this.GroupingFields.ClearFields (tr);
		// A new array replaces TotalValues, so an array handed out earlier keeps its old values.
		// TotalValues must already exist, which holds after the first ProcessData.
		this.TotalValues=new double[this.TotalValues.length];
		for (int i=0; i < this.TotalValues.length; i++)
		{
			TotalValues[i]=0.00;
		}
		BreakLevel=-1;
	}

	int BreakingGroup=0;
	int BreakingGroupRec=0;
	GroupTotals BreakingGroupTots=null;
	
	public synchronized void clearLastPageTotals ()
	{
		// With no pages stored there is nothing to undo.
		if (PageTotals.size() == 0)
			return;

		// Undoes the last ProcessPageBreak, making that page's totals the running TotalValues.
		TotalValues=((double[])PageTotals.remove (PageTotals.size()-1));
		PageRecords.remove (PageRecords.size()-1);
		pgCnt--;
	}

	/**
	 * Positions the reader for the page that contains RecNum, taking level totals from the last
	 * group ending at or before it.
	 */
	public synchronized void initReport (int RecNum)
	{
		BreakingGroup=0;
		BreakingGroupRec=0;

		// Get the last grouping record
		for (int i=0; i < this.Groups.size(); i++)
		{
			GroupTotals BreakingGroupTots=(GroupTotals)Groups.get (i);
			int rec=BreakingGroupTots.getGroupRecNum();
			// Groups are in ascending record order, so the first later group ends the search.
			if (rec > RecNum)
				break;

			this.BreakingGroupRec=rec;
			this.BreakingGroup=i;
			this.LevelBreakTotals=BreakingGroupTots.LevelTotals;
			this.GroupRecCount=BreakingGroupTots.GrpRecCount;
		}
		System.out.println ("initReport RecNum="+RecNum+";BreakingGroup"+BreakingGroup+"; BreakingGroupRec="+BreakingGroupRec);

		int CurrentPagePos=0;
		NextPagePos=0;
		PrevPagePos=0;
		// Now set the current page
		int lp=this.PageRecords.size();
		// Same rule as getLastNav: the final entry is the end-of-input marker.
		if (lp == 0 || lp == 1)
			this.LastPagePos=0;
		else
			this.LastPagePos=((Integer)PageRecords.get (lp-2)).intValue();

		int p=-1;
		int q=-1;
		int rec=0;
		// With PageRecords [21, 41, 46] and RecNum 25, p is 20 after page 1 and page 2 (rec 40)
		// stops the loop. This gives CurrentPage 2, PrevPagePos 0 and NextPagePos 41. If no page
		// spans RecNum, the last page is kept.
		for (int i=0; i < this.PageRecords.size(); i++)
		{
			rec=((Integer)PageRecords.get (i)).intValue();
			rec=rec-1;	// back up to last rec on page. 
			this.CurrentPage=i+1;	// page numbers are 1 based.
			this.ReaderTotalValues=(double[])PageTotals.get (i);
			// Stop at the page whose records span RecNum:
			//   p < RecNum && rec >= RecNum
			if (p < RecNum && rec >= RecNum)
			{
				break;
			}
			q=p;
			p=rec;
		}

		// If the p value was not set ...
		//   we are on first page.
		if (p < 0)
			p=0;
		CurrentPagePos=p;
		PrevPagePos=q+1;
		NextPagePos=rec+1;

		System.out.println ("initReport got CurrentPagePos="+CurrentPagePos+";PrevPagePos="+PrevPagePos+";NextPagePos="+NextPagePos+";CurrentPage="+CurrentPage+";LastPagePos="+LastPagePos);
	}

	public synchronized boolean atEnd (int RecNum)
	{
		// LastRecord is set at end of input or interrupt; any later ProcessData raises it again.
		boolean AtEof=(RecNum >= this.LastRecord);

		if (AtEof && this.Groups.size() > 0)
		{
			GroupTotals gt=(GroupTotals)Groups.get (this.Groups.size()-1);
			this.LevelBreakTotals=gt.LevelTotals;
			this.GroupRecCount=gt.GrpRecCount;
			System.out.println ("EOF at "+gt.RecNum);
		}

		return (AtEof);
	}

	public synchronized int atLevelBreak (int RecNum)
	{
		for (int i=0; i < this.Groups.size(); i++)
		{
			GroupTotals gt=(GroupTotals)Groups.get (i);
			int rec=gt.getGroupRecNum();
			// The early return relies on Groups being in ascending record order.
			if (RecNum < rec)
				return (-1);
			if (RecNum == rec)
			{
				this.LevelBreakTotals=gt.LevelTotals;
				this.GroupRecCount=gt.GrpRecCount;
				return (gt.level);
			}
		}

		return (-1);
	}

	// Return the record where first grouping will take place
	public synchronized int getFirstGroupingRecord (int RecNum)
	{
		int rec=-1;
		int rslt=-1;
		boolean GotRecord=false;

		for (int i=0; i < this.Groups.size(); i++)
		{
			GroupTotals gt=(GroupTotals)Groups.get (i);
			if (gt.StartingPageNum != -1)
			{
				rec=gt.getGroupRecNum();
				this.FirstGroupingEndsAt=rec;
				this.FirstGroupingLevel=gt.level;

				if (rec > RecNum+1)
				{
					GotRecord=true;
					break;
				}
				rslt=rec-1;
			}
		}
		if (rslt == -1 && rec >= 0)
			rslt=0;

		if (!GotRecord)
		{
			this.FirstGroupingEndsAt=this.LastRecord+1;
		}

		return (rslt);
	}

	// Must be called after getFirstGroupingRecord ()
	public synchronized int getFirstGroupingLevel ()
	{
		return (this.FirstGroupingLevel);
	}

	// Must be called after getFirstGroupingRecord ()
	public synchronized int getFirstGroupingEndsAt ()
	{
		return (this.FirstGroupingEndsAt);
	}

	public synchronized boolean atPageBreak (int RecNum)
	{
		// 0 and 1 mean no following page is known.
		if (NextPagePos == 0 || NextPagePos == 1)
			return (false);

		if (NextPagePos == 41)
		{
		}

		return (RecNum == NextPagePos);
	}	

	public void debug ()
	{
		for (int i=0; i < this.Groups.size(); i++)
		{
			GroupTotals gt=(GroupTotals)Groups.get (i);
			gt.debug();
		}

		System.out.println ("Printing Page totals");
		double[] tot;
		for (int i=0; i < this.PageTotals.size(); i++)
		{
			System.out.print ("Page="+i);
			System.out.print ("PagePos="+(Integer)PageRecords.get (i));
			tot=(double[])PageTotals.get (i);
			for (int j=0; j < tot.length; j++)
			{
				System.out.print (";val("+j+")="+tot[j]);
			}
			System.out.println ();
			System.out.print ("** ");
		}
	}

	/**
	 * ProcessData must have run first, since the arrays are created there.
	 */
	public synchronized void saveTotals ()
	{
		this.SavedTotalValues=new double[this.TotalValues.length];
		for (int i=0; i < this.TotalValues.length; i++)
		{
			this.SavedTotalValues[i]=this.TotalValues[i];
		}
		this.SavedPgTotalValues=new double[this.PgTotalValues.length];
		for (int i=0; i < this.TotalValues.length; i++)
		{
			this.SavedPgTotalValues[i]=this.PgTotalValues[i];
		}
		this.SavedGrandTotalValues=new double[this.GrandTotalValues.length];
		for (int i=0; i < this.GrandTotalValues.length; i++)
		{
			this.SavedGrandTotalValues[i]=this.GrandTotalValues[i];
		}
	}

	public synchronized void restoreTotals ()
	{
		// Copies back into the existing arrays, so references already handed out see the restored
		// values. Without a prior save, all totals become zero.
		if (this.SavedTotalValues == null)
			this.SavedTotalValues=new double[this.TotalValues.length];
		for (int i=0; i < this.TotalValues.length; i++)
		{
			this.TotalValues[i]=this.SavedTotalValues[i];
		}
		if (this.SavedPgTotalValues == null)
			this.SavedPgTotalValues=new double[this.PgTotalValues.length];
		for (int i=0; i < this.PgTotalValues.length; i++)
		{
			this.PgTotalValues[i]=this.SavedPgTotalValues[i];
		}
		if (this.SavedGrandTotalValues == null)
			this.SavedGrandTotalValues=new double[this.GrandTotalValues.length];
		for (int i=0; i < this.GrandTotalValues.length; i++)
		{
			this.GrandTotalValues[i]=this.SavedGrandTotalValues[i];
		}
	}

	public synchronized void createPagedGraphs ()
		throws JspException
	{
		pr.createPagedGraphs ();
	}

	public synchronized void createPagedGraphs (JspWriter out)
		throws JspException
	{
		pr.createPagedGraphs (out);
	}

	double LevelTots[][]=null;
}
