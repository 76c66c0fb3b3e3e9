/*
 * Groups album images under one directory path, deriving a display name from the path and keeping
 * a mutable image list plus a selection flag for the folder list.
 */
package com.alibaba.wireless.divine_imagesearch.capture.album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFolder {
    private final String mName;
    private final String mPath;
    private final List<AlbumImage> mChildren;
    private boolean mSelected;

    public AlbumFolder(String path) {
        mPath = path;
        // Takes the text after the last separator, so "/sdcard/DCIM" gives "DCIM"; a path with no
        // separator keeps the whole string, since lastIndexOf returns -1.
        mName = path.substring(path.lastIndexOf(File.separator) + 1);
        mChildren = new ArrayList<AlbumImage>();
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public String getCountText() {
        return mChildren.size() + "张";
    }

    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void addImage(AlbumImage item) {
        mChildren.add(item);
    }

    public void setImages(List<AlbumImage> items) {
        mChildren.clear();
        mChildren.addAll(items);
    }

    /**
     * Returns the live list, so changes made by callers alter the folder's count.
     */
    public List<AlbumImage> getImages() {
        return mChildren;
    }

    public boolean hasImages() {
        return mChildren.size() > 0;
    }

    @Override
    public String toString() {
        return " name " + mName + ", path " + mPath + ", count " + mChildren.size();
    }
}
