package oracle.aurora.ncomp.java;

/** A class named in the syntax tree. */
public class ClassDeclaration {
    private final Identifier name;

    public ClassDeclaration(Identifier name) {
        this.name = name;
    }

    public Identifier getName() {
        return name;
    }

    /**
     * Gives the full name as it was declared, dotted when it is qualified.
     */
    public String toString() {
        return name.toString();
    }
}
