/*
 * Renders a constructor call as source text from the type expression and the comma-separated
 * argument texts, as in new Foo(a, b). An empty argument array gives new Foo().
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/** A constructor call: new type(arguments) */
public class NewInstanceExpression extends Expression {
    private final Expression type;
    private final Expression[] args;

    public NewInstanceExpression(long where, Expression type, Expression[] args) {
        this.type = type;
        this.args = args;
    }

    public String toString() {
        return "new " + type + "(" + SourcePrintStream.list(args) + ")";
    }
}
