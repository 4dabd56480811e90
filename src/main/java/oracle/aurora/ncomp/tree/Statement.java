package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/** A statement of the syntax tree. */
public abstract class Statement {

    /** Prints the statement as whole lines of Java source, each line after the indent. */
    public abstract void print(SourcePrintStream out, String indent);
}
