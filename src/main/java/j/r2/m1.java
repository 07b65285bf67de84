/*
 * An empty public class; it declares no state or behaviour.
 */
package j.r2;

public class m1 {
}
