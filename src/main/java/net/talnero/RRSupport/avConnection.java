package net.talnero.RRSupport;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;

public class avConnection {
	public static final int ORACLE_DATABASE     = 1;
	public static final int SQL_SERVER_DATABASE = 2;
	public static final int ACCESS_DATABASE     = 3;
	public static final int MYSQL_DATABASE      = 4;
	public static final int ODBC_DATABASE       = 5;
	public static final int DERBY_DATABASE      = 6;
	public static final int OTHER_DATABASE      = 0;
	
	// Usage states of the embedded Derby server.
	public static int DERBY_USAGE_NONE=0;
	public static int DERBY_USAGE_WAIT_START=1;
	public static int DERBY_USAGE_STARTING=2;
	public static int DERBY_USAGE_STARTED=3;
	/**
	 * Indexed by DerbyUsageState, so its order must match the DERBY_USAGE_ values from 0 to 3.
	 */
	public static String DerbyStatus[]={"External","WaitingStart","Starting","Started"};
	public static int DerbyUsageState=DERBY_USAGE_NONE;		// 0=nothing,1=oktostart,2=starting, 3=started / in use
	
    /** Database driver */
    private String driver;

    /** Use count */
    private int count = 0;

    /** JDBC connection */
    private Connection con = null;

    /** Whether connection is used or not */
    public  boolean inUse = true;

    /** Database connection URL */
    private String url;

    private String user;

    private String pwd;

    /** Connection creation time */
    private long starttime;

    /** Connection closing time */
    private long closetime;
    
    boolean multiConn=true;

    static Object lock=new Object();
    int     MaxStatements=1;
       
    private Properties ConnProp;

    private DatabaseMetaData DbMeta=null;
    
    public boolean inError=false;
    
    String AutoCommit;

    /**
     * Constructor
     * @param url           Database connection URL
     * @param user          Database username
     * @param pwd           Database password
     * @param multiConn     Whether the connection may be shared
     * @param MaxStatements Maximum number of concurrent statements
     * @param ConnProp      Connection properties, or null
     */
    public avConnection(String url, String user, String pwd,boolean multiConn,int MaxStatements,Properties ConnProp) throws SQLException {
        this.url    = url;
        this.user   = user;
        this.pwd    = pwd;
        this.multiConn=multiConn;
        this.MaxStatements=MaxStatements;
        this.ConnProp=ConnProp;

        starttime = System.currentTimeMillis();
        closetime = 0;

        con = createConnection();
    }


    /**
     * Called to signify this connection should be reused.
     * Sets the inUse flag back to false, and the starttime
     */
    public synchronized void reuse() {
        // Marks the connection idle and restarts both aging clocks; the user count is left as it
        // is.
        inUse = false;
        starttime = System.currentTimeMillis();
        closetime = starttime;
    }
    
    /**
     * Prepare a SQL call.
     * @param sql  SQL statement
     * @return CallableStatement  SQL callable statement
     * @exception SQLException
     */
    public synchronized CallableStatement prepareCall(String sql)
    throws SQLException {
        // Each statement restarts the ten-hour age clock and counts one more user until close.
        inUse = true;
        count++;
        starttime = System.currentTimeMillis();
        closetime = 0;
        verifyConnection();
        return con.prepareCall(sql);
    }

    /**
     * Create a statement.
     * @return Statement  SQL statement
     * @exception SQLException
     */
    public synchronized Statement createStatement()
    throws SQLException {
        inUse = true;
        count++;
        starttime = System.currentTimeMillis();
        closetime = 0;
        verifyConnection();
        return con.createStatement();
    }

    /**
     * Create a statement.
     * @return Statement  SQL statement
     * @exception SQLException
     */
    public synchronized Statement createStatement(int rsType, int rsCon)
    throws SQLException {
        inUse = true;
        count++;
        starttime = System.currentTimeMillis();
        closetime = 0;
        verifyConnection();
        return con.createStatement(rsType, rsCon);
    }
    
