/*
 * Robolectric helpers that set up a device and start the app, plus a test that starts it on a real
 * folder and prints what the user would see. device() grants storage access, goes online and
 * registers a media store provider under the "media" authority holding the given files. launch()
 * then starts NV_MainActivity against that provider.
 */
package com.ralmevia.wallpaper.illuminatiwallpaper.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Starts the app as a device would: mvn -B test -Dtest=AppStart -Dvideos=DIR */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** A device whose media store holds the given files, with storage access granted, online. */
    static void device(File... files) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        online(true);
        // Each call sets up a new provider, so a later device() call replaces the earlier files.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (File file : files) {
            store.add(file);
        }
    }

    static void online(boolean online) {
        // False clears the active network, so nothing reads as online.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Starts the app; returns the intent it starts, or null. */
    static Intent launch() {
        // setupActivity runs through resume, so loading has already finished. The intent is for
        // NV_VideoListActivity, or null after the no-video toast.
        return shadowOf(Robolectric.setupActivity(NV_MainActivity.class)).getNextStartedActivity();
    }

    @Test
    public void start() {
        // All direct entries of the folder share one parent, so each of them, subfolders included,
        // becomes a row.
        device(new File(System.getProperty("videos")).listFiles());
        Intent intent = launch();
        if (intent == null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
            return;
        }
        NV_VideoListActivity list = Robolectric.buildActivity(NV_VideoListActivity.class, intent).setup().get();
        System.out.println("Title: " + list.toolbar.getTitle());
        ListView rows = list.videoListView;
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("Row: " + ((TextView) rows.getAdapter().getView(i, null, rows)).getText());
        }
    }
}
