/*
 * A SQLData class mapped to type X.TT, with one field of each access (public static, private,
 * package and protected) for the access tests; only name is read and written.
 */
package sqljtest;

import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

/** The class of the test type TT. */
public class Person implements SQLData {
    public static int count;
    private String name;
    int age;
    protected String id;

    public Person(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSQLTypeName() {
        return "X.TT";
    }

    public void readSQL(SQLInput in, String type) throws SQLException {
        name = in.readString();
    }

    public void writeSQL(SQLOutput out) throws SQLException {
        out.writeString(name);
    }

    private static class Hidden {
    }
}
