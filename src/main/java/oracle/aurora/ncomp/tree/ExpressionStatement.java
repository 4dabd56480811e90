/*
 * Prints an expression as one statement line: the indent, the expression's source text, then a
 * semicolon, so a.b() prints as a.b();.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/** An expression used as a statement: expression; */
public class ExpressionStatement extends Statement {
    private final Expression expr;

    public ExpressionStatement(long where, Expression expr) {
        this.expr = expr;
    }

    public void print(SourcePrintStream out, String indent) {
        out.println(indent + expr + ";");
    }
}
