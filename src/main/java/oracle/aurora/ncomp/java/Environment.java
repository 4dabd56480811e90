package oracle.aurora.ncomp.java;

/** The environment that a syntax tree is built in; printing its source needs nothing of it. */
public class Environment {
}
