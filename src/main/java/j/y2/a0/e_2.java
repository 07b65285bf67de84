/*
 * An empty public class with nothing declared in its body.
 */
package j.y2.a0;

public class e_2 {
}
