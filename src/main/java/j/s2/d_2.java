/*
 * An empty public class with no fields, methods or constructors.
 */
package j.s2;

public class d_2 {
}
