package com.ralmevia.wallpaper.illuminatiwallpaper.controller;

import android.content.Context;
import android.widget.ArrayAdapter;

import media.player.app.core.model.MediaItem;

import java.util.ArrayList;

/** Rows are the TextView layout given as resource, showing each item's file name. */
public class VideoListAdapter extends ArrayAdapter<MediaItem> {
    public VideoListAdapter(Context context, int resource, ArrayList<MediaItem> items) {
        super(context, resource, items);
    }
}
