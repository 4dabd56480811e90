/*
 * Stand-in for the database server's autonomous transactions, which run
 * apart from the caller's transaction. The stand-in database (see
 * oracle.jdbc.OracleDriver) commits each statement as it runs, so a frame has
 * nothing to do here.
 */
package oracle.aurora.mts.util.rdbms;

public class AutonomousTransaction {

    /** Begins a frame. */
    public static void push() {
    }

    /** Ends the innermost frame; how it ends matters only to the server. */
    public static void pop(int how) {
    }
}
