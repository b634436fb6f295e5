package net.talnero.RRSupport;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**  
   Utility Class - Used by JSP Tags to keep track of , and manage ROWSETs
   This class keeps track of the current ROWSETS, page breaks and console
   breaks during report processing.  It also manages the ROWSETS
   made available to the HTML page on a page-by-page basis.
   @tag-param LinesPerPage String Default 20;  Specifies the number of
   lines per page, if the page breaks are NOT specified by the Level tags.
   Accumulates running, per-page and grand totals while records are read in order. At each break it
   records a page start in PageRecords or a GroupTotals in Groups, then answers paging and break
   queries when the report is replayed from a given record.
  */
public class ReportTotals {

	public static final int DEFAULT_LINES_PER_PAGE = 20;
	public int LastRecord       = 0;		/*  Record Number of last record */
 	public int CurrentPage      = 0;    /*  Current Page to be displayed */
 	public int pgCnt            = 0;    /*  Total Page Count              */
 	public double[][] LevelBreakTotals = null; /* Array of Level Detail Fields - at current report level */
 	public int[] GroupRecCount  = null; /* Array of Record counts per group - at current report level */
    public boolean ReaderAtPageBreak = false;
    public int FetchState       = 1;
    /**   ROWSET Page Total Array */
    public ArrayList PageTotals = new ArrayList();
    /**   ROWSET Page Record Number associated with each page total */
    public ArrayList PageRecords = new ArrayList();
 	/**  ArrayList defined by tag-ReportDefLevel;  This is the list of GROUP Fields for Console and Page breaks */
 	public ReportGroup GroupingFields = new ReportGroup();
 	ReportGroup SaveGroupingFields = null;
    /**  ArrayList defined by ReportDefTotal;  These are the Fields that will be subtotaled */
	/*  Array of field numbers */
 	public ArrayList TotalsFields = new ArrayList();
 	/**  ArrayList of CurrentBreak Values;  These are the values of the break fields during processing */
 	public ArrayList BreakFields = null;
 	/**  Array of Running Totals by page and console */
 	double[] TotalValues = null;
 	/**  Array of Running Totals by page  */
 	double[] PgTotalValues = null;
 	/**  Array of Grand Totals */
 	double[] GrandTotalValues = null;
 	/**  Saved copy of TotalValues */
 	double[] SavedTotalValues = null;
 	/**  Saved copy of PgTotalValues */
	double[] SavedPgTotalValues = null;
 	/**  Saved copy of GrandTotalValues */
 	double[] SavedGrandTotalValues = null;
 	/**  Array of TotalValues at the point of a page break for Reader */
 	double[] ReaderTotalValues = null;
 	/**  Subtotal Level broken - zero if no break;  Levels numbered from outer to inside 1-N */
    /**  -1 is initial/undefined */
 	/** Level Breaks start with one (1) i.e. declared level one */
 	int BreakLevel = -1;
 	/** Level of First Grouping */
 	int FirstGroupingLevel = -1;
 	/** Record no where first group ends */
 	int FirstGroupingEndsAt = -1;
 	/** LinesPerPage in Report+ page headings; stays 0 until setLinesPerPage is called; with 0,
 	    every record that is not a level break starts a new page. */
	int LinesPerPage = 0;
	boolean InitDone = false; /**  Init of Report for Totals Accumulation - has been initialized */
	int LevelsCount = 0;      /**  Number of levels declared */
	int TotalsCount = 0;      /**  Number of total fields declared  */
	public ArrayList Groups = new ArrayList(); /**  Array of GroupTotals, one per group break */
	public ArrayList NewPageAtBreak = new ArrayList(); /** Array of Integer new-page flags - one per level */
	int lcn = 0;  		/**  Manage Page Breaks - counter of lines on page */
	/**  Manage Page Breaks - last record number written  */
	int RecCount = 0;  	/** Data Record number  */
	int GrpRecCount = 0;  	/** Data Record number; Reset every time a page-group is broken (printed) */
	/** String used to format the navigation bar */
	public String inp;
	/** Record positions used for page navigation */
	public int CurrentPagePos;
	public int PrevPagePos;  // Beginning Rec no for prevoius page/group
	public int NextPagePos;
	public int LastPagePos;
	
