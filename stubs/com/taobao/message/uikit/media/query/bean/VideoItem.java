// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.VideoItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.bean;

public class VideoItem extends ImageItem {
    private String mVideoPath;
    private int mDuration;
    public int getDuration() { return mDuration; }
    public String getVideoPath() { return mVideoPath; }
    public void setDuration(int p0) { this.mDuration = p0; }
    public void setImageId(Object p0) { Object v = p0; if (v instanceof Long) { setImageId(((Long) v).longValue()); } }
    public void setThumbnailPath(Object p0) { Object v = p0; if (v instanceof String) { setThumbnailPath((String) v); } }
    public void setVideoPath(String p0) { this.mVideoPath = p0; }
}
