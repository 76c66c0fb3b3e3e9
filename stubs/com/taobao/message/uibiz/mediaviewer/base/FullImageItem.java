// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.base.FullImageItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

public class FullImageItem {
    private String mThumbnailPath;
    private long mFileSize;
    private long mDateAdded;
    private long mImageId;
    private String mImagePath;
    private int mOrientation;
    private boolean mHasOriginal;
    private CharSequence mImageUrl;
    public long getFileSize() { return mFileSize; }
    public CharSequence getImageUrl() { return mImageUrl; }
    public Object getThumbnailPath() { return mThumbnailPath; }
    public boolean isHasOriginal() { return mHasOriginal; }
    public void setDateAdded(long p0) { this.mDateAdded = p0; }
    public void setFileSize(Object p0) { }
    public void setHasOriginal(Object p0) { }
    public void setImageId(long p0) { this.mImageId = p0; }
    public void setImagePath(String p0) { this.mImagePath = p0; }
    public void setOrientation(int p0) { this.mOrientation = p0; }
    public void setThumbnailPath(Object p0) { Object v = p0; if (v instanceof String) { this.mThumbnailPath = (String) v; } }
    public void setThumbnailPath(String p0) { this.mThumbnailPath = p0; }
}
