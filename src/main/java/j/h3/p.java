/*
 * Declares a final subclass of u with no members of its own.
 */
package j.h3;

public final class p extends u {
}
