package oracle.aurora.util.tools;

/**
 * A failure of a tool, such as a class file that cannot be read.
 */
public class ToolException extends Exception {

    /**
     * Only a message is kept; no cause is chained to it.
     */
    public ToolException(String message) {
        super(message);
    }
}
