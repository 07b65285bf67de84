/*
 * Home screen of the editor: it lets the user pick the app language and routes to the recording,
 * playlist, feed and clips feed screens. The chosen language is stored in AppSettings and applied
 * through VideoEditorUtils. The overlay list that offers it is shown by select_lang and hidden by
 * tapping its frame or choosing an entry. Permissions are requested once per instance from
 * onResume. A recording launched with RECORDING_REQUEST_CODE reports back through sticker fields
 * in VideoEditorUtils, which the start button clears on each launch.
 */
package com.quanotia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.R;
import app.adapter.LanguageAdapter;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 88888;
    public Button startButton;
    /**
     * Links the RecordingActivity launch to its branch in onActivityResult.
     */
    public static final int RECORDING_REQUEST_CODE = 4444;

    public RecyclerView languageRecycler;
    public RelativeLayout languageFrame;
    public TextView languageLabel;
    /**
     * This list and languageCodes are parallel: index i in one pairs with index i in the other, so
     * the two string-array resources must keep the same length and order.
     */
    public List<String> languageNames;
    public List<String> languageCodes;
    /**
     * Set before the first checkPermissions call, so later resumes of the same instance skip the
     * check.
     */
    private boolean permissionsRequested = false;

    /**
     * Static, so the value outlives this activity and is shared by every instance. predownload
     * flips it.
     */
    public static boolean predownloadEnabled = false;
    public static boolean playbackReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_main);

        startButton = (Button) findViewById(R.id.btnStart);
        Button playButton = (Button) findViewById(R.id.btnPlay);
        Button feedButton = findViewById(R.id.btnFeed);

        languageFrame = (RelativeLayout) findViewById(R.id.select_languge_frame);
        languageFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageFrame.setVisibility(View.GONE);
            }
        });
        languageRecycler = (RecyclerView) findViewById(R.id.rv_lang);
        languageLabel = (TextView) findViewById(R.id.tv_lang);
        // Arrays.asList gives fixed-size lists backed by the resource arrays.
        languageNames = Arrays.asList(getResources().getStringArray(R.array.languages));
        languageCodes = Arrays.asList(getResources().getStringArray(R.array.languages_code));
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        languageRecycler.setLayoutManager(linearLayoutManager);
        // The callback's position indexes both lists, so the saved name and code always come from
        // the same entry.
        LanguageAdapter languageAdapter = new LanguageAdapter(this, languageNames, languageCodes, new LanguageAdapter.OnLanguageSelectListener() {
            @Override
            public void onLanguageSelected(int position) {
                AppSettings.setLanguageName(languageNames.get(position));
                AppSettings.setLanguageCode(languageCodes.get(position));
                VideoEditorUtils.setAppLanguage(MainActivity.this, languageCodes.get(position));
                languageLabel.setText(languageNames.get(position));
                languageFrame.setVisibility(View.GONE);
                // These labels are read again from resources after setAppLanguage, so views
                // already on screen show the strings of the chosen language without recreating the
                // activity.
                startButton.setText(R.string.start);
                feedButton.setText(R.string.feed);
                Button button22 = findViewById(R.id.btn_tictokFeed2);
                button22.setText(R.string.clips_feed);
                TextView tv_lang = findViewById(R.id.tv_langtital);
                tv_lang.setText(R.string.language);
                TextView select_languge_title = findViewById(R.id.select_languge_titlee);
                select_languge_title.setText(R.string.select_languge);
            }
        });
        languageRecycler.setAdapter(languageAdapter);
        // An empty stored name or code counts as no choice. The first entry of each array is then
        // shown and applied but not saved, so the same default path runs again on the next launch.
        if (AppSettings.getLanguageName().equals("") || AppSettings.getLanguageCode().equals("")) {
            languageLabel.setText(languageNames.get(0));
            VideoEditorUtils.setAppLanguage(MainActivity.this, languageCodes.get(0));
        } else {
            languageLabel.setText(AppSettings.getLanguageName());
            VideoEditorUtils.setAppLanguage(MainActivity.this, AppSettings.getLanguageCode());
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RecordingActivity.class);
                startActivityForResult(intent, RECORDING_REQUEST_CODE);
                // Cleared on every launch, so onActivityResult shows its toast only when the
                // recording screen has set a new sticker URL.
                VideoEditorUtils.stickerUrl = "";
                VideoEditorUtils.stickerName = "";
            }
        });
        // The play button appears only when the launching intent carried a non-empty video_url
        // extra.
        if (getIntent().getStringExtra("video_url") != null && !getIntent().getStringExtra("video_url").isEmpty()) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PlayListActivity.class);
                // The empty-string prefix makes the extra a String. The button is only visible
                // when that extra was non-empty.
                intent.putExtra("trim", "" + getIntent().getStringExtra("video_url"));
                startActivity(intent);
            }
        });
        feedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FeedActivity.class);
                startActivity(intent);
            }
        });
        // This is the same view that the language listener relabels with the clips feed string.
        Button button2 = findViewById(R.id.btn_tictokFeed2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ClipsFeedActivity2.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per instance of this screen, because the permission dialog itself pauses and
        // resumes the activity.
        if (!permissionsRequested) {
            permissionsRequested = true;
            checkPermissions();
        }
    }

    private boolean checkPermissions() {
        // Below API 23, permissions are granted at install time, so there is nothing to ask for at
        // runtime.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        int permissionCamera = checkSelfPermission(Manifest.permission.CAMERA);
        int permissionLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionRecordAudio = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        int permissionCoarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionExtStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // All five must already be granted to skip the dialog. If any one is missing, the full
        // list of five is passed to requestPermissions. onResume ignores the returned value.
        if (permissionCamera == PackageManager.PERMISSION_GRANTED
                && permissionLocation == PackageManager.PERMISSION_GRANTED
                && permissionRecordAudio == PackageManager.PERMISSION_GRANTED
                && permissionCoarseLocation == PackageManager.PERMISSION_GRANTED
                && permissionExtStorage == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,}, PERMISSION_REQUEST_CODE);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked, and nothing is done with it.
                if (grantResults.length > 0 && !(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                }
                return;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECORDING_REQUEST_CODE:
                // Because the start button clears stickerUrl before RecordingActivity opens, a
                // non-empty value here means that screen set it. The toast then shows the URL,
                // name and category together.
                if (!VideoEditorUtils.stickerUrl.equals("")) {
                    Toast.makeText(MainActivity.this, "TYPE:-" + VideoEditorUtils.stickerUrl + "\n PATH :- " + VideoEditorUtils.stickerName + "\n Thumbnail :- " + VideoEditorUtils.stickerCategory, Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    /**
     * Takes a View so it can serve as a click handler. It flips the static flag and relabels the
     * tempbtn button to match the new state.
     */
    public void predownload(View view) {
        Button p_button = ((Button) this.findViewById(R.id.tempbtn));
        if (predownloadEnabled) {
            predownloadEnabled = false;
            p_button.setText("Playback Off");
        } else {
            predownloadEnabled = true;
            p_button.setText("Playback On");
        }
    }

    /**
     * Shows the language overlay. Tapping its frame or choosing a language hides it again.
     */
    public void select_lang(View view) {
        languageFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so back closes them instead of returning to an earlier screen.
        super.onBackPressed();
        finishAffinity();
    }
}
