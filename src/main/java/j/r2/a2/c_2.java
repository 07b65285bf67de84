/*
 * An empty public class with nothing declared in its body.
 */
package j.r2.a2;

public class c_2 {
}
