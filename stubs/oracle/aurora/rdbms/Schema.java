/*
 * Stand-in for a schema of the database server's store of Java classes. The
 * store is a folder that the system property sqljtype.store names (default:
 * store); each schema is a subfolder of it, holding class files by slash
 * name, e.g. store/X/p/Person.class.
 */
package oracle.aurora.rdbms;

import java.io.File;

public class Schema {
    private final File folder;

    private Schema(File folder) {
        this.folder = folder;
    }

    /** The schema of that name; null when the store has none. */
    public static Schema lookup(String name) {
        Schema schema = new Schema(new File(System.getProperty("sqljtype.store", "store"), name));
        return schema.folder.isDirectory() ? schema : null;
    }

    /** The schema's folder in the store. */
    public File getFolder() {
        return folder;
    }
}
