package net.talnero.RRSupport;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

/**
 * Open avConnection objects for one JDBC driver. The list is synchronized, and walks that take
 * more than one step lock it explicitly.
 */
public class  avConnectionPool {
    private String driver;
    private int count = 0;
    List <avConnection> connections =Collections.synchronizedList(new ArrayList<avConnection>());
    boolean dbg = false;

    /** 
     * constructor calls java.lang.Class.forName(driver).
     *
     * @param driver -- the class of the jdbc driver
     */
    public avConnectionPool (String driver) throws java.lang.ClassNotFoundException {
	// Loads the driver class by name. A missing class throws, so no pool exists for that driver.
	Class.forName(driver);
	this.driver = driver;
    }
    /** 
     * getConnection() returns an available connection on the connection pool or
     * if no  connections are available, creates a new connection
     *
     * @param url -- the url to be used to make the db connection
     * @param user -- the user  name for the db connection
     * @param pwd -- the  password for the db connection
     * @param multiConn -- if true then can execute simultaneous queries and updates
     * @param MaxStatements -- the maximum number of statements which can be active
     * @return the db connection
     */
    public synchronized avConnection getConnection (String url, 
						    String user,
						    String pwd,
						    boolean multiConn, 
						    int MaxStatements,
						    Properties Prop) throws java.sql.SQLException {
	avConnection con = null;
	// Returns the first connection that isGoodConnection accepts for url, user and pwd. multiConn,
	// MaxStatements and Prop are used only when a new connection is made.
	synchronized (connections) {
	    ListIterator <avConnection> i = connections.listIterator();
	
	    while (i.hasNext()) {
		con = i.next();
		if (con.isGoodConnection(url, user, pwd)) {
		    con.reuse();
		    return con;
		}
	    }
	    con = new avConnection(url, user, pwd, multiConn, MaxStatements, Prop);
	    // The loop has left the iterator past the last element, so this add appends at the end of
	    // the list.
	    i.add(con);
	}
	return con;
    }

    public void timeoutConnections(boolean dbg) throws java.sql.SQLException {
	// The flag is kept on the pool, so terminate later uses the last value passed here.
	this.dbg = dbg;
	avConnection con = null;
	// The walk holds the list's lock, as getConnection does, so no connection is handed out
	// while it is checked and closed.
	synchronized (connections) {
	    Iterator <avConnection> i = connections.iterator();
	    while (i.hasNext()) {
		con = i.next();
		// Old connections are closed, then dropped through the iterator. i.remove() has to follow
		// the next() that returned the same element.
		if (con.isTooOld()) {
		    if ( dbg ) {
			System.out.print("\n***removing connection,");
			con.print();
		    }
		    con.delete();
		    if ( dbg ) System.out.print("removed connection, now removing from list...");

		    if ( dbg ) System.out.println("Done\n***");
		    con = null;
		    i.remove();
		} else {
		    if ( dbg ) {
			System.out.print("\n*** Not removing connection ");
			con.print();
		    }
		}
	    }
	}
    }
    /** terminate -- delete all of the connections in the avConnectionPool
     */
    public void terminate()  throws java.sql.SQLException {
	avConnection con = null;
	if ( dbg ) System.out.println("Deleting connections");
	
	// Each connection is closed and then removed. An exception from delete stops the loop and
	// leaves that connection and the later ones in the list.
	synchronized (connections) {
	    Iterator i = connections.iterator();
	    while (i.hasNext()) {
		con = (avConnection) i.next();
		if ( dbg ) {
		    System.out.print("\n***removing connection,");
		    con.print();
		}
		con.delete();
		if ( dbg ) System.out.print("removed connection, now removing from list...");

		if ( dbg ) System.out.println("Done\n***");
		con = null;
		i.remove();
	    }
	}
    }

    /**
     * Closes every connection when the pool is garbage-collected. Errors are discarded because no
     * caller can receive them here.
     */
    public void finalize () {
	try {
	    this.terminate();
	} catch (Exception e) {
	}
    }

    /** printConnectionStatus() -- prints out the connection information for this pool to System.out.
     *
     */
    public void printConnectionStatus () throws java.sql.SQLException {
	avConnection con = null;
	System.out.println("+++ Start Connections for Driver="+driver);
	synchronized (connections) {
	    Iterator i = connections.iterator();
	    while (i.hasNext()) {
		con = (avConnection) i.next();
		con.print();
	    }
	}
	System.out.println("+++ End for Driver="+driver);
    }

    /** returnStatus() -- generates an html page to describe the connections in the avConnectionPool
     *
     */
    public void returnStatus (StringBuffer sb)   throws java.sql.SQLException {
	avConnection con = null;
	// Writes an HTML fragment: the driver name, then one list item per connection's toString.
	sb.append("<p>Driver=");
	sb.append(driver);
	sb.append("<ul>");
		
	synchronized (connections) {

	    Iterator i = connections.iterator();
	    while (i.hasNext()) {
		con = (avConnection) i.next();
		sb.append("<li>");
		sb.append(con.toString());
		sb.append("</li>");
	    }
	}
	sb.append("</ul>");
    }

}
