/*
 * Collects identifiers in push order and reads them back as an Identifier array.
 */
package oracle.aurora.ncomp.javac;

import oracle.aurora.ncomp.java.Identifier;

/** Identifiers pushed in order. */
public class IdentifierStack extends ObjectStack<Identifier, IdentifierStack> {

    public IdentifierStack(int size) {
        super(size, Identifier[]::new);
    }
}
