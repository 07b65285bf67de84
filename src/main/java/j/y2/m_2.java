/*
 * An enum with two constants, TOP_DOWN then BOTTOM_UP, in that ordinal order.
 */
package j.y2;

public enum m_2 {
    TOP_DOWN, BOTTOM_UP
}
