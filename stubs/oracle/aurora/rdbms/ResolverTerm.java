/*
 * Stand-in for a term of the database server's resolvers: a name pattern and
 * the schema searched for the names that it matches.
 */
package oracle.aurora.rdbms;

import java.io.File;

public class ResolverTerm {
    private final String pattern;
    private final Schema schema;

    /**
     * @param pattern a slash name, or a prefix of one followed by *: "*" matches every name
     * @throws SchemaNotFoundException when the schema is null
     * @throws InvalidResolverPatternException when the pattern is empty or has * other than at its end
     */
    public ResolverTerm(String pattern, Schema schema)
        throws SchemaNotFoundException, InvalidResolverPatternException {
        if (schema == null)
            throw new SchemaNotFoundException("no schema for " + pattern);
        int star = pattern.indexOf('*');
        if (pattern.isEmpty() || (star >= 0 && star != pattern.length() - 1))
            throw new InvalidResolverPatternException(pattern);
        this.pattern = pattern;
        this.schema = schema;
    }

    /** The schema's class file of that slash name, when the pattern matches it and the file is there; else null. */
    File find(String slashName) {
        boolean matches = pattern.endsWith("*")
            ? slashName.startsWith(pattern.substring(0, pattern.length() - 1))
            : slashName.equals(pattern);
        File file = new File(schema.getFolder(), slashName + ".class");
        return matches && file.isFile() ? file : null;
    }

    Schema schema() {
        return schema;
    }
}
