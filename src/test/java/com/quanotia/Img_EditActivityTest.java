package com.quanotia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.testing.AppTestSupport;
import app.testing.ShadowGPUImage;
import app.video.R;
import app.video.util.VideoEditorUtils;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: the photo editor hands its picture to crop, adjust and shape blur and saves the result for Home.
 * Adjust renders through GPUImage, which needs EGL: under Robolectric it hands its picture back untouched
 * ({@link ShadowGPUImage}), so the test checks the brightness filter the slider builds and that Done returns the render.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGPUImage.class)
public class Img_EditActivityTest {

    private static final int BLUE = Color.BLUE, RED = Color.RED;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cropAdjustShapeBlurThenSaveGivesThePictureOfEachStep() throws Exception {
        // the adjust screen's GPUImageView asks for OpenGL ES 2
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // 400x300: blue left half, red right half
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(RED);
        Paint blue = new Paint();
        blue.setColor(BLUE);
        canvas.drawRect(0, 0, 200, 300, blue);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Img_EditActivity editor = Robolectric.buildActivity(Img_EditActivity.class, new Intent(context, Img_EditActivity.class)
                .putExtra("Img_PATH", file.getPath()).putExtra("EVENT", "gallery")).setup().get();

        // crop: the centred square
        editor.findViewById(R.id.btn_crop).performClick();
        ImgCrop_Activity crop = open(editor, ImgCrop_Activity.class, 5005);
        crop.findViewById(R.id.btncrop_img).performClick();
        returnTo(editor, crop);
        assertEquals(300, Img_EditActivity.currentBitmap.getWidth());
        assertEquals(300, Img_EditActivity.currentBitmap.getHeight());

        // adjust: brightness up builds the filter group on the picture
        editor.findViewById(R.id.btn_adjust).performClick();
        Adjustsetting_img adjust = open(editor, Adjustsetting_img.class, 3333);
        adjust.findViewById(R.id.adgust_bright).performClick();
        ((SeekBar) adjust.findViewById(R.id.adust_setting)).setProgress(80);
        ShadowLooper.idleMainLooper();
        assertEquals(80, Adjustsetting_img.brightnessProgress);
        assertTrue(((GPUImageFilterGroup) adjust.gpuImageView.getFilter()).getFilters().contains(adjust.brightnessFilter));
        Bitmap cropped = Img_EditActivity.currentBitmap;
        topBar(adjust, 2).performClick(); // done
        returnTo(editor, adjust);
        assertNotSame(cropped, Img_EditActivity.currentBitmap);

        // shape blur: the background is blurred, the shape in the middle stays sharp
        editor.findViewById(R.id.btn_blur).performClick();
        blurShapeBlurActivity blur = open(editor, blurShapeBlurActivity.class, 6005);
        assertTrue(AppTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return blurShapeBlurActivity.blurredBitmap != null;
        }, 10));
        blur.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shaps).performClick();
        topBar(blur, 2).performClick(); // done
        returnTo(editor, blur);

        editor.findViewById(R.id.btn_done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("Img Edit", VideoEditorUtils.stickerUrl);
        File saved = new File(VideoEditorUtils.stickerName);
        assertEquals(VideoEditorUtils.imageEditDir, saved.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(300, result.getWidth());
        assertEquals(300, result.getHeight());
        // the crop moved the blue/red edge from x=200 to x=150; next to it the background is blurred, the shape is not
        assertEquals(BLUE, result.getPixel(5, 150));
        assertEquals(RED, result.getPixel(295, 150));
        assertNotEquals(BLUE, result.getPixel(148, 5));
        assertNotEquals(RED, result.getPixel(152, 5));
        assertEquals(BLUE, result.getPixel(148, 150));
        assertEquals(RED, result.getPixel(152, 150));
    }

    /** The tool screens' id-less top bar: close, spacer, done. */
    private static View topBar(Activity screen, int index) {
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(index);
    }

    /** Starts the screen the editor asked for with the request code, from the editor's own intent. */
    private static <T extends Activity> T open(Activity editor, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult asked = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        T screen = Robolectric.buildActivity(type, asked.intent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return screen;
    }

    /** Hands the finished screen's result back to the editor, as Android does. */
    private static void returnTo(Activity editor, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}
