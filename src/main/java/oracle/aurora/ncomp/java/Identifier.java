package oracle.aurora.ncomp.java;

import java.util.HashMap;
import java.util.Map;

/**
 * A name, simple or dotted. There is one Identifier for each name, so
 * identifiers compare with ==.
 */
public class Identifier {
    /**
     * Only lookup touches this map, and lookup holds the Identifier.class lock, so concurrent
     * lookups cannot create two instances of one name.
     */
    private static final Map<String, Identifier> names = new HashMap<String, Identifier>();
    private final String name;

    private Identifier(String name) {
        this.name = name;
    }

    public static synchronized Identifier lookup(String name) {
        return names.computeIfAbsent(name, Identifier::new);
    }

    /** The qualified name, e.g. a.b of a and b. */
    public static Identifier lookup(Identifier qualifier, Identifier name) {
        return lookup(qualifier + "." + name);
    }

    /** The last part of the name, e.g. C of a.b.C. */
    public Identifier getName() {
        // A name without a dot gives lastIndexOf -1, so the whole name is kept.
        return lookup(name.substring(name.lastIndexOf('.') + 1));
    }

    public String toString() {
        return name;
    }
}
