// Stand-in for the IM SDK class ImageItem (com.alibaba.mobileim.ui.multi.common.ImageItem): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.ui.multi.common;

public class ImageItem {
    private long imageId;
    private String imagePath;
    private int orientation;
    private long dateAdded;
    private String thumbnailPath;

    public void setImageId(long p0) {
        this.imageId = p0;
    }

    public void setImagePath(String p0) {
        this.imagePath = p0;
    }

    public void setOrientation(int p0) {
        this.orientation = p0;
    }

    public void setDateAdded(long p0) {
        this.dateAdded = p0;
    }

    public void setThumbnailPath(String p0) {
        this.thumbnailPath = p0;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }
}
