package oracle.aurora.sqljtype;

/**
 * Constants shared by the SQLJ type classes.
 */
public interface SQLJConstants {

  /**
   * For each SQL type family, the Java types that it maps to, following the
   * JDBC type mapping. The index of a row is the family number.
   */
  String[][] SQLJ_family2java_map = {
    /* 0 character: CHAR, VARCHAR, LONGVARCHAR */
    { "java.lang.String" },
    /* 1 numeric: NUMERIC, DECIMAL, BIT, TINYINT, SMALLINT, INTEGER, BIGINT, REAL, FLOAT, DOUBLE */
    { "java.math.BigDecimal", "boolean", "byte", "short", "int", "long", "float", "double",
      "java.lang.Boolean", "java.lang.Byte", "java.lang.Short", "java.lang.Integer",
      "java.lang.Long", "java.lang.Float", "java.lang.Double" },
    /* 2 date and time: DATE, TIME, TIMESTAMP */
    { "java.sql.Date", "java.sql.Time", "java.sql.Timestamp" },
    /* 3 binary: BINARY, VARBINARY, LONGVARBINARY */
    { "byte[]" },
    /* 4 large objects: CLOB, BLOB */
    { "java.sql.Clob", "java.sql.Blob" },
    /* 5 object types: STRUCT */
    { "java.sql.Struct", "java.sql.SQLData" },
    /* 6 references: REF */
    { "java.sql.Ref" },
    /* 7 collections: ARRAY */
    { "java.sql.Array" }
  };
}
