/*
 * Serializable record of one video, so a list of them can travel in an Intent. toString also makes
 * such a list print as "[clip.mp4, trip.mp4]".
 */
package media.player.app.core.model;

import java.io.Serializable;

/** One video file: size in bytes, date in ms. */
public class MediaItem implements Serializable {
    /**
     * Name and path have setters so a rename can update the item in place; folder path, folder
     * name, size and date are fixed at creation.
     */
    private String name;
    private String path;
    private final String folderPath;
    private final String folderName;
    private final long size;
    private final long date;

    public MediaItem(String name, String path, String folderPath, String folderName, long size, long date) {
        this.name = name;
        this.path = path;
        this.folderPath = folderPath;
        this.folderName = folderName;
        this.size = size;
        this.date = date;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getFolderPath() { return folderPath; }

    public String getFolderName() { return folderName; }

    public long getSize() { return size; }

    public long getDate() { return date; }

    /** The list's rows show this. */
    @Override
    public String toString() { return name; }
}
