/*
 * Renders a method call as source text: the target expression, a dot, the method name, then the
 * arguments' source in parentheses, separated by commas. No arguments give empty parentheses.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

/** A method call: expression.method(arguments) */
public class MethodExpression extends Expression {
    private final Expression expr;
    private final Identifier method;
    private final Expression[] args;

    public MethodExpression(long where, Expression expr, Identifier method, Expression[] args) {
        this.expr = expr;
        this.method = method;
        this.args = args;
    }

    public String toString() {
        return expr + "." + method + "(" + SourcePrintStream.list(args) + ")";
    }
}
