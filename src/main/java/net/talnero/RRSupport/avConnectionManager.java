package net.talnero.RRSupport;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Process-wide single instance holding one avConnectionPool per JDBC driver class name. A pool is
 * created on first request and is never removed from the table.
 */
public class avConnectionManager {
    private static avConnectionManager instance;
    private static int count = 0;
    private Hashtable <String,avConnectionPool> connections;

    private avConnectionManager () {
	init();
    }

    /**
     * Synchronized on the class, so two first callers cannot each build an instance. The static
     * helpers below all reach the manager through this method.
     */
    public synchronized static avConnectionManager getConnectionManager () {
	if (instance == null) {
	    instance = new avConnectionManager();
	}
	count++;
	return instance;
    }
    private synchronized void init() {
	connections = new Hashtable <String,avConnectionPool> ();
    }

    /** getConnectionPool() -- returns an avConnectionPool for a driver
     *
     * @param driver  -- the name of the driver used to make the Connection Pool
     * @return avConnectionPool -- the connection pool for the driver
     */
    public synchronized avConnectionPool getConnectionPool (String driver) throws java.lang.ClassNotFoundException {
	avConnectionPool cp = null;
	// The check and the put run under the table lock, so each driver name gets exactly one pool. A
	// later caller with the same name gets the pool the first caller created.
	synchronized (connections) { 
	    if ((cp = connections.get(driver)) == null) {
		// Building the pool loads the driver class. If that throws, nothing is stored, so a later
		// call tries again.
		cp = new avConnectionPool(driver);
		connections.put(driver, cp);
	    }
	}
	return cp;
    }

    //
    // Static access methods avConnectionManager
    //

    /**  getConnection -- gets an avConnection from the avConnectionManager  
     *
     * @param driver -- the name of the driver used
     * @param url -- the url to be used in making the connection
     * @param user -- the user name for the connection
     * @param pwd -- the password for the connection
     * @param multiConn -- if true then can execute simultaneous queries and updates
     * @param MaxStatements -- the maximum number of statements which can be active
     * @return the avConnection
     */
    public static synchronized avConnection getConnection (String driver, 
							 String url, 
							 String user,
							 String pwd,
							 boolean multiConn, 
							 int MaxStatements,
							 Properties ConnProps)
	throws SQLException {
	avConnectionManager cm = getConnectionManager();
	avConnectionPool cp = null;
	
	try {
	    cp = cm.getConnectionPool(driver);
	} catch (Exception e) {
	    // Any failure to get the pool, including ClassNotFoundException, reaches the caller as an
	    // SQLException carrying the cause text.
	    throw new SQLException("Cannot get driver--"+e);
	}

	return cp.getConnection(url, user, pwd, multiConn, MaxStatements, ConnProps);
    }

    /** timeoutConnections -- iterates over the existing connection pools looking for unused connections      * and closes them.
     *
     */
    public static void timeoutConnections (boolean dbg) throws SQLException {
	avConnectionManager cm = getConnectionManager();
	// An exception from any pool is printed and ends the sweep, so pools after the failing one are
	// not visited on this pass.
	try {
	    Enumeration <avConnectionPool> e = cm.connections.elements();
	
	    while (e.hasMoreElements()) {
		avConnectionPool cp = e.nextElement();

		if ( dbg )
		    System.out.println("timeout connection pool");
		cp.timeoutConnections(dbg);
	    }
	} catch (Exception e) {
	    System.out.println("Error in timeoutConnections");
	    e.printStackTrace();
	}
    }
    /** terminate () -- tears down the avConnectionManager
     */
    public static void terminate (boolean dbg)  throws SQLException {
	if ( dbg ) 
	    System.out.println("terminating connection pool");
	avConnectionManager cm = getConnectionManager();
	
	// Holding the table lock keeps getConnectionPool from adding a pool during teardown. The pools
	// stay in the table afterwards and can still be handed out.
	synchronized (cm.connections) {
	    Enumeration <avConnectionPool> e = cm.connections.elements();
	    
	    while (e.hasMoreElements()) {
		avConnectionPool cp = e.nextElement();
		
		if ( dbg )
		    System.out.println("terminating connection pool");
		cp.terminate();
	    }
	}
    }
  
    /** printConnectionStatus() -- prints out the connections in the avConnectionManager
     *
     */
    public static void printConnectionStatus () throws java.sql.SQLException {
	avConnectionManager cm = getConnectionManager();
	try {
	    Enumeration <avConnectionPool> e = cm.connections.elements();
	
	    while (e.hasMoreElements()) {
		avConnectionPool cp = e.nextElement();

		cp.printConnectionStatus();
	    }
	} catch (Exception e) {
	    System.out.println("Error in printConnectionStatus");
	    e.printStackTrace();
	}
    }

    /** returnStatus() -- generates an html page to describe the connections in the avConnectionManager
     *
     */
    public static void returnStatus (StringBuffer sb)   {
	// If one pool throws SQLException, the error text is appended after whatever the earlier pools
	// already wrote to sb.
	try {
	    avConnectionManager cm = getConnectionManager();
	    Enumeration <avConnectionPool> e = cm.connections.elements();
	
	    while (e.hasMoreElements()) {
		avConnectionPool cp = e.nextElement();

		cp.returnStatus(sb);
	    }
	} catch (SQLException e) {
	    sb.append("Error:");
	    sb.append(e.toString());
	}

    }

}
