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

/**
 * Wraps one JDBC connection shared by several statements; the user count drives the reuse, idle
 * and age checks.
 */
public class avConnection 
{
	public static final int ORACLE_DATABASE = 1;
	public static final int SQL_SERVER_DATABASE = 2;
	public static final int ACCESS_DATABASE = 3;
	public static final int MYSQL_DATABASE = 4;
	public static final int ODBC_DATABASE = 5;
	public static final int DERBY_DATABASE = 6;

	public static final int OTHER_DATABASE = 0;

	private String driver;
	/**
	 * Raised by createStatement and prepareCall, lowered by close, never below 0.
	 */
	private int count=0;	// default
	private Connection con=null;
	public boolean inUse=true;
	private String url;
	private String user;
	private String pwd;
	private long starttime;
	private long closetime;
	boolean multiConn=true;
	int MaxStatements=1;
	private Properties ConnProp;
	private DatabaseMetaData DbMeta=null;
	public boolean inError=false;

	static Object lock=new Object ();

	String AutoCommit;

    public avConnection (String url, String user, String pwd,
			boolean multiConn, int MaxStatements, Properties ConnProp)
		throws SQLException
    {
    	this.url=url;
    	this.user=user;
    	this.pwd=pwd;
		this.multiConn=multiConn;
		this.MaxStatements=MaxStatements;
		this.ConnProp=ConnProp;
		this.starttime=System.currentTimeMillis();
		this.closetime=0;
		createConnection ();
    }

	public void reuse ()
	{
		this.inUse=false;
		this.starttime=System.currentTimeMillis();
		this.closetime=0;
	}

	public CallableStatement prepareCall (String q)
		throws SQLException
	{
		inUse=true;
		count++;
		this.starttime=System.currentTimeMillis();
		closetime=0;
		verifyConnection ();
		return (con.prepareCall (q));
	}

	public Statement createStatement ()
		throws SQLException
	{
		inUse=true;
		count++;
		this.starttime=System.currentTimeMillis();
		closetime=0;
		verifyConnection ();
		return (con.createStatement ());
	}

	public Statement createStatement (int scroll, int update)
		throws SQLException
	{
		inUse=true;
		count++;
		this.starttime=System.currentTimeMillis();
		closetime=0;
		verifyConnection ();
		return (con.createStatement (scroll, update));
	}

	private void verifyConnection ()
		throws SQLException
	{
		boolean checkConnection=false;

		if (con != null)
		{
			checkConnection= con.isClosed();
			if (checkConnection)
			{
				createConnection();
			}
		}
		else
		{
			createConnection();
		}
	}

	/**
	 * Releases one use through close; the JDBC connection is not closed.
	 */
	public void resetCon ()
	{
		System.out.println ("Reset conn");
		close ();
	}

	/**
	 * Only lowers the user count; the JDBC connection stays open until delete.
	 */
	public synchronized void close ()
	{
		count--;
		if (count <= 0)
		{
			this.closetime=System.currentTimeMillis();
			count=0;
			this.inUse=false;
		}
	}

	/**
	 * In multi-connection mode a connection is shared while under MaxStatements or once idle;
	 * otherwise only the credentials must match. A connection flagged in error is never reused.
	 */
	public synchronized boolean isGoodConnection (String url, String user, String pwd)
	{
		if (inError)
			return (false);

		if (this.multiConn)
			return ((this.count < MaxStatements ||
					!this.inUse
				) && this.url.equals (url) &&
			   		this.user.equals (user) &&
			   		this.pwd.equals (pwd));
		else
			return (this.url.equals (url) &&
			   		this.user.equals (user) &&
			   		this.pwd.equals (pwd));
	}

	public void setError ()
	{
		this.inError=true;
	}

	public synchronized boolean isTooOld ()
	{
		// An errored connection is dropped once no statement uses it.
		if (this.inError && this.count <= 0)
			return (true);

		if (!this.multiConn)
			return (false);

		long now=System.currentTimeMillis();

		// 600000 ms is 10 minutes since the user count fell to 0.
		if (!this.inUse && (now-this.closetime) > 600000)	// 10 min idle
			return (true);
		// starttime is reset by each new statement, so this is 10 hours (36000000 ms) since the
		// last one, not since opening.
		if ((now-this.starttime) > 36000000)	// 10 hours usage
			return (true);

		return (false);
	}

	public DatabaseMetaData getMetaData ()
		throws SQLException
	{
		try
		{
			// Cached after the first call; a failure is swallowed and leaves null.
			if (DbMeta == null)
				DbMeta=con.getMetaData();
		}
		catch(Exception e) { }
		return (DbMeta);
	}

	public boolean isOdbcType ()
	{
		return (url.toUpperCase().indexOf ("ODBC") != -1);
	}

