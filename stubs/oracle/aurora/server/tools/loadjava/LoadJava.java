/*
 * Stand-in for the database server's loading tool: stores each added file,
 * as it is, in its schema's folder of the class store (see
 * oracle.aurora.rdbms.Schema).
 */
package oracle.aurora.server.tools.loadjava;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.aurora.rdbms.Schema;

public class LoadJava {
    private final String schemaName;
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    LoadJava(String schemaName) {
        this.schemaName = schemaName;
    }

    /** The connection to load through; the stand-in writes to the store instead. */
    public void setConnection(Connection connection) {
    }

    public void add(InputStream in, String fileName) throws ToolsException {
        try {
            files.put(fileName, in.readAllBytes());
        }
        catch (IOException e) {
            throw new ToolsException(fileName + ": " + e);
        }
    }

    /**
     * Stores the files added since the last call.
     *
     * @throws ToolsException when the schema is not in the store, or a file cannot be written
     */
    public void processFinish() throws ToolsException {
        Schema schema = Schema.lookup(schemaName);
        if (schema == null)
            throw new ToolsException("no schema " + schemaName);
        try {
            for (Map.Entry<String, byte[]> file : files.entrySet())
                Files.write(new File(schema.getFolder(), file.getKey()).toPath(), file.getValue());
        }
        catch (IOException e) {
            throw new ToolsException(e.toString());
        }
        files.clear();
    }
}
