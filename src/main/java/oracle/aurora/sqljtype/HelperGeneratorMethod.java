/*
 * Holds one helper method while it is being assembled: its name, return type, parameter types,
 * names and expressions, and body, which HelperGeneratorJsl.add reads directly. setArgs converts
 * class-file types into syntax-tree types and must run before a body is built, because the bodies
 * use argExprs.
 */
package oracle.aurora.sqljtype;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.Statement;

class HelperGeneratorMethod {
    Identifier methodName;
    Type returnType;
    Type[] argTypes;
    Identifier[] argIds;
    Expression[] argExprs;
    Statement body;

    void setArgs(oracle.aurora.util.classfile.Type auroraArgTypes[]) {
        int len = auroraArgTypes.length;
        argTypes = new Type[len];
        argIds = new Identifier[len];
        argExprs = new Expression[len];
        for (int x = 0; x < len; x++) {
            argTypes[x] = toNcomp(auroraArgTypes[x]);
            String argX = argName(x);
            argIds[x] = Identifier.lookup(argX);
            argExprs[x] = new IdentifierExpression(0, argX);
        }
    }

    String argName(int x) { return "arg" + x; }

    void setName(Identifier methodName) {
        this.methodName = methodName;
    }

    void setName(String methodName) {
        setName(Identifier.lookup(methodName));
    }

    void setBody(Statement body) {
        this.body = body;
    }

    void setReturnType(Type returnType) {
        this.returnType =  returnType;
    }

    Type toNcomp(oracle.aurora.util.classfile.Type auroraType) {
        Type t;
        // L gives a class type by name and [ recurses on the element type; the eight primitive
        // letters and V map to their types, and 0, ( or any other kind give the error type.
        switch(auroraType.getKind()) {
          case 'L':
            Identifier cName = Identifier.lookup(auroraType.getClassName());
            t = Type.tClass(cName);
            break;
          case '[':
            Type eType = toNcomp(auroraType.elem());
            t = Type.tArray(eType);
            break;
          case 'I': t = Type.tInt; break;
          case 'B': t = Type.tByte; break;
          case 'Z': t = Type.tBoolean; break;
          case 'C': t = Type.tChar; break;
          case 'S': t = Type.tShort; break;
          case 'F': t = Type.tFloat; break;
          case 'J': t = Type.tLong; break;
          case 'D': t = Type.tDouble; break;
          case 'V': t = Type.tVoid; break;
          case '0': t = Type.tError; break;
          case '(': t = Type.tError; break;
          default:
            t = Type.tError;
        }
        return t;
    }
}
