/*
 * Walks from home to the creations list with one picture and one video in the editors' results
 * folder. It then checks the order of the rows, the video marker on each row, the tap that opens a
 * preview, and that a confirmed delete removes the file. The folder comes from
 * PreviewImageActivityTest.creations, which also resets the FileProvider roots and points
 * VideoEditorUtils.imageEditDir at that folder.
 */
package just.caller.imagey_app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.testing.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home -> My creations lists the saved results newest first; a tap opens its preview; a delete there shrinks the list. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    private File dir;

    @Before
    public void creationsFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        dir = PreviewImageActivityTest.creations();
    }

    private static Intent next(Activity activity) {
        // Drains the for-result record too, so a later getNextStartedActivityForResult on the same
        // activity does not return this launch; only the plain record is returned.
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measures and lays out the grid at a fixed 1080 by 1920 so its rows are attached as
        // children before getChildCount and getChildAt are read; both rows must fit in that size
        // for the count of 2 to hold.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static boolean marksVideo(RecyclerView grid, int row) {
        // getChildAt indexes the laid-out children, so row 0 is the first item shown, and a row
        // counts as a video only when its imgVideoPreview marker is VISIBLE.
        return grid.getChildAt(row).findViewById(R.id.imgVideoPreview).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsNewestFirstOpensTheTappedOneAndShrinksAfterADelete() throws Exception {
        File picture = AppTestSupport.makeImage(new File(dir, "1700000000_StoryImg.png"), 64, 48, "blue");
        // Backdates the picture by 60 seconds so its modification time is clearly older than that
        // of the video, which is written just after; the newest-first check relies on that gap.
        picture.setLastModified(System.currentTimeMillis() - 60_000);
        File video = AppTestSupport.makeVideo(new File(dir, "1700000100_final_video.mp4"), 1, 160, 120);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMyCreations).performClick();
        Intent open = next(home);
        assertEquals(MyCreationActivity.class.getName(), open.getComponent().getClassName());

        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, open).setup().get();
        RecyclerView grid = laidOut(creations.recyclerView);
        assertEquals(2, grid.getChildCount());
        // Row 0 is expected to be the video, the newer of the two files, and row 1 the picture.
        assertTrue("the newer video comes first", marksVideo(grid, 0));
        assertFalse(marksVideo(grid, 1));

        // The click goes to the cardProfile view inside row 1, which is the picture.
        grid.getChildAt(1).findViewById(R.id.cardProfile).performClick();
        Intent preview = next(creations);
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), preview.getStringExtra("path"));

        PreviewImageActivity shown = Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get();
        shown.findViewById(R.id.btnDelete).performClick();
        // The delete asks first; btn_discard in the latest dialog is the confirming button, and
        // the looper is idled so the deletion and the finish run before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picture.exists());
        assertTrue("back to the list", shown.isFinishing());

        // the list is built when the screen opens
        grid = laidOut(Robolectric.buildActivity(MyCreationActivity.class, open).setup().get().recyclerView);
        // Only the video remains, so there is one row, and it is still marked as a video.
        assertEquals(1, grid.getChildCount());
        assertTrue(marksVideo(grid, 0));
        assertTrue(video.exists());
    }
}
