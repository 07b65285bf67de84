/*
 * Shows one template category as a looping video player above a horizontal strip of thumbnails.
 * The list comes from the intent as a serialized list, and an empty list stands in when it is
 * missing. The starting index comes from the "position" extra. play() is the only method that
 * changes position, and Done sends that index back together with its item.
 */
package com.quanotia.VideoTemplateMaker;

import app.video.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.video.model.VideoItem;
import app.video.util.VideoEditorUtils;

import java.util.ArrayList;

/**
 * Plays the template videos of a category ("mdata"), starting with the tapped one ("position");
 * a tap on the list plays another, and Done returns the one playing as the chosen template.
 */
public class NV_VideoListActivity extends AppCompatActivity {
    public ArrayList<VideoItem> videos;
    public int position;
    public VideoView videoView;
    public TextView titleText;
    public RecyclerView videoList;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nv_video_list);
        videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("mdata");
        if (videos == null) videos = new ArrayList<>();
        videoView = findViewById(R.id.videoView);
        titleText = findViewById(R.id.video_name);
        videoList = findViewById(R.id.rv_videos);
        // Every prepared video starts again from the beginning when it ends.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An anonymous holder is enough because the thumbnail view is looked up by id at
                // bind time.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnails, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
                ImageView thumb = holder.itemView.findViewById(R.id.iv_thumbs);
                // Thumbnails load from the CDN base URL joined with the item's relative path;
                // items without a thumbnail path are left as they are.
                if (videos.get(pos).getVideoThumb() != null) {
                    Glide.with(NV_VideoListActivity.this).load(VideoEditorUtils.cdnUrl + "/" + videos.get(pos).getVideoThumb()).into(thumb);
                }
                // The adapter position is read at click time rather than captured from pos, so a
                // row plays the item it shows now even after the list shifts; it is -1 for a row
                // no longer bound, which play() ignores.
                holder.itemView.setOnClickListener(v -> play(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
        play(getIntent().getIntExtra("position", 0));
    }

    public void play(int pos) {
        // Out-of-range indexes are ignored and leave the current item unchanged, including -1 and
        // any index into an empty list.
        if (pos < 0 || pos >= videos.size()) return;
        position = pos;
        videoList.scrollToPosition(pos);
        titleText.setText(videos.get(pos).getTitle());
        // Without a video URL only the title and the scroll position change, and the previous
        // video keeps playing.
        if (videos.get(pos).getVideo() != null) {
            videoView.setVideoURI(Uri.parse(videos.get(pos).getVideo()));
            videoView.start();
        }
    }

    public void done(View view) {
        // The item itself goes back through the intent as a Serializable extra, just as the list
        // arrived.
        setResult(RESULT_OK, new Intent().putExtra("position", position).putExtra("video", videos.get(position)));
        finish();
    }
}
