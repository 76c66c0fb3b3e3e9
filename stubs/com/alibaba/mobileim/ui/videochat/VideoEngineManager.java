// Stand-in for the IM SDK class VideoEngineManager (com.alibaba.mobileim.ui.videochat.VideoEngineManager): the IM kit's video call engine. The engine is not here, so no call ever runs: there is no peer of a running call (getTargetId gives null), and voice recording and the camera are never blocked by one.
package com.alibaba.mobileim.ui.videochat;

public class VideoEngineManager {
    private static final VideoEngineManager instance = new VideoEngineManager();
    private String targetId;

    public static VideoEngineManager getInstance() {
        return instance;
    }

    /** The peer of the video call that runs, or null when none runs. */
    public String getTargetId() {
        return targetId;
    }
}
