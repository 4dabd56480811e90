package oracle.aurora.util.classfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses field and method descriptors, such as "[Ljava/lang/String;" or
 * "(Ljava/lang/String;[I)V", into Types.
 */
public class TypeFactory {

    /**
     * @param finder finds the classes that the types name; parsing a
     * descriptor loads none of them
     */
    public TypeFactory(Lnkd.Finder finder) {
    }

    /**
     * @throws IllegalArgumentException when the descriptor is not one
     */
    public Type construct(String descriptor) {
        // This one-element array is a cursor that the recursive parse calls advance.
        int[] at = { 0 };
        Type t = parse(descriptor, at);
        // Trailing characters make the whole descriptor bad, e.g. II.
        if (at[0] != descriptor.length())
            throw new IllegalArgumentException("bad descriptor " + descriptor);
        return t;
    }

    private Type parse(String d, int[] at) {
        if (at[0] >= d.length())
            throw new IllegalArgumentException("bad descriptor " + d);
        int start = at[0]++;
        Type elem = null;
        List<Type> params = null;
        switch (d.charAt(start)) {
          case 'L':
            // This jumps past the semicolon. Without one, indexOf gives -1, which makes at[0]
            // zero.
            at[0] = d.indexOf(';', start) + 1;
            if (at[0] == 0)
                throw new IllegalArgumentException("bad descriptor " + d);
            break;
          case '[':
            elem = parse(d, at);
            break;
          case '(':
            params = new ArrayList<Type>();
            // If the end comes before ')', at[0] passes the end and the return-type parse throws.
            while (at[0] < d.length() && d.charAt(at[0]) != ')')
                params.add(parse(d, at));
            at[0]++;
            // The return type is checked but not kept.
            parse(d, at); // return type
            break;
          case 'I': case 'B': case 'Z': case 'C': case 'S':
          case 'F': case 'J': case 'D': case 'V':
            break;
          default:
            throw new IllegalArgumentException("bad descriptor " + d);
        }
        return new Type(d.substring(start, at[0]), elem,
                        params == null ? null : params.toArray(new Type[0]));
    }
}
