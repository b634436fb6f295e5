/*
 * Runs a SQL command for a data source named by a properties file and keeps the current row's
 * columns as text, decimals and dates, plus a per-column list of the rows read up front. A
 * constructor copies the connection settings, expands the query, takes a connection and either
 * prepares the statement for later execute() calls or runs each ';'-separated part. getMetaData
 * then sizes the per-column arrays, indexed by JDBC column number from 1, and pulls up to maxrows
 * rows through next(). next() fills the row arrays, and the formatting code, the CREATE TABLE and
 * INSERT builders and setPrepStmtField read what it left there. Joins and range filters swap rs
 * for a row set, and close() drops rs, stmt and con, which next() and recreatePrepare reopen on
 * demand.
 */
package net.talnero.RRSupport;

import com.sun.rowset.CachedRowSetImpl;
import com.sun.rowset.FilteredRowSetImpl;
import com.sun.rowset.JoinRowSetImpl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.FilteredRowSet;
import javax.sql.rowset.JoinRowSet;

public class tagResults {
 /**
  * Number of rows getMetaData has copied into ResultList; reading stops once it reaches maxrows,
  * and execute() resets it to 0 before reading again.
  */
 public int RecordCount=0;
 /**
  * Connection from avConnectionManager; close() sets it to null, and next() or recreatePrepare
  * open a new one with the saved driver, url, user and password.
  */
 public avConnection con=null;
 /**
  * Set by handleQuery when the part it runs starts with CALL, BEGIN, DECLARE or '{'; getMetaData
  * then takes rs from cs instead of stmt.
  */
 public boolean useCallable=false;
 /**
  * Holds either a plain Statement or, for prepared or Derby runs, a PreparedStatement; the
  * parameter setters and execute() cast it to PreparedStatement.
  */
 public Statement stmt=null;
 public CallableStatement cs=null;
 public ResultSet rs=null;
 public String Diag="Result initiated";
 /**
  * Column count of the current rs; every per-column array below has numberOfColumns+1 slots so
  * JDBC column numbers 1..n index them directly and slot 0 stays unused.
  */
 public int numberOfColumns;
 public String [] colName;
 public String [] tableName;
 public int [] ColType;
 public String [] ColTypeName;
 public boolean [] caseSen;
 public boolean [] writable;
 /**
  * Text of each column in the row next() last read; null numbers become "0", and null text, dates
  * and binaries become "".
  */
 public String [] FieldValue;
 /**
  * True where the column of the current row was SQL NULL; setPrepStmtField uses it on ODBC
  * connections to bind NULL.
  */
 public boolean [] isNull;
 /**
  * Set by next() only for numeric columns, as BigDecimal.ZERO when null or unparsable, and null
  * for all other columns, which getBigDecimal returns as is.
  */
 public BigDecimal [] FieldDecimalValue;
 public Date [] FieldDateValue;
 public Time [] FieldTimeValue;
 public Timestamp [] FieldTimeStampValue;
 /**
  * PrevDecimalValue, PrevFieldValue and PrevIsNull hold the previous row, copied by next(true)
  * just before it reads the next one.
  */
 public BigDecimal [] PrevDecimalValue;
 public String [] PrevFieldValue;
 public boolean [] PrevIsNull;
 public Format [] DispFormat;
 public int [] precision;
 public int [] scale;
 /**
  * One List per column, filled by getMetaData with the text of each row it reads, up to maxrows
  * rows.
  */
 public List [] ResultList;
 public String [] Schema;

 /**
  * Format codes for convertDate and Field(String,int); any other value makes convertDate return
  * "".
  */
 public static final int DATE_PART=1;
 public static final int TIME_PART=2;
 public static final int DATE_TIME=3;
 public static final int YYYY_MM_DD=4;
 public static final int JDBC_DATE=5;
 public static final int MM_DD_YYYY=6;
 /**
  * Cursor kinds for CursorScrollType: SCROLLABLE gives a scroll-insensitive read-only cursor,
  * UPDATEABLE a forward-only updatable one, and NON_SCROLLABLE or the default 0 gives the driver's
  * default statement.
  */
 public static final int SCROLLABLE=1;
 public static final int NON_SCROLLABLE=2;
 public static final int UPDATEABLE=3;
 public int CursorScrollType=0;
 public int DatabaseType=0;
 public String StartDelim;
 public String EndDelim;
 /**
  * Report field settings indexed from 0, set through setFieldInfo; getFormattedValue throws if the
  * array or the entry it needs is null.
  */
 public FieldInfo[] apFieldInfo=null;
 /**
  * True when the caller supplied the ResultSet; next() then never opens a connection of its own.
  */
 public boolean OutsideConn=false;
 public int CurrentRecord=0;
 public boolean AtEof=false;
 /**
  * Second result built by embedQuery; convertToRowSet joins its rows onto this one.
  */
 public tagResults Join=null;
 /**
  * Join row set created on the first convertToRowSet call and reused, so each later embedQuery
  * adds one more row set to the same join.
  */
 JoinRowSet jrs=null;
 String driver;
 String url;
 String user;
 String pwd;
 boolean multiConn=true;
 /**
  * Defaults only; handleQuery overwrites each of these from the properties before any query runs.
  */
 int MaxStatements=1;
 String ConcatStr="+";
 String DatePrefix="'";
 String DatePostfix="'";
 String env = null;
 String datasrc=null;
 public boolean gotError=false;
 boolean debug=true;
 boolean isPrepared=false;
 /**
  * Set for Derby connections, making handleQuery and next() run each statement through a
  * PreparedStatement instead of Statement.execute.
  */
 boolean ExecPrepStmt=false;
 byte [] dataBuff;
 boolean savePrevious=false;
 boolean bTranslateConcat=false;
 
 /**
  * Pattern that convertDate and getDate parse values with; it reads the leading part of the text
  * next() builds with jdbcdate and stops before the milliseconds.
  */
 private SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 private DateFormat datePart=DateFormat.getDateInstance(DateFormat.SHORT);
 private SimpleDateFormat timePart=new SimpleDateFormat("HH:mm:ss");
 private SimpleDateFormat mmddyyyyPart=new SimpleDateFormat("MM/dd/yyyy");
 /**
  * Shared parse position; convertDate resets it to 0 before every parse, because each parse
  * advances its index.
  */
 private ParsePosition pos=new ParsePosition(0);
 /**
  * Pattern next() formats DATE, TIME and TIMESTAMP values with, so FieldValue for those columns
  * carries date, time and milliseconds.
  */
 private SimpleDateFormat jdbcdate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
 /**
  * Reused for each format call; next() resets its begin index before formatting.
  */
 private FieldPosition fieldPos=new FieldPosition(0);
 DatabaseMetaData DbMeta=null;
 /**
  * Cap on the rows getMetaData copies into ResultList; the ResultSet constructor sets 0, so no
  * rows are read there and the caller walks rs with next().
  */
 int maxrows=Integer.MAX_VALUE; /* maximum number of rows to return */
 public String query;
 public String sSimpleStmt;
 String atLine="start";
 Properties ConnProps;
 boolean OracleStyle;
 /**
  * Variable names and values from the list constructors; avParse.expandCmd substitutes them into
  * driver, url, user and password, not into the query.
  */
 ArrayList <String> varName;
 ArrayList <String> varValue;
 /**
  * Data source and table numbers of this result, set by addMatch and compared with the source side
  * of each JoinPairs entry.
  */
 int DataSrcInx;
 int TableInx;
 
