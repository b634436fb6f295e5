/*
 * Loads a web application's database settings from a properties file in WEB-INF into public
 * fields, then fills each missing setting with a default. The constructor copies the keys and
 * builds ConnProps from the main properties, an optional second file named by PropertyFile and any
 * AutoCommit value. It then derives driver, data source, url and quoting strings, and DbType,
 * which picks the identifier delimiters. Read or parse failures are ignored unless throwit is
 * true, but a failure loading the second file always ends in a JspException.
 */
package net.talnero.RRSupport;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

import javax.servlet.jsp.JspException;

public class avProperties {
    public String DSN;
    public String dbsource = "";
    public String driver = "";     // comes from PropFile(driver)
    public String defaultDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
    public String url = "";
    public String defaultUrl = "jdbc:odbc:";
    public String user = "";
    public String pwd = "";
    public String DatePrefix =              "'"; 
    public String DatePostfix =            "'";
    public String ConcatStr = "+";
    public String Schema = null;
    public String Catalog = null;
    public boolean multiConn = true;
    public int MaxStatements = 1;
    public String DbType = null;  
    public String StartDelim = null;
    public String EndDelim = null;
    public String PropertiesFile = null;
    public boolean Debug = false;
    public Properties prop = null;
    public String AutoCommit = null;
    public Properties ConnProps = new Properties();

    /**
     * Maps a known JDBC driver class name to a database type label by exact match; any other name,
     * or null, gives "Unknown".
     */
    public static String DefaultDbType(String driver) {
       if ("COM.ibm.db2.jdbc.net.DB2Driver".equals(driver)) return "DB2";
       if ("sun.jdbc.odbc.JdbcOdbcDriver".equals(driver)) return "Access";
       if ("org.gjt.mm.mysql.Driver".equals(driver)) 	  return "MySQL";
       if ("oracle.jdbc.driver.OracleDriver".equals(driver)) return "Oracle";
       if ("com.hxtt.sql.text.TextDriver".equals(driver)) return "Text";
       if ("org.postgresql.Driver".equals(driver))         return "Postgres";
       if ("net.sourceforge.jtds.jdbc.Driver".equals(driver))         return "SQL Server";
       if ("com.microsoft.jdbc.sqlserver.SQLServerDriver".equals(driver))         return "SQL Server";
       if ("com.sybase.jdbc2.jdbc.SybDriver".equals(driver)) return "Sybase";
       return "Unknown";
    }

    /**
     * Access and SQL Server quote identifiers with square brackets and other types get none; the
     * match is by substring, and DbType must not be null.
     */
    public static String DefaultStartDelims(String DbType) {
       if (   
	   (DbType.indexOf("Access") >= 0) 
	   || (DbType.indexOf("SQL Server") >= 0) 
	   ) return "[";
       return "";
    }
    public static String DefaultEndDelims(String DbType) {
       if (   
	   (DbType.indexOf("Access") >= 0) 
	   || (DbType.indexOf("SQL Server") >= 0) 
	   ) return "]";
       return "";
    }

    public avProperties ( String path, String PropFileName)   throws javax.servlet.jsp.JspException {
	this (false, path, PropFileName);
    }
    /**
     * Only "true" or "false", in any case, are read; a missing key or any other text returns def.
     */
    public boolean getBoolean(String Name, boolean def){
	String propVal=prop.getProperty(Name);
	if (propVal == null) return def;
	if (propVal.equalsIgnoreCase("true")) return true;
	if (propVal.equalsIgnoreCase("false")) return false;
	return def;
    }
    void println(String s) {
       if (Debug) System.out.println(s);
    }