	/** Graphics Insertion Class */
    public PagedReport pr = null;

	/** Set when the last processed row was at a level break */
    boolean WasAtLevelBreak = false;

    /* Totals at most recent level break */
    double[][] LevelTots = null;

	public ReportTotals() {}

	public ReportTotals(PagedReport p) {
      pr = p;
	}


    /**
		Set state from calling JSP
		@param    FetchState      Type of fetch done by JSP
   */
	public void
    setReportState(int FetchState)
    {
      this.FetchState = FetchState;
    }


    
    boolean        AtFirstBreak = false;
    /**
		Set state at Reader
		@param    AtFirstBreak      True/False: At first page-group break?
	*/
	public synchronized void
    setAtFirstBreak(boolean AtFirstBreak)
    {
      this.AtFirstBreak = AtFirstBreak;
    }


    
   	/**
      Add a Report group level to list
      @param seq int Sequence number of the grouping field
      @param NewPageAtBreak int 1 if a new page starts at this level's break
	*/
	public synchronized void
	addReportGroupToList(int seq,int NewPageAtBreak)
	{
	  ReportGroup rg = new ReportGroup(seq);
	  GroupingFields.addReportGroupToList(rg);
	  // Levels are numbered by call order, starting at 1.
	  this.NewPageAtBreak.add( Integer.valueOf(NewPageAtBreak) );
	  LevelsCount++;
	}



    
 	/**
        Add a Field to list of fields subtotaled
        @param seq int Sequence number of field
  */
  public synchronized void
  addTotalsFieldToList(int seq)
  {
    TotalsFields.add(Integer.valueOf(seq));
    TotalsCount++;
  }

    /**
        Set Lines Per Page to be used
        @param lines int Lines per page
  */
  public synchronized void
  setLinesPerPage(int lines)
  {
	System.out.println("Setting lines=" + lines);
    // Zero or negative falls back to 20.
    if (lines > 0) {
        LinesPerPage = lines;
    } else {
        LinesPerPage = DEFAULT_LINES_PER_PAGE;
    }
	System.out.println("this.LinesPerPage=" + LinesPerPage);
  }
  /**
        Set Input String for Page Totals Navigation
        @param inp String URL Query String for Report
  */
  public synchronized void
  setupInputString(String inp)
  {
	System.out.println("Setting inp=" + inp);
    this.inp = inp;
  }


    public synchronized int
    getCurrentPage()
    {
       // Both page getters report at least 1, even before any page exists.
       return (CurrentPage > 0) ? CurrentPage : 1;
    }

    public synchronized int
    getPageCount()
    {
       return (pgCnt > 0) ? pgCnt : 1;
    }

    public synchronized String
    getFirstNav()
    {
       return getFirstNav("report.jsp");
    }

    public synchronized String
    getFirstNav(String ReportJsp)
    {
       return ReportJsp + "?" + inp + "&startat=1";
    }

    public synchronized String
    getLastNav()
    {
       return getLastNav("report.jsp");
    }

    public synchronized String
    getLastNav(String ReportJsp)
    {
      // The last entry comes from EOF or interrupt as RecCount+1, one past the data. The entry
      // before it is the start of the last page; e.g. 45 rows at 20 per page give [21,41,46], so
      // the last page starts at 41. An empty list gives startat=0.
      int sz = PageRecords.size();
      int LastRec = 0;
      if (sz > 1) {
         LastRec = ((Integer) PageRecords.get(sz - 2)).intValue();
      } else if (sz > 0) {
         LastRec = ((Integer) PageRecords.get(sz - 1)).intValue();
      }
      return ReportJsp + "?" + inp + "&startat=" + LastRec;
    }

