package com.taobao.taopai.business.ut;

public class VideoMergeActivityTracker extends ActivityTracker {

    public final static VideoMergeActivityTracker ACTIVITY_TRACKER = new VideoMergeActivityTracker();

    /**
     * The constructor is package-private; other code uses ACTIVITY_TRACKER.
     */
    VideoMergeActivityTracker() {
        super("Page_VideoMerge", "");
    }
}
