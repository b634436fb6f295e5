package net.talnero.RRSupport;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Looks up where a table lives (catalog, schema, name) through a pooled connection of a datasource.
 */
public class dbInfo {
	private avConnection con;

	public dbInfo(String datasrc, String driver, String url, String user, String pwd, boolean multiConn,
			int MaxStatements, Properties ConnProps) throws SQLException {
		con = avConnectionManager.getConnection(driver, url, user, pwd, multiConn, MaxStatements, ConnProps);
	}

	/** {catalog, schema, table} of the table, tried as given, upper and lower case; null if none. */
	public String[] getSchemaInfoForTable(String tableName) throws SQLException {
		DatabaseMetaData md = con.getMetaData();
		for (String name : new String[] { tableName, tableName.toUpperCase(), tableName.toLowerCase() }) {
			ResultSet rs = md.getTables(null, null, name, null);
			try {
				if (rs.next())
					return new String[] { rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME") };
			} finally {
				rs.close();
			}
		}
		return null;
	}

	/**
	 * Lets go of the connection. It took no statement, so it holds no user of the pooled connection
	 * to give back; the pool keeps it.
	 */
	public void CloseConns() {
		con = null;
	}
}
