/*
 * Decides where the app opens. With storage readable, it queries the media store for videos sorted
 * by path and keeps those in the first row's folder. It then hands them to NV_VideoListActivity as
 * "FOLDER_ITEMS", or toasts that there are none. Loading runs from onCreate or from the permission
 * callback, and it ends with finish() either way.
 */
package com.ralmevia.wallpaper.illuminatiwallpaper.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import media.player.app.core.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/** The start: opens the video list of the first video's folder, or says that there is no video. */
public class NV_MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime checks apply from API 23 on; older versions grant access at install time, so
        // loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadVideos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(i, permissions, results);
        // The request code isn't checked and only the first result counts; if access is denied or
        // the result is empty, nothing loads and the activity stays open.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        }
    }

    private void loadVideos() {
        ArrayList<MediaItem> videoItems = new ArrayList<>();
        // Sorting by path picks the folder: of /t/clips/clip.mp4, /t/clips/trip.mp4 and /t/z.mp4
        // the first is in /t/clips, so z.mp4 is skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED},
                null, null, MediaStore.Video.Media.DATA);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (videoItems.isEmpty() || file.getParent().equals(videoItems.get(0).getFolderPath())) {
                    // Indexes follow the projection's order; DATE_MODIFIED is in seconds, so 1700
                    // becomes 1700000 ms.
                    videoItems.add(new MediaItem(file.getName(), file.getPath(), file.getParent(),
                            file.getParentFile().getName(), cursor.getLong(1), cursor.getLong(2) * 1000));
                }
            }
            cursor.close();
        }
        // A null cursor also lands here, as no videos.
        if (videoItems.isEmpty()) {
            Toast.makeText(this, "No videos found", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, NV_VideoListActivity.class).putExtra("FOLDER_ITEMS", videoItems));
        }
        finish();
    }
}
