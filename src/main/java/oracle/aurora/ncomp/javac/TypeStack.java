/*
 * Collects types in push order and reads them back as a Type array.
 */
package oracle.aurora.ncomp.javac;

import oracle.aurora.ncomp.java.Type;

/** Types pushed in order. */
public class TypeStack extends ObjectStack<Type, TypeStack> {

    public TypeStack(int size) {
        super(size, Type[]::new);
    }
}