    public avProperties ( boolean throwit, String path, String PropFileName)   throws javax.servlet.jsp.JspException {
	try {
	    FileInputStream  in = new FileInputStream(path+ "/WEB-INF/"+PropFileName );
	    prop = new Properties();
	    prop.load(in);
	    in.close();
	    in = null;

	    // Read first so that the println helper honours the file's debug flag for the rest of the
	    // constructor.
	    Debug = getBoolean("debug", false);
	    DSN = prop.getProperty("DSN");
	    user = prop.getProperty("user");
	    pwd = prop.getProperty("pwd");
	    driver = prop.getProperty("driver");
            url = prop.getProperty("url");
	    ConcatStr = prop.getProperty("ConcatStr");

	    DatePrefix = prop.getProperty("DatePrefix");
	    DatePostfix = prop.getProperty("DatePostfix");

	    Schema = prop.getProperty("Schema");
	    Catalog = prop.getProperty("Catalog");
	    DbType = prop.getProperty("DbType");
	    StartDelim = prop.getProperty("StartDelim");
	    EndDelim = prop.getProperty("EndDelim");

	    try { 
		// A missing MultiConns key makes getProperty return null and this call throw, so the catch
		// keeps the default true, except for a file named rptdb.prop, which gets false; any value
		// other than "false" turns it on.
		multiConn = !prop.getProperty("MultiConns").equalsIgnoreCase("false");
	    } catch (Exception e) {
		if (!(PropFileName == null)) {
		    if (PropFileName.equalsIgnoreCase("rptdb.prop") ) multiConn = false;
		}
	    }
	    try { 
		// A missing or non-numeric MaxConcurrentStmts falls back to one statement.
		MaxStatements =    Integer.parseInt(prop.getProperty("MaxConcurrentStmts"));
	    } catch (Exception e) {
		MaxStatements = 1;
	    }
	    try {
		// The main properties become defaults of ConnProps, so keys from the PropertyFile file
		// override them and all other lookups fall through to the main file.
		ConnProps = new Properties (prop);
		PropertiesFile = prop.getProperty("PropertyFile");
		if ( !(PropertiesFile == null || PropertiesFile.equals("")) ) {
		    in = new FileInputStream(path+"/WEB-INF/"+PropertiesFile);
		    ConnProps.load(in);
		    println ("Loaded properties file :"+PropertiesFile);

		    in.close();
		    in = null;
		} 
	    } catch (Exception e) {
		ConnProps = null;
		PropertiesFile = null;
		// Setting throwit makes the outer catch rethrow this error too, so this failure is never
		// ignored.
		throwit = true;
		System.out.println("Error="+e);
		throw new JspException("Error in getting embedded property file:"+PropertiesFile+";Err="+e);
	    }
	    AutoCommit = prop.getProperty("AutoCommit");
	    if ( !(AutoCommit == null) ) {
		if (ConnProps == null) ConnProps = new Properties();
		ConnProps.setProperty("AutoCommit", AutoCommit);
	    }
	} catch (FileNotFoundException e) {
	    // A missing file is ignored unless throwit is true; the fields keep their initial values
	    // and the defaults below apply.
	    if (throwit) throw new JspException(" File not found: "+path+ "/WEB-INF/"+PropFileName+" Diagnostics="+e);;
	} catch (Exception e) {
	    if (throwit) throw new JspException ("Error: "+e );
	}
	   
	if (driver == null || driver.equals("")) driver = defaultDriver;
	if (dbsource == null || dbsource.equals("")) {
	    // PropFileName must contain ".prop"; the data source is the text before its last
	    // occurrence, e.g. "rptdb.prop" gives "rptdb".
	    dbsource = PropFileName.substring(0, PropFileName.lastIndexOf(".prop"));
	}
	if (url == null || url.equals(""))  url = defaultUrl;
	// A missing url and one equal to "jdbc:odbc:" both end with the data source appended, e.g.
	// "jdbc:odbc:rptdb".
	if (url.equals(defaultUrl)) url = url + dbsource;

        // defaults the ConcatStr == +
	if (ConcatStr == null || ConcatStr.equals(""))  ConcatStr = "+";
        // defaults for date prfix and postfix == '
        if (DatePrefix == null || DatePrefix.equals("")) DatePrefix = "'";
        if (DatePostfix == null || DatePostfix.equals("")) DatePostfix = "'";

	// Only Schema and Catalog treat an empty string as unset; an empty DbType, StartDelim or
	// EndDelim from the file is kept.
	if (Schema == null || Schema.equals("")) Schema = null;
	if (Catalog == null || Catalog.equals("")) Catalog = null;
	if (DbType == null) DbType = DefaultDbType(driver);
	// With the default driver DbType becomes "Access", giving "[" and "]" as delimiters.
	if (StartDelim == null) StartDelim = DefaultStartDelims(DbType);
	if (EndDelim == null) EndDelim = DefaultEndDelims(DbType);

    } 
}
