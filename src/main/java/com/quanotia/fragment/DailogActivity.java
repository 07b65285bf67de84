/*
 * Shows a dialog-style preview of a two-part duet: two frames arranged by a shape number, each
 * showing either a video or a still image, with one play button for playback. onCreate reads the
 * paths and numbers from the intent, decides which path goes to which frame, lays out the frames
 * and then sets up the media views. It reads image-mode and mute flags from fragments held by
 * RecordingActivity.instance, so that instance and its fragments must exist before this activity
 * starts. The two completion listeners and the play button share the finished flags.
 */
package com.quanotia.fragment;

import app.editor.R;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.quanotia.RecordingActivity;

import app.ui.base.BaseActivity;

import app.collage.ui.DuetFragment;
import app.collage.ui.DuetRecordFragment;
import app.video.util.VideoEditorUtils;

import java.io.File;

public class DailogActivity extends BaseActivity {
    public ImageView closeButton, playButton;
    public RelativeLayout frame1, frame2;
    public View centerShim;
    public int duetFrameNo, shapeNo;
    public String videoPath, jointPath;
    public DuetFragment duetFragment;
    public DuetRecordFragment duetRecordFragment;

    public ImageView surfaceImageView, surfaceImageView2;
    public VideoView videoView1, videoView2;

    /**
     * Set when the matching video reaches its end, and cleared together once both sides count as
     * ended; while a flag is true, the play button does not restart that video.
     */
    public boolean firstFinished = false, secondFinished = false;

    public String firstPath, secondPath;


    /**
     * Shape 1 places the frames to the left and right of the center shim, shape 2 stacks them
     * above and below it, and any other value shows frame1 at content size with frame2 as a
     * half-size inset at the top right.
     */
    private void layoutFrames(int shap, View frame1, View frame2, View centerShim) {
        if (shap == 1) {
            RelativeLayout.LayoutParams f1params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            f1params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            f1params.addRule(RelativeLayout.LEFT_OF, centerShim.getId());
            frame1.setLayoutParams(f1params);

            RelativeLayout.LayoutParams f2params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            f2params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            f2params.addRule(RelativeLayout.RIGHT_OF, centerShim.getId());
            frame2.setLayoutParams(f2params);
        } else if (shap == 2) {
            RelativeLayout.LayoutParams f1params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            f1params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // frame1 reaches from the top of the parent down to the shim's bottom edge, while
            // frame2 starts at the shim's top edge and runs to the bottom.
            f1params.addRule(RelativeLayout.ALIGN_BOTTOM, centerShim.getId());
            frame1.setLayoutParams(f1params);

            RelativeLayout.LayoutParams f2params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            f2params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            f2params.addRule(RelativeLayout.ALIGN_TOP, centerShim.getId());
            frame2.setLayoutParams(f2params);

        } else {
            RelativeLayout.LayoutParams f1params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            frame1.setLayoutParams(f1params);

            // Uses frame1's size once it is laid out, e.g. 600x400 gives a 300x200 frame2.
            frame1.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams f2params = new RelativeLayout.LayoutParams(frame1.getWidth() / 2, frame1.getHeight() / 2);
                    f2params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    f2params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    f2params.addRule(RelativeLayout.RIGHT_OF, centerShim.getId());
                    frame2.setLayoutParams(f2params);
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videopopup);

        // Touching outside the dialog window closes it, just as the close button does.
        setFinishOnTouchOutside(true);

        Bundle bundle = getIntent().getExtras();
        // Missing keys fall back to 1, which selects the first-frame order and the side-by-side
        // layout.
        duetFrameNo = bundle.getInt("duetframeNo", 1);
        shapeNo = bundle.getInt("dute_shapNo", 1);
        videoPath = bundle.getString("videopath");
        jointPath = bundle.getString("jointpath");
        duetFragment = RecordingActivity.instance.duteFragmentTop;
        duetRecordFragment = RecordingActivity.instance.duteFragmentBottom;

        // Frame number 1 puts videoPath in the first frame and jointPath in the second; any other
        // number swaps them.
        if (duetFrameNo == 1) {
            firstPath = videoPath;
            secondPath = jointPath;
        } else {
            firstPath = jointPath;
            secondPath = videoPath;
        }

        closeButton = findViewById(R.id.closebutton);
        playButton = findViewById(R.id.plaubutton);

        frame1 = findViewById(R.id.dailog_frame1);
        frame2 = findViewById(R.id.dailog_frame2);
        centerShim = findViewById(R.id.dailog_centerShim);


        // The frames are laid out before the media views are set up; in the inset shape, frame2's
        // size is applied only on a later pass.
        layoutFrames(shapeNo, frame1, frame2, centerShim);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        surfaceImageView = findViewById(R.id.surface_imgview);
        surfaceImageView2 = findViewById(R.id.surface_imgview2);

        videoView1 = findViewById(R.id.surface_view);
        if (firstPath != null) {
            // In image mode the first frame shows the top fragment's preview image instead of
            // firstPath, and its hidden video view counts as already ended in the other side's
            // completion check.
            if (duetFragment.imageMode) {
                videoView1.setVisibility(View.GONE);
                surfaceImageView.setVisibility(View.VISIBLE);
                surfaceImageView.setImageURI(Uri.fromFile(new File(duetFragment.previewPath)));
            } else {
                videoView1.setVisibility(View.VISIBLE);
                Uri video1Uri = Uri.parse(firstPath);
                videoView1.setVideoURI(video1Uri);
                // Playback starts at once; if the top fragment is muted, the volume is set to zero
                // when the player is prepared.
                videoView1.start();
                videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (duetFragment.muted) {
                            VideoEditorUtils.setPlayerVolume(mp, 0);
                        }
                    }
                });

