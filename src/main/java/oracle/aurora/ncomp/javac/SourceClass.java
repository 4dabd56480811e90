/*
 * Holds a top-level class's header and members and prints them as one Java source file. The
 * package line and the documentation comment are printed only when present. The class header comes
 * next, then each member in the order add received it, each after a blank line. The package may be
 * given at construction or later through setClassPackage, and it must be set before print runs.
 * The constructor's env, where and outer values are not kept.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.TopLevel;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/** A top-level class of the syntax tree, printed as a whole source file. */
public class SourceClass extends TopLevel {
    private final ClassDeclaration declaration;
    private final Documentation documentation;
    private final int modifiers;
    private final ClassDeclaration superClass;
    private final ClassDeclaration[] interfaces;
    private Identifier packageName;
    private final List<FieldDefinition> members = new ArrayList<FieldDefinition>();

    /**
     * @param where the source position
     * @param modifiers class-file modifier bits
     * @param outer the enclosing class; only top-level classes are printed, so null
     */
    public SourceClass(Environment env, long where, ClassDeclaration declaration,
                       Documentation documentation, int modifiers,
                       ClassDeclaration superClass, ClassDeclaration[] interfaces,
                       SourceClass outer, Identifier packageName) {
        this.declaration = declaration;
        this.documentation = documentation;
        this.modifiers = modifiers;
        this.superClass = superClass;
        this.interfaces = interfaces;
        this.packageName = packageName;
    }

    public void setClassPackage(Identifier packageName) {
        this.packageName = packageName;
    }

    public void add(Environment env, FieldDefinition member) {
        members.add(member);
    }

    public void print(SourcePrintStream out) {
        if (packageName != null) {
            out.println("package " + packageName + ";");
            out.println();
        }
        if (documentation != null)
            documentation.print(out, "");
        out.printModifiers(modifiers);
        // getName drops any qualifier, so a declaration named a.b.C prints as class C.
        out.print("class " + declaration.getName().getName());
        if (superClass != null)
            out.print(" extends " + superClass);
        // interfaces must not be null; an empty array prints no implements clause.
        if (interfaces.length > 0)
            out.print(" implements " + SourcePrintStream.list(interfaces));
        out.println(" {");
        for (FieldDefinition member : members) {
            out.println();
            member.print(out);
        }
        out.println("}");
        // Flushes so that the whole file reaches the underlying stream by the time print returns.
        out.flush();
    }
}