    public synchronized String
    getPrevNav()
    {
       return getPrevNav("report.jsp");
    }

    public synchronized String
    getPrevNav(String ReportJsp)
    {
       return ReportJsp + "?" + inp + "&startat=" + PrevPagePos;
    }

    public synchronized String
    getNextNav()
    {
       return getNextNav("report.jsp");
    }

    public synchronized String
    getNextNav(String ReportJsp)
    {
       // A next position past the last page start links to the last page.
       if (NextPagePos > LastPagePos)
         return getLastNav(ReportJsp);
       return ReportJsp + "?" + inp + "&startat=" + NextPagePos;
    }
    
    
    public synchronized void
	InitGroupTotals()
	{
        InitDone = true;
    }


   	/**
		Close the current page: store its totals and starting record.
		Callers hold the lock; this method does not take it.
		*/
	void
	ProcessPageBreak(int rc)
	{
        Thread.yield();
		ReaderAtPageBreak = true;

        // The current page array is stored as is and then replaced by a fresh one. Later rows
        // therefore never change a stored page. rc is the first record of the next page.
        PageTotals.add(PgTotalValues);
        PageRecords.add(Integer.valueOf(rc));
		PgTotalValues = new double[TotalValues.length];
		for(int i=0;i<TotalValues.length;i++) {PgTotalValues[i] = 0.0;}
        lcn = 0;
		
		pgCnt++;
  	}

