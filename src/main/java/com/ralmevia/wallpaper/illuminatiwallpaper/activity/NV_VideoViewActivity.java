/*
 * Full-screen player for one folder's videos. It takes the list from "FOLDER_ITEMS" and a start
 * index from "ITEM_POSITION" (default 0), and the media controller's next and previous buttons
 * step that index through play().
 */
package com.ralmevia.wallpaper.illuminatiwallpaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import media.player.app.core.model.MediaItem;

import java.util.ArrayList;

public class NV_VideoViewActivity extends AppCompatActivity {
    VideoView videoView;
    MediaController controller;
    ArrayList<MediaItem> videoItems;
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoItems = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        controller = new MediaController(this);
        controller.setAnchorView(videoView);
        // The first listener is next, the second previous.
        controller.setPrevNextListeners(new View.OnClickListener() {
            public void onClick(View v) {
                play(position + 1);
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                play(position - 1);
            }
        });
        videoView.setMediaController(controller);
        play(getIntent().getIntExtra("ITEM_POSITION", 0));
    }

    /**
     * Out-of-range indexes are ignored, leaving position and the playing video as they were: from
     * index 1 of two items, next asks for 2 and item 1 keeps playing.
     */
    private void play(int index) {
        if (index >= 0 && index < videoItems.size()) {
            position = index;
            videoView.setVideoPath(videoItems.get(index).getPath());
            videoView.start();
        }
    }
}