    /**
     * Confirm that this connection is still open, re-creating it otherwise.
     * @throws SQLException
     */
    private void verifyConnection() throws SQLException {
    	// A closed or missing connection is reopened in place; createConnection assigns con
    	// itself, so its return value is not needed here.
    	if (con!=null) {
			if (con.isClosed()) {
				createConnection();
			}
		} else {
			createConnection();
		}
    }
    
    /**
     * Reset the connection by releasing it.
     */
    public synchronized void resetCon() {
    	System.out.println("Reset conn");
    	close();
    }
    
    /** 
     * Set this connection as not in use
     */
    public synchronized void close() {
    	// Each statement creation adds one user; close removes one and marks the connection idle
    	// only at zero, clamping extra closes to 0.
    	count--;
    	if (count<=0){
	    	closetime = System.currentTimeMillis();
	    	count=0;
	        inUse = false;
    	}
    }
    

    /**
     * @param _url  Database URL
     * @param _user Database user
     * @param _pwd  Database password
     * @return Returns true if the connection is determined to be the right connection
     */
    public synchronized boolean isGoodConnection(String _url, String _user, String _pwd) {
    	if (inError) return false;
    	
  	    if (multiConn) {
	    	// When shared, a connection matches only while it has room for another statement or is
	    	// idle; e.g. MaxStatements=1 with count=1 and in use gives false.
	    	return ((count<MaxStatements) || (!inUse))
		    		&& this.url.equals(_url) && 
		    		   this.user.equals(_user) && 
		    		   this.pwd.equals(_pwd);
  	    	
  	    } else {
  	    	// Just compare the keys
  	    	return this.url.equals(_url) && this.user.equals(_user) && this.pwd.equals(_pwd);
  	    }
  	    
    }


    public void setError(){
        inError=true;
    }

    
    
    /**
     * @return True if the connection is too old, false otherwise
     */
    public synchronized boolean isTooOld() {
        // A connection flagged in error is discarded once no users remain.
        if (inError){
        	if (count<=0) return true;
        }
        
        if (!multiConn) return false;   // No aged out connections if not a Multi conn connection
        
        long now = System.currentTimeMillis();
        
        if (!inUse) {
        	// 600000 ms is 10 minutes of idleness since the last close.
        	if (now - closetime > 600000) {   //Idle for more 10 minutes
        		return true;
        	}
        }
        
        // 36000000 ms is 10 hours since creation, the last statement or the last reuse.
        if (now - starttime > 36000000) {    //aged more than ten hour
    		return true;
        }
        return false;
        
    }

    public synchronized DatabaseMetaData getMetaData() throws SQLException{
        DatabaseMetaData DbTmp=null;
        try{
            // Metadata is cached after the first success; on failure null is returned and the next
            // call tries again.
            if (DbMeta==null) {
                DbMeta=con.getMetaData();
                }
            
            DbTmp=DbMeta;
        } catch(Exception E) {
            DbTmp=null;
        }

        return DbTmp;
    }

    public boolean isOdbcType(){
      if (url.toUpperCase().indexOf("ODBC")==-1) return false; else return true;
    }

    public synchronized int getDatabaseType(){
        int DbType=OTHER_DATABASE;
        
        try {
            if (DbMeta==null) getMetaData();
            
            // Checks run in this order and the first match wins; any exception, such as missing
            // metadata, leaves OTHER_DATABASE.
            if (DbMeta.getDatabaseProductName().toUpperCase().indexOf("ORACLE")!=-1) DbType=ORACLE_DATABASE;
            else if (DbMeta.getDatabaseProductName().toUpperCase().indexOf("SQL SERVER")!=-1) DbType=SQL_SERVER_DATABASE;
            else if (DbMeta.getDatabaseProductName().toUpperCase().indexOf("ACCESS")!=-1) DbType=ACCESS_DATABASE;
            else if (DbMeta.getDatabaseProductName().toUpperCase().indexOf("ODBC")!=-1) DbType=ODBC_DATABASE;
            else if (DbMeta.getDatabaseProductName().toUpperCase().indexOf("MYSQL")!=-1) DbType=MYSQL_DATABASE;
            else if (DbMeta.getDatabaseProductName().toUpperCase().indexOf("DERBY")!=-1) DbType=DERBY_DATABASE;
            
        } catch(Exception E){

        }
        return DbType;
    }
    