	public int getDatabaseType()
	{
		int DbType=OTHER_DATABASE;

		try
		{
			if (DbMeta == null)
				getMetaData();

			// A null DbMeta throws here and is caught, giving OTHER_DATABASE. The first matching
			// name wins, so order matters.
			if (DbMeta.getDatabaseProductName().
					toUpperCase().indexOf ("ORACLE") != -1)
			{
				DbType=ORACLE_DATABASE;
			}
			else if (DbMeta.getDatabaseProductName().
					toUpperCase().indexOf ("SQL SERVER") != -1)
			{
				DbType=SQL_SERVER_DATABASE;
			}
			else if (DbMeta.getDatabaseProductName().
					toUpperCase().indexOf ("ACCESS") != -1)
			{
				DbType=ACCESS_DATABASE;
			}
			else if (DbMeta.getDatabaseProductName().
					toUpperCase().indexOf ("ODBC") != -1)
			{
				DbType=ODBC_DATABASE;
			}
			else if (DbMeta.getDatabaseProductName().
					toUpperCase().indexOf ("MYSQL") != -1)
			{
				DbType=MYSQL_DATABASE;
			}
			else if (DbMeta.getDatabaseProductName().
					toUpperCase().indexOf ("DERBY") != -1)
			{
				DbType=DERBY_DATABASE;
			}
		} catch(Exception e) {}
		return (DbType);
	}

	public void print ()
	{
		System.out.println (toString());
	}

	public String toString ()
	{
		boolean conClosed=true;

		// Calls getDatabaseType, which may query the database metadata.
		return 
				"Status="+
				(inUse ? "InUse" : "Idle")+
				"; URL="+
				this.url+
				"; multiConn="+
				(this.multiConn ? "yes": "no")+
				"; MaxStatements="+
				this.MaxStatements+
				"; Number of users="+
				this.count+
				"; CON="+
				this.con+
				(getDatabaseType() == DERBY_DATABASE ?
					";DerbyServer="+DerbyStatus[DerbyUsageState] :
					"");
	}

	public synchronized void delete ()
	{
		try
		{
			this.url="";
			this.user="";
			this.pwd="";
			this.inUse=false;
			// If close throws, con keeps its old value, though the credentials are already
			// cleared.
			this.con.close ();
			this.con=null;
		}
		catch (Exception e)
		{
			System.out.println (
				"Hard Close exception encountered,just diagnostics\n"+e);
		}
	}

	public void commit ()
	{
		try
		{
			this.con.commit ();
		}
		catch (Exception e)
		{
			System.out.println (
				"commit() exception encountered,just diagnostics\n"+e);
		}
	}

	/**
	 * Unlike createStatement, this neither counts a user nor reopens a closed connection.
	 */
	public PreparedStatement prepareStatement (String q)
		throws SQLException
	{
		return (con.prepareStatement (q));
	}

	public PreparedStatement prepareStatement (String q, int scroll, int update)
		throws SQLException
	{
		return (con.prepareStatement (q, scroll, update));
	}

	public Connection getConnection ()
	{
		return (con);
	}

	public static int DERBY_USAGE_NONE = 0;
	public static int DERBY_USAGE_WAIT_START = 1;
	public static int DERBY_USAGE_STARTING = 2;
	public static int DERBY_USAGE_STARTED = 3;

	/**
	 * Indexed by the DERBY_USAGE_ constants.
	 */
	public static String DerbyStatus[]={
		"External","WaitingStart","Starting","Started"
	};

	public static int DerbyUsageState=DERBY_USAGE_NONE;

	public Connection createConnection ()
		throws SQLException
	{
		// Blocks in 10-second steps while an embedded Derby server is waiting to start or
		// starting. Returns only once the state reaches Started or drops back to none.
		while (DerbyUsageState > DERBY_USAGE_NONE &&
			   DerbyUsageState < DERBY_USAGE_STARTED)
		{
			try
			{
				Thread.sleep (10000);
			} catch(Exception e)
			{}
		}

		if (ConnProp == null)
		{
			// The static lock serializes DriverManager calls across all instances.
			synchronized (lock)
			{
				con=DriverManager.getConnection (url, user, pwd);
			}
		}
		else
		{
			synchronized (lock)
			{
				// Written into the caller's Properties object, not a copy.
				ConnProp.setProperty ("user", user);
				ConnProp.setProperty ("password", pwd);

				// Strip our Application only settings
				Properties p=new Properties();
				for (Enumeration e=ConnProp.propertyNames();
					 e.hasMoreElements(); )
				{
					String s=(String)e.nextElement();
					// Keys used only by this application are not passed to the driver.
					if (s.equals ("DbType") ||
						s.equals ("StartDelim") ||
						s.equals ("EndDelim") ||
						s.equals ("ConcatStr") ||
						s.equals ("DatePrefix") ||
						s.equals ("DatePostfix") ||
						s.equals ("MultiConns") ||
						s.equals ("MaxConcurrentStmts") ||
						s.equals ("url") ||
						s.equals ("driver")
						)
						continue;
					p.setProperty (s, ConnProp.getProperty (s));
				}

				con=DriverManager.getConnection (url, p);
				AutoCommit=ConnProp.getProperty ("AutoCommit");
				if (AutoCommit != null)
				{
					// Only "false", in any case, turns autocommit off; other values leave the
					// driver default.
					if (AutoCommit.equalsIgnoreCase ("false"))
						con.setAutoCommit (false);
				}
			}
		}

		return (con);
	}

	public void setInuse (boolean inUse)
	{
		this.inUse=inUse;
	}
}
