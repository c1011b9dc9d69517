/*
 * Builds a rename dialog and a three-entry popup menu without showing them, and turns byte counts
 * and millisecond times into display text.
 */
package media.player.app.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

public class VideoDialogHelper {
    /** The caller replaces the positive button's listener once the dialog is shown. */
    public AlertDialog createRenameDialog(Context context, String baseName, EditText input) {
        input.setText(baseName);
        return new AlertDialog.Builder(context).setTitle("Rename").setView(input)
                .setPositiveButton("Rename", null).setNegativeButton("Cancel", null).create();
    }

    /** Entries 0 Info, 1 Rename, 2 Delete. */
    public ListPopupWindow createItemMenu(Context context, View anchor) {
        ListPopupWindow menu = new ListPopupWindow(context);
        menu.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"Info", "Rename", "Delete"}));
        menu.setAnchorView(anchor);
        menu.setModal(true);
        return menu;
    }

    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or reaches GB: 2048 gives "2 KB", 1536
        // gives "1.5 KB", 1023 stays "1023 B", and anything past GB stays in GB. Negative counts
        // skip the loop.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Shows at most two decimals and drops trailing zeros; the decimal separator follows the
        // default locale.
        return new DecimalFormat("#.##").format(size) + " " + units[unit];
    }

    public static String formatDate(long ms) {
        // Date only, in the default locale and time zone; the time of day is dropped.
        return DateFormat.getDateInstance().format(new Date(ms));
    }
}