                videoView1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The play icon returns only after both videos end; a side that plays no
                        // video counts as ended. Both flags then reset, so the next press restarts
                        // both.
                        firstFinished = true;
                        if (firstFinished && (secondFinished || videoView2.getVisibility() != View.VISIBLE)) {
                            firstFinished = false;
                            secondFinished = false;
                            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                        }
                    }
                });
            }
        } else {
            // A null path hides this frame's video, and only that visibility matters to the other
            // side's completion check.
            videoView1.setVisibility(View.GONE);
        }

        videoView2 = findViewById(R.id.surface_view2);
        if (secondPath != null) {
            // The second frame uses the bottom fragment's flags and its resultPath image; the rest
            // mirrors the first frame.
            if (duetRecordFragment.isImageMode) {
                videoView2.setVisibility(View.GONE);
                surfaceImageView2.setVisibility(View.VISIBLE);
                surfaceImageView2.setImageURI(Uri.fromFile(new File(duetRecordFragment.resultPath)));
            } else {
                videoView2.setVisibility(View.VISIBLE);
                Uri video2Uri = Uri.parse(secondPath);
                videoView2.setVideoURI(video2Uri);
                videoView2.start();
                videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (duetRecordFragment.muted) {
                            VideoEditorUtils.setPlayerVolume(mp, 0);
                        }
                    }
                });

                videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        secondFinished = true;
                        // This mirrors the first listener with the roles swapped: the play icon
                        // returns once the first video has also ended or is not shown.
                        if ((firstFinished || videoView1.getVisibility() != View.VISIBLE) && secondFinished) {
                            firstFinished = false;
                            secondFinished = false;
                            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                        }
                    }
                });
            }
        } else {
            videoView2.setVisibility(View.GONE);
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With both paths set, the videos are driven together: if either one is playing,
                // both pause; otherwise each one not marked finished starts. After both have ended
                // the flags are already reset, so both restart; if only one has ended, only the
                // other resumes.
                if (firstPath != null && secondPath != null) {
                    if (videoView1.isPlaying() || videoView2.isPlaying()) {
                        videoView1.pause();
                        videoView2.pause();
                        // Pausing does not set the finished flags, so the next press resumes both
                        // videos.
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        if (!firstFinished)
                            videoView1.start();
                        if (!secondFinished)
                            videoView2.start();
                        // The blank drawable hides the play icon during playback.
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.blank));
                    }
                } else {
                    // With one path set, the button toggles only that video; if both paths are
                    // null, videoView2 is chosen.
                    VideoView videoPlayer;
                    if (firstPath != null)
                        videoPlayer = videoView1;
                    else
                        videoPlayer = videoView2;
                    if (!videoPlayer.isPlaying()) {
                        videoPlayer.start();
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.blank));
                    } else {
                        videoPlayer.pause();
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                }
            }
        });
    }
}
