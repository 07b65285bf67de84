/*
 * Opens TextnewActivity for a video path, types text and presses Done, then measures the PNG
 * sticker it writes by counting opaque pixels with VideoEditActivityTest.opaquePixels. The second
 * half repeats the text in the grid's serif font and expects more drawn ink. A second test checks
 * that an empty field is refused and no file is written.
 */
package com.quanotia.text;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.video.R;
import app.video.util.VideoEditorUtils;
import com.quanotia.VideoEditActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text screen turns the typed text into a PNG sticker (result -2); with no text it asks for some. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextnewActivityTest {

    private Intent intent;
    private TextnewActivity text;
    private File sticker;

    @Before
    public void open() {
        VideoEditActivityTest.useTestFolders();
        // in.mp4 is only named and never created; the text screen is given a path and isImage set
        // to video.
        intent = new Intent(RuntimeEnvironment.getApplication(), TextnewActivity.class)
                .putExtra("PATH", new File(VideoEditorUtils.appDir, "in.mp4").getPath()).putExtra("isImage", "video");
        text = Robolectric.buildActivity(TextnewActivity.class, intent).setup().get();
        // The path is built from the same string resources for folder and name, and both runs
        // below write to this one path.
        sticker = new File(VideoEditorUtils.appDir, text.getString(R.string.location_sticker) + "/" + text.getString(R.string.TextSticker) + ".png");
    }

    @Test
    public void typedTextIsSavedAsAStickerPng() {
        ((EditText) text.findViewById(R.id.edText)).setText("HELLO");
        text.findViewById(R.id.ibtnDone).performClick();

        assertTrue(text.isFinishing());
        assertEquals(-2, shadowOf(text).getResultCode());
        // This counts the pixels that are not transparent; more than 50 shows that text was drawn
        // into the PNG.
        int drawn = VideoEditActivityTest.opaquePixels(sticker);
        assertTrue("the text is drawn in the sticker", drawn > 50);

        // the same text in a font picked from the grid (fonts1: DejaVu Sans, Sans Mono, Serif)
        TextnewActivity serif = Robolectric.buildActivity(TextnewActivity.class, intent).setup().get();
        ((EditText) serif.findViewById(R.id.edText)).setText("HELLO");
        serif.findViewById(R.id.txtFont).performClick();
        GridView fonts = serif.findViewById(R.id.gridFont);
        assertEquals(3, fonts.getCount());
        assertEquals("DejaVu Serif", ((TextView) fonts.getAdapter().getView(2, null, fonts)).getText().toString());
        // Position 2 with id 2 picks the third font, DejaVu Serif; the view argument is null
        // because no row view is needed.
        fonts.performItemClick(null, 2, 2);
        serif.findViewById(R.id.ibtnDone).performClick();
        // Both renders write the same file, so this count is the serif's; for example, 1000 pixels
        // before would need more than 1200 now.
        assertTrue("the bold serif draws more ink", VideoEditActivityTest.opaquePixels(sticker) > drawn * 1.2);
    }

    @Test
    public void emptyTextIsRefused() {
        text.findViewById(R.id.ibtnDone).performClick();

        assertEquals(text.getString(R.string.enter_some_test), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        // No PNG may be written when the text is refused.
        assertFalse(sticker.exists());
    }
}