    public double[] getPageTotals() {
      return ReaderTotalValues;
    }
   	/**
		Process Database ROWSET tagresults
		Records must arrive in ascending order, since Groups and PageRecords are appended here and
		later searches rely on that order. Returns the break level, above 0 when tr starts a new
		group.
        @param   tr   tagResults class containing ROWSET
		@exception JspException
		      Data Conversion Exception
		*/
	public synchronized int
	ProcessData(tagResults tr)
			throws JspException
	{
        Thread.yield();
		ReaderAtPageBreak = false;

       	   // The counters rise before any break test, so record numbers are 1-based and the
       	   // breaking row itself gets a number.
       	   RecCount++;
           LastRecord++;
           GrpRecCount++;

	    if (!InitDone) { InitGroupTotals(); }
		try {
            BreakFields = null;

            BreakLevel = GroupingFields.checkLevelBreak(tr);

            // The totals arrays are sized from TotalsFields on the first row only, so every
            // addTotalsFieldToList call must come before the first ProcessData; a field added
            // later would index past the end of these arrays in addTotals.
            if (TotalValues == null) {
                TotalValues = new double[TotalsFields.size()];
                PgTotalValues = new double[TotalsFields.size()];
                GrandTotalValues = new double[TotalsFields.size()];
                for(int i=0;i<TotalValues.length;i++) {
                  TotalValues[i] = 0.0;
                  PgTotalValues[i] = 0.0;
                  GrandTotalValues[i] = 0.0;
                }
            }
            if (LevelTots == null) {
              // This array has LevelsCount+1 rows so it can be indexed by 1-based level. It is
              // sized once, so all levels must be added before the first row. The rows are left
              // null here.
              LevelTots = new double[LevelsCount+1][];
            }

            if (BreakLevel > 0) {
				boolean PrintHeader = false;
           
            /* if a new page is needed at any level - set PrintHeader flag */
            // NewPageAtBreak is indexed by level minus one; a flag of 1 at the breaking level
            // or any deeper level forces a page break.
            for(int i=BreakLevel-1; i < LevelsCount; i++) {
              int PrintOpt = ((Integer) NewPageAtBreak.get(i)).intValue();
				  if (PrintOpt == 1) {
					PrintHeader = true;
				  }
            }

                if (PrintHeader)
				{
				  // The page is closed before the group is built, so the StartingPageNum set below
				  // already counts the new page.
				  ProcessPageBreak(RecCount);
				}

   			    /*  Save Last Control Break Info   */
				BreakFields = new ArrayList();
                // Break values and totals are taken before the breaking row is counted. That row
                // opens the next group, so GrpRecCount-1 goes to the closing group and GrpRecCount
                // restarts at 1.
                GroupingFields.getBreakValues(BreakFields,BreakLevel);
                /* Add Totals upto current break level to group */
                GroupingFields.addTotalsUptoLevel(BreakLevel,TotalValues,LevelTots,GrpRecCount-1);
				/* For next break (group) count records only from this control break */
				GrpRecCount = 1;
                /* Create a GroupTotals object to keep track of this group */
                int[] GroupCounts = new int[LevelsCount+1];
                GroupingFields.setCountsInArray(GroupCounts);
				GroupTotals gt = new GroupTotals(BreakLevel);
                // Store the Key Values and set the break levels
                gt.ProcessGroups(BreakFields);
                // Store the Totals
                gt.setTotals(TotalValues);
				// Store the LevelTotals
				gt.setLevelTotals(LevelTots);
				// Store the Group Record Counts
				gt.setGroupCounts(GroupCounts);
                // Store the Last Record in Group
                gt.setGroupRecNum(RecCount);
                // Store the new Page count
                if (PrintHeader) {
                  gt.setStartingPageNum(pgCnt);
                }
				// Added before the deeper level totals are cleared below, so gt is given this
				// group's LevelTots first.
				Groups.add(gt);
                /* Clear all totals upto one beyond the current level */
                GroupingFields.clearTotalsBeyondLevel(BreakLevel,LevelTots);
                WasAtLevelBreak = true;
            } else { /* Not at break level */
				/*  Page Breaks      */
                if (lcn >= LinesPerPage) {
                    // A line-count page break happens only on rows that are not level breaks. lcn
                    // is reset here and counted up at the end, so with 20 lines per page rows 1-20
                    // fill page one and row 21 stores 21 in PageRecords. With LinesPerPage still
                    // 0, every such row opens a page, so setLinesPerPage must run first.
                    ProcessPageBreak(RecCount);
                }
                // Added after any page break above, so this record's values go to the new page's
                // totals.
                addTotals(tr);
                WasAtLevelBreak = false;
			}
			
			// Level-break rows count toward the page's lines as well.
			lcn++;		  /* Increment line count for current page */
		    return BreakLevel;
		}catch (JspException e) {
            e.printStackTrace();
            // The cause is printed here; the new exception carries only its text.
            throw new JspException("error-" + e);
        }

	}


   	/**
		Stop processing: close the current page at the last record read
		*/
	public synchronized void
	ProcessInterrupt()
	{
        /*  Save Last Control Break Info   */
        BreakFields = new ArrayList();
        LastRecord = RecCount;
        /* Process all totals at end of cursor */
        // RecCount+1 marks the position just past the last record read, as at end of input.
        ProcessPageBreak(RecCount+1);
        SaveGroupingFields = GroupingFields;

  	}

    
	/**
		Close the last page and record the final group's totals at end of data
		*/
	public synchronized void
	ProcessEOF()
	{
      BreakFields = new ArrayList();
      LastRecord = RecCount;
      /* Process all totals at end of cursor */
      // No Records found
      if (RecCount == 0) return;
      // Reached only with at least one record; an empty input leaves PageRecords and Groups
      // empty.
      ProcessPageBreak(RecCount+1);
      GroupingFields.getBreakValues(BreakFields,0);
      System.out.println("Adding totals at EOF");
	  // No breaking row exists at end of data, so all levels are closed and the full GrpRecCount
	  // is used.
	  GroupingFields.addTotalsUptoLevel(LevelsCount,TotalValues,LevelTots,GrpRecCount);

      /* Create a GroupTotals object to keep track of this group */
	  int[] GroupCounts = new int[LevelsCount+1];
      GroupingFields.setCountsInArray(GroupCounts);
      System.out.println("getting totals up to level");

	  GroupTotals gt = new GroupTotals(0);
      // Store the Key Values
      gt.ProcessGroups(BreakFields);
      // Store the Totals
      gt.setTotals(TotalValues);
      // Store the LevelTotals
      gt.setLevelTotals(LevelTots);
      // Store the Group Record Counts
      gt.setGroupCounts(GroupCounts);
      // Store the Last Record in Group
      gt.setGroupRecNum(RecCount-1);
	  Groups.add(gt);
	}


