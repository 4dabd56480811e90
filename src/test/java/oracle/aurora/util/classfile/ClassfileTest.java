/*
 * Checks two rules that reading classes rests on. The first is TypeFactory parsing JVM descriptors
 * and rejecting malformed ones. The second is Lnkd.Class.canAccess following Java's access rules
 * between Person and its subclass Student, which sits in another package. A last test shows that
 * bytes which are not a class file raise ToolException.
 */
package oracle.aurora.util.classfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import oracle.aurora.notinserver.FileLnkdFinder;
import oracle.aurora.util.tools.ToolException;

import org.junit.jupiter.api.Test;

import sun.tools.java.ClassPath;

/** The descriptor and access rules that reading classes rests on. */
class ClassfileTest {

    @Test
    void descriptorsParse() {
        TypeFactory factory = new TypeFactory(null);
        // Takes a String and an int[][] and returns void; each kind is the descriptor's own
        // character, '(' for a method and '[' for an array.
        Type method = factory.construct("(Ljava/lang/String;[[I)V");
        assertEquals('(', method.getKind());
        assertEquals(2, method.params().length);
        assertEquals("java.lang.String", method.params()[0].getClassName());
        assertEquals('[', method.params()[1].getKind());
        assertEquals('I', method.params()[1].elem().elem().getKind());
        // An array type has no class name.
        assertNull(method.params()[1].getClassName());
        // In order, these are empty, lack the closing semicolon, lack a return type, use the
        // unknown code Q, have trailing characters, and lack a return type.
        for (String bad : new String[] { "", "Ljava/lang/String", "(I", "Q", "II", "(I)" })
            assertThrows(IllegalArgumentException.class, () -> factory.construct(bad), bad);
    }

    @Test
    void accessFollowsJavasRules() throws ToolException {
        Lnkd.Class student = new FileLnkdFinder(new ClassPath("target/test-classes"))
            .find("sqljtest.sub.Student").getClazz();
        Lnkd.Class person = student.getSuperClass().getClazz();
        // Fields come in Person's declaration order: count, name, age, id.
        Lnkd.Fields fields = person.getFields();
        assertEquals("count", fields.get(0).getName());
        assertTrue(fields.get(0).isStatic());
        assertFalse(fields.get(1).isStatic());
        assertTrue(student.canAccess(fields.get(0)));   // public
        assertFalse(student.canAccess(fields.get(1)));  // private
        assertFalse(student.canAccess(fields.get(2)));  // package, in another package
        assertTrue(student.canAccess(fields.get(3)));   // protected
        assertTrue(person.canAccess(fields.get(1)));    // its own private
        assertTrue(student.canAccess(student.getFields().get(0)));
        assertNull(person.getSuperClass()); // java.lang.Object is not on the class path
    }

    @Test
    void notAClassFile() {
        // Construction accepts the four bytes; the failure appears only when getDigClass parses
        // them.
        Lnkd lnkd = new Lnkd("x", new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 }), null, null, null);
        assertThrows(ToolException.class, lnkd::getDigClass);
    }
}
