/*
 * Stand-in for the database server's handles of loaded classes. Every class
 * that the running JVM has loaded stands for a system class of the server.
 */
package oracle.aurora.rdbms;

public class ClassHandle {

    /** The handle of a loaded class, whose references the default resolver resolves. */
    public static Handle lookup(Class<?> cl) {
        return new Handle(cl.getResource("/" + cl.getName().replace('.', '/') + ".class"),
                          null, Resolver.defaultResolver());
    }
}
