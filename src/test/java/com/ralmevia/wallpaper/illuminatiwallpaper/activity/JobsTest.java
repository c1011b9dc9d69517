/*
 * Robolectric tests that walk the app as a user would, each from the main activity's start. setUp
 * fills a temporary media store, and open() launches the app and builds the video list from the
 * intent it returns. Helpers then read rows, open a row's long-press menu, and press or fill in
 * the latest dialog. Asserts check rows, toasts, files on disk, started intents and requested
 * permissions. Robolectric resets toasts and dialogs between tests, so counts and null checks
 * start from zero.
 */
package com.ralmevia.wallpaper.illuminatiwallpaper.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevia.wallpaper.illuminatiwallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

/** The jobs of ../shared/JOBS.md, in their order, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File folder;
    File clip;
    File trip;
    NV_VideoListActivity activity;

    /** clips/clip.mp4 (2 KB), clips/trip.mp4 and, in another folder, z.mp4; online, with storage access. */
    @Before
    public void setUp() throws Exception {
        // The store sorts rows by path, so clips/clip.mp4 comes before clips/trip.mp4 and both
        // come before z.mp4. The list therefore opens on clips with clip at row 0 and trip at row
        // 1, whatever order they are added in.
        folder = temp.newFolder("clips");
        clip = Files.write(new File(folder, "clip.mp4").toPath(), new byte[2048]).toFile();
        trip = temp.newFile("clips/trip.mp4");
        AppStart.device(trip, temp.newFile("z.mp4"), clip);
    }

    JobsTest open() {
        // Replaces the field with a freshly launched list, so a test can reopen after changing the
        // store or network.
        activity = Robolectric.buildActivity(NV_VideoListActivity.class, AppStart.launch()).setup().get();
        return this;
    }

    String row(int position) {
        ListView rows = activity.videoListView;
        return ((TextView) rows.getAdapter().getView(position, null, rows)).getText().toString();
    }

    ListPopupWindow menu(int position) {
        ListView rows = activity.videoListView;
        // Calls the long-click listener directly instead of simulating a touch, with the position
        // as id too, then returns the most recently created popup.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, position);
        return ShadowListPopupWindow.getLatestListPopupWindow();
    }

    AlertDialog dialog() {
        // Null when no dialog has been shown in the current test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void press(int button) {
        dialog().getButton(button).performClick();
        // Button clicks dismiss the dialog through a posted message, so the main looper is drained
        // before isShowing or toasts are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    EditText rename(String name) {
        // The dialog's view is an EditText; returning it lets callers read the error set on it.
        EditText input = (EditText) shadowOf(dialog()).getView();
        input.setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
        return input;
    }

    /**
     * z.mp4 sits in another folder, so only the clips pair is passed. A new empty store then gives
     * a toast, no started activity and a finishing activity.
     */
    @Test
    public void startOpensTheFirstVideosFolderOrSaysThereIsNone() {
        Intent intent = AppStart.launch();
        assertEquals(NV_VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("[clip.mp4, trip.mp4]", intent.getSerializableExtra("FOLDER_ITEMS").toString());
        AppStart.device();
        NV_MainActivity main = Robolectric.setupActivity(NV_MainActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No videos found", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    /**
     * Robolectric records the permission request as a started activity with
     * ACTION_REQUEST_PERMISSIONS. Nothing else starts until a granted result arrives, and that
     * result's code and permission names are ignored.
     */
    @Test
    public void startAsksForReadAccessAndLoadsOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NV_MainActivity main = Robolectric.setupActivity(NV_MainActivity.class);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The title is the first item's folder name, and only that folder's two videos are rows.
     */
    @Test
    public void listShowsTheFolder() {
        open();
        assertEquals("clips", activity.toolbar.getTitle());
        assertNotNull(activity.toolbar.getNavigationIcon());
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());
        assertEquals(2, activity.videoListView.getCount());
        assertEquals("trip.mp4", row(1));
    }

    @Test
    public void tapPlaysTheVideoAndTheControllerMovesThroughTheFolder() {
        open().activity.videoListView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        NV_VideoViewActivity player = Robolectric.buildActivity(NV_VideoViewActivity.class, started.intent).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Paths are taken before each press: next from index 1 of 2 asks for 2 and is ignored,
        // prev goes to clip, and prev again asks for -1 and is ignored.
        String[] paths = new String[4];
        for (int i = 0; i < 4; i++) {
            paths[i] = video.getVideoPath();
            String button = i == 0 ? "next" : "prev";
            // The controller's buttons use the platform ids "next" and "prev", looked up by name
            // in the android package.
            player.controller.findViewById(Resources.getSystem().getIdentifier(button, "id", "android")).performClick();
        }
        assertArrayEquals(new String[]{trip.getPath(), trip.getPath(), clip.getPath(), clip.getPath()}, paths);
    }

    @Test
    public void longPressOpensTheMenu() {
        ListAdapter menu = open().menu(0).getListView().getAdapter();
        assertEquals("Info Rename Delete", menu.getItem(0) + " " + menu.getItem(1) + " " + menu.getItem(2));
    }

    @Test
    public void infoShowsTheDetails() {
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        open().menu(0).performItemClick(0);
        // The store keeps whole seconds, so the expected date is cut the same way: 1234567 ms
        // becomes 1234000.
        String date = DateFormat.getDateInstance().format(new Date(clip.lastModified() / 1000 * 1000));
        assertEquals("Name: clip.mp4\nPath: " + clip + "\nSize: 2 KB\nDate: " + date + "\nResolution: 640 x 480",
                shadowOf(dialog()).getMessage().toString());
        // Metadata reads for trip now throw; Info must still show a dialog naming the file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(trip.getPath()), new IllegalArgumentException());
        menu(1).performItemClick(0);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("trip"));
    }

    @Test
    public void renameChecksTheNameThenRenamesOnDisk() throws Exception {
        open().menu(0).performItemClick(1);
        // Confirming the unchanged name closes the dialog without renaming or toasting.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        menu(0).performItemClick(1);
        // Each rejected name keeps the dialog open and both files in place: blank text, a name
        // whose .mp4 already exists, and a name with a slash.
        assertEquals("Invalid input", rename(" ").getError());
        assertEquals("File name already exists", rename("trip").getError());
        assertEquals("Invalid format", rename("no/such").getError());
        assertTrue(dialog().isShowing() && clip.exists() && trip.exists());
        // The folder's own name is accepted; the file moves with its 2048 bytes, and the item, the
        // row and the toast all take the new name.
        rename("clips");
        File renamed = new File(folder, "clips.mp4");
        assertFalse(dialog().isShowing() || clip.exists());
        assertEquals(2048, renamed.length());
        assertEquals(renamed.getPath(), activity.videoItems.get(0).getPath());
        assertEquals("clips.mp4", row(0));
        assertEquals("Renamed file to: clips", ShadowToast.getTextOfLatestToast());
        // A file with no extension in a new store: the renamed row reads film with nothing
        // appended.
        AppStart.device(temp.newFile("clips/take"));
        open().menu(0).performItemClick(1);
        rename("film");
        assertEquals("film", row(0));
    }

    @Test
    public void deleteRemovesTheVideoOnlyWhenConfirmedAndFound() {
        open().menu(0).performItemClick(2);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Removing trip's row from the store also deletes the file, so the confirmed delete below
        // finds no row and changes neither the list nor the toasts.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{trip.getPath()});
        menu(1).performItemClick(2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, activity.videoListView.getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Clip is still in the store, so its delete removes the row, leaves trip at row 0 and
        // toasts the name.
        menu(0).performItemClick(2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, activity.videoListView.getCount());
        assertEquals("trip.mp4", row(0));
        assertEquals("Deleted: clip.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameAndDeleteAskForWriteAccessFirst() {
        // With write access denied, Rename (entry 1) and Delete (entry 2) must request it instead
        // of showing a dialog. An empty result is then delivered and must not throw.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int entry = 1; entry <= 2; entry++) {
            open().menu(0).performItemClick(entry);
            assertNull(dialog());
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        }
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    /**
     * Back and up each show the interstitial, whose show() toasts "Interstitial ad", and then
     * finish. With no network set before opening, back finishes without another toast.
     */
    @Test
    public void backAndUpShowTheInterstitialOnlineAndClose() {
        open().activity.onBackPressed();
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        shadowOf(open().activity).clickMenuItem(android.R.id.home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
        AppStart.online(false);
        open().activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    /**
     * RESULT_OK from the player moves the task to the back without an ad; RESULT_CANCELED shows
     * the interstitial.
     */
    @Test
    public void playerReplyMovesTheTaskBackOrShowsTheInterstitial() {
        open().activity.videoListView.performItemClick(null, 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(player, Activity.RESULT_OK, null);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(activity).receiveResult(player, Activity.RESULT_CANCELED, null);
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsLoadOnlyOnlineAndTheInterstitialReloadsAfterClosing() {
        ViewGroup banner = open().activity.findViewById(R.id.native_banner_ad_container);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText());
        // show() clears the loaded flag and calls onAdClosed, so a second toast shows the ad was
        // loaded again on closing.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(2, ShadowToast.shownToastCount());
        // Offline, a fresh list leaves the banner container empty.
        AppStart.online(false);
        assertEquals(0, ((ViewGroup) open().activity.findViewById(R.id.native_banner_ad_container)).getChildCount());
    }
}
