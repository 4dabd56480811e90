/*
 * Stand-in for the database server's handles of stored objects. Here every
 * object is a Java class: a class file in a schema's folder of the store (see
 * Schema), or a system class, which the running JVM's own classes stand for.
 */
package oracle.aurora.rdbms;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

public class Handle {
    private final URL url;
    private final Schema schema;
    private final Resolver resolver;

    Handle(URL url, Schema schema, Resolver resolver) {
        this.url = url;
        this.schema = schema;
        this.resolver = resolver;
    }

    /**
     * The class of that slash name that the resolver's terms find first, else
     * the system class of that name; null when there is neither.
     *
     * @param type the kind of object: 29, a Java class, is the only kind here
     */
    public static Handle lookup(String slashName, Resolver resolver, int type, boolean searchAll) {
        for (ResolverTerm term : resolver.terms) {
            File file = term.find(slashName);
            if (file != null)
                return new Handle(toURL(file), term.schema(), resolver);
        }
        URL system = ClassLoader.getPlatformClassLoader().getResource(slashName + ".class");
        return system == null ? null : new Handle(system, null, Resolver.defaultResolver());
    }

    /** The class of that dotted or slash name as the schema sees it; null when there is none. */
    public static Handle lookupClass(String name, Schema schema) {
        try {
            ResolverTerm[] terms = { new ResolverTerm("*", schema) };
            return lookup(name.replace('.', '/'), new Resolver(terms), 29, true);
        }
        catch (SchemaNotFoundException | InvalidResolverPatternException e) {
            return null;
        }
    }

    private static URL toURL(File file) {
        try {
            return file.toURI().toURL();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public InputStream inputStream() throws IOException {
        return url.openStream();
    }

    /** The resolver that the object's own references are resolved by. */
    public Resolver resolver() throws ObjectTypeChangedException {
        return resolver;
    }

    /** The schema that holds the object; null for a system class. */
    public Schema schema() {
        return schema;
    }
}
