/*
 * Stand-in for the JDK's old sun.tools.java.ClassPath, which is gone from the
 * JDK: only what FileLnkdFinder calls.
 */
package sun.tools.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A search path of folders and jar files, separated as the platform separates paths. */
public class ClassPath {
    private final String[] entries;

    public ClassPath(String path) {
        entries = path.split(File.pathSeparator);
    }

    /**
     * Opens the first file of that slash name, e.g. "a/b/C.class", on the path;
     * null when no entry has it. An entry that cannot be read is passed over.
     */
    public InputStream openFile(String fileName) {
        for (String entry : entries) {
            File f = new File(entry);
            try {
                if (f.isDirectory()) {
                    File file = new File(f, fileName);
                    if (file.isFile())
                        return new FileInputStream(file);
                } else if (f.isFile()) {
                    try (ZipFile jar = new ZipFile(f)) {
                        ZipEntry e = jar.getEntry(fileName);
                        if (e != null)
                            return new ByteArrayInputStream(jar.getInputStream(e).readAllBytes());
                    }
                }
            }
            catch (IOException unreadable) {
            }
        }
        return null;
    }
}
