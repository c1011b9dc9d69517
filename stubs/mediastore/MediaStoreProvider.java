// Stand-in for the device's media store (authority "media") in Robolectric runs: it holds rows
// added from real files and serves the columns this app reads. Not in the app's manifest.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.TreeMap;

public class MediaStoreProvider extends ContentProvider {
    private final TreeMap<String, File> rows = new TreeMap<>();

    public void add(File file) {
        rows.put(file.getPath(), file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    // date_modified is in seconds, as the media store gives it.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : rows.values()) {
            cursor.newRow().add("_data", file.getPath()).add("_size", file.length())
                    .add("date_modified", file.lastModified() / 1000);
        }
        return cursor;
    }

    // selection is "_data=?".
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = rows.remove(selectionArgs[0]);
        if (file == null) {
            return 0;
        }
        file.delete();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
