/*
 * Maps p1 constants by ordinal to case numbers: Done gives 1, Ready gives 2, and any other stays
 * 0.
 */
package j.r2;

public final class b_2 {
    public static final int[] $SwitchMap$j$r2$p1 = new int[p1.values().length];

    static {
        $SwitchMap$j$r2$p1[p1.Done.ordinal()] = 1;
        $SwitchMap$j$r2$p1[p1.Ready.ordinal()] = 2;
    }
}
