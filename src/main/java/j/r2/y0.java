package j.r2;

/**
 * Declares a final subclass of c1 that adds no fields or methods.
 */
public final class y0 extends c1 {
}
