/*
 * An empty public class; it declares no state or behaviour.
 */
package j.v2.m;

public class d_2 {
}
