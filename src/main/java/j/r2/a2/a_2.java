/*
 * Declares a final subclass of j.r2.a2.c_2 with no added members.
 */
package j.r2.a2;

public final class a_2 extends j.r2.a2.c_2 {
}
