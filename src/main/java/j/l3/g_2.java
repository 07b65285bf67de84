/*
 * Declares a final subclass of i_2 that adds no fields or methods.
 */
package j.l3;

public final class g_2 extends i_2 {
}