 /**
  * Loads the settings file named datasrc plus ".prop" under pth and runs the query. env is a
  * name=value string that handleQuery puts in front of its own date values before expanding the
  * query. Each constructor sets its flags (env, isPrepared, bTranslateConcat, CursorScrollType)
  * before calling handleQuery, because handleQuery reads them.
  */
 public tagResults(String pth, String datasrc, String query, int maxrows,String env) throws JspException
 {
  this.datasrc=datasrc;
  this.env=env;
  avProperties props=new avProperties(pth,datasrc+".prop");
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }
 /**
  * bTranslateConcat makes handleQuery rewrite concatenation through avParse.ConvertConcatString
  * with the data source's ConcatStr before expansion.
  */
 public tagResults(String pth, String datasrc, String query, int maxrows,String env, boolean bTranslateConcat ) throws JspException
 {
  this.datasrc=datasrc;
  this.env=env;
  this.bTranslateConcat=bTranslateConcat;
  avProperties props=new avProperties(pth,datasrc+".prop");
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }
 /**
  * Builds an empty result for a later init call; until then the column arrays are null and field
  * lookups throw.
  */
 public tagResults()
 {
 }
 /**
  * Does what the six-argument constructor does, for an instance made with the no-argument
  * constructor.
  */
 public void init(String pth, String datasrc, String query, int maxrows,String env, boolean bTranslateConcat)throws JspException 
 {
  this.datasrc=datasrc;
  this.env=env;
  this.bTranslateConcat=bTranslateConcat;
  avProperties props=new avProperties(pth,datasrc+".prop");
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }
 /**
  * With isPrepared true, handleQuery only prepares the statement; the caller binds parameters
  * through the setX methods and then calls execute().
  */
 public tagResults(String pth, String datasrc, String query, int maxrows,String env, boolean bTranslateConcat, boolean isPrepared) throws JspException
 {
  this.datasrc=datasrc;
  this.isPrepared=isPrepared;
  this.env=env;
  this.bTranslateConcat=bTranslateConcat;
  avProperties props=new avProperties(pth,datasrc+".prop");
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }
 public tagResults(String pth, String datasrc, String query, int maxrows) throws JspException
 {
  this.datasrc=datasrc;
  avProperties props=new avProperties(pth,datasrc+".prop");
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }
 /**
  * The scroll type must be SCROLLABLE, NON_SCROLLABLE or UPDATEABLE; any other value, 0 included,
  * throws before a connection is taken.
  */
 public tagResults(String pth, String datasrc, String query, int maxrows, int scrollable) throws JspException
 {
  this.datasrc=datasrc;
  avProperties props=new avProperties(pth,datasrc+".prop");
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  CursorScrollType=scrollable;
  if (scrollable==SCROLLABLE || scrollable==NON_SCROLLABLE || scrollable==UPDATEABLE)
  {
   handleQuery(props, query,maxrows);
  } else
  {
   throw new JspException("invalid scrollable value="+scrollable);
  }
 }
 public tagResults(String pth, String datasrc, String query, int maxrows,boolean isPrepared) throws JspException
 {
  this.datasrc=datasrc;
  this.isPrepared=isPrepared;
  avProperties props=new avProperties(pth,datasrc+".prop");
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }
 /**
  * Combines a prepared statement with a checked cursor type; handleQuery prepares it with the
  * matching result set type and concurrency.
  */
 public tagResults(String pth, String datasrc, String query, int maxrows,boolean isPrepared, int scrollable) throws JspException
 {
  this.datasrc=datasrc;
  this.isPrepared=isPrepared;
  avProperties props=new avProperties(pth,datasrc+".prop");
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  CursorScrollType=scrollable;
  if (scrollable==SCROLLABLE || scrollable==NON_SCROLLABLE || scrollable==UPDATEABLE)
  {
   handleQuery(props, query,maxrows);
  } else
  {
   throw new JspException("invalid scrollable value="+scrollable);
  }
 }
 /**
  * Takes settings already loaded, so datasrc stays null here.
  */
 public tagResults(avProperties props, String query, int maxrows,String env) throws JspException 
 {
  this.env=env;
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }

 public tagResults(avProperties props, String query, int maxrows) throws JspException 
 {
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }
 /**
  * n and v pair up by position as variable names and values for the connection settings.
  */
 public tagResults(avProperties props, String query, int maxrows, ArrayList <String>n, ArrayList <String>v) throws JspException 
 {
  varName=n;
  varValue=v;
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  handleQuery(props, query, maxrows);
 }
 public tagResults(avProperties props, String query, int maxrows, ArrayList <String>n, ArrayList <String>v, int scrollable) throws JspException 
 {
  varName=n;
  varValue=v;
  StartDelim=props.StartDelim;
  EndDelim=props.EndDelim;
  CursorScrollType=scrollable;
  if (scrollable==SCROLLABLE || scrollable==NON_SCROLLABLE || scrollable==UPDATEABLE)
  {
   handleQuery(props, query,maxrows);
  } else
  {
   throw new JspException("invalid scrollable value="+scrollable);
  }
 }
 /**
  * Wraps a ResultSet from elsewhere: no connection is opened, and with maxrows 0 getMetaData reads
  * the column layout but no rows, leaving the cursor where the caller left it. A metadata failure
  * is rethrown as JspException.
  */
 public tagResults(ResultSet rs) throws JspException
 {
  OutsideConn=true;
  this.rs = rs;
  maxrows=0; /* maximum number of rows to return */
  try
  {
   getMetaData();
  } catch(SQLException e)
  {
   throw new JspException("Error-"+e);
  }
 }
 ArrayList <JoinPairs> JoinPairAry=null;
 /**
  * Must run before embedQuery, because convertToRowSet compares the stored DataSrcInx and TableInx
  * with the source side of each pair.
  */
 public void addMatch(int DataSrcInx, int TableInx,ArrayList <JoinPairs> JoinPairAry)
 {
  this.DataSrcInx=DataSrcInx;
  this.TableInx=TableInx;
  this.JoinPairAry=JoinPairAry;
 }
 /**
  * Builds Join through the prepared-statement constructor with this result's maxrows and
  * bTranslateConcat, then joins its rows onto this result.
  */
 public void embedQuery(String pth, String datasrc, String query,String env, int DataSrcInx, 
                         int TableInx,ArrayList <JoinPairs> JoinPairAry) throws JspException
 {
  Join=new tagResults(pth,datasrc, query, maxrows,env,bTranslateConcat,true);
  try
  {
   convertToRowSet(DataSrcInx,TableInx,JoinPairAry);
  } catch(SQLException e)
  {
   throw new JspException("Error-"+e);
  }
 }
 /**
  * Builds Join with the caller's maxrows and variable lists, which runs its query at once, then
  * joins it onto this result.
  */
 public void embedQuery(avProperties props, String query,int maxrows, ArrayList <String>n, ArrayList <String>v, int DataSrcInx, 
                         int TableInx,ArrayList <JoinPairs> JoinPairAry) throws JspException
 {
  Join=new tagResults(props, query, maxrows,n, v);
  try
  {
   convertToRowSet(DataSrcInx,TableInx,JoinPairAry);
  } catch(SQLException e)
  {
   throw new JspException("Error-"+e);
  }
 }
 
 /**
  * Copies the rows of rs into a FilteredRowSet, installs r as its filter and hands r this object.
  * The row set then becomes rs, so later next() calls see only the rows the filter accepts.
  */
 public void AddRange(Range r) throws JspException
 {
  try
  {
  FilteredRowSet frs = new FilteredRowSetImpl();
  frs.populate(this.rs);
  frs.beforeFirst();
  frs.setFilter(r);
  r.setTagRslt(this);
  this.rs=frs;
 
  }catch(SQLException e)
  {
   throw new JspException("Error-"+e);
  }
 }
 /**
  * Cached copy of this result's own rows, made once on the first join.
  */
 CachedRowSet crs=null;
 /**
  * Each call adds Join's rows to jrs; on the first call this result's own rows go in first. For
  * each side, the first JoinPairs entry whose source is this (DataSrcInx, TableInx) and whose
  * destination is the arguments gives the match column: SrcFldInx for this side and DestFldInx for
  * Join's side, plus one because addRowSet counts columns from 1. If no entry matches, that side
  * is not added. Finally rs becomes the join and getMetaData rebuilds the column arrays from it.
  */
 private void convertToRowSet(int  DataSrcInx,int TableInx,ArrayList <JoinPairs> JoinPairAry) throws SQLException, JspException
 {

  if (jrs==null)
  {
   jrs=new JoinRowSetImpl();
   crs=new CachedRowSetImpl();
   crs.populate(rs);
   for (JoinPairs jp:JoinPairAry)
   {
    if ( (jp.SrcDataSrcInx==this.DataSrcInx) && (jp.SrcTblInx==this.TableInx) && 
        (jp.DestDataSrcInx==DataSrcInx) &&(jp.DestTblInx==TableInx))
    {
     jrs.addRowSet(crs,jp.SrcFldInx+1);
     break;
    }
   } 
  }

  CachedRowSet JoinCrs=new CachedRowSetImpl();    
  JoinCrs.populate(Join.rs);
  for (JoinPairs jp:JoinPairAry)
  {
   if ( (jp.SrcDataSrcInx==this.DataSrcInx) && (jp.SrcTblInx==this.TableInx) && 
       (jp.DestDataSrcInx==DataSrcInx) &&(jp.DestTblInx==TableInx))
   {
    jrs.addRowSet(JoinCrs,jp.DestFldInx+1);
    break;
   }
  }
  rs=jrs;
  this.getMetaData();
 }

 

 /**
  * Prints only when the data source's Debug setting is on; handleQuery copies that setting before
  * any query runs.
  */
 public void println(String s) 
 {
  if (debug)
  {
   System.out.println(s);
  }
 }

