package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/** The root of a syntax tree: a whole source file. */
public abstract class TopLevel {

    /** Prints the tree as Java source. */
    public abstract void print(SourcePrintStream out);
}
