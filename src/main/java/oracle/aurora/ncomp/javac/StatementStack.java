/*
 * Collects statements in push order and reads them back as a Statement array.
 */
package oracle.aurora.ncomp.javac;

import oracle.aurora.ncomp.tree.Statement;

/** Statements pushed in order. */
public class StatementStack extends ObjectStack<Statement, StatementStack> {

    public StatementStack(int size) {
        super(size, Statement[]::new);
    }
}
