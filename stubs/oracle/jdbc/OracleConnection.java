/*
 * Stand-in for the server driver's connection: an H2 connection behind this
 * interface (see OracleDriver).
 */
package oracle.jdbc;

import java.sql.Connection;

public interface OracleConnection extends Connection {
}