    public synchronized int
    getRecordForPage(int pg) {
    // pg counts from 0: page 0 starts at record 0 and page n at PageRecords[n-1].
    // A page above the last index is lowered to size-1; e.g. with 3 entries, pg 7 reads
    // PageRecords[1], and with 1 entry it is page 0.
    if (pg >= PageTotals.size()) pg=PageTotals.size()-1;
    if (pg <= 0) return 0;
    return ((Integer) PageRecords.get(pg-1)).intValue();
    }

	/**
		Set the level keys from the row and add its values to the totals
		*/
	public synchronized void
	setLevelKeys(tagResults tr)
		throws JspException
	{
	  GroupingFields.setLevelKeys(tr);
      // If we don't put the first record in
      // the group totals ... we get invalid data!
      addTotals(tr);
	}


	/**
        Add totals from a data base result set
		*/
	void
	addTotals(tagResults tr)
		throws JspException
	{
	   for(int i=0;i<TotalsFields.size();i++) {
		int col = ((Integer) TotalsFields.get(i)).intValue();
		double value      = tr.getDouble(col);
		TotalValues[i]   += value;
		PgTotalValues[i] += value;
        GrandTotalValues[i] += value;
	   }
	}


    public ArrayList
    getGroupValues()
    {
		return BreakFields;
	}

    public double[]
    getTotals()
    {
		return TotalValues;
	}

    public synchronized void
    ClearGroupTotals(tagResults tr) throws JspException
    {
  		GroupingFields.ClearFields(tr);
  		// Only the running totals restart; page and grand totals keep accumulating.
  		// A new array replaces TotalValues, so an array handed out earlier keeps its old values.
  		// TotalValues must already exist, which holds after the first ProcessData.
  		TotalValues = new double[TotalValues.length];
  		for(int i=0;i<TotalValues.length;i++) {TotalValues[i] = 0.0;}
        BreakLevel = -1;
  }

int BreakingGroup = 0;		/* BreakingGroup at RecNum */
int BreakingGroupRec = 0;	/* Record no's for Prev group */
GroupTotals BreakingGroupTots =  null;



  	/**
		Drops the last page's totals and steps back one page.
  	*/
	public synchronized void
	clearLastPageTotals()
	{
      // With no pages stored there is nothing to undo.
      if (PageTotals.size() == 0) return;
      // Undoes the last ProcessPageBreak: that page's totals go back into the running page
      // totals, which hold the rows read since the break.
      double[] pt =   (double[]) PageTotals.remove(PageTotals.size()-1);
      for(int i=0;i<pt.length;i++) {PgTotalValues[i] += pt[i];}
      PageRecords.remove(PageRecords.size()-1);
      pgCnt--;

	}


