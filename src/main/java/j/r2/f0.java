/*
 * An empty public class with no fields, methods or constructors.
 */
package j.r2;

public class f0 {
}
