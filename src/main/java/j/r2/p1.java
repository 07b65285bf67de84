/*
 * An enum with two constants, Ready then Done, in that ordinal order.
 */
package j.r2;

public enum p1 {
    Ready, Done
}
