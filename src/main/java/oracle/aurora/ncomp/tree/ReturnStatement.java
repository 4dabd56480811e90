/*
 * Prints a return statement as one line at the given indent, built from the expression's source
 * text, as in return x;.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/** return expression; */
public class ReturnStatement extends Statement {
    private final Expression expr;

    public ReturnStatement(long where, Expression expr) {
        this.expr = expr;
    }

    public void print(SourcePrintStream out, String indent) {
        out.println(indent + "return " + expr + ";");
    }
}
