package oracle.aurora.ncomp.java;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/** A member of a class in the syntax tree. */
public abstract class FieldDefinition {

    /** Prints the member as Java source. */
    public abstract void print(SourcePrintStream out);
}
