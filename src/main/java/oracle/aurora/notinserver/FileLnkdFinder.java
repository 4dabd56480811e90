package oracle.aurora.notinserver;

import java.io.InputStream;

import oracle.aurora.util.classfile.Lnkd;

import sun.tools.java.ClassPath;

/**
 * Finds class files on a class path of folders and jar files, outside the
 * database server.
 */
public class FileLnkdFinder implements Lnkd.Finder {
    private ClassPath classPath;

    public FileLnkdFinder(ClassPath classPath) {
        this.classPath = classPath;
    }

    /** The class of that dotted or slash name; null when the class path has none. */
    public Lnkd find(String name) {
        // Dots become slashes, so both a.b.C and a/b/C look for a/b/C.class.
        InputStream in = classPath.openFile(name.replace('.', '/') + ".class");
        // The found class looks up its own superclass through this same finder.
        return in == null ? null : new Lnkd(name, in, this, null, null);
    }
}
