package com.quanotia;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.activity.AppBaseActivity;

import editor.app.R;
import app.video.task.FrameResponse;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import editor.app.sticker.StickerCategory;
import app.video.util.VideoEditorUtils;
import editor.widget.hud.HudDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Video editing screen: filters, stickers and frames.
 */
public class ClipsEditActivity extends AppBaseActivity implements View.OnClickListener, CategorySelectListener, TextEditListener, StickerSelectListener {
    public static ClipsEditActivity instance;
    public int filterIndex;
    public String effectType;
    public HudDialog progressDialog;
    public RecyclerView filterRecycler;

    public ArrayList<FrameResponse.FrameItem> frameItems;
    public ArrayList<StickerCategory> stickerItems;

    public LinearLayout bottomLayout2;
    public static String videoPath = "";
    public String filterConfig;

    public int retryCount;
    public int clipCount;
    public Boolean canEdit;
    public Boolean enabled;
    public File stickerDir, stickerFile, frameDir, frameFile;

    public MediaPlayer mediaPlayer;

    public RelativeLayout bitmapContainer;
    public ImageView deleteIcon;
    public ArrayList historyStack;
    public TextView labelPreview;

    /** Downloads a frame archive into frameFile, then extracts it. */
    public class FrameDownloadTask extends AsyncTask<String, Integer, String> {
        public Context context;

        public FrameDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // getContentLength returns -1 when the length is unknown, so progress is reported
                // only when the value is positive.
                int fileLength = connection.getContentLength();

                // mkdirs creates any missing parent folders so the FileOutputStream below can open
                // frameFile.
                if (!frameDir.exists()) frameDir.mkdirs();

                input = connection.getInputStream();
                output = new FileOutputStream(frameFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Cancellation stops the copy loop early. The partly written frameFile is left
                    // on disk, and the streams are closed in finally.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;

                    // total is a long so that total * 100 does not overflow int on large files.
                    // For example, 2048 of 8192 bytes gives 25.
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        public void onPostExecute(String str) {

            // The download dialog is dismissed before the extraction dialog is shown, so only one
            // progress dialog is on screen at a time.
            if (getEditor(ClipsEditActivity.this).isShowing()) {
                getEditor(ClipsEditActivity.this).dismiss();
            }

            // Extraction only starts if the connection check passes. The result string from
            // doInBackground is not examined here.
            if (VideoEditorUtils.checkConnection(ClipsEditActivity.this, true)) {
                progressDialog = HudDialog.create(ClipsEditActivity.this).setStyle(HudDialog.HudStyle.SPIN_INDETERMINATE).setLabel(ClipsEditActivity.this.getString(R.string.KProgressHUD_waiting)).setDetailsLabel(ClipsEditActivity.this.getResources().getString(R.string.preparing_your_stickers)).setBackgroundColor(ClipsEditActivity.this.getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
                // The target folder is named after frameItems.get(clipCount), so clipCount must
                // still point at the frame that was downloaded and must be within the list's
                // bounds.
                extractZipFile(frameFile.getAbsolutePath(), frameDir.getAbsolutePath() + "/" + frameItems.get(clipCount).getName() + "/", "Frame");
            }
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            // Runs on the main thread with a percentage from 0 to 100 taken from doInBackground.
            getEditor(ClipsEditActivity.this).setProgress(numArr[0]);

        }
    }

    /** Downloads a sticker archive into stickerFile, then extracts it. */
    public class StickerDownloadTask extends AsyncTask<String, Integer, String> {
        public Context context;

        public StickerDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                int fileLength = connection.getContentLength();

                // Creates stickerDir and its parents before stickerFile is opened for writing.
                if (!stickerDir.exists()) stickerDir.mkdirs();

                input = connection.getInputStream();
               output = new FileOutputStream(stickerFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;

                    // Progress is published only for a known length. total is a long so the
                    // multiplication stays exact, for example 4096 * 100 / 16384 = 25.
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }


        @Override
        public void onPostExecute(String result) {

            if (getEditor(ClipsEditActivity.this).isShowing()) {
                getEditor(ClipsEditActivity.this).dismiss();
            }

            if (VideoEditorUtils.checkConnection(ClipsEditActivity.this, true)) {

                progressDialog = HudDialog.create(ClipsEditActivity.this).setStyle(HudDialog.HudStyle.SPIN_INDETERMINATE).setLabel(ClipsEditActivity.this.getString(R.string.KProgressHUD_waiting)).setDetailsLabel(ClipsEditActivity.this.getResources().getString(R.string.preparing_your_stickers)).setBackgroundColor(ClipsEditActivity.this.getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
                // The target folder is named after stickerItems.get(retryCount), so retryCount
                // must still index the downloaded sticker.
                extractZipFile(stickerFile.getAbsolutePath(), stickerDir.getAbsolutePath() + "/" + stickerItems.get(retryCount).getName() + "/", "Sticker");

            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            getEditor(ClipsEditActivity.this).setProgress(progress[0]);

        }
    }

    /** Renders the video through the selected GPU filter. */
    public class VideoFilterTask extends AsyncTask<Void, Void, Void> {
        public HudDialog progressDialog;
        public String inputPath;
        public String outputPath;

        public VideoFilterTask(String inputPath, String outputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The filter string is filterConfig followed by the entry at filterIndex, so
            // filterIndex must be a valid index into VideoEditorUtils.filterCommands. This call
            // blocks until the output is written.
            CGEFFmpegNativeLibrary.generateVideoWithFilter(inputPath, outputPath,
                    ClipsEditActivity.this.filterConfig + VideoEditorUtils.filterCommands[ClipsEditActivity.this.filterIndex],
                    1.0f, null, CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADDREV, 1.0f, false);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
            // The shared static videoPath is set to inputPath before the editing screen is closed.
            videoPath = inputPath;
            // Reads the field into a local variable so the null check and the isShowing check
            // apply to the same dialog.
            HudDialog dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }
            finishEditing(ClipsEditActivity.this);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
        }


        @Override
        public void onPreExecute() {

            (progressDialog = HudDialog.create(instance).setStyle(HudDialog.HudStyle.SPIN_INDETERMINATE).setLabel(ClipsEditActivity.this.getString(R.string.KProgressHUD_waiting)).setDetailsLabel(ClipsEditActivity.this.getResources().getString(R.string.preparing_your_video)).setBackgroundColor(ClipsEditActivity.this.getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false)).show();
            Log.d("GPUPLUSEVIDEOMACK", "start");
            super.onPreExecute();
        }
    }

    /** Builds the preview bitmaps from a thumbnail of the given bitmap. */
    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        public ThumbnailTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // historyStack is cleared and refilled off the main thread. It should not be read
            // elsewhere until onPostExecute runs.
            historyStack.clear();
            Log.d("CheckCrash", "298  Before");
            // Scales and centre-crops the bitmap to 100 by 100 pixels before the filter thumbnails
            // are generated from it.
            Bitmap resizedBitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
            historyStack.addAll(createFilterThumbnails(resizedBitmap));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Log.d("CheckCrash", "298  After");
            // Runs on the main thread once historyStack holds the full list of thumbnails.
            applyBitmapList(ClipsEditActivity.this, historyStack);
        }

        @Override
        public void onPreExecute() {

        }
    }
}
