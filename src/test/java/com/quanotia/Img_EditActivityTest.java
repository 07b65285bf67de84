/*
 * Walks a hub capture through the photo editor's tool screens in order: crop for 5005, adjust for
 * 3333, shape blur for 6005, then Done. Each tool is started from the intent the editor asked for
 * and answered back through returnTo. All the screens share the static
 * Img_EditActivity.currentBitmap, so each step checks that bitmap after its tool returns. At the
 * end, the file saved for Home must be the centred square, with its middle kept and its top row
 * changed by the blur.
 */
package com.quanotia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.testing.AppTestSupport;
import app.testing.ShadowGPUImage;
import app.video.R;
import app.video.util.VideoEditorUtils;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture taken on the capture hub's Photo page goes to the photo editor, which hands it to crop, adjust
 * and shape blur and saves the result for Home.
 * Adjust renders through GPUImage, which needs EGL: under Robolectric it hands its picture back untouched
 * ({@link ShadowGPUImage}), so the test checks the brightness filter the slider builds and that Done returns the render.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Img_EditActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cropAdjustShapeBlurThenSaveGivesThePictureOfEachStep() throws Exception {
        // the adjust screen's GPUImageView asks for OpenGL ES 2
        ConfigurationInfo gl = new ConfigurationInfo();
        // 0x20000 is the GL ES version field's encoding of 2.0, which the GPUImageView checks for.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the picture taken on the capture hub's Photo page
        Img_EditActivity.currentBitmap = null;
        RecordingActivity hub = RecordingActivityTest.startHub();
        Intent taken = RecordingActivityTest.capture(hub, 2, Img_EditActivity.class);
        Img_EditActivity editor = Robolectric.buildActivity(Img_EditActivity.class, taken).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> Img_EditActivity.currentBitmap != null, 10));
        // Both sides round down to even, and the crop keeps the shorter one; e.g. a 481x640 view
        // gives 480x640 and a side of 480.
        int width = hub.cameraView.getWidth() / 2 * 2, height = hub.cameraView.getHeight() / 2 * 2, side = Math.min(width, height);
        assertEquals(width + "x" + height, Img_EditActivity.currentBitmap.getWidth() + "x" + Img_EditActivity.currentBitmap.getHeight());

        // crop: the centred square
        editor.findViewById(R.id.btn_crop).performClick();
        ImgCrop_Activity crop = open(editor, ImgCrop_Activity.class, 5005);
        crop.findViewById(R.id.btncrop_img).performClick();
        // Crop's Done finishes the screen, and its result makes currentBitmap the square.
        returnTo(editor, crop);
        assertEquals(side, Img_EditActivity.currentBitmap.getWidth());
        assertEquals(side, Img_EditActivity.currentBitmap.getHeight());

        // adjust: brightness up builds the filter group on the picture
        editor.findViewById(R.id.btn_adjust).performClick();
        Adjustsetting_img adjust = open(editor, Adjustsetting_img.class, 3333);
        adjust.findViewById(R.id.adgust_bright).performClick();
        ((SeekBar) adjust.findViewById(R.id.adust_setting)).setProgress(80);
        ShadowLooper.idleMainLooper();
        // Setting progress 80 on the slider is stored in the static brightnessProgress, and
        // brightnessFilter is added to the view's filter group.
        assertEquals(80, Adjustsetting_img.brightnessProgress);
        assertTrue(((GPUImageFilterGroup) adjust.gpuImageView.getFilter()).getFilters().contains(adjust.brightnessFilter));
        Bitmap cropped = Img_EditActivity.currentBitmap;
        topBar(adjust, 2).performClick(); // done
        returnTo(editor, adjust);
        // ShadowGPUImage returns the picture unchanged, so only the identity of the bitmap shows
        // that Done put the render into currentBitmap.
        assertNotSame(cropped, Img_EditActivity.currentBitmap);

        // shape blur: the background is blurred, the shape in the middle stays sharp
        editor.findViewById(R.id.btn_blur).performClick();
        blurShapeBlurActivity blur = open(editor, blurShapeBlurActivity.class, 6005);
        // Polls in 100 ms looper steps until the blur screen has made its blurred copy.
        assertTrue(AppTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return blurShapeBlurActivity.blurredBitmap != null;
        }, 10));
        // The shape at row 1, tapped through its shaps view.
        blur.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shaps).performClick();
        topBar(blur, 2).performClick(); // done
        returnTo(editor, blur);

        editor.findViewById(R.id.btn_done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("Img Edit", VideoEditorUtils.stickerUrl);
        File saved = new File(VideoEditorUtils.stickerName);
        assertEquals(VideoEditorUtils.imageEditDir, saved.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(side, result.getWidth());
        assertEquals(side, result.getHeight());
        // the shape in the middle stays sharp, the test pattern's background around it is blurred
        assertEquals(cropped.getPixel(side / 2, side / 2), result.getPixel(side / 2, side / 2));
        int blurred = 0;
        // Pixel row 5, near the top edge and outside the shape, must differ in more than half of
        // its pixels.
        for (int x = 0; x < side; x++) if (cropped.getPixel(x, 5) != result.getPixel(x, 5)) blurred++;
        assertTrue(blurred > side / 2);
    }

    /** The tool screens' id-less top bar: close, spacer, done. */
    private static View topBar(Activity screen, int index) {
        // The content view's first child, then that view's first child, holds the bar; index
        // selects close (0), spacer (1) or done (2).
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(index);
    }

    /** Starts the screen the editor asked for with the request code, from the editor's own intent. */
    private static <T extends Activity> T open(Activity editor, Class<T> type, int requestCode) {
        // peek leaves the request queued, so that returnTo can later take the same intent to
        // answer it.
        ShadowActivity.IntentForResult asked = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        T screen = Robolectric.buildActivity(type, asked.intent).setup().get();
        // 300 ms of main-looper time lets the screen's posted setup run before it is used.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return screen;
    }

    /** Hands the finished screen's result back to the editor, as Android does. */
    private static void returnTo(Activity editor, Activity screen) {
        assertTrue(screen.isFinishing());
        // This consumes the request that open only peeked at, and passes back the tool's own
        // result code and intent.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}
