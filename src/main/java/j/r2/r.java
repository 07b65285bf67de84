package j.r2;

import java.util.Arrays;
import java.util.List;

public class r {

    public static <T> List<T> a(T[] items) {
        return Arrays.asList(items);
    }
}
