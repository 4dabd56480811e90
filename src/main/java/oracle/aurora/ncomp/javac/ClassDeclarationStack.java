/*
 * Collects class declarations in push order and reads them back as a ClassDeclaration array.
 */
package oracle.aurora.ncomp.javac;

import oracle.aurora.ncomp.java.ClassDeclaration;

/** ClassDeclarations pushed in order. */
public class ClassDeclarationStack extends ObjectStack<ClassDeclaration, ClassDeclarationStack> {

    public ClassDeclarationStack(int size) {
        super(size, ClassDeclaration[]::new);
    }
}