    /**
     * Positions the reader for the page that contains RecNum, taking level totals from the last
     * group ending at or before it.
     */
    public synchronized void
    initReport(int RecNum)
    {
        BreakingGroup = 0;
        BreakingGroupRec = 0;
        // Groups are in processing order, so record numbers rise. This keeps the last group at or
        // before RecNum.
        for(int i=0 ; i<Groups.size() ; i++) {
		    GroupTotals BreakingGroupTots = (GroupTotals) Groups.get(i);
		    int rec = BreakingGroupTots.getGroupRecNum();
            if (rec > RecNum) break;
            // prepare information about last break, if any
            BreakingGroupRec = rec;
            BreakingGroup = i;
            LevelBreakTotals = BreakingGroupTots.LevelTotals;
            GroupRecCount = BreakingGroupTots.GrpRecCount;
        }
        	 System.out.println("initReport RecNum=" + RecNum +
                           ";BreakingGroup" + BreakingGroup +
        	 				 "; BreakingGroupRec=" + BreakingGroupRec);


        //  Now for all the page report numbers to get page totals
        //  for any point in the list.
        int CurrentPagePos = 0;
        NextPagePos = 0;
        PrevPagePos = 0;

        int lp = PageRecords.size();
        if (lp == 0 || lp == 1) {
          LastPagePos = 0;
        } else {
          // Same rule as getLastNav: the last entry is one past the data.
          LastPagePos = ( (Integer)PageRecords.get(lp-2) ).intValue();
        }
        // rec is the last record of page i+1. The loop stops at the first page whose last record
        // is at or beyond RecNum. With [21,41,46] and RecNum 25, page 2 is found: CurrentPagePos
        // 20, PrevPagePos 0, NextPagePos 41. ReaderTotalValues then holds page 2's totals. If no
        // page spans RecNum, the last page is kept.
        int p = -1; // starting report record number
        int q = -1; // previous page starting number;
        int rec = 0;
        for(int i=0 ; i<PageRecords.size() ; i++) {
         rec = ((Integer) PageRecords.get(i)).intValue()-1; // record no here is first rec on next page ; adjust to match the user model
         CurrentPage = i+1;	// page numbers are 1 based.
         ReaderTotalValues =   (double[]) PageTotals.get(i);
         if (p < RecNum && rec >= RecNum) {
           // we got the next-page details.
           break;
         }
         q=p;
         p=rec;
        }
        // If the p value was not set ...
        //   we are on first page.
        if (p <0) p=0;
        CurrentPagePos = p;
        PrevPagePos = q+1; // first rec on the previous page
        NextPagePos = rec+1;
        System.out.println("initReport got CurrentPagePos=" + CurrentPagePos +
                                   ";PrevPagePos=" + PrevPagePos +
                                   ";NextPagePos=" + NextPagePos +
                                   ";CurrentPage=" + CurrentPage +
                                   ";LastPagePos=" + LastPagePos);
    }

    
    public synchronized boolean
    atEnd(int RecNum)
    {
      // LastRecord is set at end of input or interrupt; any later ProcessData raises it again.
      boolean AtEof = RecNum >= LastRecord;
      if (AtEof && Groups.size() > 0) {
      	GroupTotals gt = (GroupTotals) Groups.get(Groups.size() - 1);
		LevelBreakTotals = gt.LevelTotals;
		GroupRecCount = gt.GrpRecCount;
		System.out.println("EOF at " + gt.RecNum);
      }
      return AtEof;
    }

    public synchronized int
    atLevelBreak(int RecNum)
    {
      for(int i=0;i<Groups.size();i++)
	  {
  	  GroupTotals gt = (GroupTotals) Groups.get(i);
      int rec = gt.getGroupRecNum();
      // Groups are in rising record order, so the search stops once past RecNum.
      if (RecNum < rec) return -1;
      if (RecNum == rec) {
		LevelBreakTotals = gt.LevelTotals;
		GroupRecCount = gt.GrpRecCount;
    return gt.level;
      }
	  }
      return -1;
    }

