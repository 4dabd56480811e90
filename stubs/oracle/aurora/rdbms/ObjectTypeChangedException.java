/*
 * Stand-in for an exception of the database server's store of Java classes.
 */
package oracle.aurora.rdbms;

public class ObjectTypeChangedException extends Exception {

    public ObjectTypeChangedException(String message) {
        super(message);
    }
}
