/*
 * Stand-in for the server driver's prepared statement: an H2 statement behind
 * this interface (see OracleDriver).
 */
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.RAW;

public interface OraclePreparedStatement extends PreparedStatement {

    void setRAW(int index, RAW value) throws SQLException;

    /** A hint of a column's type for fetching; H2 needs none. */
    void defineColumnType(int column, int type) throws SQLException;

    void defineColumnType(int column, int type, int maxSize) throws SQLException;
}
