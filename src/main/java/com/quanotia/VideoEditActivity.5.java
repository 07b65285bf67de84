package com.quanotia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import base.core.ui.AppBaseActivity;
import base.widget.anim.ListItemAnimator;

import app.editor.AppResources;
import app.adapter.ThemeAdapter;
import ui.sticker.CategorySelectListener;
import ui.sticker.StickerSelectListener;
import ui.sticker.TextEditListener;
import app.editor.location.LocationTracker;
import app.editor.model.StickerCategory;
import app.video.util.VideoEditorUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public class VideoEditActivity extends AppBaseActivity implements View.OnClickListener, StickerSelectListener, TextEditListener, CategorySelectListener {

    public static boolean isPlaying;
    public static Bitmap sourceBitmap;
    public static int saturationValue = 50;
    public TextView fullDayType;
    public TextView txtLocation1;
    public TextView captionText;
    public ImageButton btnRotate;
    public LinearLayout dateView;
    public LinearLayout ll_NormalDateFormate;
    public LinearLayout dateViewSubFrame;
    public File outputFile;
    public File stickerDir;
    public File hashtagDir;
    public File exportDirectory;
    public ImageView playIcon;
    public CustomAnalogClock analog_clock;
    public Runnable runnable;
    public RelativeLayout rootLayout;
    public File file;
    public TextView statusText;
    public RelativeLayout hashtagContainer;
    public LinearLayout bottomPanel;
    public int videoWidth;
    public int videoHeight;
    public String imagePath1;
    public ImageView frameImage; // To show selected frame
    public MediaPlayer mediaPlayer;
    public RecyclerView effectRecycler;
    public VideoPlayerGLSurfaceView glView;
    public ThemeAdapter fileAdapter; // custom adapter to show frame images
    public long lastTimestamp;
    public TextView txtDayType;
    public ImageButton btnFrameBack;
    public TextView txt1;
    public ImageView btnNoneFrame;
    public ImageButton backButton;
    public TextView txt2;
    public RecyclerView filterRecycler;
    public ImageButton menuButton;
    public TextView txt3;
    public ImageButton muteButton;
    public TextView txt4;
    public ImageButton audioButton;
    public TextView fullDate;
    public Boolean isMuted;
    public String audioPath;
    public String outputPath;
    public Boolean isEnabled;
    public String audioTempo;
    public int tabPosition;
    public String videoPath;
    public ArrayList<StickerCategory> categoryArrayList;
    public int selectedIndex;
    public VideoPlayerGLSurfaceView.PlayCompletionCallback listener;
    public int clockMode;
    public Handler handler;

    public static Boolean getMuted(VideoEditActivity activity) {
        return activity.isMuted;
    }

    private void rotatePreview(float angle) {
        if (frameImage.getDrawable() != null) {
            Bitmap previewBitmap = rotateBitmap(((BitmapDrawable) frameImage.getDrawable()).getBitmap(), angle);
            frameImage.setImageBitmap(previewBitmap);
        }
    }

    public static boolean isFileUsable(VideoEditActivity editActivity1, String link) {
        return editActivity1.isFileAvailable(link);
    }

    private void showFrames(File[] file) {
        btnFrameBack.setVisibility(View.VISIBLE);
        effectRecycler.setVisibility(View.VISIBLE);
        filterRecycler.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(VideoEditActivity.this, 1, RecyclerView.HORIZONTAL, false);


        // Anything not ending in ".png" or ".jpg" is deleted from disk, but the same array,
        // including the deleted entries, is still handed to the adapter below.
        for(int i=0; i<file.length; i++){
            if(!file[i].getAbsolutePath().endsWith(".png") && !file[i].getAbsolutePath().endsWith(".jpg")){
                file[i].delete();

            }
            else {
                Log.d("FRAMEFILE",""+file[i]);
            }
        }

        // Selecting a theme shows that frame; any exception while displaying it is only logged, so
        // a failed frame leaves the previous overlay in place.
        fileAdapter = new ThemeAdapter(VideoEditActivity.this, file, sourceBitmap , videoWidth,videoHeight,new ThemeAdapter.OnThemeSelectListener() {
            @Override
            public void onThemeSelected(int position, String path) {
                try {
                    displayFrame(path);
                }
                catch (Exception e)
                {
                    Log.d("FRAMESET",""+e.getMessage());
                }
            }
        });

        effectRecycler.setLayoutManager(gridLayoutManager2);
        effectRecycler.setItemAnimator(new ListItemAnimator());
        effectRecycler.setAdapter(fileAdapter);
        fileAdapter.notifyFramesChanged();
        // Going back hides the frame list and its back button and shows the filter list again,
        // reversing the visibility set at the top of this method.
        btnFrameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFrameButton(VideoEditActivity.this).setVisibility(View.GONE);

                getEffectRecycler(VideoEditActivity.this).setVisibility(View.GONE);
                getFilterRecycler(VideoEditActivity.this).setVisibility(View.VISIBLE);

            }
        });

        // selects the None frame for overlay
        btnNoneFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFrameImage(VideoEditActivity.this).setImageDrawable(getDrawable(AppResources.DrawableIds.blank));

            }
        });
    }

    public static void updateViews(VideoEditActivity videoEditActivity)
    {
        videoEditActivity.finishWithResult();
    }

    private void setupVideoPlayer(String str) {



            glView = findViewById(AppResources.IdRes.videoGLSurfaceView);

            glView.setZOrderOnTop(false);
            glView.setZOrderMediaOverlay(true);
            glView.setFitFullView(false);
            Uri uri = Uri.parse(str);

            glView.setVideoUri(uri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
                @Override
                public void playPrepared(MediaPlayer mediaPlayer) {

                    Log.i("libCGE_java", "The video is prepared to play");
                    mediaPlayer.start();
                    // The player reference is taken from glView after the callback starts
                    // playback, so it is only valid once the video is prepared.
                    VideoEditActivity.this.mediaPlayer = glView.getPlayer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When a download flag is set the resize is skipped once and the flag
                            // is cleared, so the next prepared video resizes normally.
                            if(!VideoEditorUtils.isDownloading)
                            resizePlayer(VideoEditActivity.this,glView);
                            else
                                VideoEditorUtils.isDownloading = false;
                        }
                    });

                }

            }, listener);

            playIcon.setVisibility(View.GONE);


    }

    public static void applyRotation(VideoEditActivity activity, float angle) {
        activity.rotatePreview(angle);
    }

    private void scanMediaFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanIntent.setData(contentUri);
        sendBroadcast(scanIntent);

    }

    public static ImageButton getCloseButton(VideoEditActivity activity)
    {
        return activity.btnRotate;
    }

    // Get Video Height and Width
    public int getVideoDimension(File this_path, String dimension) {

        int p = 0;
        MediaMetadataRetriever this_mediaMetadataRetriever = null;
        FileInputStream this_fileInputStream = null;
        try {

            this_mediaMetadataRetriever = new MediaMetadataRetriever();
            this_fileInputStream = new FileInputStream(this_path.getAbsolutePath());
            this_mediaMetadataRetriever.setDataSource(this_fileInputStream.getFD());

            Bitmap bitmap = this_mediaMetadataRetriever.getFrameAtTime();

            if (dimension.equals("width")) {
                // getFrameAtTime can return null, in which case the resulting NullPointerException
                // is caught as a RuntimeException and 0 is returned.
                p = bitmap.getWidth();
            } else {
                p = bitmap.getHeight();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {

            // The retriever is released before the stream is closed, and both are done even after
            // a failure.
            if (this_mediaMetadataRetriever != null) {
                this_mediaMetadataRetriever.release();
            }
            if (this_fileInputStream != null) {
                try {
                    this_fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return p;
    }

    public void saveHashtagSticker(Bitmap bitmap, String filename) {

        hashtagDir = new File(VideoEditorUtils.appDir.getAbsolutePath(),
                getResources().getString(AppResources.StringIds.hashtag_sticker));


        if (!hashtagDir.exists()) {
            hashtagDir.mkdirs();

        }


        File file = new File(hashtagDir.getAbsolutePath(), filename + ".png");

        try {

            // Any previous file with the same name is removed first so the PNG is written from
            // scratch; quality 100 is ignored for lossless PNG.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void saveLocationImage(Bitmap bitmap, String filename) {

        // stickerDir is not created here, so it must already be set and exist, or the write fails
        // and is only logged.
        File file = new File(stickerDir.getAbsolutePath(), filename + ".png");

        try {

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void saveVideoTextImage(Bitmap bitmap) {

        if(!VideoEditorUtils.appDir.exists()) {
            VideoEditorUtils.appDir.mkdirs();
        }


          // Always overwrites the single file video_text_image.png in the app directory and keeps
          // it in the file field.
          file = new File(VideoEditorUtils.appDir.getAbsolutePath(), "video_text_image.png");

        try {

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void highlightSpeed(TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        // Only the speed strings "0.5", "0.65", "1.0", "1.4", "1.6" and "2.0" highlight a label;
        // any other value highlights nothing, and a null audioTempo throws in the switch.
        switch (audioTempo) {
            case "0.5":
                textView1.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "0.65":
                textView2.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "1.0":
                textView3.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "1.4":
                textView4.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "1.6":
                textView5.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
            case "2.0":
                textView6.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
                break;
        }

    }

    /**
     * Call this before highlightSpeed so only one label stays highlighted.
     */
    public void resetTextColors(TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        textView1.setTextColor(Color.WHITE);
        textView2.setTextColor(Color.WHITE);
        textView3.setTextColor(Color.WHITE);
        textView4.setTextColor(Color.WHITE);
        textView5.setTextColor(Color.WHITE);
        textView6.setTextColor(Color.WHITE);
    }

    @Override
    public void onCategorySelected(ArrayList<StickerCategory> categories, int index) {
        selectedIndex = index;

        refreshStickerView();
    }

    // Rotate Feature
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        // The filtered createBitmap rotates around the origin and sizes the result to fit, so for
        // 90 or 270 degrees width and height swap, e.g. 1080x1920 becomes 1920x1080.
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.preRotate(angle);
        Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // The source is recycled, so callers must not use the bitmap they passed in afterwards;
        // rotatePreview relies on replacing the ImageView's bitmap immediately.
        source.recycle();
        return newBitmap;
    }

    public void initViews() {

        dateView =  findViewById(AppResources.IdRes.date_view);

        ll_NormalDateFormate =  findViewById(AppResources.IdRes.ll_NormalDateFormate);

        dateViewSubFrame =  findViewById(AppResources.IdRes.datview_sub_frame);


        analog_clock =  findViewById(AppResources.IdRes.analog_clock);

        txtDayType =  findViewById(AppResources.IdRes.txtDayType);

        txt1 =  findViewById(AppResources.IdRes.txt1);
        txt2 =  findViewById(AppResources.IdRes.txt2);
        txt3 =  findViewById(AppResources.IdRes.txt3);

        txt4 =  findViewById(AppResources.IdRes.txt4);

        fullDate =  findViewById(AppResources.IdRes.full_date);
        fullDayType =  findViewById(AppResources.IdRes.full_day_type);
        txtLocation1 =  findViewById(AppResources.IdRes.txtLocation1);


        updateClock();

    }

    public void clearEffectImages()
    {
        // Only files named 0.jpg up to (count-1).jpg are deleted; a file with any other name is
        // left in place.
        File direct = new File(VideoEditorUtils.appDir.getAbsolutePath()+"/"+getResources().getString(AppResources.StringIds.effect_images));

        try {
            File[] f = new File(direct.getAbsolutePath()).listFiles();

            if(f != null) {
                for (int index = 0; index < f.length; index++) {

                    File file = new File(direct.getAbsolutePath() + "/" + index + ".jpg");

                    file.delete();

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void saveFrameImage(Bitmap bitmap, String filename) {

        // The frame directory is created on demand, unlike the sticker directory used by
        // saveLocationImage.
        exportDirectory = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().
                   getString(AppResources.StringIds.frame_file));


        if (!exportDirectory.exists()) {
            exportDirectory.mkdirs();

        }


        File file = new File(exportDirectory.getAbsolutePath(), filename + ".png");

        try {

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateClock() {

        // The pattern yields "hh", "mm" and the marker joined by colons, e.g. "09:05:PM", so
        // temp[0] is always two digits (zero-padded 01..12) and temp[1] two digits, which makes
        // the substring(0,1)/(1,2) splits safe.
        String s = new SimpleDateFormat("hh:mm:a", Locale.getDefault()).format(new Date());
        Log.d("CheckCurrentTime",""+s);
        String[] temp = s.split(":");

        String time = temp[0];
        String min = temp[1];
        String p = temp[2];


        // For "09" first is "0" and second is "9"; a leading zero hides txt1 and the full-date
        // label drops it, giving "9:05".
        String first = time.substring(0, 1);
        String second = time.substring(1, 2);


        String fi = min.substring(0, 1);
        String sec = min.substring(1, 2);


        txtDayType.setText(p);

        if (first.equals("0")) {
            txt1.setVisibility(View.GONE);
            fullDate.setText(second + ":" + min);
            fullDayType.setText(" " + p);

        } else {
            fullDate.setText(time + ":" + min);
            fullDayType.setText(" " + p);
        }


        // A lone "1" digit is narrow, so it is pushed to the end of its box with 10px right
        // padding to keep the digit pairs visually tight; this only ever sets alignment and
        // padding, never clears them, so a later call with another digit keeps the earlier style.
        if (second.equals("1")) {
            txt2.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            txt2.setPadding(0, 0, 10, 0);
        }


        if (fi.equals("1")) {
            txt3.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            txt3.setPadding(0, 0, 10, 0);
        }
        if (sec.equals("1")) {
            txt4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            txt4.setPadding(0, 0, 10, 0);
        }


        txt1.setText(first);
        txt2.setText(second);
        txt3.setText(fi);
        txt4.setText(sec);

        // Stickers and frames are only fetched when a connection is reported, and after a 100 ms
        // delay on a fresh Handler.
        if (VideoEditorUtils.checkConnection(VideoEditActivity.this, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchStickers();
                    loadFrameData();
                }
            }, 100);

        }
       // The handler field is replaced on every call, so a runnable posted by an earlier call can
       // no longer be reached through it.
       handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // clockMode picks which view is captured: 1 saves the analog clock, 2 the normal
                // date layout, and any other value is forced back to 0 and saves the date view,
                // location text and hashtag container.
                if (clockMode == 1) {
                    Bitmap old = captureViewPlain(analog_clock);
                    saveBitmap(old, getResources().getString(AppResources.StringIds.date2));
                }
                else if(clockMode == 2)
                {
                    Bitmap old = captureViewPlain(ll_NormalDateFormate);
                    saveBitmap(old, getResources().getString(AppResources.StringIds.date3));
                }
                else {
                    clockMode = 0;

                    resetDrawing(VideoEditActivity.this);

                    //save text
                    Bitmap bitmap1 = captureViewPlain(dateView);
                    saveBitmap(bitmap1, getResources().getString(AppResources.StringIds.date1));

                    //save location
                    Bitmap location = captureViewBitmap2(txtLocation1);
                    saveLocationImage(location, getResources().getString(AppResources.StringIds.location_default));

                    // The hashtag container is captured with the raw variant while the other views
                    // use captureViewPlain or captureViewBitmap2.
                    Bitmap hashtag = captureViewRaw(hashtagContainer);

                    //save hashtag
                    saveHashtagSticker(hashtag, getResources().getString(AppResources.StringIds.hashtag_default));

                }

            }
        };

// Start the initial runnable task by posting through the handler
        handler.postDelayed(runnable, 100);


    }

    public void fetchWeatherForLocation(LocationTracker location) {
        // Without a location fix the user is sent to the settings prompt and no weather is
        // requested.
        if (location.canGetLocation()) {

            try {
                Log.d("CheckLATLONG",Double.toString(location.getLatitude())+"  "+Double.toString(location.getLongitude()));
                Geocoder geocoder = new Geocoder(VideoEditActivity.this, Locale.getDefault());
                // At most one address is requested; only its locality is used as the query city.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (!addresses.isEmpty()) {
                    Log.d("CheckAllData","Waiting for Location");
                    Log.d("CheckAllData","Getaddress  "+addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality()
                                    + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
                    // The city name is concatenated without URL encoding, so names with spaces or
                    // symbols go into the query as is.
                    String query = "http://api.openweathermap.org/data/2.5/weather?q=" + addresses.get(0).getLocality();
                    String Getaddress = query + "&" +
                            "appid="+getResources().getString(AppResources.StringIds.api_for_celsius);
                    // the api key is left out of the log
                    Log.d("CheckAllData",query);
                    loadWeather(Getaddress);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            location.showSettingsAlert();
        }
    }
}
