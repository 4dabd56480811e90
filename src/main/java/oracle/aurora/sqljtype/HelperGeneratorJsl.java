/*
 * Builds the syntax tree of a generated public helper class together with the statement bodies of
 * its methods. The constructor declares the class in the oracle.aurora.sqljtype package, extending
 * java.lang.Object, and seeds an import list with the target class. add then turns each
 * HelperGeneratorMethod into a public static method of that class, first noting its types in the
 * imports. The three body builders each produce the compound statement a helper runs, referring to
 * arguments through the expressions HelperGeneratorMethod created, and get returns the finished
 * tree for printing.
 */
package oracle.aurora.sqljtype;

import java.lang.reflect.Modifier;

import oracle.aurora.ncomp.java.AmbiguousClass;
import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Imports;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.ClassDeclarationStack;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.javac.SourceField;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.javac.TypeStack;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.ExprExpression;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.TopLevel;
import oracle.aurora.ncomp.tree.documentation.Documentation;

class HelperGeneratorJsl {
    /**
     * The class node that add fills and get hands out for printing.
     */
    SourceClass topLevel;
    Identifier generatedId;
    Identifier targetId, packageId;
    Type targetType;
    /**
     * A single environment is shared by the class node and by every method added to it.
     */
    Environment env = new Environment();
    Imports imports;

    HelperGeneratorJsl(  String generatedName
                       , String targetName, String packageName)
    {
        this.generatedId = Identifier.lookup(generatedName).getName();
        this.targetId = Identifier.lookup(targetName);
        this.targetType = Type.tClass(targetId);
        this.packageId = Identifier.lookup(packageName);
        // The class is declared as oracle.aurora.sqljtype plus the generated name, public, with
        // java.lang.Object as superclass, no interfaces and the documentation text "generated".
        this.topLevel
            = new SourceClass(env,
                              0,
                              new ClassDeclaration(Identifier
                                                   .lookup(Identifier
                                                           .lookup(Identifier.lookup(Identifier.lookup("oracle"),
                                                                                     Identifier.lookup("aurora")),
                                                                   Identifier.lookup("sqljtype")),
                                                           generatedId)),
                              new Documentation("generated"),
                              Modifier.PUBLIC,
                              new ClassDeclaration(Identifier
                                                   .lookup(Identifier
                                                           .lookup(Identifier.lookup("java"),
                                                                   Identifier.lookup("lang")),
                                                           Identifier.lookup("Object"))),
                              new ClassDeclarationStack(0).toArray(),
                              null,
                              Identifier
                              .lookup(Identifier
                                      .lookup(Identifier.lookup("oracle"),
                                              Identifier.lookup("aurora")),
                                      Identifier.lookup("sqljtype")));
        topLevel.setClassPackage(packageId);
        // imports must exist before noteType runs, since noteType records the target class into
        // it.
        this.imports = new Imports();
        noteType(targetType);
    }

    TopLevel get() {
        return topLevel;
    }

    void noteType(Type t) {
        // Type code 9 recurses into the element type and code 10 adds the class name to the
        // imports, skipping a name the imports report as ambiguous; every other code is ignored.
        switch(t.getTypeCode()) {
          case 9:
            noteType(t.getElementType());
            break;
          case 10:
            try {
                imports.addClass(t.getClassName());
            }
            catch(AmbiguousClass ignore) {
            }
          default:
        }
    }

    Type javaType() {
        return this.targetType;
    }

    /**
     * Every helper is added as public static, with a body made of the single given
     * statement; the return and argument types are noted first so their imports are in place.
     */
    void add(HelperGeneratorMethod m) {
        Identifier methodName = m.methodName;
        Type returnType = m.returnType;
        Type argTypes[] = m.argTypes;
        Identifier argIds[] = m.argIds;
        Statement body = m.body;

        noteType(returnType);
        for (int xArg = 0; xArg < argTypes.length; xArg++)
            noteType(argTypes[xArg]);

        // The method is public static, with a method type built from the return and argument
        // types, parameters named by argIds, an empty exception list, and the given body wrapped
        // in one more compound statement.
        FieldDefinition f
            = new SourceField(  this.env
                              , null
                              , null
                              , Modifier.PUBLIC | Modifier.STATIC
                              , Type.tMethod(  returnType
                                             , new TypeStack(1)
                                               .push(argTypes).toArray())
                              , methodName
                              , new IdentifierStack(1)
                                .push(argIds).toArray()
                              , new IdentifierStack(0).toArray()
                              , new CompoundStatement(0
                                                      , new StatementStack(1)
                                                        .push(body)
                                                        .toArray())
                              );
        topLevel.add(env, f);
    }
        
    Statement constructorBody(Expression[] args) {
        // Builds { return new T(arg0, ..., argN-1); } for target class T; with no arguments it is
        // { return new T(); }.
        Statement body = new CompoundStatement(
                                               0,
                                               new StatementStack(1)
                                               .push(new ReturnStatement(0,
                                                                         new NewInstanceExpression(0,
                                                                                                   // The type is implied in the whole idea of this constructor routine
                                                                                                   new IdentifierExpression(0, targetId),
                                                                                                   new ExpressionStack(1)
                                                                                                   .push(args).toArray())))
                                               .toArray());
        return body;
    }

    Statement staticGetterBody(String fieldName) {
        Identifier fieldId = Identifier.lookup(fieldName);
        // Builds { return T.field; }, reading the named static field of the target class.
        Statement body = new CompoundStatement(
                                               0,
                                               new StatementStack(1)
                                               .push(new ReturnStatement(0,
                                                                         new FieldExpression(0,
                                                                                             // Static field access on the target class
                                                                                             new IdentifierExpression(0, targetId),
                                                                                             fieldId)))
                                               .toArray());
        return body;
    }

    Statement selfReturnerBody(String methodName, Expression[] args) {
        Identifier methodId = Identifier.lookup(methodName);
        // args must hold at least one element, the target object; for args arg0 and arg1 the body
        // is { arg0.m(arg1); return arg0; }, so the called method's result is discarded.
        Expression obj = args[0];
        // Copies args from index 1 on, leaving out the receiver.
        Expression[] withoutObj = new Expression[args.length-1];
        System.arraycopy(args, 1, withoutObj, 0, args.length-1);
        Statement body = new CompoundStatement(
                                               0,
                                               new StatementStack(2)
                                               .push(new ExpressionStatement
                                                     (0,
                                                      new MethodExpression(0,
                                                                           // The type here is implied in the ExprExpression(obj) business
                                                                           new ExprExpression(0, obj),
                                                                           methodId,
                                                                           new ExpressionStack(1)
                                                                           .push(withoutObj)
                                                                           .toArray())))
                                               .push(new ReturnStatement(0, obj)) 
                                               .toArray());
        return body;
    }
}
