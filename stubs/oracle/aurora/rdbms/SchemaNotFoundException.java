/*
 * Stand-in for an exception of the database server's store of Java classes.
 */
package oracle.aurora.rdbms;

public class SchemaNotFoundException extends Exception {

    public SchemaNotFoundException(String message) {
        super(message);
    }
}
