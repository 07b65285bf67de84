/*
 * An empty public class with nothing declared in its body.
 */
package j.r2;

public class p0 {
}
