/*
 * Runs single SQL statements with positional parameters, opening and closing a new connection for
 * each call; query keeps only the first result row, and update returns the affected-row count.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DBUtil {

    /**
     * Read once when the class loads, so db.url must be set before the first DBUtil call; the
     * default is a file H2 database that runs schema.sql on connect.
     */
    private static final String URL = System.getProperty("db.url",
            "jdbc:h2:./target/servicedesk;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");

    /** The first row, or null. */
    public static Row query(String sql, Object... values) throws Exception {
        try (Connection con = DriverManager.getConnection(URL); ResultSet rs = prepare(con, sql, values).executeQuery()) {
            if (!rs.next()) {
                return null;
            }
            Row row = new Row();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                // Keys are column labels, so an alias such as COUNT(*) N is stored under N.
                row.set(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
            }
            return row;
        }
    }

    public static int update(String sql, Object... values) throws Exception {
        try (Connection con = DriverManager.getConnection(URL)) {
            return prepare(con, sql, values).executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection con, String sql, Object... values) throws Exception {
        PreparedStatement statement = con.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }
}
