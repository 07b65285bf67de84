package j.s2;

/**
 * Declares a final subclass of d_2 with no members of its own.
 */
public final class a_2 extends d_2 {
}
