package oracle.aurora.ncomp.java;

/** Two classes of the same simple name. */
public class AmbiguousClass extends Exception {

    /**
     * Thrown by Imports.addClass, with a message that names both clashing classes.
     */
    public AmbiguousClass(String message) {
        super(message);
    }
}
