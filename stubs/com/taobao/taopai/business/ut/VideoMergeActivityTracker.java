// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.ut.VideoMergeActivityTracker: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.ut;

public class VideoMergeActivityTracker {
    public static final int ACTIVITY_TRACKER = 1;
    public VideoMergeActivityTracker() { }
}
