/*
 * Generates the Java source of a helper class for an SQL type and can load that source into the
 * database. Each SQL method descriptor becomes one HelperGeneratorMethod whose argument types come
 * from the class-file Type of its signature. HelperGeneratorJsl supplies the statement body and
 * collects the method into a syntax tree, which is then printed as source. create buffers that
 * source in memory and passes it to LoadJava under the helper class name, while main runs generate
 * for a class found on a file class path, using UnitSQLJType's method table.
 */
package oracle.aurora.sqljtype;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.sql.Connection;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.TopLevel;
import oracle.aurora.notinserver.FileLnkdFinder;
import oracle.aurora.server.tools.loadjava.LoadJava;
import oracle.aurora.server.tools.loadjava.LoadJavaMain;
import oracle.aurora.server.tools.loadjava.ToolsException;
import oracle.aurora.util.classfile.Dig;
import oracle.aurora.util.classfile.Lnkd;
import oracle.aurora.util.classfile.Type;
import oracle.aurora.util.tools.ToolException;

import sun.tools.java.ClassPath;

/**
 * Class to generate helper classes for an SQLJ type. The methods of the
 * SQLJTypeDesc class describe the helper methods, and (ncomp) syntax trees
 * are used to generate the source of the helper class.
 *
 * @see oracle.aurora.sqljtype.SQLJTypeDesc
 */

class HelperGenerator {

    private SQLJTypeDesc sqljType;
    private SQLJTypeDesc.SQLTypeDesc sql;
    private Lnkd java;
    private Dig.Class dig;
    /**
     * Created lazily by loadjava and kept, so later create calls reuse the LoadJava set up on the
     * first call.
     */
    private LoadJava lj;

    /**
     * Construct a helper generator relative an sqljType.
     *
     * @param sqljType SQLJ type which provides SQL and Java information 
     * on which to operate
     */
    HelperGenerator(SQLJTypeDesc sqljType) {
        this.sqljType = sqljType;
        this.sql = sqljType.getSQLType();
        this.java = sqljType.getLnkd();
        // If the class description cannot be read, the ToolException is swallowed and dig stays
        // unset; dig is read only when adding a static getter or a self-returning helper.
        try {
            this.dig = java.getDigClass();
        }
        catch (ToolException ignore) {
        }
    }

    /**
     * Generate a helper class, and then load it into the database.
     *
     * @param conn JDBC connection to the database
     * @throws ToolsException if something goes wrong
     */
    void create(Connection conn) throws ToolsException {
        // This local shadows the field: loadjava stores and returns the shared instance, and the
        // connection is set again on every call.
        LoadJava lj = loadjava();
        lj.setConnection(conn);
        ByteArrayOutputStream  s = new ByteArrayOutputStream();
        generate(s);
        // The whole source is buffered first, so LoadJava receives it as one stream named after
        // the helper class, e.g. X.java for helper class name X.
        lj.add(new ByteArrayInputStream(s.toByteArray()), sql.getHelperClassName() + ".java");
        lj.processFinish();
    }

    /**
     * Generate a helper class, and send to an OutputStream. 
     *
     * @param out stream to which the generated class is written.
     */
    void generate(OutputStream out) {
        HelperGeneratorClass hgClass = new HelperGeneratorClass();
        System.out.println("Method count - " + sql.getMethodCount()); 
        // Methods are passed to add in index order 0..count-1; add can skip a method, so the
        // helper may hold fewer methods than the count.
        for (int xMethod = 0; xMethod < sql.getMethodCount(); xMethod++) {
	    System.out.println("Getting method# - " + xMethod);
            SQLJTypeDesc.SQLTypeDesc.Method sMethod = sql.getMethod(xMethod);
            hgClass.add(sMethod);
        }
        // Printing the tree writes the collected helper methods as Java source onto out.
        hgClass.getJsl().print(new SourcePrintStream(out));
    }

    /**
     * Get the class name of this sql type.
     *
     * @return a string containing the class name.
     */
    String className() {
        return sql.getClassName();
    }

    /** 
     * Ensure that we have a loadjava object suitable to deploy
     * this helper class to the database.
     * @return a LoadJava object with appropriate defaults loaded
     * @throws ToolsException if something goes wrong
     */
    private LoadJava loadjava() throws ToolsException {

        if (lj == null) {
            // For schema name S this gives -schema with the name wrapped in double quotes, and the
            // resolver spec ((* S)(* PUBLIC)), which lists S before PUBLIC.
            String  ljArgs[] = new String[] {
                "-nousage",
                "-schema",
                "\""+sql.getSchemaName()+"\"",

                "-resolver",
                "((* " + sql.getSchemaName() + ")(* PUBLIC))"
            };
            LoadJavaMain m = new LoadJavaMain();
            lj = m.parseArgs(ljArgs);

        }

        return lj;
    }


