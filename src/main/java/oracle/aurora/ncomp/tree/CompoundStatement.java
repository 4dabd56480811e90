/*
 * Prints a block on its own lines, with the braces at the given indent and each inner statement
 * four spaces deeper. Nested blocks therefore indent one level more each.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/** A block: { statements }. */
public class CompoundStatement extends Statement {
    private final Statement[] statements;

    public CompoundStatement(long where, Statement[] statements) {
        this.statements = statements;
    }

    public void print(SourcePrintStream out, String indent) {
        out.println(indent + "{");
        for (Statement s : statements)
            s.print(out, indent + "    ");
        out.println(indent + "}");
    }
}
