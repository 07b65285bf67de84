/*
 * Receives the progress and completion events of an ffmpeg conversion for DuetRecordFragment.
 * Success is handed to SuccessRunnable on the main looper, failure only dismisses the waiting HUD,
 * and progress is only logged.
 */
package app.collage.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;
import ffmpeg.FfmpegCallback;

public class ConvertCallback implements FfmpegCallback {

    public final DuetRecordFragment fragment;
    public final KProgressHUD dialog;
    public final String outputPath;

    public ConvertCallback(DuetRecordFragment fragment, KProgressHUD dialog, String outputPath) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess() {
        Log.d("StatusCheck_Image", "onSuccess");

        // The UI work in SuccessRunnable is posted to the main looper rather than run on the
        // calling thread.
        new Handler(Looper.getMainLooper()).post(new SuccessRunnable(this));
    }

    @Override
    public void onFailure() {
        Log.d("StatusCheck_Image", "onFailure");

        if (dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void onProgress(float progress) {
        // The fraction is logged as a whole percentage; 0.427 logs 42.
        Log.d("StatusCheck_Image", "progress : " + (int) (progress * 100));
    }
}
