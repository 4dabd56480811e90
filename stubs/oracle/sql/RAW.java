/*
 * Stand-in for the server driver's RAW value: bytes, printed in hex.
 */
package oracle.sql;

import java.util.HexFormat;

public class RAW {
    private final byte[] bytes;

    public RAW(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String toString() {
        return HexFormat.of().withUpperCase().formatHex(bytes);
    }
}
