/*
 * Takes a face bitmap from one of two static inputs, shows it, asks the server for face templates,
 * and swaps in the server's answer when a template is tapped. Control runs from onCreate to
 * showFace; the category response builds the adapter, each tap calls swapFace, and Glide loads the
 * answer. btn_save writes whatever resultBitmap holds at that moment. faceBitmap stays the
 * uploaded input for every swap while resultBitmap follows the latest answer, so each new tap
 * starts again from the original face.
 */
package com.quanotia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.otaliastudios.cameraview.PictureResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.adapter.FaceAdapter;
import app.network.ApiFactory;
import app.video.R;
import app.video.task.FaceCategoryResponse;
import app.video.task.FaceResponse;
import app.video.util.VideoEditorUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Face AI: shows the face from the camera or the face crop, lists the server's face templates,
 * sends the face with the chosen template and shows the answer; Save writes the picture to the
 * download folder and hands it to Home's preview.
 */
public class Face_Ai_Preview extends AppCompatActivity {

    /**
     * Static inputs read in onCreate and never cleared here, so whatever was set last is reused
     * the next time this screen opens.
     */
    public static Bitmap sourceBitmap;
    /**
     * Used only when the intent's EVENT extra is exactly RECODING; in any other case sourceBitmap
     * is taken, even if this field is set.
     */
    public static PictureResult bitmapLoader;
    public static final String CATEGORY_PATH = "api/face/Category";
    public static final String SWAP_PATH = "api/face/Swap";

    public ImageView previewImage;
    public RecyclerView faceList;
    /**
     * The face uploaded for every swap. resultBitmap starts as the same object, each swap answer
     * replaces it, and it is what Save writes.
     */
    public Bitmap faceBitmap;
    public Bitmap resultBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_ai_preview);
        previewImage = findViewById(R.id.iv_face_preview);
        faceList = findViewById(R.id.rv_faces);
        faceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Putting the constant first keeps a missing EVENT extra from throwing. When neither input
        // is present, nothing is shown and no template request is made.
        if ("RECODING".equals(getIntent().getStringExtra("EVENT")) && bitmapLoader != null) {
            // toBitmap decodes asynchronously, capped at 1024 on each side, and calls back later.
            // faceBitmap stays null until then, so a Save tap before that does nothing, and a null
            // result leaves the screen empty.
            bitmapLoader.toBitmap(1024, 1024, bitmap -> {
                if (bitmap != null) showFace(bitmap);
            });
        } else if (sourceBitmap != null) {
            showFace(sourceBitmap);
        }
    }

    public void showFace(Bitmap bitmap) {
        faceBitmap = bitmap;
        // Save before any swap therefore writes the unchanged face.
        resultBitmap = bitmap;
        previewImage.setImageBitmap(bitmap);
        // Retrofit's enqueue runs the request off the main thread and delivers the callback on it,
        // so the adapter is set on the UI thread.
        ApiFactory.createApiService(VideoEditorUtils.apiHost).getSFace_Category(CATEGORY_PATH, "", "").enqueue(new Callback<FaceCategoryResponse>() {
            @Override
            public void onResponse(Call<FaceCategoryResponse> call, Response<FaceCategoryResponse> response) {
                // A missing body, as for an HTTP error, or an empty list leaves the strip without
                // an adapter, so there is nothing to tap.
                if (response.body() == null || response.body().getData() == null || response.body().getData().isEmpty()) {
                    return;
                }
                // The adapter receives the face bitmap, the list and a callback that passes a
                // tapped template's id to swapFace.
                faceList.setAdapter(new FaceAdapter(Face_Ai_Preview.this, faceBitmap, response.body().getData(), resId -> swapFace(resId)));
            }

            @Override
            public void onFailure(Call<FaceCategoryResponse> call, Throwable t) {
                Log.e("Face_Ai_Preview", "categories: " + t.getMessage());
            }
        });
    }

    public void swapFace(int templateId) {
        // The mkdirs result is not checked; if the folder is still missing, the FileOutputStream
        // below throws and the swap is abandoned.
        if (!VideoEditorUtils.faceTemplateDir.exists()) {
            VideoEditorUtils.faceTemplateDir.mkdirs();
        }
        // Fixed name: every swap overwrites this same file before uploading it.
        File faceFile = new File(VideoEditorUtils.faceTemplateDir, "face.png");
        try (FileOutputStream out = new FileOutputStream(faceFile)) {
            // PNG is lossless, so compress ignores the quality value 100.
            faceBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here sends no request and leaves the preview unchanged.
            return;
        }
        // The template id travels as a plain text part, so id 7 becomes the body "7". The face
        // goes as the part named image, with file name face.png.
        RequestBody template = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(templateId));
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", faceFile.getName(), RequestBody.create(MediaType.parse("image/png"), faceFile));
        ApiFactory.createApiService(VideoEditorUtils.apiHost).getSFace_Category(SWAP_PATH, template, image, "", "").enqueue(new Callback<FaceResponse>() {
            @Override
            public void onResponse(Call<FaceResponse> call, Response<FaceResponse> response) {
                // An answer that comes after the screen is closed is dropped.
                if (isDestroyed() || response.body() == null || response.body().getImage() == null) {
                    return;
                }
                // Glide.with on a destroyed activity throws, which the check above avoids. The
                // image is fetched from whatever getImage returns, and the target is called back
                // on the main thread.
                Glide.with(Face_Ai_Preview.this).asBitmap().load(response.body().getImage()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Only this line changes resultBitmap after showFace, so Save writes the
                        // answer that loaded last.
                        resultBitmap = resource;
                        previewImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }

            @Override
            public void onFailure(Call<FaceResponse> call, Throwable t) {
                Log.e("Face_Ai_Preview", "swap: " + t.getMessage());
            }
        });
    }

    public void btn_save(View view) {
        // There is nothing to save until a face has been shown.
        if (resultBitmap == null) return;
        File dir = VideoEditorUtils.getOutputDir(this);
        if (!dir.exists()) dir.mkdirs();
        // The timestamp has one-second resolution, so two saves within the same second write to
        // the same file name.
        File file = new File(dir, new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Asks the media scanner to index the new file so that galleries list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        VideoEditorUtils.stickerUrl = "Face AI";
        VideoEditorUtils.stickerName = file.getAbsolutePath();
        finish();
    }

    public void btn_close(View view) {
        // Closes the screen the same way as the back key, without saving.
        onBackPressed();
    }
}
