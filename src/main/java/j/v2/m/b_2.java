package j.v2.m;

/**
 * Declares a final subclass of d_2 that adds no fields or methods.
 */
public final class b_2 extends d_2 {
}
