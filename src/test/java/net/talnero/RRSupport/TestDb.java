package net.talnero.RRSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The tests' own database on the local PostgreSQL (name from the test.db property), loaded once
 * per JVM with the shipped schema and example, and the test web app root whose WEB-INF holds its
 * settings file: the datasource rrtest (rrtest.prop, its url naming test.db). A second database,
 * test.db_2 with example2.sql, stands for the example's second datasource rptdb2.
 */
public final class TestDb {

	public static final String NAME = System.getProperty("test.db", "rrtest");
	public static final String ROOT = System.getProperty("web.root", "target/itweb");
	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/";
	private static boolean loaded = false;

	/** Drops and creates the test database, then runs schema.sql and example.sql into it. */
	public static synchronized void load() throws Exception {
		if (loaded)
			return;
		try (Connection c = DriverManager.getConnection(URL + "postgres", "postgres", "");
			 Statement s = c.createStatement()) {
			for (String db : new String[] {NAME, NAME + "_2"}) {
				s.execute("DROP DATABASE IF EXISTS " + db + " WITH (FORCE)");
				s.execute("CREATE DATABASE " + db);
			}
		}
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String f : new String[] {"schema.sql", "example.sql"})
				s.execute(new String(Files.readAllBytes(new File(ROOT, "WEB-INF/" + f).toPath()), StandardCharsets.UTF_8));
		}
		try (Connection c = DriverManager.getConnection(URL + NAME + "_2", "postgres", ""); Statement s = c.createStatement()) {
			s.execute(new String(Files.readAllBytes(new File(ROOT, "WEB-INF/example2.sql").toPath()), StandardCharsets.UTF_8));
		}
		loaded = true;
	}

	public static Connection connect() throws Exception {
		return DriverManager.getConnection(URL + NAME, "postgres", "");
	}
}
