package com.alibaba.wireless.launch.ma;

/**
 * Holds a local image path and its dateAdded, both kept as strings unchanged.
 */
public class LocalImageInfo {
    private String path;

    private String dateAdded;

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

}
