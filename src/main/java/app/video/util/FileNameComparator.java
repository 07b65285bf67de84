/*
 * Sorts image files by their name parsed as an integer, so that "10.png" comes after "9.jpg"
 * instead of before it as in text order.
 */
package app.video.util;

import android.util.Log;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by the number in their name, ignoring ".png" and ".jpg".
 */
public class FileNameComparator implements Comparator<File> {
    @Override
    public int compare(File file1, File file2) {

        // A name that fails to parse keeps -1. It therefore sorts before every non-negative
        // number, and two such names compare as equal.
        int v1 = -1, v2 = -1;
        try {
            String file1Name = file1.getName().replace(".png", "").replace(".jpg", "");
            v1 = Integer.parseInt(file1Name);
        } catch (Exception e) {
            Log.e("SHORATING", "" + e.getMessage());
        }
        try {
            String file2Name = file2.getName().replace(".png", "").replace(".jpg", "");
            v2 = Integer.parseInt(file2Name);
        } catch (Exception e) {
            Log.e("SHORATING", "" + e.getMessage());
        }
        if (v1 > v2) {
            return +1;
        } else if (v1 < v2) {
            return -1;
        } else {
            return 0;
        }
    }
}
