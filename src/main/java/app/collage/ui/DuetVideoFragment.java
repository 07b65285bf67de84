/*
 * Shows two duet clips in a dialog, each in its own frame placed by shape number, and plays them
 * together. onViewCreated reads the arguments packed by newInstance and decides which path goes to
 * which side. It then places the frames through layoutDialogFrames and shows each side either as a
 * still image or as a started VideoView. The two completion listeners and the play button share
 * the firstCompleted and secondCompleted flags, so one button pauses, resumes and replays both
 * sides as one.
 */
package app.collage.ui;

import app.collage.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;


import app.video.util.VideoEditorUtils;

import java.io.File;

public class DuetVideoFragment extends DialogFragment {
    /**
     * videoPath and jointPath are the raw arguments; firstVideoPath and secondVideoPath hold the
     * same two values, ordered by duetFrameNo, for the first and second views.
     */
    public String videoPath, jointPath, firstVideoPath, secondVideoPath;
    public int duetFrameNo, shapeNo;

    public ImageView closeButton, playButton, firstCoverImage, secondCoverImage;
    public VideoView firstVideoView, secondVideoView;
    public RelativeLayout dialogFrame1, dialogFrame2;
    public View centerShim;
    /**
     * Set by a side's completion listener and cleared for both sides together once both are done;
     * while it is set, the play button does not restart that side.
     */
    public boolean firstCompleted = false;
    public boolean secondCompleted = false;
    public DuetFragment firstDuetClip;
    public DuetRecordFragment secondDuetClip;

