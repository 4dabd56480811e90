package oracle.aurora.util.classfile;

/**
 * A Java type parsed from a class file descriptor by a TypeFactory.
 */
public class Type {
    private final String descriptor;
    private final Type elem;
    private final Type[] params;

    Type(String descriptor, Type elem, Type[] params) {
        this.descriptor = descriptor;
        this.elem = elem;
        this.params = params;
    }

    /** The descriptor's first letter: L [ I B Z C S F J D V, or ( for a method. */
    public char getKind() { return descriptor.charAt(0); }

    /** The dotted class name of an L type, null for other kinds. */
    public String getClassName() {
        if (getKind() != 'L')
            return null;
        // The L and the ; are stripped, e.g. Ljava/lang/String; gives java.lang.String.
        return descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
    }

    /** The element type of an array, null for other kinds. */
    public Type elem() { return elem; }

    /** The parameter types of a method, null for other kinds. */
    public Type[] params() { return params; }
}
