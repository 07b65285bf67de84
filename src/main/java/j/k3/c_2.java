/*
 * Declares a final subclass of e_2 that adds no fields or methods.
 */
package j.k3;

public final class c_2 extends e_2 {
}
