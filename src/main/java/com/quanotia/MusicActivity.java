/*
 * Lists tracks from the server's search, with an empty search word on open, and offers the
 * device's music. Picking a server track downloads it on a background thread into the app's music
 * folder, then opens Music_trimer with the local path, title and thumbnail. instance lets
 * Music_trimer finish this screen, and resultPath is cleared on open so a previous trim is not
 * left for the caller.
 */
package com.quanotia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.apache.commons.io.IOUtils;

import app.adapter.MusicAdapter;
import app.network.ApiFactory;
import app.video.R;
import app.video.task.MusicResponse;
import app.video.util.VideoEditorUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Music picker: lists the server's tracks (searchable) and opens the device list; the chosen
 * track goes to Music_trimer, which finishes this screen and leaves the trimmed file in
 * Music_trimer.resultPath for the caller.
 */
public class MusicActivity extends AppCompatActivity {

    public static MusicActivity instance;
    public RecyclerView musicList;
    public EditText searchText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music);
        instance = this;
        Music_trimer.resultPath = "";
        musicList = findViewById(R.id.rv_musiclist);
        musicList.setLayoutManager(new LinearLayoutManager(this));
        searchText = findViewById(R.id.music_search);
        loadMusic("");
    }

    public void loadMusic(String word) {
        ApiFactory.createApiService(VideoEditorUtils.apiHost).getMusicList(VideoEditorUtils.deezerSearchPath, word).enqueue(new Callback<MusicResponse>() {
            @Override
            public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                // Each search builds a new adapter and replaces the whole list.
                MusicAdapter adapter = new MusicAdapter(MusicActivity.this, response.body().getData(), false);
                // A row's use action hands its track URL, name and thumbnail to openTrimmer.
                adapter.setOnUseListener((index, musicUrl, name, thumbUrl) -> openTrimmer(musicUrl, name, thumbUrl));
                musicList.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<MusicResponse> call, Throwable t) {
                Log.e("MusicActivity", "music list: " + t.getMessage());
            }
        });
    }

    /** The trimmer reads a local file, so a server track is downloaded into the app folder first. */
    public void openTrimmer(String musicUrl, String name, String thumbUrl) {
        File dir = new File(VideoEditorUtils.appDir, "music");
        // The file is named after the URL's last path segment, so picking the same track again
        // downloads over the same file.
        File file = new File(dir, Uri.parse(musicUrl).getLastPathSegment());
        // The blocking OkHttp execute call runs off the main thread; the outcome is posted back to
        // the UI thread to start the trimmer.
        new Thread(() -> {
            boolean ok;
            dir.mkdirs();
            try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(musicUrl).build()).execute()) {
                // A non-2xx reply or a missing body counts as a failure and writes nothing.
                ok = response.isSuccessful() && response.body() != null;
                if (ok) {
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        IOUtils.copy(in, out);
                    }
                }
            } catch (IOException e) {
                Log.e("MusicActivity", "download: " + e.getMessage());
                ok = false;
            }
            // A final copy, since the lambda cannot capture ok, which is assigned in several
            // places.
            final boolean downloaded = ok;
            runOnUiThread(() -> {
                if (!downloaded) {
                    // On failure the toast shows the track URL and the trimmer is not opened.
                    Toast.makeText(this, musicUrl, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, Music_trimer.class);
                intent.putExtra("MUSICTYPE", "online");
                intent.putExtra("MUSICPATH", file.getAbsolutePath());
                intent.putExtra("MUSICTITLE", name);
                intent.putExtra("MUSICIMG", thumbUrl);
                startActivity(intent);
            });
        }).start();
    }

    public void btn_search(View view) {
        // Searches with the text as typed; an empty box gives the same list as on open.
        loadMusic(searchText.getText().toString());
    }

    public void btn_local(View view) {
        startActivity(new Intent(this, LocalMusic_selectActivity.class));
    }

    public void btn_close(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview of the playing row when the screen is paused.
        if (MusicAdapter.currentHolder != null && musicList.getAdapter() != null) {
            ((MusicAdapter) musicList.getAdapter()).stopPreview(MusicAdapter.currentHolder);
        }
    }

    @Override
    public void onDestroy() {
        // Only clears instance while it still refers to this screen, so a newer one is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
