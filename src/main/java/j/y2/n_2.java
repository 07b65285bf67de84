package j.y2;

/**
 * Declares a final subclass of r that adds no fields or methods.
 */
public final class n_2 extends r {
}