    // Return the record where first grouping will take place
    public synchronized int
    getFirstGroupingRecord(int RecNum)
    {
      int rec = -1;
      int rslt = -1;
      boolean GotRecord = false;
      for(int i=0;i<Groups.size();i++) {
        GroupTotals gt = (GroupTotals) Groups.get(i);
        // Only groups whose StartingPageNum is not -1 are considered. FirstGroupingEndsAt ends on
        // the first such group after RecNum+1, or LastRecord+1 when there is none.
        if (gt.StartingPageNum != -1) {
          rec = gt.getGroupRecNum();
          FirstGroupingEndsAt = rec;
          FirstGroupingLevel = gt.level;
          if (rec > RecNum+1 ) {
            GotRecord = true;
            break;
          }
          rslt = rec-1;
        }
      }
      if (rslt == -1 && rec >= 0) {rslt = 0;}
      if (!GotRecord) {
         FirstGroupingEndsAt = LastRecord+1;
      }
      return rslt;
    }

    // Must be called after getFirstGroupingRecord ()
    public synchronized int
    getFirstGroupingLevel()
    {
      return FirstGroupingLevel;
    }

    // Must be called after getFirstGroupingRecord ()
    public synchronized int
    getFirstGroupingEndsAt()
    {
      return FirstGroupingEndsAt;
    }


    public synchronized boolean
    atPageBreak(int RecNum)
    {
      // 0 or 1 means no later page is known.
      if (NextPagePos == 0 || NextPagePos == 1 ) {
        return false;
      } else {
        if (NextPagePos == 41) {
        }
        return RecNum == NextPagePos;
      }
    }

    public void
    debug() {
      for(int i=0;i<Groups.size();i++) {
        GroupTotals gt = (GroupTotals) Groups.get(i);
        gt.debug();
      }
      System.out.println("Printing Page totals");
      for(int i=0;i<PageTotals.size();i++) {
        System.out.print("Page=" + i);
        System.out.print("PagePos=" + ((Integer) PageRecords.get(i)).intValue());
        double[] tot =   (double[]) PageTotals.get(i);
        for(int j=0;j<tot.length;j++) {
          System.out.print(";val(" + j + ")=" + tot[j]);
        }
        System.out.println();
        System.out.print("** ");
      }
    }



   /**
    * ProcessData must have run first, since the arrays are created there.
    */
   public synchronized void
   saveTotals() {
    // These are element copies, so later accumulation leaves the saved values unchanged.
    SavedTotalValues = new double[TotalValues.length];
	for(int i=0;i<TotalValues.length;i++) { SavedTotalValues[i] = TotalValues[i]; }
	SavedPgTotalValues = new double[PgTotalValues.length];
	for(int i=0;i<TotalValues.length;i++) { SavedPgTotalValues[i] = PgTotalValues[i]; }
	SavedGrandTotalValues = new double[GrandTotalValues.length];
	for(int i=0;i<GrandTotalValues.length;i++) { SavedGrandTotalValues[i] = GrandTotalValues[i]; }
   }

   public synchronized void
   restoreTotals() {
     // Copies back into the existing arrays, so references already handed out see the restored
     // values. Without an earlier saveTotals, fresh zero arrays are copied in, which resets every total.
     if (SavedTotalValues == null) SavedTotalValues = new double[TotalValues.length];
     for(int i=0;i<TotalValues.length;i++) { TotalValues[i] = SavedTotalValues[i]; }
     if (SavedPgTotalValues == null) SavedPgTotalValues = new double[PgTotalValues.length];
     for(int i=0;i<PgTotalValues.length;i++) { PgTotalValues[i] = SavedPgTotalValues[i]; }
     if (SavedGrandTotalValues == null) SavedGrandTotalValues = new double[GrandTotalValues.length];
     for(int i=0;i<GrandTotalValues.length;i++) { GrandTotalValues[i] = SavedGrandTotalValues[i]; }
 }


    public synchronized String
    createPagedGraphs()
       throws JspException
    {
           System.out.println(">>>>>>>Incorrect call createPagedGraphs()");
           return pr.getPagedGraphs();
	}

    public synchronized String
    createPagedGraphs(JspWriter out)
       throws JspException
    {
           System.out.println(">>>>>>>called createPagedGraphs(out)++");

           return pr.getPagedGraphs(out);
	}
}
