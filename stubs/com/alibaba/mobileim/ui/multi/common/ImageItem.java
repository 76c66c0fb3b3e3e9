// Stand-in for the IM SDK class ImageItem (com.alibaba.mobileim.ui.multi.common.ImageItem): a picture of the device's media store as the kit's picker lists it; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.ui.multi.common;

public class ImageItem {
    private long imageId;
    private String imagePath;
    private String thumbnailPath;
    private int orientation;
    private long dateAdded;

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }
}
