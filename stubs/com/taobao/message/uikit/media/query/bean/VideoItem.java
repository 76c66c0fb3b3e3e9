// Stand-in for the message SDK class com.taobao.message.uikit.media.query.bean.VideoItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// A video of the picker or the viewer: an ImageItem of type 1 (its image is the cover) with a video path and duration.
package com.taobao.message.uikit.media.query.bean;

public class VideoItem extends ImageItem {
    private String mVideoPath;
    private int mDuration;

    public VideoItem() {
        setType(1);
    }

    public int getDuration() { return mDuration; }
    public String getVideoPath() { return mVideoPath; }
    public void setDuration(int p0) { this.mDuration = p0; }
    public void setVideoPath(String p0) { this.mVideoPath = p0; }
}
