// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.VideoItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.bean;

public class VideoItem extends ImageItem {
    private String mImagePath;
    private String mVideoPath;
    private int mDuration;
    private int mSize;
    private long mDateAdded;
    private Long mImageId;
    private Object mThumbnailPath;
    public int getDuration() { return mDuration; }
    public Long getImageId() { return mImageId; }
    public String getImagePath() { return mImagePath; }
    public String getVideoPath() { return mVideoPath; }
    public void setDateAdded(long p0) { this.mDateAdded = p0; }
    public void setDuration(int p0) { this.mDuration = p0; }
    public void setImageId(Object p0) { Object v = p0; if (v instanceof Long) { this.mImageId = (Long) v; } }
    public void setImagePath(String p0) { this.mImagePath = p0; }
    public void setSize(int p0) { this.mSize = p0; }
    public void setThumbnailPath(Object p0) { this.mThumbnailPath = p0; }
    public void setVideoPath(String p0) { this.mVideoPath = p0; }
}
