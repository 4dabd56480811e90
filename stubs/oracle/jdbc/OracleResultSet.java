/*
 * Stand-in for the server driver's result set: an H2 result set behind this
 * interface (see OracleDriver).
 */
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.RAW;

public interface OracleResultSet extends ResultSet {

    /** The column's bytes; null for SQL NULL. */
    RAW getRAW(int column) throws SQLException;
}
