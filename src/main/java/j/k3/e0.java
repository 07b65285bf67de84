/*
 * An empty public class; only the default constructor exists.
 */
package j.k3;

public class e0 {
}
