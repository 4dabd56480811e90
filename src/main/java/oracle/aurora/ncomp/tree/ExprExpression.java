/*
 * Renders an expression inside parentheses, so the grouping survives when it is printed back as
 * source text.
 */
package oracle.aurora.ncomp.tree;

/** A parenthesised expression: (expression) */
public class ExprExpression extends Expression {
    private final Expression expr;

    public ExprExpression(long where, Expression expr) {
        this.expr = expr;
    }

    public String toString() {
        return "(" + expr + ")";
    }
}
