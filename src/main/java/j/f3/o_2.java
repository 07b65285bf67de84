/*
 * Declares a final subclass of q that adds no fields or methods.
 */
package j.f3;

public final class o_2 extends q {
}
