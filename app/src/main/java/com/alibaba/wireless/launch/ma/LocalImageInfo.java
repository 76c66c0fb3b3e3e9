package com.alibaba.wireless.launch.ma;

/**
 * Holds a local image path, its dateAdded and the media object it was read from (as JSON text), all kept as strings unchanged.
 */
public class LocalImageInfo {
    private String path;

    private String dateAdded;

    private String mediaData;

    public LocalImageInfo() {

    }

    public LocalImageInfo(String path, String dateAdded) {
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

    public String getMediaData() {
        return mediaData;
    }

    public void setMediaData(String mediaData) {
        this.mediaData = mediaData;
    }

}
