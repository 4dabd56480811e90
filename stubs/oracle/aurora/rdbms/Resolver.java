/*
 * Stand-in for the database server's resolvers: terms searched in order.
 */
package oracle.aurora.rdbms;

public class Resolver {
    final ResolverTerm[] terms;

    public Resolver(ResolverTerm[] terms) {
        this.terms = terms;
    }

    /** A resolver of no schema, which finds the system classes alone. */
    public static Resolver defaultResolver() {
        return new Resolver(new ResolverTerm[0]);
    }
}
