/*
 * Builds and shows, in its constructor, an Info dialog listing a VideoMetadata's five strings one
 * per line; OK only closes it.
 */
package media.player.app.core.dialog;

import android.app.AlertDialog;
import android.content.Context;

import media.player.app.core.model.VideoMetadata;

/** Shows the video's details as soon as it is made. */
public class VideoDetailsDialog {
    public VideoDetailsDialog(Context context, VideoMetadata metaData) {
        // Fields are joined as given, so an unset one prints as "null".
        new AlertDialog.Builder(context).setTitle("Info")
                .setMessage("Name: " + metaData.getName() + "\nPath: " + metaData.getPath() + "\nSize: " + metaData.getSize()
                        + "\nDate: " + metaData.getDate() + "\nResolution: " + metaData.getResolution())
                .setPositiveButton("OK", null).show();
    }
}
