/*
 * Mutable holder of a video's details as display strings for VideoDetailsDialog; every field is
 * null until its setter runs.
 */
package media.player.app.core.model;

public class VideoMetadata {
    private String name;
    private String path;
    /**
     * Size, date and resolution are kept as text, so the caller formats them first, e.g. "2 KB"
     * from formatSize.
     */
    private String size;
    private String date;
    private String resolution;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getResolution() { return resolution; }

    public void setResolution(String resolution) { this.resolution = resolution; }
}
