/*
 * Stand-in for the database server's JDBC driver. Every connection, the
 * server's default connection and a jdbc:oracle: URL alike, goes to the H2
 * database that the system property sqljtype.db names (default
 * jdbc:h2:./sqljtype;MODE=Oracle), with H2's own objects behind the driver's
 * interfaces. RAW values travel as bytes.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.sql.RAW;

public class OracleDriver implements Driver {

    /** The connection of the server's own session. */
    public Connection defaultConnection() throws SQLException {
        return connect("jdbc:oracle:kprb:", new Properties());
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String h2 = System.getProperty("sqljtype.db", "jdbc:h2:./sqljtype;MODE=Oracle");
        return (Connection) wrap(DriverManager.getConnection(h2), OracleConnection.class);
    }

    /** Puts an H2 object behind one of the driver's interfaces, doing what H2 lacks. */
    private static Object wrap(Object target, Class<?> face) {
        return Proxy.newProxyInstance(face.getClassLoader(), new Class<?>[] { face }, (proxy, m, args) -> {
            switch (m.getName()) {
              case "setRAW":
                RAW raw = (RAW) args[1];
                ((PreparedStatement) target).setBytes((Integer) args[0], raw == null ? null : raw.getBytes());
                return null;
              case "defineColumnType":
                return null;
              case "getRAW":
                byte[] bytes = ((ResultSet) target).getBytes((Integer) args[0]);
                return bytes == null ? null : new RAW(bytes);
              default:
            }
            Object result;
            try {
                result = m.invoke(target, args);
            }
            catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (m.getReturnType() == PreparedStatement.class)
                return wrap(result, OraclePreparedStatement.class);
            if (m.getReturnType() == ResultSet.class)
                return wrap(result, OracleResultSet.class);
            return result;
        });
    }

    public boolean acceptsURL(String url) {
        return url.startsWith("jdbc:oracle:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    /**
     * A fixed 1.0 here, where the real driver reports its own release.
     */
    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
