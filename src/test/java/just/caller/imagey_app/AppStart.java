/*
 * Launches an activity under Robolectric, saves its window as a PNG, and follows the intent it
 * started to the next activity, repeating for up to eight screens. The starting class and its
 * string extras come from system properties. The loop ends when a screen starts nothing that has a
 * component. The names of the screens reached are written to screens.txt in the same folder at the
 * end.
 */
package just.caller.imagey_app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the launcher activity under Robolectric, the host here, follows each activity it
 * starts, and saves a PNG of every screen reached plus a list of them under target/screens/.
 * -Dactivity=full.class.Name starts that activity instead; -Dextras=key=value,key=value adds string extras.
 * Not a test: surefire skips it unless named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The path is relative, so it resolves against the JVM's working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        app.testing.AppTestSupport.useStandInServer();
        List<String> screens = new ArrayList<>();
        Intent intent = new Intent().setClassName("just.caller.imagey_app",
                System.getProperty("activity", "just.caller.imagey_app.SplashScreen"));
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                // Each pair is split on its first =, so a value may hold more: a=b=c gives key a
                // and value b=c. A pair without = is skipped.
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // Eight screens at most, so two activities that open each other cannot loop for ever.
        while (intent != null && screens.size() < 8) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Half a second of main-looper time lets first-frame work run before the snapshot; the
            // later 3 s gives delayed starts time to happen.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            String name = type.getSimpleName() + "_" + screens.size();
            save(activity.getWindow().getDecorView().getRootView(), new File(dir, name + ".png"));
            screens.add(name + " " + type.getName());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // follow the next screen this one opened; intents for other apps (chooser, market) are skipped
            do {
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            } while (intent != null && intent.getComponent() == null);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "screens.txt"))) {
            screens.forEach(out::println);
        }
    }

    private static void save(View view, File file) throws Exception {
        // createBitmap rejects a zero width or height, so an unmeasured view still gets a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
