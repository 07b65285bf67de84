package j.y2;

/**
 * Maps m_2 constants by ordinal to case numbers: TOP_DOWN gives 1, BOTTOM_UP gives 2, and any
 * other entry stays 0.
 */
public final class l_2 {
    public static final int[] $SwitchMap$j$y2$m_2 = new int[m_2.values().length];

    static {
        $SwitchMap$j$y2$m_2[m_2.TOP_DOWN.ordinal()] = 1;
        $SwitchMap$j$y2$m_2[m_2.BOTTOM_UP.ordinal()] = 2;
    }
}
