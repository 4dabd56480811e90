/*
 * Models a Java type as a code number plus its source text, which toString returns. The primitive,
 * void and error types are shared constants built once; class, array and method types come from
 * the tClass, tArray and tMethod factories. Each factory fills only the fields of its own kind and
 * leaves the others null. The source text is fixed when the type is built.
 */
package oracle.aurora.ncomp.java;

/**
 * A Java type of the syntax tree; toString() gives it as Java source.
 * Type codes: 0 boolean, 1 byte, 2 char, 3 short, 4 int, 5 long, 6 float,
 * 7 double, 9 array, 10 class, 11 void, 12 method, 13 error.
 */
public class Type {
    public static final Type tBoolean = new Type(0, "boolean");
    public static final Type tByte = new Type(1, "byte");
    public static final Type tChar = new Type(2, "char");
    public static final Type tShort = new Type(3, "short");
    public static final Type tInt = new Type(4, "int");
    public static final Type tLong = new Type(5, "long");
    public static final Type tFloat = new Type(6, "float");
    public static final Type tDouble = new Type(7, "double");
    public static final Type tVoid = new Type(11, "void");
    public static final Type tError = new Type(13, "<error>");

    private final int typeCode;
    private final String source;
    /**
     * Only the group that belongs to the type's kind is set, and only by its factory.
     */
    private Type elementType;
    private Identifier className;
    private Type returnType;
    private Type[] argumentTypes;

    private Type(int typeCode, String source) {
        this.typeCode = typeCode;
        this.source = source;
    }

    public static Type tClass(Identifier className) {
        Type t = new Type(10, className.toString());
        t.className = className;
        return t;
    }

    public static Type tArray(Type elementType) {
        // The element's source plus brackets: int gives int[], and tArray of that gives int[][].
        Type t = new Type(9, elementType + "[]");
        t.elementType = elementType;
        return t;
    }

    public static Type tMethod(Type returnType, Type[] argumentTypes) {
        // The source text shows only the return type and empty parentheses; the argument types are
        // kept in argumentTypes, not in the text.
        Type t = new Type(12, returnType + "()");
        t.returnType = returnType;
        t.argumentTypes = argumentTypes;
        return t;
    }

    public int getTypeCode() { return typeCode; }

    public Type getElementType() { return elementType; }

    public Identifier getClassName() { return className; }

    public Type getReturnType() { return returnType; }

    public Type[] getArgumentTypes() { return argumentTypes; }

    public String toString() { return source; }
}
