// Stand-in for the IM SDK class VideoItem (com.alibaba.mobileim.ui.multi.common.VideoItem): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.ui.multi.common;

public class VideoItem {
    private long imageId;
    private String imagePath;
    private String thumbnailPath;
    private String videoPath;
    private int duration;
    private long size;
    private long dateAdded;

    public void setImageId(long p0) {
        this.imageId = p0;
    }

    public void setImagePath(String p0) {
        this.imagePath = p0;
    }

    public void setThumbnailPath(String p0) {
        this.thumbnailPath = p0;
    }

    public void setVideoPath(String p0) {
        this.videoPath = p0;
    }

    public void setDuration(int p0) {
        this.duration = p0;
    }

    public void setSize(long p0) {
        this.size = p0;
    }

    public void setDateAdded(long p0) {
        this.dateAdded = p0;
    }

    public long getImageId() {
        return imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
