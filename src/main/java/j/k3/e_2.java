/*
 * An empty public class with no fields, methods or constructors.
 */
package j.k3;

public class e_2 {
}
