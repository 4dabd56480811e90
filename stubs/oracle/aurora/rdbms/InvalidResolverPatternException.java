/*
 * Stand-in for an exception of the database server's store of Java classes.
 */
package oracle.aurora.rdbms;

public class InvalidResolverPatternException extends Exception {

    public InvalidResolverPatternException(String message) {
        super(message);
    }
}
