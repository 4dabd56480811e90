package oracle.aurora.ncomp.java;

import java.util.HashMap;
import java.util.Map;

/** The classes that a source file imports, by simple name. */
public class Imports {
    private final Map<Identifier, Identifier> classes = new HashMap<Identifier, Identifier>();

    /**
     * @throws AmbiguousClass when another class of the same simple name is there already
     */
    public void addClass(Identifier className) throws AmbiguousClass {
        // The map is keyed by simple name. Importing the same class twice finds that same instance
        // and passes. On a clash the first class stays in the map.
        Identifier had = classes.putIfAbsent(className.getName(), className);
        if (had != null && had != className)
            throw new AmbiguousClass(className + " clashes with " + had);
    }
}
