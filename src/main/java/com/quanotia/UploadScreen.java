/*
 * Plays a chosen video in a loop while a background task pulls ten evenly spaced frames from it
 * and lists them in a horizontal RecyclerView so a cover image can be picked. The first frame is
 * preselected, and a tap replaces it in selectedBmp; thumbnailSelected turns true once the list is
 * ready. done writes the chosen frame as a PNG, puts the video and image paths into static fields
 * of VideoEditorUtils and closes the screen. If no frame is ready yet, done shows a toast instead.
 */
package com.quanotia;

import app.video.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ThumbnailAdapter;
import app.video.gl.FrameExtractor;
import app.video.gl.ImageSaver;
import app.ui.base.tasks.DelayedRunner;
import app.video.ui.tasks.TaskRunner;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class UploadScreen extends AppCompatActivity {
    public Bitmap selectedBmp;
    public Context context;
    public ImageView playImage;
    public MediaPlayer mediaPlayer;
    public RecyclerView rv_thumnails;
    public boolean thumbnailSelected = false;
    public FrameExtractor frameExtractor = null;
    /**
     * Chooses the decoder in saveFrame: false uses FrameExtractor with a requested size, true uses
     * MediaMetadataRetriever.
     */
    public boolean useRetriever = false;
    public VideoView videoView;
    public ProgressBar thumbProgress;
    public String uploadPath;
    public String sourceType;

    /**
     * Converts timeMs to microseconds, decodes that frame, and saves it under a name built from
     * the current day and time down to the second. The extractor is released afterwards whenever
     * one has been created.
     */
    private void saveFrame(String path, long timeMs, int width, int height) {
        Bitmap bitmap = null;
        if (useRetriever) {
            bitmap = extractFrameWithRetriever(path, timeMs * 1000);
        } else {
            bitmap = extractFrameWithExtractor(path, timeMs * 1000, width, height);
        }
        String format = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
        if (bitmap != null)
            ImageSaver.saveBitmap(bitmap, String.format("/sdcard/read_%s.jpg", format));

        if (frameExtractor != null)
            frameExtractor.release();
    }

    /**
     * Runs on TaskRunner so decoding stays off the UI thread. For a 25000 ms clip the duration
     * becomes 25000000 µs and the interval 2500000 µs. Frames are then taken at 0, 2.5 s, and so
     * on up to 22.5 s, so the last one sits at nine tenths of the length.
     */
    private void extractThumbnails(final Uri uri) {
        TaskRunner.run(new TaskRunner.Task("", 0L, "") {
            @Override
            public void run() {
                try {
                    ArrayList arrayList = new ArrayList();
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(UploadScreen.this.context, uri);
                    // The metadata value is read as milliseconds and multiplied by 1000 because
                    // getFrameAtTime takes microseconds.
                    long duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(9)) * 1000L;

                    UploadScreen.this.getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
                    UploadScreen.this.getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
                    long frameInterval = duration / 10;
                    // Exactly ten entries are added by index. getFrameAtTime may return null for
                    // an entry, and the list keeps that null.
                    for (int i = 0; i < 10; i++) {
                        arrayList.add(i, mediaMetadataRetriever.getFrameAtTime(i * frameInterval, 2));
                    }

                    mediaMetadataRetriever.release();
                    UploadScreen.this.setupThumbnailList(arrayList);
                } catch (Throwable th) {
                    // Any failure, including a missing or non-numeric duration, is forwarded to
                    // the default uncaught exception handler instead of being dropped. The
                    // thumbnail list is then never set up.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Keeps the extractor in the field so saveFrame can release it after the frame is read.
     */
    private Bitmap extractFrameWithExtractor(String path, long timeUs, int width, int height) {
        this.frameExtractor = new FrameExtractor();
        this.frameExtractor.setDataSource(path);
        this.frameExtractor.setSize(width, height);
        this.frameExtractor.prepare();
        return this.frameExtractor.getFrameAt(timeUs);
    }

    private Bitmap extractFrameWithRetriever(String path, long timeUs) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            // The retriever is released before the bitmap is returned. Any throwable is rethrown
            // unchanged through sneakyThrow, which lets it leave without a throws clause.
            Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(timeUs, 3);
            mediaMetadataRetriever.release();
            return frameAtTime;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Queues the view setup through DelayedRunner with no delay, instead of touching views from
     * the TaskRunner worker.
     */
    private void setupThumbnailList(final ArrayList<Bitmap> arrayList) {
        DelayedRunner.postWithTag("", new Runnable() {
            @Override
            public void run() {
                // Preselects the first frame, so done works without a tap.
                UploadScreen.this.selectedBmp = (Bitmap) arrayList.get(0);
                // Horizontal, not reversed.
                rv_thumnails.setLayoutManager(new LinearLayoutManager(context, 0, false));

                ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(context, arrayList);
                thumbnailAdapter.setListener(new ThumbnailAdapter.OnThumbnailClickListener() {
                    @Override
                    public void onThumbnailClick(Bitmap bitmap) {
                        UploadScreen.this.selectedBmp = bitmap;
                    }
                });
                rv_thumnails.setAdapter(thumbnailAdapter);
                // This is the only place the flag is set, so done shows the not-selected toast
                // until extraction has finished.
                thumbnailSelected = true;
                thumbProgress.setVisibility(View.GONE);
            }
        }, 0L);
    }

    /**
     * mediaPlayer is assigned in onPrepared, so before that point only the play icon changes.
     */
    public void pausePlayback() {
        this.playImage.setVisibility(View.VISIBLE);
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void resumePlayback() {
        this.playImage.setVisibility(View.GONE);
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Deletes any old thumbnail.png first and writes the frame at full PNG quality. It then stores
     * a marker, the video path and the image path in VideoEditorUtils static fields before calling
     * finish. A write failure is only printed: the paths are still stored and the screen still
     * closes.
     */
    public void done(View view) {
        if (thumbnailSelected && selectedBmp != null) {
            File file;

            if (!VideoEditorUtils.imageEditDir.exists()) {
                VideoEditorUtils.imageEditDir.mkdirs();
            }

            file = new File(VideoEditorUtils.imageEditDir.getAbsolutePath(), "thumbnail" + ".png");

            try {
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                selectedBmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            VideoEditorUtils.stickerUrl = "isfrome";
            VideoEditorUtils.stickerName = uploadPath;
            VideoEditorUtils.stickerCategory = file.getAbsolutePath();
            finish();
            return;
        }
        Toast.makeText(this.context, getString(R.string.thumbanail_notselect), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_upload_screen);

        getSupportActionBar().hide();

        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());
        context = this;

        videoView = (VideoView) findViewById(R.id.videoView1);
        playImage = (ImageView) findViewById(R.id.imgPlay);
        rv_thumnails = (RecyclerView) findViewById(R.id.rv_thumnails);
        thumbProgress = (ProgressBar) findViewById(R.id.thumb_progress);

        // This one path drives both playback and frame extraction.
        uploadPath = getIntent().getStringExtra("UplodParth");
        sourceType = getIntent().getStringExtra("ISFROME");

        Uri uri = Uri.parse(uploadPath);

        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.requestFocus();

        // VideoView defers the start until its player is prepared. Meanwhile extractThumbnails
        // reads the same URI through its own retriever in parallel.
        videoView.start();

        extractThumbnails(uri);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Kept for pausePlayback and resumePlayback; looping restarts the preview when it
                // reaches the end.
                UploadScreen.this.mediaPlayer = player;
                player.setLooping(true);
            }
        });
    }

    /**
     * The lifecycle pause and resume act on videoView directly, so they work before mediaPlayer is
     * set.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.playImage.setVisibility(View.VISIBLE);
        this.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.playImage.setVisibility(View.GONE);
        this.videoView.start();
    }

    // Rethrows a checked exception (e.g. from release()) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable leaves as it is. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
