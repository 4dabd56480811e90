package oracle.aurora.util.classfile;

import java.io.InputStream;

import oracle.aurora.rdbms.Handle;
import oracle.aurora.rdbms.Schema;
import oracle.aurora.util.tools.ToolException;

/**
 * A class that a Finder found, linked to its superclass through the same
 * finder. Its class file is read the first time that it is needed.
 */
public class Lnkd {

    /** Finds a class by its dotted or slash name; null when there is none. */
    public interface Finder {
        Lnkd find(String name);
    }

    private final String name;
    /**
     * The stream is consumed and closed by the first getDigClass; later calls reuse dig.
     */
    private final InputStream in;
    private final Finder finder;
    private Dig.Class dig;
    private Class clazz;
    private TypeFactory typeFactory;

    /**
     * @param name the name under which the class was found
     * @param in the class file's bytes
     * @param finder finds the classes that this one names
     * @param handle where the class is stored, null outside the server
     * @param schema the schema that holds it, null outside the server
     */
    public Lnkd(String name, InputStream in, Finder finder, Handle handle, Schema schema) {
        // handle and schema are not kept.
        this.name = name;
        this.in = in;
        this.finder = finder;
    }

    /**
     * @throws ToolException when the bytes are not a class file
     */
    public Dig.Class getDigClass() throws ToolException {
        // The class file is read once; the stream cannot be read a second time.
        if (dig == null)
            dig = new Dig.Class(in);
        return dig;
    }

    public Class getClazz() throws ToolException {
        // This is built on first use, which reads the class file if that has not happened yet.
        if (clazz == null)
            clazz = new Class(getDigClass());
        return clazz;
    }

    public TypeFactory getTypeFactory() {
        if (typeFactory == null)
            typeFactory = new TypeFactory(finder);
        return typeFactory;
    }

    public String toString() {
        return name;
    }

    /** The linked view of the class. */
    public class Class {
        private final Dig.Class dig;

        Class(Dig.Class dig) {
            this.dig = dig;
        }

        /** The superclass through the finder; null where there is none or it is not found. */
        public Lnkd getSuperClass() {
            String superName = dig.getSuperClass();
            // Each call searches the finder afresh rather than caching the result.
            return superName == null ? null : finder.find(superName);
        }

        public boolean isInterface() { return dig.isInterface(); }

        public boolean isAbstract() { return dig.isAbstract(); }

        /**
         * Each call returns a new view over the fields that the class file lists.
         */
        public Fields getFields() { return new Fields(this); }

        /**
         * Whether code of this class may use a member of this class or of one
         * of its superclasses, by Java's rules: its own members always, a private
         * member of another class never, a public or protected one always, and
         * any other within the same package.
         */
        public boolean canAccess(Member member) {
            String owner = member.owner.dig.getSlashName();
            int access = member.dig.access;
            // A member of the same class is always accessible, private ones included.
            if (owner.equals(dig.getSlashName()))
                return true;
            if ((access & Dig.ACC_PRIVATE) != 0)
                return false;
            // Protected passes without a subclass check, because the member belongs to this class
            // or a superclass.
            if ((access & (Dig.ACC_PUBLIC | Dig.ACC_PROTECTED)) != 0)
                return true;
            // A package-private member needs the same package, e.g. a/b/C and a/b/D both give
            // a/b/.
            return packageOf(owner).equals(packageOf(dig.getSlashName()));
        }

        public Dig.Class getDig() { return dig; }
    }

    private static String packageOf(String slashName) {
        // The trailing slash is kept, so a/b and a/bc differ. A name without a slash falls in the
        // default package.
        return slashName.substring(0, slashName.lastIndexOf('/') + 1);
    }

    /** The fields that a class declares itself. */
    public static class Fields {
        private final Class owner;

        Fields(Class owner) { this.owner = owner; }

        public int count() { return owner.dig.getFields().count(); }

        /**
         * This wraps a new Member each call, so two gets of one index give different objects.
         */
        public Member get(int n) { return new Member(owner, owner.dig.getFields().get(n)); }
    }

    public static class Member {
        private final Class owner;
        private final Dig.Member dig;

        Member(Class owner, Dig.Member dig) {
            this.owner = owner;
            this.dig = dig;
        }

        public String getName() { return dig.getName(); }

        public boolean isStatic() { return (dig.access & Dig.ACC_STATIC) != 0; }

        public Dig.Member getDig() { return dig; }
    }
}