    /**
     * Collects the helpers of one generated class, named by the SQLJ type's internal name and
     * aimed at the SQL type's Java class.
     */
    class HelperGeneratorClass {
        private HelperGeneratorJsl jsl;

        HelperGeneratorClass() {
            this.jsl
                = new HelperGeneratorJsl(sqljType.getInterName(),
                                         sql.getClassName(),
                                         "oracle.aurora.sqljtype");
        }

        void reportError(String msg) {
            System.out.println(msg);
        }

        Type constructType(String descriptor) {
            System.out.println("constructing - " + descriptor);            
            // A method descriptor without a return part is completed with V, so "(I)" becomes
            // "(I)V" before the type factory parses it; field descriptors such as "I" pass through
            // unchanged.
            if (descriptor.indexOf("(") >= 0 && descriptor.endsWith(")"))
              descriptor += "V";
            return java.getTypeFactory().construct(descriptor);
        } 

        void add(SQLJTypeDesc.SQLTypeDesc.Method sMethod) {
            HelperGeneratorMethod jMethod = new HelperGeneratorMethod();

            System.out.println("adding method - " + sMethod.getExternName());
            System.out.println("with properties - " + sMethod.getProcinfoProp());
            
            jMethod.setName(sMethod.getExternName());

            // Only the first matching case applies, in this order: constructor, static method with
            // an extern variable, self-returner; any other method produces no helper.
            if (sMethod.isConstructor()) {
                System.out.println("adding constructor - " + sMethod.getExternName());
                // A constructor helper takes the constructor's parameters as arg0..argN-1.
                Type fType = constructType(sMethod.getSignature());
                jMethod.setArgs(fType.params());
                addConstructor(jMethod, sMethod);
            } else if (sMethod.isStatic() &&
                       sMethod.getExternVarName() != null) {
                System.out.println("adding externvar - " + sMethod.getExternName());
                // A static getter takes no arguments; its return type is taken later from the Java
                // field.
                jMethod.setArgs(new Type[]{});
                addStaticGetter(jMethod, sMethod);
            } else if (sMethod.doesReturnSelf()) {
                System.out.println("adding returnself - " + sMethod.getExternName());
                Type fType = constructType(sMethod.getSignature());
                System.out.println("in the middle of returnself  - " + sMethod.getExternName());                
                addSelfReturner(fType, jMethod, sMethod);
                System.out.println("returnself added - " + sMethod.getExternName());                
            }
        }

        /**
         * setArgs must already have run, since the body is built from jMethod.argExprs; the helper
         * returns the target class type.
         */
        void addConstructor(HelperGeneratorMethod jMethod, SQLJTypeDesc.SQLTypeDesc.Method sMethod)
        { 
            jMethod.setBody(jsl.constructorBody(jMethod.argExprs));
            jMethod.setReturnType(jsl.javaType());
            jsl.add(jMethod);
        }
            
        void addStaticGetter(HelperGeneratorMethod jMethod, SQLJTypeDesc.SQLTypeDesc.Method sMethod)
        {
            String  fieldName = sMethod.getExternVarName();
            // When no field has this name, the error is printed and no helper is added.
            Dig.Member field = getJavaField(fieldName);
            if (field != null) {
                Type fieldType = constructType(field.getDescriptor());
                jMethod.setBody(jsl.staticGetterBody(fieldName));
                // A field descriptor "I", for example, makes the helper return int.
                jMethod.setReturnType(jMethod.toNcomp(fieldType));
                jsl.add(jMethod);
            } else {
                reportError("static field " + fieldName
                            + " not present in " + java);
            }
        }
            
        void addSelfReturner(Type fType, HelperGeneratorMethod jMethod, SQLJTypeDesc.SQLTypeDesc.Method sMethod)
        {
            /* Adjust arguments to include SELF as the first argument
             * of the helper method.
             */
            Type[] calleeArgs = fType.params();
            Type[] helperArgs = new Type[calleeArgs.length+1];
            helperArgs[0] = constructType("L" + dig.getSlashName() + ";");
            System.arraycopy(calleeArgs, 0, helperArgs, 1, calleeArgs.length);
            jMethod.setArgs(helperArgs);
            /* Setup the method call. */
            String javaMethod = sMethod.getUserName();
            // The body calls the user method on arg0 with the remaining arguments and returns
            // arg0, so the callee's own return value is dropped.
            jMethod.setBody(jsl.selfReturnerBody(javaMethod, jMethod.argExprs));
            jMethod.setReturnType(jsl.javaType());
            jsl.add(jMethod);
        }

