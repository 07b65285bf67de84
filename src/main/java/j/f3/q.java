/*
 * An empty public class; it declares no members of its own.
 */
package j.f3;

public class q {
}
