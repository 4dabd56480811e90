package oracle.aurora.ncomp.javac;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Modifier;

/** A stream that the syntax tree prints its Java source to. */
public class SourcePrintStream extends PrintStream {

    public SourcePrintStream(OutputStream out) {
        super(out);
    }

    /** Prints class-file modifier bits as words, e.g. 9 as "public static ". */
    public void printModifiers(int modifiers) {
        // Zero prints nothing, so no stray space appears before the next word.
        if (modifiers != 0)
            print(Modifier.toString(modifiers) + " ");
    }

    /** The items' source separated by commas, e.g. "a, b". */
    public static String list(Object[] items) {
        // An empty array gives no text at all. Each item appears through its toString.
        StringBuilder s = new StringBuilder();
        for (int x = 0; x < items.length; x++)
            s.append(x == 0 ? "" : ", ").append(items[x]);
        return s.toString();
    }
}
