/*
 * Stress-tests reading from Derby databases. main starts batches of threads, and each thread
 * connects, runs a select * on a table and scrolls through up to ReadMax rows. It prints the first
 * four columns of the first row, the last row read and the first row again, followed by the time
 * spent in each step. Threads with an odd number use the network client URL and the FLDINFO table;
 * even ones use the embedded URL and the table given on the command line. Any exception in one
 * thread ends the whole JVM.
 */
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class TestDBFecth extends Thread
{
	public Connection con = null;
	public ResultSet rs = null;
        boolean debug = true;

        DatabaseMetaData dbm= null;
        public Statement stmt=null;
        public PreparedStatement ps = null;

        String ClientDriver="org.apache.derby.jdbc.ClientDriver";
        String EmbDriver="org.apache.derby.jdbc.EmbeddedDriver";

        String driver="org.apache.derby.jdbc.EmbeddedDriver";

        String user= "me";
        String pwd= "<password>";

        String ClientUrl="jdbc:derby://localhost:1527/C:\\MyWorkSpace\\Kautilya-SourceCode\\SystemDB\\RT_HOME_ER_DLV";

        String EmbUrl="jdbc:derby:C:\\MyWorkSpace\\Kautilya-SourceCode\\KautilyaOutput\\Onlinedb\\myDB;user=me;password=<password>";

        String url="jdbc:derby:C:\\MyWorkSpace\\Kautilya-SourceCode\\KautilyaOutput\\Onlinedb\\myDB;user=me;password=<password>";

	String TableName;
	int MyNum;
	int ReadMax=100;
	
	public TestDBFecth(String TableName, int i, int ReadMax)
	{
		this.TableName = TableName;
		// i=1 or 3 picks the client driver and always queries FLDINFO, ignoring the TableName
		// argument, while i=0 or 2 keeps the caller's table with the embedded driver. A negative
		// odd i gives a remainder of -1, so it takes the embedded branch too.
		if( i%2==1)
		{
			// convert to client/Server mode
			url = this.ClientUrl;
			driver = ClientDriver;
			this.TableName = "FLDINFO";
		}
		else
		{
			url = EmbUrl;
			driver = this.EmbDriver;
		}
		this.MyNum = i;
		this.ReadMax=ReadMax;
		System.out.println("Driver=" + driver +";url=" + maskPassword(url));
	}

	// hides the password attribute of a connection url before it is printed
	private static String maskPassword(String u)
	{
		if( u==null)
			return null;
		return u.replaceAll("password=[^;]*", "password=****");
	}

	public void run()
	{
		try
		{
			System.out.println(MyNum +":testing for driver - "+driver);
			// Loads the driver class so that DriverManager can find a driver for the URL below.
			Class.forName(driver);

	             	Properties prop = new Properties();
       		      	prop.setProperty("derby.drda.startNetworkServer", "true");
                      	prop.setProperty("user", user);
                      	prop.setProperty("password", pwd);

                       	con  = DriverManager.getConnection(url, prop);

			long time1=System.currentTimeMillis();
        			// A scroll-insensitive cursor is needed for the previous() and relative()
        			// calls further down; a forward-only cursor would throw there.
        			ps = con.prepareStatement("select * from "+this.TableName,
				ResultSet.TYPE_SCROLL_INSENSITIVE, 
				ResultSet.CONCUR_READ_ONLY);
			ps.execute();
			long time2 =System.currentTimeMillis();
			rs = ps.getResultSet();
			long time3 =System.currentTimeMillis();

			System.out.println(MyNum+":beforeFirst");

			long time4 =System.currentTimeMillis();
                       System.out.println(MyNum+":Looping data"+
				"; rs at ");

                       int r=0;
                       // Counts rows up to ReadMax. With ReadMax=100, a 250-row table stops with
                       // r=100 and the cursor on row 100, while a 30-row table runs out, leaving
                       // r=30 and the cursor after the last row.
                       while( rs.next())
                       {
				if( r==0)
				{
		                       for( int i=1;i<5;i++)
                       		        System.out.print(":"+rs.getString(i));
                       		System.out.println();
				}
				r++;
				if (r>= ReadMax)
					break;
                       }
		       // A table with fewer than ReadMax rows ends the loop past the last row: step back onto
		       // it. The table needs at least four columns. If no row was read, the cursor is before
		       // the first row, getString throws, and the catch block ends the run.
		       if (r < ReadMax)
		              rs.previous();
		       for( int i=1;i<5;i++)
                              System.out.print(":"+rs.getString(i));
                       	System.out.println();
			long time5 =System.currentTimeMillis();

			System.out.println(MyNum+":End of loop,count"+r+";row=");
			// Moving back r rows from row r puts the cursor before the first row, so the next()
			// below lands on row 1 and the first row is printed again.
			rs.relative(-r);
			long time6 =System.currentTimeMillis();

		       rs.next();
		       for( int i=1;i<5;i++)
                              System.out.print(":"+rs.getString(i));
		       System.out.println();
                       	// Each figure is the gap between two consecutive timestamps, so each label
                       	// covers only the statements that run between them.
                       	System.out.println(MyNum+":Exec took="+(time2-time1)+
				";getResultset took="+(time3-time2)+
				";beforeFirst took="+(time4-time3)+
				";Loop took="+(time5-time4)+
				";relative =" +(time6-time5));

			rs.close();
			con.close();
			rs=null;
			con=null;
		}
		catch( Exception ex)
		{
			// Any failure, such as a missing table or fewer than four columns, exits the whole JVM
			// with status 0, which also stops every other test thread.
			rs=null;
			con=null;
			System.out.println(" Error url="+maskPassword(url)+" Driver="+driver+"\n"+ex);
			System.exit(0);
		}
	}


	public static void main(String[] arg)
	{
		// Expects the table name, the threads per round and the maximum rows to read; parseInt
		// throws on a count that is not numeric.
		if (arg.length != 3)
		{
			System.out.println("TestDBFetch tablename number maxrecords");
			System.exit(0);
		}
		int num=Integer.parseInt(arg[1]);
		int max=Integer.parseInt(arg[2]);

    	    // Runs 2000 rounds, each starting num new threads and then sleeping 200 seconds;
    	    // threads still running from one round overlap with the next.
    	    for(int j=0;j<2000;j++)
	    {
		for( int i=0;i<num;i++)
		{
			Thread t = new TestDBFecth(arg[0],i, max);
			t.start();
		}
		    try {
		            Thread.sleep(200000);
		    }
		    catch (InterruptedException ex) {
		                ex.printStackTrace();
		    }
	    }
	}
}
