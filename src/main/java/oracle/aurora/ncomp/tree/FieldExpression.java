/*
 * Renders a field access as source text by joining the object or class expression and the field
 * name with a dot.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;

/** A field of an object or class: expression.field */
public class FieldExpression extends Expression {
    private final Expression expr;
    private final Identifier field;

    public FieldExpression(long where, Expression expr, Identifier field) {
        this.expr = expr;
        this.field = field;
    }

    public String toString() {
        return expr + "." + field;
    }
}
