/*
 * Holds two public double constants and two empty static methods, each tagged e1 with version 1.2.
 */
package j.c3;

import j.e1;

public final class b_2 extends d_2 {
    public static final double a = 2.718281828459045;
    public static final double b = 3.141592653589793;

    @e1(version = "1.2")
    public static void c1() {}

    @e1(version = "1.2")
    public static void d1() {}
}
