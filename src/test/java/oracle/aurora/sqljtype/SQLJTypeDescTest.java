/*
 * Exercises SQLJTypeDesc against an in-memory H2 database loaded with dictionary.sql and
 * types.sql, and a temporary class store whose schema X holds copies of the compiled sqljtest
 * classes. setUp points the system properties sqljtype.db and sqljtype.store at these before
 * anything connects, so OracleDriver and Schema.lookup find them. The tests then run validate,
 * validateClass, main, the type description, DbmsFinder and dumptypemap against that shared state.
 * Files that one test writes into X, such as PersonHelper.java or Broken.class, stay there for the
 * tests that follow.
 */
package oracle.aurora.sqljtype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.HexFormat;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import oracle.aurora.rdbms.Schema;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleDriver;
import oracle.sql.RAW;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of SQLJTypeDesc on the stand-ins: the dictionary of types.sql in an
 * in-memory H2, and the compiled classes of package sqljtest in schema X of a
 * temporary class store.
 */
class SQLJTypeDescTest {
    /**
     * Where the build puts compiled test classes; it is also the root that copied files are made
     * relative to, so X keeps their package folders.
     */
    static final Path testClasses = Paths.get("target/test-classes");

    @TempDir
    static Path store;

    @BeforeAll
    static void setUp() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes,
        // so later connections see the loaded tables; MODE=Oracle makes H2 accept Oracle syntax.
        System.setProperty("sqljtype.db", "jdbc:h2:mem:dictionary;MODE=Oracle;DB_CLOSE_DELAY=-1");
        System.setProperty("sqljtype.store", store.toString());
        try (Connection c = new OracleDriver().defaultConnection()) {
            RunScript.execute(c, new InputStreamReader(SQLJTypeDescTest.class.getResourceAsStream("/dictionary.sql")));
            RunScript.execute(c, new InputStreamReader(SQLJTypeDescTest.class.getResourceAsStream("/types.sql")));
        }
        // Schema.lookup finds a schema only when its folder exists, so X must be made before
        // anything is copied into it.
        Files.createDirectory(store.resolve("X"));
        // Files.walk yields the sqljtest folder before its contents, so each folder is copied, as
        // an empty folder, before the files in it; target/test-classes/sqljtest/Person.class lands
        // at X/sqljtest/Person.class.
        try (Stream<Path> files = Files.walk(testClasses.resolve("sqljtest"))) {
            for (Path f : (Iterable<Path>) files::iterator)
                Files.copy(f, store.resolve("X").resolve(testClasses.relativize(f)));
        }
    }

    /**
     * Turns hex into a RAW, e.g. "A1" gives the single byte 0xA1, for the first argument of
     * validateClass.
     */
    static RAW raw(String hex) {
        return new RAW(HexFormat.of().parseHex(hex));
    }

    @Test
    void validateLoadsACompilingHelper() throws Exception {
        // Zero means TT is valid; validate also writes PersonHelper.java into X, which is then
        // compiled against the test classes.
        assertEquals(0, SQLJTypeDesc.validate("TT", "X"));
        Path helper = store.resolve("X/PersonHelper.java");
        String source = Files.readString(helper);
        assertTrue(source.contains("(arg0).setName(arg1);"), source);
        assertTrue(source.contains("return sqljtest.Person.count;"), source);
        // Null streams leave the compiler's messages on the standard streams; a result of 0 means
        // the source compiled.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", store.resolve("out").toString(),
                                                          "-cp", testClasses.toString(), helper.toString());
        assertEquals(0, rc, source);
    }

    @Test
    void mainValidatesTypeTTOfSchemaX() throws Exception {
        // Deleted first, so the file existing afterwards can only come from main, which with no
        // arguments validates TT of schema X.
        Files.deleteIfExists(store.resolve("X/PersonHelper.java"));
        SQLJTypeDesc.main(new String[0]);
        assertTrue(Files.exists(store.resolve("X/PersonHelper.java")));
    }

    @Test
    void subtypeOfItsJavaSuperclassIsValid() throws Exception {
        assertEquals(0, SQLJTypeDesc.validate("STUDENT", "X"));
    }

    @Test
    void validateErrorCodes() throws Exception {
        // Each type named below comes from types.sql and takes validate down one error path; 105
        // comes from the null third argument.
        assertEquals(105, SQLJTypeDesc.validate("TT", "X", null));
        assertEquals(107, SQLJTypeDesc.validate("NOPE", "X"));
        assertEquals(200, SQLJTypeDesc.validate("LOST", "X"));
        assertEquals(10000, SQLJTypeDesc.validate("HIDDEN", "X"));
        assertEquals(10001, SQLJTypeDesc.validate("SHAPE", "X"));
        assertEquals(10002, SQLJTypeDesc.validate("STR", "X"));
        assertEquals(30001, SQLJTypeDesc.validate("BAD", "X"));
        assertEquals(360, SQLJTypeDesc.validate("BADSUPER", "X"));
    }

    @Test
    void validateClassAgainstTheRecordedSupertype() throws Exception {
        // A1 with Student passes; String or the id FF give 10005, a class missing from X gives
        // 200, and A4 gives 10004.
        assertEquals(0, SQLJTypeDesc.validateClass(raw("A1"), "X", "sqljtest.sub.Student"));
        assertEquals(10005, SQLJTypeDesc.validateClass(raw("A1"), "X", "java.lang.String"));
        assertEquals(10005, SQLJTypeDesc.validateClass(raw("FF"), "X", "sqljtest.sub.Student"));
        assertEquals(200, SQLJTypeDesc.validateClass(raw("A1"), "X", "sqljtest.Missing"));
        assertEquals(10004, SQLJTypeDesc.validateClass(raw("A4"), "X", "sqljtest.sub.Student"));
        // Three bytes are not a class file, so reading Broken fails, and that shows as 10005
        // instead of an exception.
        Files.write(store.resolve("X/sqljtest/Broken.class"), new byte[] { 1, 2, 3 });
        assertEquals(10005, SQLJTypeDesc.validateClass(raw("A1"), "X", "sqljtest.Broken"));
    }

    @Test
    void typeDescriptionComesFromTheDictionary() throws Exception {
        // The cast works because OracleDriver returns a proxy that implements OracleConnection.
        OracleConnection c = (OracleConnection) new OracleDriver().defaultConnection();
        SQLJTypeDesc.SQLTypeDesc tt = new SQLJTypeDesc("TT", "X", c).getSQLType();
        assertEquals("sqljtest.Person", tt.getClassName());
        assertEquals("NAME", tt.getAttr(0).getName());
        assertEquals("AGE", tt.getAttr(1).getName());
        assertEquals(3, tt.getMethodCount());
        assertTrue(tt.getMethod(0).isConstructor());
        assertEquals("count", tt.getMethod(1).getExternVarName());
        assertTrue(tt.getMethod(2).doesReturnSelf());
        assertEquals("setName", tt.getMethod(2).getUserName());
        SQLJTypeDesc.SQLTypeDesc student = new SQLJTypeDesc("STUDENT", "X", c).getSQLType();
        // The supertype's description names Person, Student's Java superclass.
        assertEquals("sqljtest.Person", student.getSuperType().getClassName());
    }

    @Test
    void finderSearchesSchemaHandleResolverAndClass() throws Exception {
        DbmsFinder inX = new DbmsFinder(Schema.lookup("X"));
        assertNull(inX.find("sqljtest.Missing"));
        // the class found links its superclass through its handle's resolver
        assertEquals("sqljtest/Person", inX.find("sqljtest.sub.Student").getClazz().getSuperClass()
                     .getDigClass().getSlashName());
        // No store folder is named NONE, so Schema.lookup returns null and this finder sees only
        // platform classes such as String.
        DbmsFinder noSchema = new DbmsFinder(Schema.lookup("NONE"));
        assertNull(noSchema.find("sqljtest.Person"));
        assertNotNull(noSchema.find("java.lang.String"));
        // A finder made from a Class is given slash names here, and it finds only platform
        // classes, not the sqljtest ones.
        DbmsFinder own = new DbmsFinder(SQLJTypeDescTest.class);
        assertNull(own.find("sqljtest/Person"));
        assertNotNull(own.find("java/lang/Object"));
    }

    @Test
    void dumptypemapPrintsEachFamily() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            SQLJTypeDesc.dumptypemap();
        }
        finally {
            System.setOut(stdout);
        }
        // The trailing newline checks that family 0's line holds String alone.
        assertTrue(out.toString().contains("Family 0: java.lang.String\n"), out.toString());
    }
}
