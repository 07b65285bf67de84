/*
 * An empty public class; it declares no state or behaviour.
 */
package j.l3;

public class i_2 {
}
