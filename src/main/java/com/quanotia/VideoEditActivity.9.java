package com.quanotia;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.AppResources;
import app.video.task.FrameResponse;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.editor.sticker.StickerCategory;
import app.video.util.VideoEditorUtils;
import app.widget.hud.HudDialog;
import common.ui.base.AppBaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

public class VideoEditActivity extends AppBaseActivity implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public File downloadZip;
    public int selectedIndex;
    public int videoWidth;
    public int videoHeight;
    public Boolean isEnabled;
    public TextView dateExtraText;
    public LinearLayout celsiusLayout3;
    public String orientation;
    public File imageFile;
    public File zipFile;
    public Boolean flagTwo;
    public File cacheFile2;
    public ApplicationClass app;
    public RecyclerView effectList;
    public String currentImagePath;
    public static String videoPath = "";
    public static VideoEditActivity instance;
    public int filterIndex;
    public ImageButton actionButton;
    public String audioTempo;
    public int currentFilterIndex;
    public String filterBasePath;
    public static int saturationValue = 50;
    public ArrayList<FrameResponse.FrameItem> effectItems;
    public ArrayList<StickerCategory> categories;
    public HudDialog progressDialog;
    public ArrayList thumbnails;

    public class ExtractTask extends AsyncTask<String, Integer, Boolean> {
        public String type = "";
        public ExtractTask(String type) {
            this.type = type;
        }

        @Override
        public Boolean doInBackground(String... params) {
            String location = params[0];
            String outputLocation = params[1];
            File archive = new File(location);
            File destination = new File(outputLocation);
            ZipInputStream zipStream;
            try {
                zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            try {
                byte[] buffer = new byte[8192];
                int len;
                ZipEntry zipEntry;
                String destinationPath = destination.getCanonicalPath();
                while ((zipEntry = zipStream.getNextEntry()) != null) {
                    File file = new File(destination, zipEntry.getName());
                    String filePath = file.getCanonicalPath();
                    // Canonical paths resolve ".." and symlinks, so an entry such as "../x" lands
                    // outside destinationPath and is rejected here. The separator suffix stops a
                    // sibling like "dest2" from passing a plain prefix test against "dest".
                    if (!filePath.equals(destinationPath) && !filePath.startsWith(destinationPath + File.separator))
                        throw new IOException("Entry is outside of the target directory: " + zipEntry.getName());
                    // A file entry's parent directory may not have had its own entry earlier in
                    // the archive, so it is created here before the file is written.
                    File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    if (zipEntry.isDirectory())
                        continue;
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // whole archive, so this loop copies exactly one entry's bytes.
                        while ((len = zipStream.read(buffer)) != -1)
                            fileOutputStream.write(buffer, 0, len);
                    } finally {
                        fileOutputStream.close();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    zipStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean successful) {
            // On failure the activity is finished outright; the progress dialog is dismissed only
            // on the success path.
            if (successful) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (type.equals("Sticker")) {
                    if (downloadZip.exists())
                        downloadZip.delete();
                    VideoEditActivity.this.refreshStickerView();
                } else {
                    if (zipFile.exists())
                        zipFile.delete();
                    // The archive is extracted into cacheFile2/<name>/, and the frames are
                    // expected one level deeper, in <name>/<name>/ followed by an orientation
                    // folder.
                    String dir = cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName();
                    if (new File(dir).exists()) {
                        String frameDir;
                        // Orientation comes from the video's pixel size: taller than wide is
                        // portrait, wider than tall is landscape, and equal sides pick square.
                        if (videoHeight > videoWidth) {
                            frameDir = cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/portrait";
                        } else if (videoHeight < videoWidth) {
                            frameDir = cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/landscape";
                        } else {
                            frameDir = cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/" + effectItems.get(currentFilterIndex).getName() + "/square";
                        }
                        File folder = new File(frameDir);
                        // If the archive has no folder for this orientation, the user only gets a
                        // toast and no frames are applied.
                        if (folder.exists()) {
                            File[] fList = folder.listFiles();
                            processFiles(VideoEditActivity.this, fList);
                        } else {
                            Toast.makeText(VideoEditActivity.this, getString(AppResources.StringIds.nofram_frovideo), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                finish();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            // This value is computed but not used; the extraction never calls publishProgress.
            int size = progress / 3;
        }
    }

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
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != 200) {
                    // A non-200 status returns a message instead of null, and the zip file is not
                    // created in that case.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // The cache directory has to exist before FileOutputStream can create zipFile
                // inside it.
                if (!cacheFile2.exists())
                    cacheFile2.mkdirs();
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(zipFile);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Progress only goes to the UI when the server sent a length. For example, 2,048
                // of 8,192 bytes reports 25. total is a long, so total * 100 cannot overflow for
                // large files.
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        // On cancel, the finally block still closes the output stream and
                        // disconnects.
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception turns into its text as the result, but onPostExecute ignores the
                // result and still tries to extract.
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
            if (getListAdapter(VideoEditActivity.this).isShowing())
                getListAdapter(VideoEditActivity.this).dismiss();
            // Extraction only starts if the connection check passes, and the outcome of the
            // download is not looked at before that.
            boolean b = VideoEditorUtils.checkConnection(VideoEditActivity.this, true);
            if (b) {
                progressDialog = HudDialog
                        .create(VideoEditActivity.this).setStyle(HudDialog.HudStyle.SPIN_INDETERMINATE)
                        .setLabel(getString(AppResources.StringIds.KProgressHUD_waiting))
                        .setDetailsLabel(getResources().getString(AppResources.StringIds.preparing_your_stickers))
                        .setBackgroundColor(getResources().getColor(AppResources.ColorRes.colorPrimaryloder)).setCancellable(false).show();
                // The trailing "/" means ExtractTask gets a directory path, and the frame entries
                // land under it.
                extractFiles(zipFile.getAbsolutePath(), cacheFile2.getAbsolutePath() + "/" + effectItems.get(currentFilterIndex).getName() + "/", "Frame");
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            getListAdapter(VideoEditActivity.this).setProgress((progress[0]));
        }
    }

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
                // expect HTTP 200 OK, so we don't mistakenly save error report

                // instead of the file
                if (connection.getResponseCode() != 200) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // imageFile is the sticker root directory; it is created so downloadZip can be
                // written beneath it.
                if (!imageFile.exists())
                    imageFile.mkdirs();
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(downloadZip);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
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
            if (getListAdapter(VideoEditActivity.this).isShowing())
                getListAdapter(VideoEditActivity.this).dismiss();
            boolean b = VideoEditorUtils.checkConnection(VideoEditActivity.this, true);
            if (b) {
                progressDialog = HudDialog
                        .create(VideoEditActivity.this).setStyle(HudDialog.HudStyle.SPIN_INDETERMINATE)
                        .setLabel(getString(AppResources.StringIds.KProgressHUD_waiting))
                        .setDetailsLabel(getResources().getString(AppResources.StringIds.preparing_your_stickers))
                        .setBackgroundColor(getResources().getColor(AppResources.ColorRes.colorPrimaryloder)).setCancellable(false).show();
                // Stickers are extracted into a folder named after the selected category. The
                // "Sticker" type tells ExtractTask to delete downloadZip and refresh the sticker
                // view afterwards.
                extractFiles(downloadZip.getAbsolutePath(), imageFile.getAbsolutePath() + "/" + categories.get(selectedIndex).getName() + "/","Sticker");
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            getListAdapter(VideoEditActivity.this).setProgress((progress[0]));
        }
    }

    /*******************************
     *           FFMPEG
     ****************************/

    public class VideoFilterTask extends AsyncTask<Void, Void, Void> {

        public String inputPath;
        public String outputPath;
        public boolean isCancelled = false;
        public HudDialog progressDialog;

        public VideoFilterTask(String inputPath, String outputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The filter string is filterBasePath joined with the command at filterIndex, so
            // filterIndex must be a valid index into VideoEditorUtils.filterCommands. The
            // intensity is fixed at 1.0.
            CGEFFmpegNativeLibrary.generateVideoWithFilter(inputPath,
                    outputPath,
                    filterBasePath + VideoEditorUtils.filterCommands[filterIndex], 1.0f
                    , null,
                    CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADDREV, 1.0f, false);
            return null;
        }

        @Override
        public void onPreExecute() {
            (progressDialog = HudDialog
                    .create(VideoEditActivity.instance).setStyle(HudDialog.HudStyle.SPIN_INDETERMINATE)
                    .setLabel(getString(AppResources.StringIds.KProgressHUD_waiting))
                    .setDetailsLabel(getResources().getString(AppResources.StringIds.preparing_your_video))
                    .setBackgroundColor(getResources().getColor(AppResources.ColorRes.colorPrimaryloder)).setCancellable(false)).show();
            Log.d("GPUPLUSEVIDEOMACK", "start");
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
            // videoPath is set to the input, not the output, once filtering has finished.
            videoPath = inputPath;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            hidePreviewOverlay(VideoEditActivity.this);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
        }
    }

    /**
     * 用来在后台提取视频预览图的Task
     */
    public class ThumbnailExtractTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        public ThumbnailExtractTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            // thumbnails is cleared and refilled on the worker thread, and the UI reads it only in
            // onPostExecute, after this has returned.
            VideoEditActivity.this.thumbnails.clear();
            Log.d("CheckCrash","298  Before");
            // Each filtered preview is built from a single 100x100 thumbnail, so the filters run
            // on a small bitmap rather than the full frame.
            VideoEditActivity.this.thumbnails.addAll(createFilteredThumbnails(
                    ThumbnailUtils.extractThumbnail(bitmap, 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            Log.d("CheckCrash","298  After");
            VideoEditActivity.applyBitmapList(VideoEditActivity.this, VideoEditActivity.this.thumbnails);
        }
    }
}
