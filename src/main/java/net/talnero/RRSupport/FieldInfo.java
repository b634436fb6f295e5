/*
 * Holds one report field's settings in public fields and builds its formatters on demand from
 * RptFmt. For dates, RptFmt is parsed as an integer that indexes dateFmtStr or dateRangeStr. For
 * numbers, a fixed set of format codes maps to NumberFormat or ChoiceFormat instances, and
 * anything else is taken as a DecimalFormat pattern. Each formatter is created on the first call
 * and cached, so changing RptFmt afterwards has no effect on it. formatDate relies on
 * getDateFormat to set iDateType, and it reuses one ParsePosition and one parser held by the
 * instance.
 */
package net.talnero.RRSupport;

import java.text.ChoiceFormat;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FieldInfo
{
        public int rptfldid;
		public int seq;
        public String fldname; // name of the Field
        public String fldType; // Data type of the field
        public String flddesc; // description of the field
        public String Format;  // default format of the field
        public int PrintTotals;

        public int Totals;
        public int isDbFld; // is the field derived from a db table?
        public String FormulaText;
        public int colDisplay; // should the field be diaplayed in the report?
        public String colFmt;
        public String DisplayFmt;
        public int ColmnInfoInx;
        public String TblName;
        public int fldid;

        public String RptFmt; // user editable format for display
        public String beforetext;
        public String aftertext;
        public String columnWidth;
		public String columnUnit;
        public String NextSortOrder="ASC";

		public String XtabType; // crosstab role, see XROW/XCOLUMN/XDATA
		/**
		 * Zero means XtabType has not been parsed yet.
		 */
		public int iXtabType=0;

		public int DataSrcInx;
		public int TableInx;
        public int FieldInxInTable=-1;

        public int iDateType=0; // index into dateFmtStr
        public int RangeType=0;
        public String ListVals=null;
        public String Other=null;
        public String sRangeDateType=null;
        private SimpleDateFormat df =null;
        private SimpleDateFormat dateFmt=null;
        private SimpleDateFormat rangeFmt=null;
		private ParsePosition parsepos = new ParsePosition(0);
	    private SimpleDateFormat jdbcdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		public static final int XROW=1;
		public static final int XCOLUMN=2;
		public static final int XDATA=3;

		public static final int XSIMPLE=0;
		public static final int XRANGE=1;
		public static final int XLIST=2;

		public static final int DBCOLUMN_TYPE=0;
		public static final int DBFORMULA_TYPE=1;
		public static final int MATHFORMULA_TYPE=2;

	/**
	 * Caches the parsed XtabType. A null or non-numeric XtabType throws NumberFormatException, and
	 * a value of "0" is parsed again on every call because 0 doubles as "not parsed".
	 */
	public int getXtabType()
	{
		if( this.iXtabType!=0)
			return this.iXtabType;
		iXtabType = Integer.parseInt(this.XtabType);

		return iXtabType;
	}

	/**
	 * Each bound is parsed on its own, so a null or unparseable string keeps the previous value.
	 * For example, start "10", end null and step "0" give 10, +infinity and 1, because a zero step
	 * is replaced by 1.
	 */
	public void setNumRange()
	{
               try {  rangeStart=Double.parseDouble(sRangeStart); } catch( Exception ex) {}
               try {  rangeEnd=Double.parseDouble(sRangeEnd); } catch( Exception ex) {}
               try {  rangeStep=Double.parseDouble(sRangeStep); } catch( Exception ex) {}
               if( this.rangeStep==0)
					this.rangeStep=1;
	}

        public int getDateFunction()
        {
                // RptFmt must hold an integer here; anything else throws NumberFormatException.
                return Integer.parseInt(this.RptFmt);
        }
        public java.util.Date getDateValue( String val) throws ParseException
        {
             if( this.df==null)
                this.df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return this.df.parse(val);
        }

        /**
         * Also records iDateType, but only on the first call, because later calls return the
         * cached format before reaching that assignment.
         */
        public DateFormat getDateFormat()
        {
                if( this.dateFmt!=null)
                    return this.dateFmt;
		this.iDateType=getDateFunction();
		// Indexes 1 to 69 select a pattern, so "4" gives MM/dd/yyyy and "37" gives HH:mm:ss. Entry
		// 0 is never chosen. Any other number falls back to the default locale's SHORT date style.
		if( iDateType >= DATE_START && iDateType <= TIMESTAMP_END)
		{
		   this.dateFmt = new SimpleDateFormat(dateFmtStr[iDateType]);
		}
		else
			this.dateFmt=(SimpleDateFormat)(SimpleDateFormat.getDateInstance(DateFormat.SHORT));
                return this.dateFmt;
        }

	NumberFormat PcntFmt=null;
	public NumberFormat getPercentFormat()
        {
                if( this.PcntFmt!=null)
                    return this.PcntFmt;
		// Percent with exactly two decimals, so 0.1234 prints as about 12.34% depending on the
		// locale.
		this.PcntFmt = NumberFormat.getPercentInstance();
	        this.PcntFmt.setMaximumFractionDigits(2);
        	this.PcntFmt.setMinimumFractionDigits(2);
                return this.PcntFmt;
        }

        public DateFormat getRangeFormat()
        {
                if( this.rangeFmt!=null)
                    return this.rangeFmt;
                int iType = this.getDateFunction();

		// The index is not range-checked, so numbers outside 0 to 18 throw
		// ArrayIndexOutOfBoundsException.
		this.rangeFmt = new SimpleDateFormat(dateRangeStr[iType]);
                return this.rangeFmt;
        }

	NumberFormat NumFmt=null;
        /**
         * Codes are tested in this order and the first match is cached. A null RptFmt throws
         * NullPointerException at the first equals, and an unknown code is treated as a
         * DecimalFormat pattern.
         */
        public NumberFormat getNumberFormat()
        {
	      if( this.NumFmt!=null)
			return this.NumFmt;
	      if( this.RptFmt.equals("%7.0f"))
	      {
		// Whole numbers without grouping, so 1234.6 prints as 1235.
		this.NumFmt=NumberFormat.getInstance();
              	this.NumFmt.setMaximumFractionDigits(0);
		this.NumFmt.setGroupingUsed(false);
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals("$%7.2f"))
	      {
		this.NumFmt=NumberFormat.getCurrencyInstance();
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals("%7.2f"))
	      {
		this.NumFmt=NumberFormat.getInstance();
              	this.NumFmt.setMaximumFractionDigits(2);
              	this.NumFmt.setMinimumFractionDigits(2);
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals("%"))
	      {
		this.NumFmt=NumberFormat.getPercentInstance();
              	this.NumFmt.setMaximumFractionDigits(2);
              	this.NumFmt.setMinimumFractionDigits(2);
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals("day"))
	      {
                 // ChoiceFormat picks the last limit that is not above the value, and the first
                 // entry for values below it. So 1 gives Sun, 7 gives Sat, 7.5 gives the ****
                 // entry, and 0 also gives Sun.
                 double[] limits =   { 1.0, 2.0, 3.0, 4.0 , 5.0, 6.0, 7.0, ChoiceFormat.nextDouble(7.0) };
                 String[] dayNames = { "Sun", "Mon", "Tue", "Wed" , "Thur", "Fri", "Sat" ,"****"};
		this.NumFmt = new ChoiceFormat(limits,dayNames);
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals("month"))
	      {
                 // 12 gives Dec, and anything just above 12 gives the **** entry.
                 double[] limits =   { 1.0, 2.0, 3.0, 4.0, 5.0,  6.0, 7.0, 8.0,
				       9.0, 10.0, 11.0, 12.0, ChoiceFormat.nextDouble(12.0) };
                 String[] monthNames = { "Jan", "Feb", "March" , "April", "May", "June",
			"July", "Aug","Sep","Oct", "Nov", "Dec","****"};
		this.NumFmt = new ChoiceFormat(limits,monthNames);
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals("grades"))
	      {
                 	// -1 gives PreSchool, 0 gives Kindergarten and 12 gives Twelfth; values below
                 	// -1 still give the first entry.
                 	double[] limits =   { -1.0, 0.0, 1.0, 2.0, 3.0, 4.0, 5.0,  6.0, 7.0, 8.0,
				       9.0, 10.0, 11.0, 12.0, ChoiceFormat.nextDouble(12.0) };
                 	String[] gradeNames = { "PreSchool", "Kindergarten", "First", "Second" , "Third", "Fourth", "Fifth","Sixth",
			"Seventh", "Eighth","Ninth","Tenth", "Eleventh", "Twelfth","****"};
		this.NumFmt = new ChoiceFormat(limits,gradeNames);
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals("gradesshort"))
	      {
                 	double[] limits =   { -1.0, 0.0, 1.0, 2.0, 3.0, 4.0, 5.0,  6.0, 7.0, 8.0,
				       9.0, 10.0, 11.0, 12.0, ChoiceFormat.nextDouble(12.0) };
                 	String[] gradeNames = {  "PS", "K", "First", "Second" , "Third", "Fourth", "Fifth","Sixth",
			"Seventh", "Eighth","Ninth","Tenth", "Eleventh", "Twelfth","****"};
		this.NumFmt = new ChoiceFormat(limits,gradeNames);
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals("0,1"))
	      {
                // The last limit sits just above 2.0, so 1.5 and 2.0 both print "1" and only
                // values beyond 2 print the **** entry.
                double[] onezero = { 0.0, 1.0, ChoiceFormat.nextDouble(2.0) };
                String[] bools = { "0", "1","****" }; 
		this.NumFmt = new ChoiceFormat(onezero,bools);
		return this.NumFmt;
	      }
	      // The match ignores case but requires the exact comma and space.
	      if(this.RptFmt.equalsIgnoreCase("Y, N"))
	      {
                double[] onezero = { 0.0, 1.0, ChoiceFormat.nextDouble(2.0) };
                String[] bools = { "N", "Y","****" }; 
		this.NumFmt = new ChoiceFormat(onezero,bools);
		return this.NumFmt;
	      }
	      if(this.RptFmt.equalsIgnoreCase("yes,no") || this.RptFmt.equalsIgnoreCase("yes, no"))
	      {
                double[] onezero = { 0.0, 1.0, ChoiceFormat.nextDouble(2.0) };
                String[] bools = { "NO", "YES","****" }; 
		this.NumFmt = new ChoiceFormat(onezero,bools);
		return this.NumFmt;
	      }
	      if( this.RptFmt.equals(""))
	      {
		// An empty code gives four fixed decimals without grouping, so 2.5 prints as 2.5000.
		this.NumFmt = NumberFormat.getInstance();
		this.NumFmt.setMaximumFractionDigits(4);
		this.NumFmt.setMinimumFractionDigits(4);
		this.NumFmt.setGroupingUsed(false);
		return this.NumFmt;
	      }
		// Any other code is taken as a DecimalFormat pattern; an invalid pattern throws
		// IllegalArgumentException.
		this.NumFmt = new DecimalFormat(RptFmt);
		return this.NumFmt;
        }


	/**
	 * Boundaries into dateFmtStr: 1 to 36 are dates, 37 to 44 are times, and 45 to 69 are
	 * timestamps; the array has 70 entries.
	 */
	public static final int DATE_START=1;
	public static final int TIME_START=37;
	public static final int TIMESTAMP_START=45;
	public static final int TIMESTAMP_END=69;

	public static final String[] dateFmtStr = {
		     "MM-dd-yy",
		     "MM-dd-yy",
		     "MM/dd/yy",
		     "MM-dd-yyyy",
		     "MM/dd/yyyy",
		     "MM-yy",
		     "MM/yy",
		     "MM-yyyy",
		     "MM/yyyy",
		     "MM-dd",
		     "MM/dd",
		     "dd-MM-yy",
		     "dd/MM/yy",
		     "dd-MM-yyyy",
		     "dd/MM/yyyy",
		     "dd-MM",
		     "dd/MM",

		     "yyyy-MM-dd",
		     "yyyy/MM/dd",
		     "yyyyMMdd",
		     "yyyy-MM",
		     "yyyy/MM",
		     "yyyyMM",
		     "yy-MM-dd",
		     "yy/MM/dd",
		     "yyMMdd",
		     "yy-MM",
		     "yy/MM",
		     "yyMM",
		     "yyyy",
		     "MM",
		     "yy",
		     "EEE, MMM d, yyyy",
		     "EEE",
		     "MMM",
		     "ww",
		     "WW",
		// time
		     "HH:mm:ss", // 37
		     "HH:mm",
		     "HH",
		     "hh:mm:ss a",
		     "hh:mm a",
		     "hh a",
		     "mm",
		     "ss",
		// time stamp
		     "yyyy-MM-dd HH:mm:ss", // 45
		     "yyyy/MM/dd HH:mm:ss",
		     "yy/MM/dd HH:mm:ss",
		     "yy/dd/MM HH:mm:ss",
		     "yy-dd-MM HH:mm:ss",
		     "yyddMMHHmmss",
		     "MM/dd/yy HH:mm:ss",
		     "MM-dd-yy HH:mm:ss",
		     "MM/dd HH:mm:ss",
		     "MM-dd HH:mm:ss",
		     "MM/dd HH:mm",
		     "MM-dd HH:mm",
		     "yyyy-MM-dd hh:mm:ss a",
		     "yyyy/MM/dd hh:mm:ss a",
		     "yy/MM/dd hh:mm:ss a",
		     "yy/dd/MM hh:mm:ss a",
		     "yy-dd-MM hh:mm:ss a",
		     "MM/dd/yy hh:mm:ss a",
		     "MM-dd-yy hh:mm:ss a",
		     "MM/dd hh:mm:ss a",
		     "MM-dd hh:mm:ss a",
		     "MM/dd hh:mm a",
		     "MM-dd hh:mm a",
		     "EEE, MMM d, hh:mm a",
		     "EEE, MMM d, yyyy ' at ' hh:mm a" };  // 69

	/**
	 * Indexed by the same RptFmt number as dateFmtStr, but it holds only 19 entries, 0 to 18.
	 */
	public static final String[] dateRangeStr = {
		     "yyyyMMdd", // 0
		     "yyyy",
		     "HH",
		     "HH",
		     "yyMMdd", // 4
		     "yyyyMMdHHmmss", // 5
		     "yyyy",
		     "MM",
		     "MM",
		     "yy", // 9
		     "MMddyy", // 10
		     "ddMMyy", // 11
		     "yyyy/MM/dd", // 12
		     "MMddyyyy", // 13
		     "ddMMyyyy", // 14
		     // week of year 15
		     "ww",
		     "WW",
		     "HH",
		     "kk" };

        String sRangeStart=null;
        String sRangeEnd=null;
        String sRangeStep=null;

	/**
	 * Default to an open range; rangeStep stays 0 until setNumRange replaces it.
	 */
	double rangeStart = Double.NEGATIVE_INFINITY;
	double rangeEnd = Double.POSITIVE_INFINITY;
	double rangeStep = 0;

	public FieldInfo()
	{
	}

	// formats a jdbc timestamp string with the field's date format
	public String formatDate( String val)
	{
		if( "".equals(val))
			return "";
		java.text.DateFormat df = getDateFormat();
		if (iDateType >= DATE_START && iDateType < TIME_START)
		{
			// parse(String, ParsePosition) moves the index forward, so it is reset before each
			// parse. Without the reset, a second call would start mid-string.
			parsepos.setIndex(0);
			java.util.Date dt = jdbcdate.parse(val, parsepos);

			java.lang.StringBuffer sbDate=new StringBuffer();
			FieldPosition pos= new FieldPosition(0);
			return df.format(dt, sbDate, pos).toString();
		}
		else
		if (iDateType >= TIME_START && iDateType < TIMESTAMP_START)
		{
			parsepos.setIndex(0);
			java.util.Date dt = jdbcdate.parse(val, parsepos);
			java.lang.StringBuffer sbDate=new StringBuffer();
			FieldPosition pos= new FieldPosition(0);
			return df.format(dt, sbDate, pos).toString();
		}
		else
		if (iDateType >= TIMESTAMP_START && iDateType <= TIMESTAMP_END)
		{
			parsepos.setIndex(0);
			java.util.Date dt = jdbcdate.parse(val, parsepos);
			java.lang.StringBuffer sbDate=new StringBuffer();
			FieldPosition pos= new FieldPosition(0);
			return df.format(dt, sbDate, pos).toString();
		}
		return val;
	}


	void print()
	{
		System.out.println("Table="+this.TblName+" fldname="+this.fldname
			+" XtabType="+XtabType);
	}
}
