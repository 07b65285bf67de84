/*
 * Opens the hashtag screen fresh for each test and reads its stickers from a folder under appDir
 * that is named by the hashtag_sticker string. Done with a tag must write six PNGs, one per
 * hashtag1..hashtag6 name, each with visible drawing, and finish with result -4005. Done with an
 * empty tag must finish without setting a result and must not write the first style.
 */
package com.quanotia;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.video.R;
import app.video.util.VideoEditorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hashtag screen writes its six styled PNGs and returns -4005; an empty tag writes nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HashTagActivityTest {

    private HashTagActivity hashtag;
    private File dir;

    @Before
    public void open() {
        VideoEditActivityTest.useTestFolders();
        hashtag = Robolectric.buildActivity(HashTagActivity.class).setup().get();
        // The folder the screen writes its PNGs into; each file inside it is named by one of the
        // hashtag string resources.
        dir = new File(VideoEditorUtils.appDir, hashtag.getString(R.string.hashtag_sticker));
    }

    @Test
    public void tagIsSavedInSixStyles() throws Exception {
        ((EditText) hashtag.findViewById(R.id.edtHashtag_default)).setText("holiday");
        // Gives the screen a second to take in the typed text before Done is pressed.
        VideoEditActivityTest.settle(1);
        hashtag.findViewById(R.id.btnHashTagDone).performClick();

        assertEquals(-4005, shadowOf(hashtag).getResultCode());
        assertTrue(hashtag.isFinishing());
        int[] names = {R.string.hashtag1, R.string.hashtag2, R.string.hashtag3, R.string.hashtag4, R.string.hashtag5, R.string.hashtag6};
        for (int name : names) {
            int drawn = VideoEditActivityTest.opaquePixels(new File(dir, hashtag.getString(name) + ".png"));
            // More than 50 opaque pixels means the tag text was actually drawn, not just an empty
            // transparent PNG.
            assertTrue(hashtag.getString(name) + " shows the tag", drawn > 50);
        }
    }

    @Test
    public void emptyTagClosesWithoutStickers() {
        ((EditText) hashtag.findViewById(R.id.edtHashtag_default)).setText("");
        hashtag.findViewById(R.id.btnHashTagDone).performClick();

        assertTrue(hashtag.isFinishing());
        // 0 is RESULT_CANCELED, the code an activity finishes with when it never set one.
        assertEquals(0, shadowOf(hashtag).getResultCode());
        assertFalse(new File(dir, hashtag.getString(R.string.hashtag1) + ".png").exists());
    }
}
