package sqljtest;

/** What the helper generator's own fixture type calls. */
public class TargetClass {
    /**
     * Must stay public static: helperMethod2 reads it, and Person lacks it.
     */
    public static long staticField2X;

    public TargetClass(String s) {
    }

    public int javaMethod3(String s) {
        return 0;
    }

    public void javaMethod3X(int i) {
    }
}
