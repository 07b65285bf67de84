/*
 * An empty public class with nothing declared in its body.
 */
package j.h3;

public class u {
}