    public void print(){
        System.out.println(toString());
    }
    
    @Override
    public String toString(){
    	// Calls getDatabaseType, which may query the database.
    	return "Status="+(inUse ? "InUse":"Idle")+"; URL="+url+"; multiConn="+(multiConn?"yes":"no")+"; MaxStatements="+MaxStatements+"; Number of users="+count+"; CON="+con+(getDatabaseType()==DERBY_DATABASE ? ";DerbyServer="+DerbyStatus[DerbyUsageState] : "");
    }


    public synchronized void delete() {
        try{
            // Credentials are cleared first, so even if close throws, later key comparisons no
            // longer match the old values.
            url=""; user=""; pwd="";
            inUse=false;
            con.close();
            con=null;
        } catch(Exception E){
          System.out.println("Hard Close exception encountered,just diagnostics"+"\n"+E);
        }
    }
    
    public synchronized void commit() throws SQLException {
        try{
            // with auto-commit on each statement is already committed, and the driver may refuse
            // a commit
            if (!con.getAutoCommit())
                con.commit();
        } catch(Exception E){
            System.out.println("commit() exception encountered,just diagnostics"+"\n"+E);
            throw E;
        }
    }

    /**
     * Unlike createStatement, this neither counts a user nor reopens a closed connection.
     */
    public PreparedStatement prepareStatement(String SQL) throws SQLException {
        return con.prepareStatement(SQL);
    }
    
    public PreparedStatement prepareStatement(String sql, int rsType, int rsCon)
    throws SQLException {
        return con.prepareStatement(sql, rsType, rsCon);
    }
    
    public Connection getConnection(){
        return con;
    }
    
    /**
     * Blocks, polling every 10 seconds, while the Derby state is WaitingStart or Starting; the
     * instance lock is held throughout, so other synchronized calls on this object wait too.
     */
    public synchronized Connection createConnection() throws SQLException {
    	// Wait while the embedded Derby server is starting
    	
    	while(DerbyUsageState>DERBY_USAGE_NONE && DerbyUsageState<DERBY_USAGE_STARTED) {
    		try{Thread.sleep(10000);} catch (Exception ee) {}
    	}
    	
    	
    	if (ConnProp==null){
    	    // The static lock serializes DriverManager calls across all instances.
    	    synchronized (lock) {
    	        con = DriverManager.getConnection(url, user, pwd);
    	    }
    	} else {
            // Writes the credentials into the caller's Properties object itself, so they remain
            // there after this call.
            ConnProp.setProperty("user",user);
            ConnProp.setProperty("password",pwd);
            
            Properties p=new Properties();
            Enumeration e=ConnProp.propertyNames();
            while(e.hasMoreElements()) {
            	// Configuration keys are dropped so only driver properties reach DriverManager;
            	// any other key, including AutoCommit, is passed through.
            	String s = (String)e.nextElement();
            	// none of these are props needed to actually create a database conn.
            	if (s.equals("DbType") ||
            		s.equals("StartDelim") ||
            		s.equals("EndDelim") ||
            		s.equals("ConcatStr") ||
            		s.equals("DatePrefix") ||
            		s.equals("DatePostfix") ||
            		s.equals("MultiConns") ||
            		s.equals("MaxConcurrentStmts") ||
            		s.equals("url") ||
            		s.equals("driver")
            	) continue;
            	
        		p.setProperty(s,ConnProp.getProperty(s));
            }
            
    	    synchronized (lock) {
    	        con = DriverManager.getConnection(url, p);
    	    }
    	    AutoCommit=ConnProp.getProperty("AutoCommit");
    	    // Only the text "false", in any case, turns auto-commit off; a missing or other value
    	    // keeps the driver default, and nothing is set when ConnProp is null.
    	    if (AutoCommit!=null){
    	    	if (AutoCommit.equalsIgnoreCase("false")){
    	    		con.setAutoCommit(false);
    	    	}
    	    }
    	}
	    return con;
    }
    
    public void setInuse(boolean status){
        inUse=status;
    }
}
