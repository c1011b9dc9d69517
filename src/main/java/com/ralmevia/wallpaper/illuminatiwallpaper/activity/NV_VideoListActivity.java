/*
 * Shows the videos of one folder, received as the "FOLDER_ITEMS" intent extra, in a list. A tap
 * opens NV_VideoViewActivity on that list, and a long press opens a popup menu with info, rename
 * and delete actions. Rename and delete first check write-storage permission, then change the
 * shared videoItems list in place and refresh the adapter, keeping the scroll row in
 * lastVisiblePosition. When a network is up in onCreate, an interstitial ad is loaded and later
 * shown on back navigation or on returning from the viewer, and a native banner ad is added to a
 * container once it loads.
 */
package com.ralmevia.wallpaper.illuminatiwallpaper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralmevia.wallpaper.illuminatiwallpaper.R;
import com.ralmevia.wallpaper.illuminatiwallpaper.controller.VideoListAdapter;
import media.player.app.core.model.MediaItem;
import media.player.app.core.model.VideoMetadata;
import media.player.app.core.dialog.VideoDetailsDialog;
import media.player.app.core.util.VideoDialogHelper;

import java.io.File;
import java.util.ArrayList;

public class NV_VideoListActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Starts empty and is set from the first item's folder name in onCreate; onResume, which runs
     * after onCreate, writes it to the toolbar title.
     */
    String folderTitle = "";
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;

    ListView videoListView;
    VideoListAdapter adapter;
    /**
     * Replaced in onCreate by the list from the intent. The adapter is built on this same list, so
     * removing or renaming an entry here and calling notifyDataSetChanged keeps the rows in step.
     */
    ArrayList<MediaItem> videoItems = new ArrayList<>();

    /**
     * Stores the first visible row just before a rename or delete. populateVideoList restores it
     * only when it lies between 1 and size - 1.
     */
    int lastVisiblePosition = 0;

    /**
     * Builds the banner ad and starts loading it; the view is only created and attached later, in
     * onAdLoaded.
     */
    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(getApplicationContext(), getResources().getString(R.string.fb_videolist_nativebanner_ad_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes();

                // Renders the loaded banner at the fixed HEIGHT_100 type with default attributes
                // and appends it to the RelativeLayout container in this activity's layout.
                View adView = NativeBannerAdView.render(NV_VideoListActivity.this.getApplicationContext(), nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
                ((RelativeLayout) NV_VideoListActivity.this.findViewById(R.id.native_banner_ad_container)).addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }


    /**
     * Returns the dialog unshown; the menu handler calls show on it.
     */
    private AlertDialog createDeleteDialog(final MediaItem item, final int position) {
        return new AlertDialog.Builder(this).setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + item.getName())
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        lastVisiblePosition = videoListView.getFirstVisiblePosition();
                        // Deletes the MediaStore video rows whose DATA column equals the item's
                        // path; the returned count decides whether the list entry goes too.
                        int rowsDeleted = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{item.getPath()});
                        if (rowsDeleted > 0) {
                            // Runs only when at least one row was deleted, so a zero count leaves
                            // the list unchanged and shows no toast. position is the index
                            // captured when the menu opened; removing it shifts every later item
                            // down by one.
                            videoItems.remove(position);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(NV_VideoListActivity.this, "Deleted: " + item.getName(), Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Wires the adapter and both click listeners when there are items, otherwise returns straight
     * to the caller.
     */
    private void populateVideoList() {
        if (videoItems.size() > 0) {
            adapter = new VideoListAdapter(this, R.layout.video_list_item, videoItems);
            videoListView.setAdapter(adapter);
            videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(NV_VideoListActivity.this, NV_VideoViewActivity.class);
                    intent.putExtra("ITEM_POSITION", i);
                    // Passes the whole list and the tapped index; onActivityResult matches request
                    // code 100 to this launch.
                    intent.putExtra("FOLDER_ITEMS", videoItems);
                    NV_VideoListActivity.this.startActivityForResult(intent, 100);
                }
            });
            videoListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    showItemMenu(view, i);
                    // Returning true consumes the long press, so the same gesture does not also
                    // fire the item click and open the viewer.
                    return true;
                }
            });

            // Row 0 needs no move, and out-of-range values are skipped. With 5 items, a saved 3 is
            // selected while a saved 5 is ignored.
            if (lastVisiblePosition > 0 && lastVisiblePosition < videoItems.size()) {
                videoListView.setSelection(lastVisiblePosition);
            }
        } else {
            // An empty list reports RESULT_OK to the caller and leaves through onBackPressed, so
            // the ad-and-finish path applies here too.
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void showRenameDialog(final MediaItem item, final int position) {
        final EditText input = new EditText(this);
        // The base name is everything before the last dot, so "clip.mp4" gives "clip" and the
        // extension stays out of the edit field. No dot: the whole name.
        final String baseName = item.getName().contains(".") ? item.getName().substring(0, item.getName().lastIndexOf('.')) : item.getName();
        // The helper builds the dialog around this EditText, prefilled with the base name.
        final AlertDialog dialog = new VideoDialogHelper().createRenameDialog(this, baseName, input);
        // Puts the caret after the prefilled text so typing appends rather than replaces.
        input.setSelection(input.getText().length());
        dialog.show();
        // The positive button exists only after show, and overriding its listener replaces the
        // dialog's default dismiss, so the dialog can stay open to show an input error.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Boolean wantToCloseDialog = false;
                String newName = input.getText().toString().trim();
                File from = new File(item.getFolderPath(), item.getName());
                from.setWritable(true);
                // The original extension is reattached to the new base name. For "clip.mp4" and
                // input "trip", baseName is "clip" and the target is "trip.mp4"; with no dot the
                // suffix is empty.
                File to = new File(item.getFolderPath(), newName + item.getName().substring(baseName.length()));
                // Checks run in order: empty input, unchanged name (close without renaming),
                // existing target, then the rename itself; the first matching case wins.
                if (newName.isEmpty()) {
                    input.setError("Invalid input");
                } else if (newName.equals(baseName)) {
                    wantToCloseDialog = true;
                } else if (to.exists()) {
                    input.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    wantToCloseDialog = true;
                    // The list entry at position is updated in place, so the adapter shows the new
                    // name without rebuilding.
                    MediaItem renamedItem = videoItems.get(position);
                    renamedItem.setName(to.getName());
                    renamedItem.setPath(to.getPath());
                    lastVisiblePosition = videoListView.getFirstVisiblePosition();

                    // Broadcasts a scan for both the old and the new path so the media scanner
                    // sees both the removal and the addition.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                    adapter.notifyDataSetChanged();
                    Toast.makeText(NV_VideoListActivity.this, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                } else {
                    input.setError("Invalid format");
                }

                // After any setError branch the flag stays false and the dialog remains open for
                // another try.
                if (wantToCloseDialog)
                    dialog.dismiss();
            }
        });
    }


    /**
     * Menu entries map by index: 0 is info, 1 rename, 2 delete. Any other index only dismisses the
     * menu.
     */
    private void showItemMenu(final View view, final int position) {
        final ListPopupWindow menu = new VideoDialogHelper().createItemMenu(this, view);
        final MediaItem item = videoItems.get(position);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View view, int itemIndex, long id) {
                switch (itemIndex) {
                    case 0:
                        showVideoInfo(view, item, position);
                        break;
                    case 1:
                        // When permission is missing, checkStoragePermission starts the request
                        // and returns false, so the action does not run now.
                        if (checkStoragePermission())
                            showRenameDialog(item, position);
                        break;
                    case 2:
                        if (checkStoragePermission())
                            createDeleteDialog(item, position).show();
                        break;
                }

                menu.dismiss();
            }
        });
        menu.show();
    }

    /**
     * Below API 23 the permission is granted at install time, so the method returns true.
     * Otherwise it returns false whenever it has to ask, using request code 1.
     */
    public boolean checkStoragePermission() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePer = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePer != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                flag = false;
            }
        }
        return flag;
    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar here refers
        // to it.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Resolution is filled only if the retriever opens the file; on failure the dialog still gets
     * the name, path, size and date. For example, width 1920 and height 1080 give "1920 x 1080".
     */
    public void showVideoInfo(View view, MediaItem item, int position) {
        VideoMetadata metaData = new VideoMetadata();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.getPath());

            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            metaData.setResolution(width + " x " + height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Release sits in its own try so that it runs whether or not reading the metadata failed.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        metaData.setName(item.getName());
        metaData.setPath(item.getPath());
        metaData.setSize(VideoDialogHelper.formatSize(item.getSize()));
        metaData.setDate(VideoDialogHelper.formatDate(item.getDate()));

        new VideoDetailsDialog(this, metaData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the viewer launched with code 100 sends the whole task to the
        // background. Every other result shows the interstitial when online and loaded.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            moveTaskToBack(true);
        }else {

            if (isNetworkAvailable()) {
            try {
                // The try also covers the case where interstitialAd was never created because
                // onCreate found no network.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial if one is ready, then finishes; the activity ends whether or not
        // the ad was shown.
        if (isNetworkAvailable()) {
            try {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_nv);
        setupToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        SharedPreferences prefs = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);

        toolbar.setTitle(folderTitle);

        // The list comes from the launching intent, and the folder title is read from its first
        // element, so a non-empty list is expected here.
        videoItems = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        folderTitle = videoItems.get(0).getFolderName();

        videoListView = findViewById(R.id.PhoneVideoList);

        populateVideoList();
        // Runs only when online. The close listener loads a fresh ad, so a later back press or
        // return from the viewer can show another one.
        if (isNetworkAvailable()) {
            try {
                interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
                interstitialAd.loadAd(new AdRequest.Builder().build());
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Request the next interstitial
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Banner loading is guarded separately; an exception from it is only printed and does not
        // affect the list.
        if (isNetworkAvailable()) {
            try {
                loadNativeBannerAd();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it takes the same
            // ad-and-finish path as the system back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(i, permissions, results);
        // The permission result is not acted on. The user repeats the menu action after
        // granting.
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(folderTitle);
    }
}
