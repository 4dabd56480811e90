/*
 * Stand-in for the database server's autonomous transactions, which run
 * apart from the caller's transaction. Here a frame is only counted: the
 * stand-in database (see oracle.jdbc.OracleDriver) commits each statement.
 */
package oracle.aurora.mts.util.rdbms;

public class AutonomousTransaction {
    private static int depth;

    /** Begins a frame. */
    public static void push() {
        depth++;
    }

    /** Ends the innermost frame; how it ends matters only to the server. */
    public static void pop(int how) {
        depth--;
    }
}
