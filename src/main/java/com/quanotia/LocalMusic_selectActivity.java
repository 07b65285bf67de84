/*
 * Reads every audio row from the device's external media store, turns each kept track into a
 * MusicItem holding title, path and duration, and shows the list through LocalMusicAdapter. When
 * the adapter's use listener fires, the chosen path and title go to Music_trimer tagged as
 * offline, and this screen finishes. onPause stops any preview the adapter is playing, reached
 * through the adapter's static current holder.
 */
package com.quanotia;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.R;
import app.video.task.MusicItem;
import app.adapter.LocalMusicAdapter;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;

public class LocalMusic_selectActivity extends AppCompatActivity {

    /**
     * Sent as the MUSICTYPE extra with every track picked on this screen.
     */
    public static final String TYPE_OFFLINE = "offline";

    public LocalMusicAdapter musicAdapter;
    public RecyclerView recyclerView;

    public void btn_close(View view) {
        onBackPressed();
    }

    /**
     * Filled once in onCreate in the order the cursor returns rows, then handed to the adapter.
     */
    public ArrayList<MusicItem> musicList = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_local_music_select);
        getSupportActionBar().hide();
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());

        ContentResolver contentResolver = getContentResolver();
        Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection, selection and sort order asks for every column of every audio row, in
        // the provider's default order.
        Cursor musicCursor = contentResolver.query(musicUri, null, null, null, null);

        // A null cursor or an empty result skips the loop and leaves the list empty, but the
        // adapter below is still set up.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int fullpath = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int id = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int title = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int column_index = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);


            do {
                String isData = musicCursor.getString(fullpath);
                String isTitle = musicCursor.getString(title);
                String imgid = musicCursor.getString(id);
                // Worked value: a 3:25 track gives 205000.
                int duration = musicCursor.getInt(column_index);//milleseconds
                // getExtension returns the text after the last dot, without the dot and in its
                // original case, so a file ending in .M4A is not equal to the lowercase value and
                // stays in the list.
                String ext = FilenameUtils.getExtension(isData);
                String ph = "m4a";

                // m4a and wav files are left out of the list
                if (!ext.equals(ph) && !ext.equals(ph = "wav")) {
                    musicList.add(new MusicItem(isTitle, isData, duration));
                }
            } while (musicCursor.moveToNext());
            musicCursor.close();
        }

        recyclerView = findViewById(R.id.rv_localmusiclist);
        musicAdapter = new LocalMusicAdapter(this, musicList);
        recyclerView.setAdapter(musicAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The listener passes back the row's path and title. finish() removes this picker, so
        // leaving the trimmer does not return here.
        musicAdapter.setOnUseListener((position, path, title) -> {
            Intent intent = new Intent(this, Music_trimer.class);
            intent.putExtra("MUSICPATH", path);
            intent.putExtra("MUSICTYPE", TYPE_OFFLINE);
            intent.putExtra("MUSICTITLE", title);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (musicAdapter != null) {
                // currentHolder is static on the adapter class, so it is checked for null before a
                // preview is stopped through it.
                if (LocalMusicAdapter.currentHolder != null) {
                    musicAdapter.stopPreview(LocalMusicAdapter.currentHolder);
                }
            }
        } catch (Exception e) {
        }

    }

}
