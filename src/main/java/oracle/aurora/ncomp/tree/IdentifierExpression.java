package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;

/** A name used as an expression: a variable, or a class before a member. */
public class IdentifierExpression extends Expression {
    private final Identifier id;

    public IdentifierExpression(long where, Identifier id) {
        this.id = id;
    }

    /**
     * The name is interned through Identifier.lookup, so equal names share one Identifier.
     */
    public IdentifierExpression(long where, String name) {
        this(where, Identifier.lookup(name));
    }

    public String toString() {
        return id.toString();
    }
}
