/*
 * Reads a class file's bytes in one pass and keeps only the class's name, its superclass and
 * interface names, its access word and its declared fields. Class first scans the constant pool,
 * keeping only the UTF-8 strings and the name index of each Class entry. It then reads the header,
 * fields, methods and class attributes in file order. Fields and Member are plain holders that
 * Lnkd wraps.
 */
package oracle.aurora.util.classfile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.aurora.util.tools.ToolException;

/**
 * A class file digested from its bytes: its name, superclass, interfaces,
 * access flags and fields. Class names are in slash form, e.g. "java/lang/Object".
 */
public class Dig {

    /**
     * Access flag bits of the class file format, tested bit by bit against an access word.
     */
    static final int ACC_PUBLIC = 0x1;
    static final int ACC_PRIVATE = 0x2;
    static final int ACC_PROTECTED = 0x4;
    static final int ACC_STATIC = 0x8;
    static final int ACC_INTERFACE = 0x200;
    static final int ACC_ABSTRACT = 0x400;

    public static class Class {
        private String slashName;
        private String superClass;
        private String[] interfaces;
        /**
         * Holds the class file's access word until the class's own InnerClasses entry, if there is
         * one, replaces it. Only that replacement can give it a private or protected bit.
         */
        private int access;
        private Fields fields;

        /**
         * Reads the whole class file and closes the stream.
         *
         * @throws ToolException when the bytes are not a class file
         */
        Class(InputStream in) throws ToolException {
            // The stream is closed whether or not reading succeeds; any read error, including data
            // that ends early, becomes a ToolException.
            try (DataInputStream data = new DataInputStream(new BufferedInputStream(in))) {
                read(data);
            }
            catch (IOException e) {
                throw new ToolException("not a class file: " + e);
            }
        }

        private void read(DataInputStream in) throws IOException, ToolException {
            if (in.readInt() != 0xCAFEBABE)
                throw new ToolException("not a class file");
            in.readInt(); // minor and major version
            // Pool entries run from 1 to count - 1, so slot 0 of both arrays stays empty, and a
            // count of 1 means the pool has no entries.
            int count = in.readUnsignedShort();
            String[] utf8 = new String[count];
            // Holds, for each Class entry, the index of its name's UTF-8 entry, so a class index i
            // resolves as utf8[classNames[i]].
            int[] classNames = new int[count];
            for (int i = 1; i < count; i++) {
                // An entry's size depends on its tag, so every tag must be known to find where the
                // next entry starts.
                int tag = in.readUnsignedByte();
                switch (tag) {
                  case 1: utf8[i] = in.readUTF(); break;
                  case 7: classNames[i] = in.readUnsignedShort(); break;
                  case 8: case 16: case 19: case 20: in.skipBytes(2); break;
                  case 15: in.skipBytes(3); break;
                  case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    in.skipBytes(4);
                    break;
                  case 5: case 6: // a long or a double takes two entries
                    in.skipBytes(8);
                    // Skipping the second slot keeps later indexes in step with the numbers that
                    // the rest of the file uses.
                    i++;
                    break;
                  default:
                    throw new ToolException("bad constant pool tag " + tag);
                }
            }
            access = in.readUnsignedShort();
            // For example, index 5 with classNames[5] = 12 gives the name held in utf8[12].
            slashName = utf8[classNames[in.readUnsignedShort()]];
            int superIndex = in.readUnsignedShort();
            superClass = superIndex == 0 ? null : utf8[classNames[superIndex]];
            interfaces = new String[in.readUnsignedShort()];
            for (int i = 0; i < interfaces.length; i++)
                interfaces[i] = utf8[classNames[in.readUnsignedShort()]];
            fields = new Fields(readMembers(in, utf8));
            // Methods have the same layout as fields and are read only to reach the class
            // attributes that follow them.
            readMembers(in, utf8); // methods
            // A nested class keeps its declared access (private, protected) in
            // its own InnerClasses entry.
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                String name = utf8[in.readUnsignedShort()];
                int length = in.readInt();
                if (!name.equals("InnerClasses")) {
                    in.skipBytes(length);
                    continue;
                }
                // Each entry holds the inner class index, the outer class index, the inner name
                // index and the flags; the four skipped bytes are the middle two.
                for (int k = in.readUnsignedShort(); k > 0; k--) {
                    int inner = in.readUnsignedShort();
                    in.skipBytes(4);
                    int flags = in.readUnsignedShort();
                    // Only the entry that names this class itself changes access; entries for
                    // other nested classes are passed over.
                    if (slashName.equals(utf8[classNames[inner]]))
                        access = flags;
                }
            }
        }

        /**
         * Java evaluates arguments left to right, so the access word, name index and descriptor
         * index are read in file order; member attributes are skipped by their lengths.
         */
        private static Member[] readMembers(DataInputStream in, String[] utf8) throws IOException {
            Member[] members = new Member[in.readUnsignedShort()];
            for (int i = 0; i < members.length; i++) {
                members[i] = new Member(in.readUnsignedShort(),
                                        utf8[in.readUnsignedShort()],
                                        utf8[in.readUnsignedShort()]);
                for (int n = in.readUnsignedShort(); n > 0; n--) {
                    in.skipBytes(2);
                    in.skipBytes(in.readInt());
                }
            }
            return members;
        }

        public String getSlashName() { return slashName; }

        /** The superclass's slash name, null for java/lang/Object. */
        public String getSuperClass() { return superClass; }

        public int getInterfaceCount() { return interfaces.length; }

        public String getInterface(int n) { return interfaces[n]; }

        public boolean isPrivate() { return (access & ACC_PRIVATE) != 0; }

        public boolean isProtected() { return (access & ACC_PROTECTED) != 0; }

        public boolean isInterface() { return (access & ACC_INTERFACE) != 0; }

        public boolean isAbstract() { return (access & ACC_ABSTRACT) != 0; }

        public Fields getFields() { return fields; }
    }

    /** The fields that a class declares itself, in class file order. */
    public static class Fields {
        private final Member[] members;

        Fields(Member[] members) { this.members = members; }

        public int count() { return members.length; }

        public Member get(int n) { return members[n]; }
    }

    public static class Member {
        /**
         * Package-visible so that Lnkd can test its bits directly.
         */
        final int access;
        private final String name;
        private final String descriptor;

        Member(int access, String name, String descriptor) {
            this.access = access;
            this.name = name;
            this.descriptor = descriptor;
        }

        public String getName() { return name; }

        public String getDescriptor() { return descriptor; }
    }
}
