// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.VideoItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.bean;

public class VideoItem extends ImageItem {
    public long getDuration() { return 0L; }
    public Long getImageId() { return null; }
    public String getImagePath() { return null; }
    public String getVideoPath() { return null; }
    public void setDateAdded(long p0) { }
    public void setDuration(int p0) { }
    public void setImageId(Object p0) { }
    public void setImagePath(String p0) { }
    public void setSize(int p0) { }
    public void setThumbnailPath(Object p0) { }
    public void setVideoPath(String p0) { }
}
