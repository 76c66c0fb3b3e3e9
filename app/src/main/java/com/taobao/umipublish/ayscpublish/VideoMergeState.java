/*
 * Value object for one video merge update, built by the service's broadcast receiver from the
 * video_merge extras and handed to the running publish task.
 */
package com.taobao.umipublish.ayscpublish;

public class VideoMergeState {
    public static final int ERROR = 0;
    public static final int INIT = 1;
    public static final int PROGRESS = 2;
    public static final int COMPLETE = 4;

    public int state;
    public float progress;
    public String errMsg;
    public String outputPath;

    public VideoMergeState(int state, float progress, String errMsg, String outputPath) {
        this.state = state;
        this.progress = progress;
        this.errMsg = errMsg;
        this.outputPath = outputPath;
    }
}
