/*
 * Holds one method's header and body and prints it one level inside its class. The header comes
 * from the method Type: the return type, the name, each argument type paired by position with its
 * name, then any throws clause. The body statement prints itself at the same indent. The
 * constructor's env and clazz are not kept.
 */
package oracle.aurora.ncomp.javac;

import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/** A method of a source class. */
public class SourceField extends FieldDefinition {
    private final Documentation documentation;
    private final int modifiers;
    private final Type type;
    private final Identifier name;
    private final Identifier[] argNames;
    private final Identifier[] exceptions;
    private final Statement body;

    /**
     * @param modifiers class-file modifier bits
     * @param type the method's type, giving its return and argument types
     */
    public SourceField(Environment env, SourceClass clazz, Documentation documentation,
                       int modifiers, Type type, Identifier name, Identifier[] argNames,
                       Identifier[] exceptions, Statement body) {
        this.documentation = documentation;
        this.modifiers = modifiers;
        this.type = type;
        this.name = name;
        this.argNames = argNames;
        this.exceptions = exceptions;
        this.body = body;
    }

    public void print(SourcePrintStream out) {
        String indent = "    ";
        if (documentation != null)
            documentation.print(out, indent);
        out.print(indent);
        out.printModifiers(modifiers);
        out.print(type.getReturnType() + " " + name + "(");
        Type[] argTypes = type.getArgumentTypes();
        // The argument names drive the loop, so argTypes needs at least as many entries; types int
        // and String with names a and b print int a, String b.
        for (int x = 0; x < argNames.length; x++)
            out.print((x == 0 ? "" : ", ") + argTypes[x] + " " + argNames[x]);
        out.print(")");
        // exceptions must not be null; an empty array prints no throws clause.
        if (exceptions.length > 0)
            out.print(" throws " + SourcePrintStream.list(exceptions));
        out.println();
        body.print(out, indent);
    }
}
