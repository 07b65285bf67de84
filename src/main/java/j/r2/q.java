/*
 * An empty public class; only the default constructor exists.
 */
package j.r2;

public class q {
}
