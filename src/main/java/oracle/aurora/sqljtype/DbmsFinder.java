/*
 * Locates classes in the database for the class-file reader. Each constructor fixes a Resolver,
 * and find uses it to look up a class handle and wrap that class's bytes in a Lnkd. Each Lnkd
 * returned carries a new DbmsFinder built on the found class's own resolver, so lookups made from
 * that class follow its resolution rules.
 */
package oracle.aurora.sqljtype;

import java.io.IOException;
import java.io.InputStream;

import oracle.aurora.rdbms.ClassHandle;
import oracle.aurora.rdbms.Handle;
import oracle.aurora.rdbms.InvalidResolverPatternException;
import oracle.aurora.rdbms.ObjectTypeChangedException;
import oracle.aurora.rdbms.Resolver;
import oracle.aurora.rdbms.ResolverTerm;
import oracle.aurora.rdbms.Schema;
import oracle.aurora.rdbms.SchemaNotFoundException;
import oracle.aurora.util.classfile.Lnkd;

public class DbmsFinder implements Lnkd.Finder {
    private Resolver resolver;

    public DbmsFinder(Resolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Builds a one-term resolver that maps the pattern "*" to the given schema; if the schema or
     * pattern is rejected, the default resolver is used.
     */
    public DbmsFinder(Schema sch) {
        ResolverTerm t[] = new ResolverTerm[1];
        try {
            t[0] = new ResolverTerm("*", sch);
            resolver = new Resolver(t);
        }
        catch (SchemaNotFoundException ex) {
            resolver = Resolver.defaultResolver();
        }
        catch (InvalidResolverPatternException ex) {
            resolver = Resolver.defaultResolver();
        }
    }

    /**
     * Takes the resolver recorded on the given class's database handle, falling back to the
     * default resolver when the handle reports that its object type changed.
     */
    public DbmsFinder(Class cl) {
        Handle h = ClassHandle.lookup(cl);
        try {
            resolver = h.resolver();
        }
        catch (ObjectTypeChangedException ex) {
            resolver = Resolver.defaultResolver();
        }
    }
    public Lnkd find(String name) {
        Lnkd lnkd = null;
        // Handles are looked up by slash-separated name, so a.b.C becomes a/b/C, while the Lnkd
        // still receives the dotted name.
        String slashName = name.replace('.', '/');
        Handle h = Handle.lookup(slashName, resolver, 29, true);

        if (h != null) {
            InputStream in = null;
            try {
                in = h.inputStream();
                Resolver hResolver = h.resolver();
                Lnkd.Finder finder = new DbmsFinder(hResolver);
                Schema schema = h.schema();
                lnkd = new Lnkd(name, in, finder, h, schema);
            }
            catch (IOException ignore) {
            }
            catch (ObjectTypeChangedException ignore) {
                try {
                    in.close();
                }
                catch (IOException e) {
                }
            }
        }
        // Null when no handle matched or when one of the caught exceptions interrupted reading.
        return lnkd;
    }
}
