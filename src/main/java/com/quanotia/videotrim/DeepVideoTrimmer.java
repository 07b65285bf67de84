/*
 * Trims a local video file to a chosen time range. setVideoURI reads the file's size and length,
 * and setDuration resets the selection. The range bar's percentages become start and end
 * milliseconds that never span more than the maximum length. Save checks the minimum length, then
 * either passes the source on unchanged or runs ffmpeg on a worker and reports the new file to the
 * listener. The maximum should be set before the video, since setDuration uses it to place the end
 * thumb.
 */
package com.quanotia.videotrim;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.quanotia.videotrim.view.RangeSeekBarView;

import app.ui.base.slider.OnRangeSeekListener;
import app.ui.base.slider.OnVideoSelectedListener;
import app.video.R;
import app.video.util.VideoEditorUtils;
import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Video trimmer: plays the video, lets the range bar pick a part between the minimum and maximum length, and on save
 * cuts it with ffmpeg ("trim") or hands the untouched file on when the whole video is kept ("notrim").
 */
public class DeepVideoTrimmer extends FrameLayout implements OnRangeSeekListener {
    public VideoView videoView;
    public RangeSeekBarView rangeSeekBar;
    public TextView sizeText, timeText;
    public OnVideoSelectedListener listener;
    public Uri source;
    /**
     * All times are in milliseconds; startMs and endMs are kept so that endMs - startMs is at most
     * maxDurationMs.
     */
    public long durationMs, startMs, endMs;
    /**
     * With no maximum set, the cap is Long.MAX_VALUE and the whole video starts selected;
     * minDurationMs defaults to 0, so a part of any length may be saved.
     */
    public long maxDurationMs = Long.MAX_VALUE, minDurationMs;

    public DeepVideoTrimmer(Context context) {
        this(context, null);
    }

    public DeepVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
        videoView = findViewById(R.id.video_loader);
        rangeSeekBar = findViewById(R.id.timeLineBar);
        sizeText = findViewById(R.id.textSize);
        timeText = findViewById(R.id.textTimeSelection);
        rangeSeekBar.addOnRangeSeekBarListener(this);
        findViewById(R.id.btCancel).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        findViewById(R.id.btSave).setOnClickListener(v -> onSaveClicked());
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) videoView.pause();
            else videoView.start();
        });
    }

    public void setMaxDuration(float seconds) {
        // Fractions of a second are kept: 15.5 gives 15500.
        maxDurationMs = (long) (seconds * 1000);
    }

    public void setminDuration(int seconds) {
        minDurationMs = seconds * 1000L;
    }

    public void setOnTrimVideoListener(OnVideoSelectedListener listener) {
        this.listener = listener;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        // The URI's path is used directly as a file path, so only file URIs give a size and
        // metadata here.
        File file = new File(uri.getPath());
        // Size in mebibytes with one decimal; File.length() is 0 for a missing file, which shows
        // as 0.0 MB.
        sizeText.setText(String.format(Locale.US, "%.1f MB", file.length() / 1048576f));
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            // Metadata gives the duration as text in milliseconds; a missing key or an unreadable
            // file falls to the catch and leaves the length to the player.
            setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            retriever.release();
        } catch (Exception e) {
            durationMs = 0;
        }
        videoView.setOnPreparedListener(mp -> {
            // The player's own duration sets up the selection only when the retriever gave none.
            if (durationMs == 0) setDuration(mp.getDuration());
        });
        videoView.setVideoURI(uri);
    }

    private void setDuration(long ms) {
        durationMs = ms;
        startMs = 0;
        // Example: a 90 000 ms video with a 30 s maximum starts with 0 to 30 000 selected and the
        // end thumb at 33.3 percent.
        endMs = Math.min(ms, maxDurationMs);
        rangeSeekBar.setThumbValue(0, 0);
        // A zero length skips the division and puts the end thumb at the far end.
        rangeSeekBar.setThumbValue(1, ms > 0 ? endMs * 100f / ms : 100);
        showSelection();
    }

    private void showSelection() {
        timeText.setText(String.format(Locale.US, "%s - %s", time(startMs), time(endMs)));
    }

    private static String time(long ms) {
        // Minutes do not wrap at the hour: 3 725 000 ms shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void onRangeChanged(RangeSeekBarView view, int index, float value) {
        // value is a percent: 25 on a 90 000 ms video gives 22 500 ms.
        long ms = (long) (durationMs * value / 100);
        if (index == 0) {
            startMs = ms;
            // Moving one end past the allowed span drags the other along, so the window slides
            // instead of growing: with a 30 000 ms maximum, start 0 and the end dragged to 45 000,
            // the start becomes 15 000.
            if (endMs - startMs > maxDurationMs) endMs = startMs + maxDurationMs;
        } else {
            endMs = ms;
            if (endMs - startMs > maxDurationMs) startMs = endMs - maxDurationMs;
        }
        // The thumbs go back to the corrected times; setThumbValue does not call the listeners, so
        // this does not loop.
        if (durationMs > 0) {
            view.setThumbValue(0, startMs * 100f / durationMs);
            view.setThumbValue(1, endMs * 100f / durationMs);
        }
        // The player jumps to the start so the chosen part can be previewed from its beginning.
        videoView.seekTo((int) startMs);
        showSelection();
    }

    @Override
    public void onRangeTouchDown(RangeSeekBarView view, int index, float value) {
        videoView.pause();
    }

    @Override
    public void onRangeMove(RangeSeekBarView view, int index, float value) {
    }

    @Override
    public void onRangeTouchUp(RangeSeekBarView view, int index, float value) {
    }

    /** Refuses a part shorter than the minimum; keeps the file when nothing is cut, else cuts it with ffmpeg. */
    public void onSaveClicked() {
        // Example: with a 3 s minimum, 1 000 to 3 500 ms is refused, and the toast shows the
        // minimum in whole seconds.
        if (endMs - startMs < minDurationMs) {
            Toast.makeText(getContext(), getContext().getString(R.string.trim_min_duration, minDurationMs / 1000), Toast.LENGTH_SHORT).show();
            return;
        }
        videoView.pause();
        // Nothing is cut, so the source itself goes to the listener and no encoding runs.
        if (startMs == 0 && endMs >= durationMs) {
            listener.onVideoSelected(source, "notrim");
            return;
        }
        if (!VideoEditorUtils.appDir.exists()) VideoEditorUtils.appDir.mkdirs();
        String out = VideoEditorUtils.appDir.getAbsolutePath() + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_trim.mp4";
        // -ss before -i seeks in the input and -t limits the output to the chosen length: 12 500
        // to 42 500 ms gives -ss 12.500 and -t 30.000. The quotes keep a source path with spaces
        // as one argument in FfmpegRunner.
        String cmd = String.format(Locale.US, "-ss %.3f -i \"%s\" -t %.3f -c:v libx264 -preset ultrafast -pix_fmt yuv420p -c:a aac %s",
                startMs / 1000f, source.getPath(), (endMs - startMs) / 1000f, out);
        // The expected length goes in as microseconds for progress; the callbacks arrive on the
        // main looper, so the toast and the listener run there.
        FfmpegRunner.execute(cmd, (endMs - startMs) * 1000, new FfmpegCallback() {
            @Override
            public void onSuccess() {
                listener.onVideoSelected(Uri.fromFile(new File(out)), "trim");
            }

            @Override
            public void onFailure() {
                Toast.makeText(getContext(), R.string.txtVideoTrimPreviewCreationError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    public void destroy() {
        videoView.stopPlayback();
    }
}
