/*
 * An empty public class with no fields, methods or constructors.
 */
package j.c3;

public class d_2 {
}
