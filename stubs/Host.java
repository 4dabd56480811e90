/*
 * Stand-in for the database server's call into this code, which runs in the
 * server's own Java VM: calls SQLJTypeDesc as its arguments say and prints
 * what comes back.
 */
import java.util.HexFormat;

import oracle.aurora.sqljtype.SQLJTypeDesc;
import oracle.sql.RAW;

public class Host {

    public static void main(String[] args) throws Exception {
        switch (args.length == 0 ? "" : args[0]) {
          case "validate":
            System.out.println(SQLJTypeDesc.validate(args[1], args[2]));
            break;
          case "validateClass":
            RAW tvoid = new RAW(HexFormat.of().parseHex(args[1]));
            System.out.println(SQLJTypeDesc.validateClass(tvoid, args[2], args[3]));
            break;
          case "dumptypemap":
            SQLJTypeDesc.dumptypemap();
            break;
          default:
            System.err.println("usage: Host validate TYPE SCHEMA | validateClass TVOID_HEX SCHEMA CLASS | dumptypemap");
            System.exit(2);
        }
    }
}
