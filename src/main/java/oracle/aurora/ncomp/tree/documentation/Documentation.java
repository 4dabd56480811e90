package oracle.aurora.ncomp.tree.documentation;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/** A documentation comment. */
public class Documentation {
    private final String text;

    public Documentation(String text) {
        this.text = text;
    }

    /** Prints the comment on one line after the indent. */
    public void print(SourcePrintStream out, String indent) {
        // The text goes inside unchanged, so it must not itself contain a comment terminator.
        out.println(indent + "/** " + text + " */");
    }
}
