package com.quanotia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import core.ui.base.AppBaseActivity;

import app.video.R;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.video.model.StickerCategory;
import app.video.task.FrameResponse;
import app.editor.model.ProgressPart;
import app.video.util.VideoEditorUtils;
import e.w.a.g_2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import o.a.b.o.k.n.e_2;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

public class ImgVideoEditActivity extends AppBaseActivity implements View.OnClickListener,StickerSelectListener,TextEditListener,CategorySelectListener{
    public static String currentVideoPath="";
    public static final String TAG = ImgVideoEditActivity.class.getSimpleName();
    public RelativeLayout rectWhite;
    public ProgressDialog pDialog;
    public g_2 mProgressHUD;
    public RecyclerView filterList;
    public ImageView backgroundImage;
    public ImageView backgroundImage2;
    public RecyclerView stickerList;
    public RelativeLayout bottomLayout;
    public MediaPlayer mediaPlayer;
    public MediaPlayer audioPlayer;
    public long duration;
    public String audioPath;
    public Boolean isCachedFilter;
    public Boolean isCachedSticker;
    public int filterIndex;
    public ArrayList<StickerCategory> stickerItems;
    public File stickerZipFile;
    public File cacheFile;
    public int stickerIndex;
    public int frameIndex;
    public File frameFolder;
    public File frameZipFile;
    public ArrayList<FrameResponse.FrameItem> filterItems;
    public ArrayList filterBitmaps;

    private static String childFolderPath(File base, String name) {
        try {
            String basePath = base.getCanonicalPath();
            String dirPath = new File(base, name).getCanonicalPath();
            if (!dirPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return base.getAbsolutePath() + "/" + name + "/";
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
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                if (!frameFolder.exists()) {
                    frameFolder.mkdirs();
                }
                input = connection.getInputStream();
                output = new FileOutputStream(frameZipFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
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
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            getProgressDialog(ImgVideoEditActivity.this).A(progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            if(getProgressDialog(ImgVideoEditActivity.this).l())
            {
                getProgressDialog(ImgVideoEditActivity.this).k();
            }
            if (VideoEditorUtils.checkConnection(
                    ImgVideoEditActivity.this, true)) {
                String filePath = childFolderPath(frameFolder, filterItems.get(frameIndex).getName());
                if (filePath == null) {
                    return;
                }
                // Create a progressdialog
                mProgressHUD = g_2.i(ImgVideoEditActivity.this).C(
                        g_2.d_2.SPIN_INDETERMINATE)
                        .x(getString(R.string.KProgressHUD_waiting))
                        .t(getResources().getString(R.string.preparing_your_stickers))
                        .D(getResources().getColor(R.color.colorPrimaryloder))
                        .q(false).E();
                startZipDownload(frameZipFile.getAbsolutePath(), filePath, "Frame");
            }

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
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                input = connection.getInputStream();
                output = new FileOutputStream(stickerZipFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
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
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            getProgressDialog(ImgVideoEditActivity.this).A(progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            if(getProgressDialog(ImgVideoEditActivity.this).l())
            {
                getProgressDialog(ImgVideoEditActivity.this).k();
            }
            if (VideoEditorUtils.checkConnection(
                    ImgVideoEditActivity.this, true)) {
                String filePath = childFolderPath(cacheFile, stickerItems.get(stickerIndex).getName());
                if (filePath == null) {
                    return;
                }
                // Create a progressdialog
                mProgressHUD = g_2.i(ImgVideoEditActivity.this).C(
                        g_2.d_2.SPIN_INDETERMINATE)
                        .x(getString(R.string.KProgressHUD_waiting))
                        .t(getString(R.string.preparing_your_stickers))
                        .D(getResources().getColor(R.color.colorPrimaryloder))
                        .q(false).E();
                startZipDownload(stickerZipFile.getAbsolutePath(), filePath, "Sticker");
            }
        }
    }
    public class VideoUploadTask extends AsyncTask<String,String,String> {

        @Override
        public String doInBackground(String... params) {
            String responseStr="";
            try{

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                HttpClient httpClient=new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://ffmpeg.upload-service.example/Demo/UploadVideoAsync");

                e_2 fileBody=new e_2(new File(currentVideoPath));
                ProgressPart entity = new ProgressPart(new ProgressPart.ProgressListener() {
                    @Override
                    public void onProgress(long progress) {
                    }
                });
                entity.a("video",fileBody);

                httppost.setEntity(entity);
                responseStr=httpClient.execute(httppost,new BasicResponseHandler());
                httpClient.getConnectionManager().shutdown();
            }catch(IOException e){
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        public void onPostExecute(String responseBody) {
            super.onPostExecute(responseBody);
            Log.e("responseBody", ":-" + responseBody);
            try {
                pDialog.dismiss();
                JSONObject response = new JSONObject(responseBody);

                String url = response.getString("video");
                Log.e("video_url", url);
                Intent intent = new Intent(ImgVideoEditActivity.this, PlayListActivity.class);
                intent.putExtra("url", ""+url);
                intent.putExtra("trim", ""+currentVideoPath);
                startActivity(intent);
                ImgVideoEditActivity.this.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.d("ChechchProgres",""+values[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ImgVideoEditActivity.this);
            pDialog.setMessage("Uploading");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {

        public Bitmap image;

        public ThumbnailTask(Bitmap image) {
            this.image = image;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... voidParams) {
            filterBitmaps.clear();
            Log.d("CheckCrash", "298  Before");
            filterBitmaps.addAll(applyFilters(ThumbnailUtils.extractThumbnail(image, 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            Log.d("CheckCrash", "298  After");
            refreshBitmapList(ImgVideoEditActivity.this, filterBitmaps);
        }
    }

    public class VideoGenerateTask extends AsyncTask<Void, Void, Void> {

        public g_2 mProgressHUD;
        public String inputPath;
        public String outputPath;

        public VideoGenerateTask(String inputPath, String outputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        public void onPreExecute() {
            mProgressHUD = g_2.i(ImgVideoEditActivity.this).C(
                    g_2.d_2.SPIN_INDETERMINATE)
                    .x(getString(R.string.KProgressHUD_waiting))
                    .t(getString(R.string.preparing_your_video))
                    .D(getResources().getColor(R.color.colorPrimaryloder))
                    .q(false);
            mProgressHUD.E();
            Log.d("GPUPLUSEVIDEOMACK", "start");
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... param) {
            CGEFFmpegNativeLibrary.generateVideoWithFilter(inputPath, outputPath, VideoEditorUtils.filterCommands[filterIndex], 1.0f, null, CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADDREV, 1.0f, false);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
            currentVideoPath = inputPath;
            if (mProgressHUD != null && mProgressHUD.l())
                mProgressHUD.k();
            if (audioPlayer != null) {
                forwardReload(ImgVideoEditActivity.this);
            } else {
                forwardWithoutAudio(ImgVideoEditActivity.this);
            }
            Log.d("GPUPLUSEVIDEOMACK", "Stop");
        }
    }

}
