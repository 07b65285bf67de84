/*
 * Routes a join result for the bottom duet fragment: failure reopens its camera, and success
 * passes the joined file to the activity's startDuteExport with 2, where the top fragment uses 1.
 */
package app.collage.ui;

import app.ui.icons.VideoExporter;

public class DuetRecordListener implements VideoExporter.ExportListener {

    public final DuetRecordFragment fragment;

    public DuetRecordListener(DuetRecordFragment duetRecordFragment) {
        this.fragment = duetRecordFragment;
    }

    /**
     * When the join fails, the bottom fragment's camera is reopened.
     */
    @Override
    public void onFailure() {
        fragment.openCamera();
    }

    @Override
    public void onSuccess(String segmentPath) {
        fragment.activity.startDuteExport(segmentPath, 2);
    }
}