 /**
  * Builds the statement with the cursor type CursorScrollType selects; handleQuery and next() use
  * it for Derby connections.
  */
 public PreparedStatement getPreparedStatement(String query) throws SQLException
 {
   PreparedStatement stmt;
  if (CursorScrollType==SCROLLABLE)
  {
   stmt=con.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY); 
  }else if (CursorScrollType==UPDATEABLE)
  {
   stmt=con.prepareStatement(query,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
  } else 
  {
   stmt=con.prepareStatement(query);  
  }  
  return stmt;      
 }

 
 /**
  * Same cursor choice as getPreparedStatement, for a plain Statement.
  */
 public Statement getStatement() throws SQLException
 {
  Statement stmt;
  if (CursorScrollType==SCROLLABLE)
  {
   stmt=con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
  }else if (CursorScrollType==UPDATEABLE)
  {
   stmt=con.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);    
  } else 
  {
   stmt=con.createStatement();  
  }
  return stmt;
 }
 /**
  * Applies the QueryTimeout property in seconds. A missing, non-numeric or null setting is caught
  * and only logged, so the driver default stays in force.
  */
 public void setQueryTimeout(Statement s, Properties prop)
 {
  try
  {
   s.setQueryTimeout(Integer.parseInt(prop.getProperty("QueryTimeout")));
   println("QueryTimeout is set="+prop.getProperty("QueryTimeout"));
  } catch(Exception e)
  {
   println("QueryTimeout Not set");
  }
 }
 /**
  * Copies the connection settings, expands the query, connects, and then either prepares the whole
  * query or splits it on ';' and runs each part in order. The last part decides the outcome: if it
  * yields a result set, getMetaData reads columns and rows; otherwise the work is committed and
  * everything is closed.
  */
 private void handleQuery(avProperties props, String query, int maxrows) throws JspException 
 {
  int iLast=0;
  // Kept on the object so that next() and recreatePrepare can reconnect after close().
  debug=props.Debug;
  driver = props.driver;
  url = props.url;
  user = props.user;
  pwd = props.pwd;
  multiConn=props.multiConn;
  MaxStatements=props.MaxStatements;
  ConnProps=props.ConnProps;
  ConcatStr=props.ConcatStr;
  DatePrefix=props.DatePrefix;
  DatePostfix=props.DatePostfix;
  CurrentRecord=0;
  // An empty or missing date prefix or postfix becomes "%20" before it goes into the expansion
  // string below.
  if (DatePrefix==null || DatePrefix.equals("")) DatePrefix="%20";
  if (DatePostfix==null || DatePostfix.equals("")) DatePostfix="%20";

  println("input query=|"+query+"|");
  try {
   if (bTranslateConcat)
   {
     this.query = avParse.ConvertConcatString(query, ConcatStr);
   } else
   {
    this.query =query;    
   }
   // Builds an &-separated name=value list for avParse.expandCmd: the caller's env first, then
   // DatePrefix, DatePostfix, RunDate in the locale's short date form and RunTime as HH:mm:ss.
   // With env "a=1" the list starts "a=1&DatePrefix=".
   StringBuffer EnvBuffer=new StringBuffer();
   if (env!=null) {EnvBuffer.append(env); EnvBuffer.append("&");}
   EnvBuffer.append("DatePrefix="); EnvBuffer.append(DatePrefix);
   EnvBuffer.append("&DatePostfix="); EnvBuffer.append(DatePostfix);
   java.util.Date runDate=new java.util.Date();
   EnvBuffer.append("&RunDate="); EnvBuffer.append(datePart.format(runDate));
   EnvBuffer.append("&RunTime="); EnvBuffer.append(timePart.format(runDate));
   if (varName!=null && varValue!=null)
   {    
    driver=avParse.expandCmd(driver,varName,varValue);
    url=avParse.expandCmd(url,varName,varValue);
    user=avParse.expandCmd(user,varName,varValue);
    pwd=avParse.expandCmd(pwd,varName,varValue);
   }

   // Expansion runs after any concatenation rewrite, so it sees the rewritten text.
   this.query= avParse.expandCmd(this.query,EnvBuffer.toString());
   println("query after parse=|"+this.query+"|");
  }
  catch(Exception e)
  {
   throw new JspException("Error Occurred in attempting to expand the sql command:"+e);
  }

  this.maxrows = maxrows;

  try {
   // The manager hands out the connection; its DatabaseType selects the Derby and Oracle paths
   // below.
   con = avConnectionManager.getConnection(driver, url,
     user, pwd, multiConn, MaxStatements, ConnProps);
   DatabaseType=con.getDatabaseType();
   // The prepared path skips the ';' split and getMetaData, so rs stays null until execute() runs
   // the statement.
   if (isPrepared)
   {
    if (CursorScrollType==SCROLLABLE)
    {
     stmt=con.prepareStatement(this.query,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
    }else if (CursorScrollType==UPDATEABLE)
    {
     stmt=con.prepareStatement(this.query,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
    } else
    {
     stmt=con.prepareStatement(this.query);  
    }  
    // executed later through execute()
    return;
   }
   else
   {
    if (DatabaseType==avConnection.DERBY_DATABASE)
    {
     ExecPrepStmt=true;
    }
    boolean bExecStatus = false;
    int iCharLen=this.query.length();
    // One slot longer than the query so the loop can stop at index iCharLen, the end of the text,
    // and run a last part that has no trailing ';'.
    char [] caQuery=new char[iCharLen+1];
    this.query.getChars(0, iCharLen,caQuery,0);
    
    // Set when a statement from an earlier part is closed, so con.resetCon() runs once before the
    // next part.
    boolean ResetConn=false;
    // split the command on ';' outside of quoted literals and run each part
    for (int j=0;j<=iCharLen;j++)
    {
     // Characters other than ';' are skipped. At a single quote the scan jumps to the closing
     // quote, so a ';' inside a literal does not split. For "update t set a='x;y'; select * from
     // t" the first stop is the ';' after the literal and the second is the end of the text. A
     // doubled quote inside a literal reads as a close and a reopen, so it is skipped as well.
     if ((j!=iCharLen) && caQuery[j]!=';') 
     {
      if (caQuery[j]=='\'')
      {
       do {
        j++;
       } while (caQuery[j]!='\'');
      }
      continue;
     }

     // Before each part the previous part's statement is closed, so only the last part's statement
     // and its result stay open.
     if (stmt != null)
     {
      if (ExecPrepStmt)
       ((PreparedStatement)stmt).close();
      else
       stmt.close();
      stmt=null;
      ResetConn=true;
     }
     
     if (cs != null)
     {
      cs.close();
      cs=null;
      ResetConn=true;
     }
     if (ResetConn)
     {
      con.resetCon();
      ResetConn=false;
     }
     // Reset for every part so the flags describe only the part about to run, which is what
     // getMetaData reads.
     useCallable=false;
     OracleStyle=false;

     // Text from just after the previous separator (iLast) up to, but not including, the stop at
     // j, trimmed.
     String sSimpleStmt=String.copyValueOf(caQuery,iLast,j-iLast).trim();
     String Upper = sSimpleStmt.trim().toUpperCase();
     // The upper-cased copy serves only this prefix test; the statement itself keeps its case.
     if (Upper.startsWith("CALL ") ||
           Upper.startsWith("BEGIN ") || 
           Upper.startsWith("DECLARE ") || Upper.startsWith("{"))
     {
      println("Callable Statement");
      useCallable = true;

      bExecStatus = false;
      // An anonymous block contains its own ';' separators, so the whole query goes to prepareCall
      // as one call and j is pushed past the end to stop the loop.
      if (Upper.startsWith("BEGIN ") || Upper.startsWith("DECLARE "))
      {
       j=iCharLen+1;
       println("Using oracle syntax=|"+this.query+"|");
       cs = con.prepareCall(this.query.trim());
       this.setQueryTimeout(cs, ConnProps);
      } else
      {
       println("Using jdbc syntax for procedure calls=|"+sSimpleStmt+"|");
       cs = con.prepareCall(sSimpleStmt);
       this.setQueryTimeout(cs, ConnProps);
      }
      // On Oracle, parameter 1 is registered as an out parameter before execution, and getMetaData
      // later reads the cursor from it.
      if (DatabaseType==avConnection.ORACLE_DATABASE)
      {
       OracleStyle=true;
       println("Oracle style proc call");
       // first parameter returns an Oracle cursor
       cs.registerOutParameter(1, -10);
       this.setQueryTimeout(cs, ConnProps);
      }
      println("Executing");
      // Set before executing, so a callable part that completes goes on to getMetaData whatever
      // executeUpdate returns.
      bExecStatus=true;
      cs.executeUpdate();
      println("exeuted");
     } else
     {
      // execute returns true when the part's first result is a result set, and false for an update
      // count or no result.
      if (ExecPrepStmt)
      {
       PreparedStatement ps;
       ps=getPreparedStatement(sSimpleStmt);
       this.setQueryTimeout(ps, ConnProps);
       bExecStatus=ps.execute();
       stmt=ps;
      } else
      {
       stmt=getStatement();
       this.setQueryTimeout(stmt, ConnProps);
       println("executing sSimp=|"+sSimpleStmt+"|");
       bExecStatus = stmt.execute(sSimpleStmt);
       println("Executed result="+bExecStatus);
      }
     }
     // A ';' as the very last character ends the loop after the part before it, so no empty part
     // runs. For "select 1;" (length 9), the stop at index 8 runs "select 1"; index 8 equals
     // iCharLen-1, so the loop breaks.
     if (j==iCharLen-1 && caQuery[j]==';') break;
     // The next part starts just after the separator.
     iLast=j+1;
    }

    // When the last part gives no result set, its work is committed and rs, stmt and con are
    // closed, with no columns read.
    if (bExecStatus == false)
    {
     con.commit();
     this.close();
     return;
    }
   }

   getMetaData();
  } catch (SQLException ex) {
   this.close();
   println("error ="+ex );
   ex.printStackTrace();
   throw new JspException("SQL exception:" + ex.getMessage() + "\n Query="+this.query);
  }
 }
 /**
  * Runs the prepared statement with the parameters bound so far. recreatePrepare first reconnects
  * and re-prepares if close() ran; a statement made that way uses the driver's default cursor
  * type, and bindings made before the close are lost.
  */
 public void execute() throws JspException
 {
   try
   {
    boolean bExecStatus=false;
    recreatePrepare();
    
    bExecStatus = ((PreparedStatement)stmt).execute();
    // With no result set the work is committed and everything closed, as in handleQuery.
    if (!bExecStatus) 
    {
     con.commit();
     this.close();
     return;
    }
    // a new run reads its own result set and rows
    rs=null;
    RecordCount=0;
    CurrentRecord=0;
    getMetaData();
   } catch (SQLException ex)
   {
     this.close();     
     throw new JspException("SQL exception:" + ex.getMessage() + "\n Query="+query);
   }
 }
 private dbInfo dbm=null;
 /**
  * Checks only that FieldNum is not above the column count. On first use it creates one dbInfo
  * with a single statement and keeps it in dbm, then asks it for schema information on the
  * column's table; the returned text is empty.
  */
 public String getFieldQualifier(int FieldNum) throws JspException, SQLException
 {
  if (FieldNum>this.numberOfColumns)
   throw new JspException("Field Number error resquest="+FieldNum+";numberOfColumns="+numberOfColumns);
  
  if (dbm==null)
  {
   dbm=new dbInfo(datasrc,driver, url,user, pwd,multiConn,1,this.ConnProps);
  }
  dbm.getSchemaInfoForTable(tableName[FieldNum]);
  return"";
 }
 /**
  * Closes the dbInfo connections; dbm exists only after getFieldQualifier has run at least once.
  */
 public void closeDbInfo()
 {
  dbm.CloseConns();
 }
 
 /**
  * When rs is null, takes it from where the last run left it: out parameter 1 for an Oracle
  * callable, the callable's result set for other callables, and stmt's result set otherwise. It
  * then resizes every per-column array to numberOfColumns+1, fills the metadata entries for
  * columns 1..n, and reads rows into ResultList until maxrows rows are counted or next() reports
  * the end.
  */
 private void getMetaData() throws SQLException, JspException
 {
  if (rs == null)
  {
   println("Calling resultset");
   if (useCallable)
   {
     if (DatabaseType==avConnection.ORACLE_DATABASE)
     {
       rs = (ResultSet)cs.getObject(1);
     }
     else
     {
       rs = cs.getResultSet();
     }
   }
    else
     rs = stmt.getResultSet();
  }
  ResultSetMetaData rsmd = rs.getMetaData();
  numberOfColumns = rsmd.getColumnCount();
  FieldValue=new String[numberOfColumns+1];
  FieldDecimalValue=new BigDecimal[numberOfColumns+1];
  FieldDateValue=new Date[numberOfColumns+1];
  FieldTimeValue=new Time[numberOfColumns+1];
  FieldTimeStampValue=new Timestamp[numberOfColumns+1];
  PrevDecimalValue=new BigDecimal[numberOfColumns+1];
  PrevFieldValue=new String[numberOfColumns+1];
  DispFormat=new Format[numberOfColumns+1];
  colName=new String[numberOfColumns+1];
  tableName=new String[numberOfColumns+1];
  ColType=new int[numberOfColumns+1];
  ColTypeName=new String[numberOfColumns+1];
  caseSen=new boolean[numberOfColumns+1];
  writable=new boolean[numberOfColumns+1];
  precision=new int[numberOfColumns+1];
  scale=new int[numberOfColumns+1];
  ResultList=new List[numberOfColumns+1];
  Schema=new String[numberOfColumns+1];
  
  isNull=new boolean[numberOfColumns+1];
  PrevIsNull=new boolean[numberOfColumns+1];
  for (int i = 1; i <= numberOfColumns; i++)
  {
   FieldValue[i]="";
   isNull[i]=false;
   FieldDecimalValue[i]=null;
   FieldDateValue[i]=null;
   FieldTimeValue[i]=null;
   FieldTimeStampValue[i]=null;
   colName[i] = rsmd.getColumnName(i);
   tableName[i] = rsmd.getTableName(i);

   ColType[i] = rsmd.getColumnType(i);
   ColTypeName[i] = rsmd.getColumnTypeName(i);
   caseSen[i] = rsmd.isCaseSensitive(i);
   writable[i] = rsmd.isWritable(i);
   Schema[i]=null;
   // The schema name falls back to the catalog name when it is absent or empty, and to "" when
   // both fail, so after this step no Schema entry for columns 1..n is null.
   try
   {
    Schema[i]=rsmd.getSchemaName(i);
   } catch(Exception e){System.out.println("cont getSchemaName err-"+e);}
   try
   {
    if (Schema[i]==null || "".equals(Schema[i]) )
    {
     Schema[i]=rsmd.getCatalogName(i);
     if (Schema[i] != null && "".equals(Schema))
      Schema[i]=Schema+".dbo";
    }
   } catch(Exception e){System.out.println("cont getSchemaName err-"+e); Schema[i]="";}
   if (Schema[i]==null)
    Schema[i]="";
   // A driver that cannot report precision or scale leaves 0 in the entry, which ColDesc turns
   // into VARCHAR(75) for text and NUMERIC (20,9) for decimals.
   try
   {
    precision[i] = rsmd.getPrecision(i);
    scale[i]=rsmd.getScale(i);
   } catch(Exception e)
   {
    System.out.println("get precision error-"+e);
   }
   ResultList[i]=new List();
  }
  // For a query this object ran itself, next() closes rs, stmt and con when the rows run out on a
  // non-prepared query. If every row fits under maxrows, the object is closed afterwards, and a
  // later next() runs the query again from the start.
  while (RecordCount < maxrows && this.next()) 
  {
   for (int i = 1; i <= numberOfColumns; i++) 
   {
    ResultList[i].addToList(Field(i));
   }
   RecordCount++;
   CurrentRecord++;

  }
 }

 /**
  * Parsed as a decimal integer; the new cap applies to the next getMetaData run, such as the one
  * in execute(). A bad number closes everything before throwing.
  */
 public void setMaxRows(String maxrows) throws JspException {
  try {
   this.maxrows = Integer.parseInt(maxrows);
  } catch (NumberFormatException e) {
   close();
   throw new JspException(e.getMessage());
  }
 }

 /**
  * Column numbers run from 1 to numberOfColumns; any other number closes rs, stmt and con before
  * throwing, as the other lookups here do.
  */
 public List getList(int fld) throws JspException{
  if (fld > numberOfColumns || fld < 1)
  {
   close();
   throw new JspException("Field exception: Field Range is 1-"+numberOfColumns+" requested was-"+fld);
  }
  return ResultList[fld];
 }
 /**
  * Names match ignoring case, and the first matching column wins when two columns share a name.
  */
 public List getList(String fld) throws JspException
 {
  for (int i = 1; i <= numberOfColumns; i++) 
  {
   if (colName[i].equalsIgnoreCase(fld)) 
   {
    return ResultList[i];
   }
  }
  close();
  throw new JspException("Field exception: Field not found :" + fld);
 }
 public void setDiag(String msg) {
  Diag = msg;
 }

 public ResultSet getResultSet() {
  return rs;
 }

 /**
  * Expects text in df's form, which next() produces for date columns. DATE_PART, TIME_PART,
  * DATE_TIME and MM_DD_YYYY parse the text and reformat it; YYYY_MM_DD keeps the first ten
  * characters and throws on shorter text; JDBC_DATE returns the text unchanged. Text df cannot
  * parse leaves startD_T null, and the format call then throws NullPointerException.
  */
 public String convertDate(String fld, int fmt) throws JspException {
  java.util.Date startD_T;
  if (fld == null || fld.equals("")) {
   return "";
  }
  switch (fmt) {
  case DATE_PART:
   pos.setIndex(0);
   startD_T = df.parse(fld, pos);
   return (datePart.format(startD_T));
  case TIME_PART:
   pos.setIndex(0);
   startD_T = df.parse(fld, pos);
   return (timePart.format(startD_T));
  case DATE_TIME:
   pos.setIndex(0);
   startD_T = df.parse(fld, pos);
   return (datePart.format(startD_T) + " " + timePart.format(startD_T));
  case YYYY_MM_DD:
   return (fld.substring(0, 10));
  case JDBC_DATE:
   return (fld);
  case MM_DD_YYYY:
   pos.setIndex(0);
   startD_T = df.parse(fld, pos);

   return (mmddyyyyPart.format(startD_T));
  }
  return "";
 }
 public void setFieldInfo(FieldInfo [] fi)
 {
  apFieldInfo=fi;
 }
 
 /**
  * Formats with the number format of the report field at index fld.
  */
 String FormattedValue(double d,int fld){
  return apFieldInfo[fld].getNumberFormat().format(d);
 }
 /**
  * seq counts report fields from 0 and reads column seq+1, so seq 0 reads column 1; the type test
  * uses the column number kept in that field's ColmnInfoInx. Bits become 0/1, Yes/No or True/False
  * according to RptFmt; text types may be upper- or lower-cased; dates go to FieldInfo.formatDate;
  * numbers are parsed as double and formatted by FormattedValue, and text that does not parse
  * gives "".
  */
 public String getFormattedValue(int seq) throws JspException{
  String value;
  if (apFieldInfo == null)
  {
    System.out.println("FieldInfo array has not been set call setFieldInfo(fi} first");
    throw new JspException("FieldInfo array has not been set call setFieldInfo(fi} first");
  }
  // A seq+1 above numberOfColumns makes Field close everything and throw.
  value = Field(seq + 1);
  if (value == null)
    return "";
  String retval;
  if (apFieldInfo[seq] == null)
  {
    System.out.println("FieldInfo array has not been set call setFieldInfo(fi} first");
    throw new JspException("FieldInfo array has not been set call setFieldInfo(fi} first");
  }
  int cinx=apFieldInfo[seq].ColmnInfoInx;
  String fmt=apFieldInfo[seq].RptFmt;
  double d;
  switch (ColType[cinx]) {
  case Types.BIT:
   // next() keeps a BIT as the text true or false
   if (fmt.equals("0,1")) 
   {
    return value.equals("true") ? "1" : "0";
   }
   if (fmt.equals("yes, no")) 
   {
    return value.equals("true") ? "Yes" : "No";
   }
   if (fmt.equals("Y, N")) 
   {
    return value.equals("true") ? "Yes" : "No";
   }
   return value.equals("true") ? "True" : "False";
  case Types.CHAR:
  case Types.VARCHAR:
  case Types.LONGVARCHAR:
  case Types.BINARY:
  case Types.VARBINARY:
  case Types.LONGVARBINARY:
  case Types.NULL:
  case Types.OTHER:
  case Types.JAVA_OBJECT:
  case Types.DISTINCT:
  case Types.ARRAY:
  case Types.REF:
  case Types.STRUCT:
   if (fmt.equals("Ucase")) 
   {
    return value.toUpperCase();
   }
   if (fmt.equals("Lcase")) 
   {
    return value.toLowerCase();
   }
   return value;
  case Types.DATE:
  case Types.TIMESTAMP:
  case Types.TIME:
   return apFieldInfo[seq].formatDate(value);
  // BLOB and CLOB text passes through unchanged via retval.
  case Types.BLOB:
  case Types.CLOB:
   retval = value;
   break;
  case Types.BIGINT:
  case Types.DECIMAL:
  case Types.NUMERIC:
  case Types.DOUBLE:
  case Types.FLOAT:
  case Types.INTEGER:
  case Types.TINYINT:
  case Types.SMALLINT:
  case Types.REAL:
   try {
    d = Double.parseDouble(value);
   }catch (Exception e)
   {
    return "";
   }
   return FormattedValue(d,seq); 

  default:
   return value;
  }

  return retval;

 }
 /**
  * Reads the named column and reformats its text with convertDate, using one of the
  * DATE_PART..MM_DD_YYYY codes.
  */
 public String Field(String fld,int fmt) throws JspException {
  return convertDate(Field(fld), fmt);
 }

 public String Field(String fld) throws JspException{
  for (int i = 1; i <= numberOfColumns; i++) 
  {
   if (colName[i].equalsIgnoreCase(fld)) 
   {
    return Field(i);
   }
  }
  close();
  throw new JspException("Field exception: Field not found :" + fld);
 }

 /**
  * Returns the text next() stored for the current row; until next() reads a row, each entry holds
  * the "" set by getMetaData.
  */
 public String Field(int fld) throws JspException {
  if (fld > numberOfColumns || fld < 1)
  {
   close();
   throw new JspException("Field exception: Field Range is 1-"+numberOfColumns+" requested was-"+fld);
  }

  return FieldValue[fld];
 }
 /**
  * Wraps the text in double quotes and leaves any quotes inside it as they are.
  */
 public String QuotedField(int fld) throws JspException {
  return "\"" + Field(fld) + "\"";
 }
 public String QuotedField(String fld) throws JspException {
  return "\"" + Field(fld) + "\"";
 }
 /**
  * No range check: 0 gives false, and a number above the column count throws
  * ArrayIndexOutOfBoundsException.
  */
 public boolean NullField(int fld)
 {
  return isNull[fld];
 }

 /**
  * "" reads as 0, and a null numeric column was already stored as "0". Text with a fraction, such
  * as "1.5" from a DECIMAL column, throws NumberFormatException.
  */
 public int getInt(int fld) throws JspException{
  String s = Field(fld);
  if (s.equals(""))
  {
   return 0;
  } 
  else
  {
   return Integer.parseInt(s);
  }
 }

 public int getInt(String fld) throws JspException{
  String s = Field(fld);
  if (s.equals(""))
  {
   return 0;
  } 
  else
  {
   return Integer.parseInt(s);
  }

 }

 /**
  * Like getInt but parses a double, so "1.5" gives 1.5 and "" gives 0.
  */
 public double getDouble(String fld) throws JspException{
  String s = Field(fld);
  if (s.equals(""))
  {
   return 0;
  } 
  else
  {
   return Double.parseDouble(s);
  }


 }

 public double getDouble(int fld) throws JspException  {
  String s = Field(fld);
  if (s.equals(""))
  {
   return 0;
  } 
  else
  {
   return Double.parseDouble(s);
  }


 }
 /**
  * Returns the value next() kept: null for columns that are not numeric, and BigDecimal.ZERO for a
  * null numeric.
  */
 public BigDecimal getBigDecimal(int fld) throws JspException{
  if (fld > numberOfColumns || fld < 1)
  {
   close();
   throw new JspException("Field exception: Field Range is 1-"+numberOfColumns+" requested was-"+fld);
  }
  return FieldDecimalValue[fld];
 }
 public BigDecimal getBigDecimal(String fld) throws JspException 
 {
  for (int i = 1; i <= numberOfColumns; i++) 
  {
   if (colName[i].equalsIgnoreCase(fld)) 
   {
    return getBigDecimal(i);
   }
  }
  close();
  throw new JspException("Field exception: Field not found :" + fld);
 }
 /**
  * Wraps the column text in a dataString.
  */
 public dataString FieldDS(String fld) throws JspException 
 {
  return new dataString(Field(fld));
 }

 /**
  * Parses the column's text with df, which suits the date-time text next() stores for date
  * columns; empty text or text in another form is rethrown as JspException.
  */
 public java.util.Date getDate(int fld) throws JspException {
  try {
   if (df == null)
     df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   return df.parse(this.Field(fld));
  } catch (Exception e) {
   throw new JspException("Error:" + e);
  }

 }

 /**
  * Looks up the name ignoring case and returns the category from FieldType(int).
  */
 public String FieldType(String fld) throws JspException{
  for (int i = 1; i <= numberOfColumns; i++) 
  {
   if (colName[i].equalsIgnoreCase(fld)) 
   {
    return FieldType(i);
   }
  }
  close();
  throw new JspException("Field exception: Field not found :" + fld);


 }

 /**
  * The default Specs put pageNum and lineNum ahead of the result's columns, matching the two
  * leading '?' of CreateInsertStatement(String) and the page and line that
  * updatePreparedStmt(int,int,ps) binds.
  */
 public String createTable(String TableName, ArrayList FieldNames) 
 {
  return createTable(TableName," pageNum INTEGER, lineNum INTEGER ",FieldNames);
 }

 /**
  * FieldNames is read from index 1, like the columns, so it needs numberOfColumns+1 entries and
  * slot 0 goes unused. With one INTEGER column, FieldNames entry 1 set to "amt", table "T" and the
  * default Specs, the result is "CREATE TABLE T (   pageNum INTEGER, lineNum INTEGER ,amt
  * INTEGER)".
  */
 public String createTable(String TableName, String Specs, ArrayList FieldNames) 
 {
  StringBuffer sb = new StringBuffer("CREATE TABLE ");
  sb.append(TableName);
  sb.append(" (  ");
  sb.append(Specs);
  for (int i = 1; i <= numberOfColumns; i++) 
  {
   sb.append(",");
   sb.append((String)FieldNames.get(i));
   sb.append(" ");
   sb.append(ColDesc(i));
  }
  sb.append(")");
  return sb.toString();
 }
 /**
  * Maps each column's JDBC type to a column definition for createTable. BIT and BOOLEAN become
  * INTEGER, matching setPrepStmtField binding them as ints; binary and object types become BLOB;
  * text uses its precision, and a precision of 0 gives VARCHAR(75).
  */
 public String ColDesc(int fld)
 {
  switch (ColType[fld])
  {
  case Types.BIT:
  case Types.BOOLEAN:
   return "INTEGER";
  case Types.TINYINT:
  case Types.SMALLINT:
   return "SMALLINT";
  case Types.INTEGER:
   return "INTEGER";
  case Types.BIGINT:
   return "BIGINT";
  case Types.FLOAT:
   return "FLOAT";
  case Types.REAL:
   return "REAL";
  case Types.DOUBLE:
   return "DOUBLE";
  case Types.BINARY:
  case Types.VARBINARY:
  case Types.LONGVARBINARY:
  case Types.JAVA_OBJECT:
   return "BLOB";
  case Types.CHAR:
  case Types.VARCHAR:
  case Types.LONGVARCHAR:
  case Types.NULL:
    if (precision[fld] == 0) {
      return "VARCHAR(" + 75 + ")";
    } else {
              return "VARCHAR(" + precision[fld] + ")";
    }
  case Types.BLOB:
  case Types.CLOB:
   return "blob";
  case Types.DECIMAL:
  case Types.NUMERIC:
               // A precision of 0 or less or above 31, a negative scale, or precision 31 with
               // scale 0 each fall back to NUMERIC (20,9). That fallback also writes 20 and 9 into
               // precision and scale, so later setPrepStmtField calls round to 9 places. Otherwise
               // the width is precision plus scale: precision 10 and scale 2 give NUMERIC(12,2).
               if (precision[fld] <= 0) {
                        scale[fld] = 9;
                        precision[fld] = 20;
                        return "NUMERIC ("+precision[fld]+","+scale[fld]+")";
                      } else if(precision[fld] > 31) {
                        scale[fld] = 9;
                        precision[fld] = 20;
                        return "NUMERIC ("+precision[fld]+","+scale[fld]+")";
                      } else if(scale[fld] < 0) {
                        scale[fld] = 9;
                        precision[fld] = 20;
                        return "NUMERIC ("+precision[fld]+","+scale[fld]+")";
                      } else if (scale[fld] == 0 && precision[fld] == 31) {
                        scale[fld] = 9;
                        precision[fld] = 20;
                        return "NUMERIC ("+precision[fld]+","+scale[fld]+")";
                      } else {
                        return "NUMERIC("+(precision[fld]+scale[fld])+"," + scale[fld] + ")";
                      }
  case Types.DATE:
  case Types.TIME:
  case Types.TIMESTAMP:
   return "TIMESTAMP";
  case Types.OTHER:
   System.out.println("other");
   return "BLOB";
  case Types.ARRAY:
  case Types.DISTINCT:
  case Types.REF:
  case Types.STRUCT:
   return "BLOB";
  // Unknown types fall back to VARCHAR with the reported precision.
  default:
   System.out.println("unknown =" + ColType[fld]);
   return "VARCHAR(" + precision[fld] + ")"; 

  }
 }
 
 /**
  * The two default '?' take page and line, as createTable's default Specs define them.
  */
 public String CreateInsertStatement(String TableName)
 {
  return CreateInsertStatement(TableName, "?,?");
 }
 /**
  * Adds one '?' per column after Specs; with three columns and the default Specs it gives "insert
  * into T values ( ?,?,?,?,?)".
  */
 public String CreateInsertStatement(String TableName, String Specs) {
  StringBuffer sb = new StringBuffer("insert into ");
  sb.append(TableName);
  sb.append(" values ( "); 
  sb.append(Specs); 
  for (int i = 1; i <= numberOfColumns; i++) 
  {
   sb.append(",?");
  }
  sb.append(")");
  return sb.toString();
 }
 
 /**
  * Binds page and line to parameters 1 and 2 and column i to parameter i+2, the layout of the
  * default table and insert. DatabaseType is refreshed from con first, so the connection must be
  * open.
  */
 public void updatePreparedStmt(int page, int line, PreparedStatement ps) throws Exception 
 {
   setDatabaseType();
   ps.setInt(1, page);
   ps.setInt(2, line);
   for (int i = 1; i <= numberOfColumns; i++) 
   {
    setPrepStmtField(ps, i+2, i);
   }
 }
 /**
  * Binds column i to parameter i+offset; offset 2 puts column 1 at parameter 3.
  */
 public void updatePreparedStmt(int offset, PreparedStatement ps) throws Exception 
 {
  
  for (int i = 1; i <= numberOfColumns; i++) 
  {
   setPrepStmtField(ps, i+offset, i);
  }
 }
 /**
  * Binds only the first column whose name equals FieldName exactly, case included, at a parameter
  * number equal to its column number; when no column matches, nothing is bound.
  */
 public void updateGroupStmt(PreparedStatement ps, String FieldName) throws Exception 
 {
  for (int i = 1; i <= numberOfColumns; i++) 
  {
   if (FieldName.equals(colName[i]))
   {
    setPrepStmtField(ps, i, i);
    break;
   }
  }
 }
 
 /**
  * Copies column fld of the current row into parameter inx of ps. On ODBC connections the value
  * comes from the fields next() stored; on others it is read again from rs. Errors while binding
  * are printed, not thrown, so the parameter can keep its earlier value; the null step afterwards
  * still runs.
  */
 public void setPrepStmtField(PreparedStatement ps, int inx, int fld) throws Exception
 {
   try {

   switch (ColType[fld])
   {
   case java.sql.Types.BIT:
    if (con.isOdbcType())
     ps.setInt(inx, Field(fld).equals("true") ? 1 : 0);
    else
     ps.setInt(inx, rs.getInt(fld));
    break; 
   case java.sql.Types.BOOLEAN:
    ps.setBoolean(inx, rs.getBoolean(fld));
    if (con.isOdbcType())
     ps.setInt(inx, getInt(fld));
    else
     ps.setInt(inx, rs.getInt(fld));
    break;

   case java.sql.Types.LONGVARCHAR:
    ps.setString(inx, getLongVarChar(fld));
    break;
   case java.sql.Types.BIGINT:
    if (con.isOdbcType())
     ps.setDouble(inx, getDouble(fld));
    else
     ps.setDouble(inx, rs.getDouble(fld));
    break;
   case java.sql.Types.DECIMAL:
   case java.sql.Types.NUMERIC:
   case java.sql.Types.FLOAT:
   case java.sql.Types.REAL:
    // Decimal values are rounded half-up to the column's scale, so 1.005 with scale 2 binds 1.01.
    // On a non-ODBC connection a null value makes setScale throw; the catch prints it, and the
    // null step below then binds NULL.
    if (con.isOdbcType())
     ps.setBigDecimal(inx, getBigDecimal(fld).setScale(scale[fld],RoundingMode.HALF_UP));
    else
     ps.setBigDecimal(inx, rs.getBigDecimal(fld).setScale(scale[fld],RoundingMode.HALF_UP));
    break;
   case java.sql.Types.DOUBLE:
    if (con.isOdbcType())
     ps.setDouble(inx, getDouble(fld));
    else
     ps.setDouble(inx, rs.getDouble(fld));
     break;
   case java.sql.Types.INTEGER:
   case java.sql.Types.TINYINT:
   case java.sql.Types.SMALLINT:
    if (con.isOdbcType())
     ps.setInt(inx, getInt(fld));
    else
     ps.setInt(inx, rs.getInt(fld));
    break;
   // ODBC dates, times and timestamps use the objects next() kept for the row.
   case java.sql.Types.DATE:
    if (con.isOdbcType())
     ps.setDate(inx, FieldDateValue[fld]);
    else 
    {
     ps.setDate(inx, rs.getDate(fld));
    }
    break;
   case java.sql.Types.TIME:
    if (con.isOdbcType())
     ps.setTime(inx, FieldTimeValue[fld]);
    else
     ps.setTime(inx, rs.getTime(fld));
    break;
   case java.sql.Types.TIMESTAMP:
    if (con.isOdbcType())
     ps.setTimestamp(inx, FieldTimeStampValue[fld]);
    else 
    {
     ps.setTimestamp(inx, rs.getTimestamp(fld));
    }
    break;
   case java.sql.Types.BINARY:
   case java.sql.Types.VARBINARY:
   case java.sql.Types.LONGVARBINARY:
   case java.sql.Types.OTHER:
   case java.sql.Types.JAVA_OBJECT:
   case java.sql.Types.DISTINCT:
   case java.sql.Types.STRUCT:
   case java.sql.Types.ARRAY:
   case java.sql.Types.REF:
    // Binary and object types are copied as raw bytes.
    ps.setBytes(inx, rs.getBytes(fld));
    break;
   case java.sql.Types.BLOB:
    ps.setBlob(inx, rs.getBlob(fld));
    break;
   case java.sql.Types.CLOB:
    ps.setClob(inx, rs.getClob(fld));
    break;
   // NULL-typed columns are bound as SQL NULL.
   case java.sql.Types.NULL:
    ps.setNull(inx, ColType[fld]);
    break;
   default:
    if (con.isOdbcType())
     ps.setString(inx, Field(fld));
    else
     ps.setString(inx, rs.getString(fld));
    break;

   }
   } catch (Exception e) 
   {
    System.out.println("Error:"+rs.getString(fld)+":"+ e);
   }
   // Runs after the switch even when binding failed, so a null value still ends up bound as NULL.
   try {
    // an ODBC value comes from the fields next() kept, so its null flag does too
    if (con.isOdbcType() ? isNull[fld] : rs.wasNull()) ps.setNull(inx, ColType[fld]);
   } catch (Exception e) {
    System.out.println("Error in setting null field inx="+inx+"Error="+e);
   }
  
 }
 /**
  * Adds this row's value of column fld onto the current value of UpdateFieldName in upd, keeping a
  * running total: if upd holds 5 and rs holds 3, upd becomes 8. Only integer, BIGINT, decimal,
  * float and double types are summed; other types print a message or do nothing. upd must already
  * be on the row to change.
  */
 public void addValueToResultSet(ResultSet upd, String UpdateFieldName, int fld) throws Exception
 {
   switch (ColType[fld])
   {
   case java.sql.Types.BIT:
    System.out.println("Unsupported update BIT");
    break;
   case java.sql.Types.TINYINT:
   case java.sql.Types.SMALLINT:
   case java.sql.Types.INTEGER:
    upd.updateInt(UpdateFieldName,upd.getInt(UpdateFieldName)+rs.getInt(fld));
    break;
   case java.sql.Types.BIGINT:
    upd.updateDouble(UpdateFieldName,upd.getDouble(UpdateFieldName)+rs.getDouble(fld));
    break;
   case java.sql.Types.BINARY:
   case java.sql.Types.VARBINARY:
   case java.sql.Types.LONGVARBINARY:
   case java.sql.Types.BLOB:
   case java.sql.Types.CLOB:
   case java.sql.Types.OTHER:
   case java.sql.Types.JAVA_OBJECT:
   case java.sql.Types.DISTINCT:
   case java.sql.Types.STRUCT:
   case java.sql.Types.ARRAY:
   case java.sql.Types.REF:
    System.out.println("Unsupported update LONGVARCHAR");
    break;
   case java.sql.Types.LONGVARCHAR:
    break;
   case java.sql.Types.DECIMAL:
   case java.sql.Types.NUMERIC:
    upd.updateBigDecimal(UpdateFieldName,upd.getBigDecimal(UpdateFieldName).add(rs.getBigDecimal(fld)));
    break;
   case java.sql.Types.FLOAT:
   case java.sql.Types.REAL:
    upd.updateFloat(UpdateFieldName,upd.getFloat(UpdateFieldName)+rs.getFloat(fld));
    break;
   case java.sql.Types.DOUBLE:
    upd.updateDouble(UpdateFieldName,upd.getDouble(UpdateFieldName)+rs.getDouble(fld));
    break;
   case java.sql.Types.DATE:
    System.out.println("Unsupported update DATE");
    break;
   case java.sql.Types.TIME:
    System.out.println("Unsupported update TIME");
    break;
   case java.sql.Types.TIMESTAMP:
    System.out.println("Unsupported update TIMESTAMP");
    break;
   default:
    System.out.println("Unsupported update CHAR");
    break;

   }
   // When the value read from rs was SQL NULL, the target column is set to NULL instead of the
   // sum.
   try {
    if (rs.wasNull()) upd.updateNull(UpdateFieldName);
   } catch (Exception e) {
    System.out.println("Error in setting null field UpdateFieldName="+UpdateFieldName+"Error="+e);
   }
 }
 

 /**
  * Stores a display format for column fld: a DecimalFormat for integer and decimal types and a
  * SimpleDateFormat for date types, while other types keep a null entry. A pattern the format
  * class rejects throws IllegalArgumentException.
  */
 public void setFormat(int fld, String fmt) throws JspException
 {
   switch (ColType[fld])
   {
   case java.sql.Types.BIT:
    System.out.println("Unsupported update BIT");
    break;
   case java.sql.Types.TINYINT:
   case java.sql.Types.SMALLINT:
   case java.sql.Types.INTEGER:
   case java.sql.Types.BIGINT:
    DispFormat[fld]=new DecimalFormat(fmt);
    break;
   case java.sql.Types.BINARY:
   case java.sql.Types.VARBINARY:
   case java.sql.Types.LONGVARBINARY:
   case java.sql.Types.BLOB:
   case java.sql.Types.CLOB:
   case java.sql.Types.OTHER:
   case java.sql.Types.JAVA_OBJECT:
   case java.sql.Types.DISTINCT:
   case java.sql.Types.STRUCT:
   case java.sql.Types.ARRAY:
   case java.sql.Types.REF:
    System.out.println("Unsupported update LONGVARCHAR");
    break;
   case java.sql.Types.LONGVARCHAR:
    break;
   case java.sql.Types.DECIMAL:
   case java.sql.Types.NUMERIC:
   case java.sql.Types.FLOAT:
   case java.sql.Types.REAL:
   case java.sql.Types.DOUBLE:
    DispFormat[fld]=new DecimalFormat(fmt);
    break;
   case java.sql.Types.DATE:
   case java.sql.Types.TIME:
   case java.sql.Types.TIMESTAMP:
     DispFormat[fld]=new SimpleDateFormat(fmt);
    break;
   default:
    System.out.println("Unsupported update CHAR");
    break;

   }
 }
 
 
 /**
  * Sorts the column into Boolean, Number, Amount, Text, Date, blob, unimplemented or unknown.
  * Unlike Field, an out-of-range number throws without closing anything.
  */
 public String FieldType(int fld) throws JspException
 {
  if (fld > numberOfColumns || fld < 1)
  {
   throw new JspException("Field exception: Field Range is 1-" + numberOfColumns + " requested was-" + fld);
  }
  switch (ColType[fld])
  {
  case java.sql.Types.BIT:
  case java.sql.Types.BOOLEAN:
   return "Boolean";
  case java.sql.Types.TINYINT:
  case java.sql.Types.SMALLINT:
  case java.sql.Types.INTEGER:
  case java.sql.Types.BIGINT:
  case java.sql.Types.DOUBLE:
   return "Number";
  case java.sql.Types.BINARY:
  case java.sql.Types.VARBINARY:
  case java.sql.Types.LONGVARBINARY:
  case java.sql.Types.JAVA_OBJECT:
   return "unimplemented";
  case java.sql.Types.CHAR:
  case java.sql.Types.VARCHAR:             
  case java.sql.Types.LONGVARCHAR:
  case java.sql.Types.NULL:
   return "Text";
  case java.sql.Types.BLOB:
   return "blob";
  case java.sql.Types.CLOB:
   return "blob";
  case java.sql.Types.DECIMAL:
  case java.sql.Types.NUMERIC:
  case java.sql.Types.FLOAT:
  case java.sql.Types.REAL:
   // DECIMAL, NUMERIC, FLOAT and REAL columns with scale 2 count as Amount; any other scale counts
   // as Number.
   if (scale[fld] == 2)
    return "Amount";
   else
    return "Number";
  case java.sql.Types.DATE:
  case java.sql.Types.TIME:
  case java.sql.Types.TIMESTAMP:
    return "Date";
  case java.sql.Types.OTHER:
   System.out.println("other");
   return "unknown";
  case java.sql.Types.ARRAY:
  case java.sql.Types.DISTINCT:
  case java.sql.Types.REF:
  case java.sql.Types.STRUCT:
   return "Text";
  default:
   System.out.println("unknown =" + ColType[fld]);
   return "unknown";

  }
 }

 /**
  * Reads the column as an ASCII stream line by line and joins the lines with "\n", so "a\r\nb\n"
  * becomes "a\nb". A null stream marks the column null and gives ""; a read error closes
  * everything and throws.
  */
 String getLongVarChar(int fld) throws JspException {
  InputStream is;
  try {
  is = rs.getAsciiStream(fld);
  if (is == null) {
   isNull[fld] = true;
   return "";
  }
  
  BufferedReader br =
     new BufferedReader(new InputStreamReader(is));

  StringBuffer resp = new StringBuffer();
  String r;
  
   boolean first=true;
   // The first flag puts a newline between lines but not before the first line or after the last.
   while (((r = br.readLine()) != null)) {
    if (!first) resp.append("\n");
    first=false;
    resp.append(r);
   }
   br.close();
   is.close();
   return resp.toString();
 } catch (Exception e)  {
  close();
  throw new JspException("Error getting data-" + e);
 }
 
 }

 /**
  * Moves rs so the next call to next() reads row pos+1: 0 rewinds before the first row, and 3
  * makes next() read row 4. rs must allow scrolling, as a SCROLLABLE cursor or a row set does. The
  * cached field values stay unchanged until next() runs.
  */
 public void positionRecordSet(int pos) throws JspException
 {
  try
  {
    // a row set (joined results) takes no absolute(0): before the first row is beforeFirst
    if (pos == 0) rs.beforeFirst(); else rs.absolute(pos);    
  } catch(SQLException e)
  {
    System.out.println("*** positionRecordSet error"+e);
    e.printStackTrace();
    throw new JspException("Error in repositionRecordSet-" + e);
  }
 }

 /**
  * Rewinds so next() starts again at the first row.
  */
 public void repositionRecordSet() throws JspException
 {
  positionRecordSet(0);
 }
 public boolean next() throws JspException {
   return next(false);
 }
 
 public boolean next(boolean savePrevious) throws JspException {
  return next(savePrevious,false);
 }

 /**
  * Reads the next row into FieldValue and the typed arrays, reconnecting and running the query
  * again if close() has run. savePrevious first copies the current row into the Prev arrays, and
  * dontClose keeps everything open at the end of the rows.
  */
 public boolean next(boolean savePrevious,boolean dontClose) throws JspException {
  boolean r;

  try {
   // After close(), the saved driver class is loaded and a new connection taken, unless rs came
   // from the caller.
   if (con == null && !OutsideConn)
   {
    close();
    try {
      Class.forName(driver);
     } catch (ClassNotFoundException cf) {
      throw new JspException("Class not found:" + driver + ":" + cf);
     }
     
    con = avConnectionManager.getConnection(driver, url, user, pwd,
     multiConn,MaxStatements, ConnProps);
    if (con == null)
     throw new JspException("could not open connection");
    
   }
   if (rs == null)
   {
    // A prepared statement is only re-created here; rs stays null, so next() returns false until
    // execute() runs it.
    if (isPrepared)
    {
     recreatePrepare();
    }
    else 
    {
     // The whole query runs here as one statement, without the ';' split that handleQuery does.
     boolean bExecStatus=false;
     if (stmt != null)
     {
      if (ExecPrepStmt)
       ((PreparedStatement)stmt).close();
      else
       stmt.close();
      stmt=null;
     }
     
     if (ExecPrepStmt)
     {
      PreparedStatement ps;
      ps=getPreparedStatement(query);
      this.setQueryTimeout(ps, ConnProps);
      bExecStatus=ps.execute();
      stmt=ps;
     } else
     {
      stmt=getStatement();
      this.setQueryTimeout(stmt, ConnProps);
      println("executing sSimp=|"+query+"|");
      bExecStatus = stmt.execute(query);
      println("Executed result="+bExecStatus);
     }
 
     // A query with no result set makes next() return false without closing anything.
     if (!bExecStatus) return false;
     rs = stmt.getResultSet();
     }
   }
   if (rs==null) return false;
   if (savePrevious)
   {
    for (int i = 1; i <= numberOfColumns; i++)
    {
      PrevFieldValue[i]=FieldValue[i];
      PrevDecimalValue[i]=FieldDecimalValue[i];
      PrevIsNull[i]=isNull[i];
    }
   }
   if ((r = rs.next())) {
    CurrentRecord++;

    for (int i = 1; i <= numberOfColumns; i++) 
    {
     // Cleared so that only numeric columns carry a decimal for the new row.
     FieldDecimalValue[i]=null;
     switch (ColType[i])
     {
     case java.sql.Types.BIT:
      FieldValue[i] = Boolean.toString(rs.getBoolean(i));
      // A null bit is stored as "0" and flagged in isNull.
      if ((isNull[i] = rs.wasNull())) FieldValue[i] = "0";
      break;
     case java.sql.Types.TINYINT:
     case java.sql.Types.SMALLINT:
     case java.sql.Types.INTEGER:
     case java.sql.Types.DOUBLE:
     case java.sql.Types.FLOAT:
     case java.sql.Types.REAL:
      FieldValue[i] = rs.getString(i);
      // A null number is stored as "0" with decimal ZERO, and text BigDecimal cannot parse is
      // logged and also gives ZERO; "12.50" gives 12.50.
      if ((isNull[i] = rs.wasNull())) FieldValue[i] = "0";
      try
      {
        if ("".equals(FieldValue[i]))
         FieldDecimalValue[i]=BigDecimal.ZERO;
        else
         FieldDecimalValue[i]=new BigDecimal(FieldValue[i]);
      }catch(Exception e)
      {
        System.out.println("Error in getting BigDecimal"+e);
      }
      if (FieldDecimalValue[i]==null) FieldDecimalValue[i]=BigDecimal.ZERO;
      break;
     // BIGINT takes the same path as DECIMAL and NUMERIC.
     case java.sql.Types.BIGINT:
     
     case java.sql.Types.DECIMAL:
     case java.sql.Types.NUMERIC:
      FieldValue[i] = rs.getString(i);
      if ((isNull[i] = rs.wasNull())) FieldValue[i] = "0";
      try
      {
        if ("".equals(FieldValue[i]))
         FieldDecimalValue[i]=BigDecimal.ZERO;
        else
         FieldDecimalValue[i]=new BigDecimal(FieldValue[i]);
      }catch(Exception e)
      {
        System.out.println("Error in getting BigDecimal"+e);
      }
      if (FieldDecimalValue[i]==null) FieldDecimalValue[i]=BigDecimal.ZERO;
      break;
     case java.sql.Types.CHAR:
     case java.sql.Types.VARCHAR:
      FieldValue[i] = rs.getString(i);
      if ((isNull[i] = rs.wasNull())) FieldValue[i] = "";
      break;
     case java.sql.Types.BINARY:
     case java.sql.Types.VARBINARY:
     case java.sql.Types.LONGVARBINARY:
      FieldValue[i] = rs.getString(i);
      if ((isNull[i] = rs.wasNull())) FieldValue[i] = "";
      break;
     // BLOB and CLOB columns are not read, so their FieldValue and isNull keep whatever they held
     // before.
     case java.sql.Types.BLOB:
      break;
     case java.sql.Types.CLOB:

      break;
     case java.sql.Types.DATE:
       FieldDateValue[i] = rs.getDate(i);
       if ((isNull[i] = rs.wasNull())) 
       {
        FieldValue[i] = "";
       } else
       {
        // The shared FieldPosition is reset and a fresh buffer used, so each value's text starts
        // empty.
        fieldPos.setBeginIndex(0);
        StringBuffer sb=new StringBuffer();

        FieldValue[i] =jdbcdate.format(FieldDateValue[i],sb,fieldPos).toString();
       }
       break;
     case java.sql.Types.LONGVARCHAR:
      // getLongVarChar flags a null value itself
      isNull[i] = false;
      FieldValue[i] = getLongVarChar(i);
      break;
     case java.sql.Types.TIME:
       FieldTimeValue[i] = rs.getTime(i);
       if ((isNull[i] = rs.wasNull())) 
       {
        FieldValue[i] = "";
       } else
       {
        fieldPos.setBeginIndex(0);
        StringBuffer sb=new StringBuffer();
        FieldValue[i] =jdbcdate.format(FieldTimeValue[i],sb,fieldPos).toString();
       }
      break;
     case java.sql.Types.TIMESTAMP:
       FieldTimeStampValue[i] = rs.getTimestamp(i);
       if ((isNull[i] = rs.wasNull())) 
       {
        FieldValue[i] = "";
       } else
       {
        fieldPos.setBeginIndex(0);
        StringBuffer sb=new StringBuffer();
        FieldValue[i] =jdbcdate.format(FieldTimeStampValue[i],sb,fieldPos).toString();
       }
      break;
     case java.sql.Types.NULL:
      FieldValue[i] = rs.getString(i);
      if ((isNull[i] = rs.wasNull())) FieldValue[i] = "";
      break;
     case java.sql.Types.ARRAY:
     case java.sql.Types.DISTINCT:
     case java.sql.Types.JAVA_OBJECT:
     case java.sql.Types.REF:
     case java.sql.Types.STRUCT:
     case java.sql.Types.OTHER:
     default:
      FieldValue[i] = rs.getString(i);
      if ((isNull[i] = rs.wasNull())) FieldValue[i] = "";
     }
    }
   } else if (dontClose==false && !isPrepared) 
   {
    close();
   }
   // AtEof records whether this call found no row.
   AtEof=!r;
   return (r);
  } catch (SQLException ex) {
   this.close();
   throw new JspException("SQL exception:" + ex.getMessage() + "\n Query="+query);
  }
 }



 /**
  * Closes rs, stmt and con in that order and clears the fields only afterwards, so if one close
  * throws, the references stay set. A second call after a successful close finds nothing left to
  * close.
  */
 public void close() throws JspException {
  println("closing tagresults");
  try {
   if (rs != null) rs.close();
   if (stmt != null) stmt.close();
   if (con != null) con.close();
   rs = null;
   stmt = null;
   con =null;
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }
 /**
  * Reconnects if con is null, calling close first so stale rs and stmt are dropped. If there is no
  * statement, it prepares the query with the driver's default cursor type. execute() and each
  * setter below call it first.
  */
 private void recreatePrepare() throws JspException,SQLException
 {
  if (con==null)
  {
   close();
   con = avConnectionManager.getConnection(driver, url,
     user, pwd, multiConn, MaxStatements, ConnProps);

  }
  if (stmt==null)
  {
   stmt = con.prepareStatement(query);
  }
 }

 /**
  * Each setter below re-creates the prepared statement if needed and then binds one parameter,
  * numbered from 1; bind every parameter before execute(). On a result built with a plain
  * Statement, the cast throws ClassCastException.
  */
 public void setBigDecimal(int parameterIndex, BigDecimal x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setBigDecimal(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 /**
  * length is the number of bytes the driver reads from x.
  */
 public void setBinaryStream(int parameterIndex, InputStream x, int length) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setBinaryStream(parameterIndex, x, length);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setBlob(int i, Blob x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setBlob(i, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setBoolean(int parameterIndex, boolean x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setBoolean(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setByte(int parameterIndex, byte x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setByte(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setBytes(int parameterIndex, byte[] x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setBytes(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 /**
  * length is the number of characters the driver reads from reader.
  */
 public void setCharacterStream(int parameterIndex, Reader reader, int length) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setCharacterStream(parameterIndex, reader, length);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setClob(int i, Clob x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setClob(i, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setDate(int parameterIndex, Date x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setDate(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 /**
  * cal supplies the time zone the driver uses to build the value.
  */
 public void setDate(int parameterIndex, Date x, Calendar cal) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setDate(parameterIndex, x, cal);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setDouble(int parameterIndex, double x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setDouble(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setFloat(int parameterIndex, float x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setFloat(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setLong(int parameterIndex, long x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setLong(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 /**
  * sqlType is a java.sql.Types constant for the parameter's column type.
  */
 public void setNull(int parameterIndex, int sqlType) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setNull(parameterIndex, sqlType);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 /**
  * typeName names the user-defined or REF type for that kind of parameter.
  */
 public void setNull(int paramIndex, int sqlType, String typeName) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setNull(paramIndex, sqlType, typeName);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setShort(int parameterIndex, short x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setShort(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 /**
  * Package-private, unlike most setters here, so only classes in this package can bind strings
  * this way.
  */
 void setString(int parameterIndex, String x) throws JspException {
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setString(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }
 void setTime(int parameterIndex, Time x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setTime(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 /**
  * Uses cal the same way as setDate(int, Date, Calendar).
  */
 void setTime(int parameterIndex, Time x, Calendar cal) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setTime(parameterIndex, x, cal);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setTimestamp(int parameterIndex, Timestamp x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setTimestamp(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setTimestamp(parameterIndex, x, cal);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }

 /**
  * Binds an int value the same way as the other setters.
  */
 public void setInt(int parameterIndex, int x) throws JspException{
  try {
   recreatePrepare();
   ((PreparedStatement)stmt).setInt(parameterIndex, x);
  } catch (SQLException ex) {
   throw new JspException("SQL exception:" + ex.getMessage());
  }
 }
 /**
  * Reads the type from the current connection, so con must be open.
  */
 public void setDatabaseType()
 {
  DatabaseType=con.getDatabaseType();
 }
}
