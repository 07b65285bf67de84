/*
 * Shows an edited image or video and, depending on which editor launched it and that editor's
 * static flags, uploads the file in the background. Images go through a Retrofit multipart call,
 * and edited videos go through a Retrofit call that carries a generated thumbnail. Clips go
 * through UploadVideoTask, an AsyncTask that posts a raw multipart request with HttpClient.
 * createThumbnail serves both video paths and writes one fixed file. Retrofit results are only
 * logged; the screen itself just displays or loops the media.
 */
package com.quanotia;

import app.video.R;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.network.ApiFactory;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewVideoActivity extends AppCompatActivity {

    /**
     * Blocking dialog shown while the video prepares; the onPrepared listener dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the "is_frome" extra, which picks the display and upload branch in onCreate.
     */
    public String sourceType;
    public String videoPath = "";

    /**
     * Grabs a frame from the video at path, writes it as PNG to thumb.png inside the hidden
     * .Video_Thumb folder on external storage, and returns that File. The name is fixed, so each
     * call replaces the previous thumbnail. The File is returned even when the stream could not be
     * opened.
     */
    public static File createThumbnail(String path) {
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, 2);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Video_Editing/" + ".Video_Thumb");
        // mkdirs creates the whole .Video_Editing/.Video_Thumb chain in one step when it is
        // missing.
        if (!file.exists()) {
            file.mkdirs();
        }
        File thumbFile = new File(file, "thumb" + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(thumbFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream could not be opened it stays null here; compress and flush are then
        // skipped.
        if (fileOutputStream != null) {
            thumbnail.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        System.out.println(file);
        // The bitmap is recycled only after compress has written it, which frees its pixel memory
        // before the file is returned.
        thumbnail.recycle();
        System.gc();
        return thumbFile;
    }

    /**
     * The thumbnail is made on the calling thread before the task starts. An empty String array is
     * passed because doInBackground reads its paths from the task's fields, not from params.
     */
    public void uploadClip(final String path) {
        UploadVideoTask uploadVideoTask = new UploadVideoTask(path, createThumbnail(path).getAbsolutePath());
        uploadVideoTask.execute(new String[0]);
    }

    /**
     * Sends the image as the "media" part with a fixed title and type "1" to the fallback host.
     * The callback only logs, so neither success nor failure reaches the UI.
     */
    public void uploadImageFile(final String path) {
        MultipartBody.Part mediaPart;
        File file = new File(path);

        RequestBody mediaBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        mediaPart = MultipartBody.Part.createFormData("media", file.getName(), mediaBody);
        RequestBody titleBody = RequestBody.create(MediaType.parse("multipart/form-data"), "hello");
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        Log.e("Respoans", "ok");
        ApiFactory.createApiService(VideoEditorUtils.apiHostFallback).uploadImage(VideoEditorUtils.addPath, titleBody, typeBody, mediaPart).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                Log.e("Respoans", "fff");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("Respoans", "sss");
            }
        });
    }

    /**
     * Uses the same multipart shape as uploadImageFile, plus a "video_thumb" part from
     * createThumbnail, with type "2", and sends it to the backup host. Results are only logged.
     */
    public void uploadVideoFile(final String path) {
        File file = new File(path);
        File thumbFile = createThumbnail(path);
        RequestBody mediaBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part mediaPart = MultipartBody.Part.createFormData("media", file.getName(), mediaBody);
        RequestBody thumbBody = RequestBody.create(MediaType.parse("multipart/form-data"), thumbFile);
        MultipartBody.Part thumbPart = MultipartBody.Part.createFormData("video_thumb", thumbFile.getName(), thumbBody);
        RequestBody titleBody = RequestBody.create(MediaType.parse("multipart/form-data"), "video");
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "2");
        Log.e("Respoans", "Vok");
        ApiFactory.createApiService(VideoEditorUtils.apiHostBackup).uploadVideo(VideoEditorUtils.addPath, titleBody, typeBody, mediaPart, thumbPart).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                Log.e("Respoans", "Vfff");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("Respoans", "Vsss");
            }
        });
    }

    /**
     * Routes on sourceType. "img_edit" hides the VideoView, shows the decoded image, and uploads
     * it unless Img_EditActivity.saveToGallery is set. Any other value shows the video:
     * "VideoEdit" uploads it unless VideoEditActivity.isPlaying, "ClipsEdit" uses uploadClip
     * unless ClipsEditActivity.isEditing, and other sources only play.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_upload_preview);
        VideoView videoView = (VideoView) findViewById(R.id.videoView1);
        ImageView imageView = (ImageView) findViewById(R.id.Imageview);
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        this.sourceType = getIntent().getStringExtra("is_frome");
        this.videoPath = getIntent().getStringExtra("trim");
        // The same path string is parsed as a URI for the VideoView and used as a plain file path
        // for decoding and upload.
        Uri uri = Uri.parse(this.videoPath);
        if (this.sourceType.equals("img_edit")) {
            videoView.setVisibility(View.GONE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(this.videoPath));
            if (!Img_EditActivity.saveToGallery) {
                uploadImageFile(this.videoPath);
            }
        } else {
            if (this.sourceType.equals("VideoEdit")) {
                if (!VideoEditActivity.isPlaying) {
                    uploadVideoFile(this.videoPath);
                }
            } else if (this.sourceType.equals("ClipsEdit") && !ClipsEditActivity.isEditing) {
                uploadClip(this.videoPath);
            }
            imageView.setVisibility(View.GONE);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            // The dialog is shown after start and stays until the player is prepared, when the
            // listener below turns on looping and dismisses it.
            this.progressDialog = ProgressDialog.show(this, "Please wait ...", "data loding...", true);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                    PreviewVideoActivity.this.progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Uploads a clip and its thumbnail off the UI thread. onPreExecute shows a non-cancellable
     * HUD, doInBackground posts the request, and onPostExecute dismisses the HUD and reads the
     * "video" field of the JSON reply.
     */
    public class UploadVideoTask extends AsyncTask<String, String, String> {
        public String thumbPath;

        /**
         * Shadows the activity's videoPath; this is the file sent as the "media" part.
         */
        public String videoPath;
        /**
         * Created in onPreExecute, which runs before onPostExecute, so it is set by the time
         * onPostExecute dismisses it.
         */
        public KProgressHUD progressHud;

        public UploadVideoTask(String videoPath, String thumbPath) {
            this.videoPath = videoPath;
            this.thumbPath = thumbPath;
        }

        @Override
        public String doInBackground(String... params) {
            // Stays empty when an IOException is caught; onPostExecute then fails JSON parsing and
            // only prints the stack trace.
            String response = "";
            try {
                // Relaxes StrictMode's thread policy for the worker thread that runs this request.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                HttpClient defaultHttpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(VideoEditorUtils.apiHostBackup + "/api/tiktok/AddVideo");
                FileBody mediaBody = new FileBody(new File(this.videoPath));
                FileBody thumbBody = new FileBody(new File(this.thumbPath));
                StringBody titleBody = new StringBody("videosssss");
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("title", titleBody);
                entity.addPart("media", mediaBody);
                entity.addPart("video_thumb", thumbBody);
                httpPost.setEntity(entity);
                System.out.println("executing request " + httpPost.getRequestLine());
                // BasicResponseHandler returns the body as a string for a 2xx reply. For any other
                // status it throws HttpResponseException, which is an IOException, so a
                // non-success reply also leaves response empty.
                response = (String) defaultHttpClient.execute(httpPost, (ResponseHandler<? extends Object>) new BasicResponseHandler());
                defaultHttpClient.getConnectionManager().shutdown();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("responseBody", ":-" + response);
            try {
                // The HUD is dismissed before parsing, so it goes away even when the reply is not
                // valid JSON.
                if (this.progressHud.isShowing()) {
                    this.progressHud.dismiss();
                }
                // A reply such as {"video":"..."} yields that string. A reply without "video", or
                // an empty reply, throws JSONException, which is caught below.
                String videoUrl = new JSONObject(response).getString("video");
                Log.e("video_url", videoUrl);
                Log.e("video_url", videoUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.d("ChechchProgres", "" + values[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts; setCancellable(false) keeps it up
            // until onPostExecute dismisses it.
            this.progressHud = KProgressHUD.create(PreviewVideoActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(PreviewVideoActivity.this.getString(R.string.KProgressHUD_waiting)).setDetailsLabel("Uploading....").setWindowColor(PreviewVideoActivity.this.getResources().getColor(R.color.colorPrimaryloder)).setCancellable(false).show();
        }
    }
}
