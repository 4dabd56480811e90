/*
 * Stand-in for the failure of the database server's loading tool.
 */
package oracle.aurora.server.tools.loadjava;

public class ToolsException extends Exception {

    public ToolsException(String message) {
        super(message);
    }
}
