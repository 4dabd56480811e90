/*
 * Collects expressions in push order and reads them back as an Expression array.
 */
package oracle.aurora.ncomp.javac;

import oracle.aurora.ncomp.tree.Expression;

/** Expressions pushed in order. */
public class ExpressionStack extends ObjectStack<Expression, ExpressionStack> {

    public ExpressionStack(int size) {
        super(size, Expression[]::new);
    }
}
