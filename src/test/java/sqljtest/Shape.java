/*
 * An abstract class with no members, so it cannot be instantiated.
 */
package sqljtest;

public abstract class Shape {
}
