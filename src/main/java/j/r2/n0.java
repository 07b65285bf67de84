/*
 * Declares a final subclass of p0 that adds no fields or methods.
 */
package j.r2;

public final class n0 extends p0 {
}
