/*
 * Runs HelperGenerator.main over the compiled test classes and checks the helper source it prints
 * to standard output. The main helper captures that output. One test checks the lines generated
 * for sqljtest.TargetClass. The other checks that a field or class missing from the class path is
 * reported instead of being generated.
 */
package oracle.aurora.sqljtype;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** HelperGenerator.main: its fixture type's helper for a class on a class path. */
class HelperGeneratorTest {

    static String main(String className) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on, so each println reaches the buffer that is read at the end.
        System.setOut(new PrintStream(out, true));
        try {
            HelperGenerator.main(new String[] { "target/test-classes", className });
        }
        finally {
            // Restoring in finally puts standard output back even when main throws; otherwise
            // later tests would print into a discarded buffer.
            System.setOut(stdout);
        }
        return out.toString();
    }

    @Test
    void printsTheFixturesHelper() {
        String out = main("sqljtest.TargetClass");
        String[] expected = {
            "public class HelperClass extends java.lang.Object {",
            "public static TargetClass helperMethod1(java.lang.String arg0)",
            "return new TargetClass(arg0);",
            "public static long helperMethod2()",
            "return TargetClass.staticField2X;",
            "public static TargetClass helperMethod3(sqljtest.TargetClass arg0, java.lang.String arg1)",
            "(arg0).javaMethod3(arg1);",
            "public static TargetClass helperMethod3X(sqljtest.TargetClass arg0, int arg1)",
            "(arg0).javaMethod3X(arg1);",
        };
        for (String line : expected)
            assertTrue(out.contains(line), line + " in\n" + out);
        assertFalse(out.contains("helperMethodX("), out);
    }

    @Test
    void reportsAMissingFieldAndAMissingClass() {
        String out = main("sqljtest.Person");
        // Person has no staticField2X, so the helper that reads it (helperMethod2 for TargetClass)
        // is reported and left out, while helperMethod3 is still generated.
        assertTrue(out.contains("static field staticField2X not present in sqljtest.Person"), out);
        assertTrue(out.contains("helperMethod3("), out);
        assertFalse(out.contains("helperMethod2("), out);
        assertTrue(main("sqljtest.Missing").contains("sqljtest.Missing NOT FOUND"));
    }
}