    /**
     * Places the two frames relative to centerShim. Shape 1 puts frame1 left of it and frame2
     * right of it. Shape 2 stacks frame1 above it and frame2 below it, both otherwise filling the
     * parent. Any other number keeps frame1 at its natural size and overlays frame2 in its top
     * right corner.
     */
    private void layoutDialogFrames(int shapeNo, View frame1, View frame2, View centerShim) {
        RelativeLayout.LayoutParams params;
        if (shapeNo == 1) {
            params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.LEFT_OF, centerShim.getId());
            frame1.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.RIGHT_OF, centerShim.getId());
            frame2.setLayoutParams(params);
        } else if (shapeNo == 2) {
            params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, centerShim.getId());
            frame1.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_TOP, centerShim.getId());
            frame2.setLayoutParams(params);
        } else {
            params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            frame1.setLayoutParams(params);

            // frame1 has no size before it is laid out, so frame2 is sized from it after the
            // layout pass.
            frame1.post(new Runnable() {
                @Override
                public void run() {
                    // frame2 gets half of each frame1 dimension; for example, a 1080 by 1920
                    // frame1 gives a 540 by 960 frame2.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frame1.getWidth() / 2, frame1.getHeight() / 2);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.RIGHT_OF, centerShim.getId());
                    frame2.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Every value goes into the arguments bundle so that onViewCreated can read it back; the key
     * strings here must match the ones read there.
     */
    public static DuetVideoFragment newInstance(DuetFragment duetFragment, DuetRecordFragment recordFragment, int shapeNo, int duetframeNo, String videoPath, String jointPath) {

        DuetVideoFragment duetVideoFragment = new DuetVideoFragment();
        Bundle args = new Bundle();
        args.putInt("dute_shapNo", shapeNo);
        args.putInt("duetframeNo", duetframeNo);
        args.putString("videopath", videoPath);
        args.putString("jointpath", jointPath);
        args.putSerializable("duteFragment", duetFragment);
        args.putSerializable("duteFragment2", recordFragment);
        duetVideoFragment.setArguments(args);
        return duetVideoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The popup layout supplies the frames, centerShim, both video and image views, and the
        // two buttons looked up in onViewCreated.
        View inflatedView = inflater.inflate(R.layout.videopopup, container);
        return inflatedView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing frame or shape number falls back to 1.
        duetFrameNo = getArguments().getInt("duetframeNo", 1);
        shapeNo = getArguments().getInt("dute_shapNo", 1);
        videoPath = getArguments().getString("videopath");
        jointPath = getArguments().getString("jointpath");
        firstDuetClip = (DuetFragment) getArguments().getSerializable("duteFragment");
        secondDuetClip = (DuetRecordFragment) getArguments().getSerializable("duteFragment2");

        // Frame 1 puts videoPath on the first view and jointPath on the second; any other number
        // swaps them.
        if (duetFrameNo == 1) {
            firstVideoPath = videoPath;
            secondVideoPath = jointPath;
        } else {
            firstVideoPath = jointPath;
            secondVideoPath = videoPath;
        }

        closeButton = view.findViewById(R.id.closebutton);
        playButton = view.findViewById(R.id.plaubutton);


        dialogFrame1 = view.findViewById(R.id.dailog_frame1);
        dialogFrame2 = view.findViewById(R.id.dailog_frame2);
        centerShim = view.findViewById(R.id.dailog_centerShim);
        // The frames get their layout rules here, before the views inside them are filled.
        layoutDialogFrames(shapeNo, dialogFrame1, dialogFrame2, centerShim);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        firstCoverImage = view.findViewById(R.id.surface_imgview);
        secondCoverImage = view.findViewById(R.id.surface_imgview2);


        firstVideoView = view.findViewById(R.id.surface_view);

        if (firstVideoPath != null) {
                // In image mode the first side shows the DuetFragment's previewPath, not
                // firstVideoPath, and no playback or listeners are set up for it.
                if (firstDuetClip.imageMode) {
                    firstVideoView.setVisibility(View.GONE);
                    firstCoverImage.setVisibility(View.VISIBLE);
                    firstCoverImage.setImageURI(Uri.fromFile(new File(firstDuetClip.previewPath)));
                } else {
                    firstVideoView.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(firstVideoPath);
                    firstVideoView.setVideoURI(uri);
                    // Playback starts as soon as the URI is set, while muting waits for
                    // onPrepared, because the MediaPlayer is only handed over at that point.
                    firstVideoView.start();
                    firstVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (firstDuetClip.muted) {
                                VideoEditorUtils.setPlayerVolume(mp, 0);
                            }
                        }
                    });
                    firstVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The play icon is restored only after both sides finish, and both
                            // flags are reset so the next press replays both. A side that plays no
                            // video (null path or image mode) counts as finished.
                            firstCompleted = true;
                            if (firstCompleted && (secondCompleted || secondVideoView.getVisibility() != View.VISIBLE)) {
                                firstCompleted = false;
                                secondCompleted = false;
                                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                            }
                        }
                    });
                }
        } else {
            firstVideoView.setVisibility(View.GONE);
        }

        secondVideoView = view.findViewById(R.id.surface_view2);
        if (secondVideoPath != null) {
                // The second side reads isImageMode and resultPath from the recording fragment,
                // which are different fields from the ones used for the first side.
                if (secondDuetClip.isImageMode) {
                    secondVideoView.setVisibility(View.GONE);
                    secondCoverImage.setVisibility(View.VISIBLE);
                    secondCoverImage.setImageURI(Uri.fromFile(new File(secondDuetClip.resultPath)));
                } else {
                    secondVideoView.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(secondVideoPath);
                    secondVideoView.setVideoURI(uri);
                    secondVideoView.start();
                    secondVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (secondDuetClip.muted) {
                                VideoEditorUtils.setPlayerVolume(mp, 0);
                            }
                        }
                    });
                    secondVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            secondCompleted = true;
                            // Mirrors the first listener. For example, if the first side ends
                            // first and this side ends later, this listener clears both flags and
                            // brings back the play icon.
                            if (firstCompleted || firstVideoView.getVisibility() != View.VISIBLE) {
                                if (secondCompleted) {
                                    firstCompleted = false;
                                    secondCompleted = false;
                                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                                }
                            }
                        }
                    });
                }
        } else {
            secondVideoView.setVisibility(View.GONE);
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With both paths set, the button acts on both views. If neither is playing, it
                // starts each side not yet marked complete; otherwise it pauses both. Example: the
                // first side ends while the second still plays. A press pauses the second, the
                // next press resumes only the second, and when the second ends both flags clear,
                // so the press after that replays both.
                if (firstVideoPath != null && secondVideoPath != null) {
                    if (!firstVideoView.isPlaying() && !secondVideoView.isPlaying()) {
                        if (!firstCompleted) {
                            firstVideoView.start();
                        }
                        if (!secondCompleted) {
                            secondVideoView.start();
                        }
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.blank));
                    } else {
                        firstVideoView.pause();
                        secondVideoView.pause();
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                } else {
                    // With only one path, the button toggles that side alone; when both paths are
                    // null, the second view is chosen.
                    VideoView view1;
                    if (firstVideoPath != null) {
                        view1 = firstVideoView;
                    } else {
                        view1 = secondVideoView;
                    }
                    if (!view1.isPlaying()) {
                        view1.start();
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.blank));
                    } else {
                        view1.pause();
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                }
            }
        });
    }
}
