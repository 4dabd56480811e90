package oracle.aurora.ncomp.tree;

/** An expression of the syntax tree; toString() gives it as Java source. */
public abstract class Expression {
}
