package com.alibaba.wireless.launch.ma;

/**
 * One picture from the media store that the scan page can search by: its file path and the time
 * it was added (seconds since the epoch, as the media store gives it, in text).
 */
public class ImageInfo {

    private String path;
    private String dateAdded;

    public ImageInfo() {
    }

    public ImageInfo(String path, String dateAdded) {
        this.path = path;
        this.dateAdded = dateAdded;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }
}