        Dig.Member getJavaField(String name) {
            Dig.Fields fields = dig.getFields();
            Dig.Member found = null;
            // Linear scan that stops at the first field whose name matches exactly; returns null
            // when none matches.
            for (int x = 0; x < fields.count() && found == null; x++) {
                Dig.Member f = fields.get(x);
                if (f.getName().equals(name))
                    found = f;
            }
            return found;
        }

        TopLevel getJsl() {
            return jsl.get();
        }
    }
        
    /**
     * SQLJ type description used by main: it wraps a Lnkd read from the class path and supplies a
     * fixed method table.
     */
    private static class UnitSQLJType extends oracle.aurora.sqljtype.SQLJTypeDesc {
        Lnkd lnkd;
        UnitSQLJType(Lnkd lnkd)
        {
            this.lnkd = lnkd;
        }

        public Lnkd getLnkd() { return lnkd; }
        public String getInterName() { return "HelperClass"; }
        /**
         * Each call builds a new UnitSQLType.
         */
        public SQLTypeDesc getSQLType() { return new UnitSQLType(); }

        class UnitSQLType extends SQLTypeDesc {
            /**
             * The first argument selects the branch in add: 1 is a constructor, 2 a static getter,
             * 3 a self-returner, and 0 none of these, so helperMethodX gets no helper;
             * helperMethod3X's "(I)" is completed to "(I)V" by constructType.
             */
            Method[] methods = {
                new UnitMethod(1, "helperMethod1", null,
                               "(Ljava/lang/String;)V"),
                new UnitMethod(2, "helperMethod2", "staticField2X", "I"),
                new UnitMethod(3, "helperMethod3", "javaMethod3",
                               "(Ljava/lang/String;)I"),
		new UnitMethod(3, "helperMethod3X", "javaMethod3X",
			       "(I)"),
                new UnitMethod(0, "helperMethodX", null,
                               "(Ljava/lang/String;)V"),
            };
            public int getMethodCount() { return methods.length; }
            public String getClassName() { return "TargetClass"; }
            public Method getMethod(int x) { return methods[x]; }

            class UnitMethod extends Method {
                String signature;
                String internalName, externVarName;
                String externName;
                int kind;
                /**
                 * eName serves as both the extern variable and the user method name, while
                 * getExternName returns the helper method name.
                 */
                UnitMethod(int kind,
                           String helperMethodName, String eName,
                           String signature) {
                    this.internalName = helperMethodName;
                    this.externVarName = eName;
                    this.externName = eName;
                    this.signature = signature;
                    this.kind = kind;
                }
                public SQLTypeCode[] getArgs() { throw new RuntimeException("NYI"); }
                public boolean doesReturnSelf() { return kind == 3; }
                public Type[] getExternalArgs() { throw new RuntimeException("NYI"); }
                public String getExternName() { return internalName; }
                public String getUserName() { return externName; }
                public String getExternVarName() { return externVarName; }
                public String getInternalName() { return internalName; }
                public String getName() { throw new RuntimeException("NYI"); }
                public String getSignature() { return signature; }
                public String getUserSpec() { throw new RuntimeException("NYI"); }
                public boolean isConstructor() { return kind == 1; }
                public boolean isStatic() { return kind == 2; }
            }
        }
    }

    public static void main(String argv[]) {
        // argv[0] is the class path and argv[1] the class name to look up; the generated source
        // goes to standard output.
        ClassPath cp = new ClassPath(argv[0]);
        FileLnkdFinder finder = new FileLnkdFinder(cp);
        Lnkd lnkd = finder.find(argv[1]);
        if (lnkd == null) {
            System.out.println(argv[1] + " NOT FOUND ");
            return;
        }
        UnitSQLJType t = new UnitSQLJType(lnkd);
        HelperGenerator hg = new HelperGenerator(t);
        hg.generate(System.out);
    }
    /**
     * Prints the label and the array length, then each element on its own indented line.
     */
    static void dump(String what, Object[] array) {
        System.out.println(what + " " + array.length);
        for (int x = 0; x < array.length; x++) {
            System.out.println("  " + array[x]);
        }
    }
}
