// Stand-in for the IM SDK class VideoItem (com.alibaba.mobileim.ui.multi.common.VideoItem): a video of the device's media store as the kit's picker lists it, an ImageItem (its thumbnail) with the video's path, length and size; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.ui.multi.common;

public class VideoItem extends ImageItem {
    private String videoPath;
    private int duration;
    private long size;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
