import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the load-test program in a child JVM, in a folder holding its embedded database and the
 * database the network server (started here on localhost:1527) serves, and reads what both threads print.
 */
public class TestDBFecthTest
{
	static Path dir;
	static NetworkServerControl server;

	@BeforeClass
	public static void databasesAndServer() throws Exception
	{
		dir = Files.createTempDirectory(Paths.get(System.getProperty("web.root")).getParent(), "testdbfecth");
		System.setProperty("derby.system.home", dir.toString());
		// Derby cannot boot again a database whose absolute path holds "C:", so the names the
		// program uses are links to plainly named databases, as in the README.
		make("myDB", "TESTDATA");
		make("RT_HOME_ER_DLV", "FLDINFO");
		try
		{
			DriverManager.getConnection("jdbc:derby:myDB;shutdown=true");
		}
		catch (SQLException ex)
		{
			// 08006: shut down, so the child JVM can boot it
		}
		// The link names are the database paths the program's URLs give.
		String code = new String(Files.readAllBytes(Paths.get("src/main/java/TestDBFecth.java")));
		for (String db : new String[] {"myDB", "RT_HOME_ER_DLV"})
		{
			Matcher m = Pattern.compile("jdbc:derby:(?://localhost:1527/)?(C:[^;\"]*" + db + ")").matcher(code);
			m.find();
			Files.createSymbolicLink(dir.resolve(m.group(1).replace("\\\\", "\\")), Paths.get(db));
		}

		server = new NetworkServerControl(InetAddress.getByName("localhost"), 1527);
		server.start(null);
		for (int i = 0; !ping(server) && i < 50; i++)
			Thread.sleep(200);
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.shutdown();
	}

	@Test
	public void bothThreadsPrintRowsAndTimings() throws Exception
	{
		String text = run("2");
		// first row, the row it stops on (maxrows 2), and the first row again after relative(-r)
		assertTrue(text, text.matches("(?s).*:1:TESTDATA:1:10.*:2:TESTDATA:2:20.*0:End of loop,count2.*:1:TESTDATA:1:10.*0:Exec took=.*"));
		assertTrue(text, text.matches("(?s).*:1:FLDINFO:1:10.*:2:FLDINFO:2:20.*1:End of loop,count2.*:1:FLDINFO:1:10.*1:Exec took=.*"));
	}

	@Test
	public void aTableWithFewerRowsStopsOnItsLastRow() throws Exception
	{
		String text = run("5");
		assertTrue(text, text.matches("(?s).*:1:TESTDATA:1:10.*:3:TESTDATA:3:30.*0:End of loop,count3.*:1:TESTDATA:1:10.*0:Exec took=.*"));
		assertTrue(text, text.matches("(?s).*:1:FLDINFO:1:10.*:3:FLDINFO:3:30.*1:End of loop,count3.*:1:FLDINFO:1:10.*1:Exec took=.*"));
	}

	/* runs the program on TESTDATA with two threads and maxrows, and returns what it printed */
	private static String run(String maxrows) throws Exception
	{
		Path out = dir.resolve("out" + maxrows + ".txt");
		Process p = null;
		String text = "";
		try
		{
			p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
					"-cp", System.getProperty("java.class.path"), "TestDBFecth", "TESTDATA", "2", maxrows)
					.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
			// the program sleeps 200 s after starting its threads: stop it once both have printed
			for (long end = System.currentTimeMillis() + 60000; p.isAlive() && System.currentTimeMillis() < end
					&& !(text.contains("0:Exec took=") && text.contains("1:Exec took=")); Thread.sleep(200))
				text = new String(Files.readAllBytes(out));
		}
		finally
		{
			if (p != null)
				p.destroyForcibly().waitFor();
		}
		return new String(Files.readAllBytes(out));
	}

	private static void make(String db, String table) throws SQLException
	{
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + db + ";create=true;user=me"))
		{
			con.createStatement().execute("create table " + table + " (ID int, NAME varchar(20), QTY int, PRICE int)");
			PreparedStatement ps = con.prepareStatement("insert into " + table + " values (?, ?, ?, ?)");
			for (int i = 1; i <= 3; i++)
			{
				ps.setInt(1, i);
				ps.setString(2, table);
				ps.setInt(3, i);
				ps.setInt(4, i * 10);
				ps.executeUpdate();
			}
		}
	}

	private static boolean ping(NetworkServerControl server)
	{
		try
		{
			server.ping();
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
}
