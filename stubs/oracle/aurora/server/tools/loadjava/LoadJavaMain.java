/*
 * Stand-in for the database server's loading tool's command line: reads the
 * schema to load into.
 */
package oracle.aurora.server.tools.loadjava;

public class LoadJavaMain {

    /**
     * Reads -schema NAME, quotes around the name dropped; -resolver SPEC is
     * passed over, since the stand-in loads no class, and other options too.
     *
     * @throws ToolsException when no schema is given
     */
    public LoadJava parseArgs(String[] args) throws ToolsException {
        String schema = null;
        for (int i = 0; i + 1 < args.length; i++)
            if (args[i].equals("-schema"))
                schema = args[++i].replace("\"", "");
        if (schema == null)
            throw new ToolsException("no -schema given");
        return new LoadJava(schema);
    }
}
