// Stand-in for the DinamicX template-rendering SDK class IDXVideoManager: only what the app calls.
package com.taobao.android.dinamicx.videoc.core;

public class IDXVideoManager {
    /** What a video manager knows of a video besides its container: the video's data. */
    public static class VideoExtraData<VideoData> {
        private final VideoData videoData;

        public VideoExtraData(VideoData videoData) {
            this.videoData = videoData;
        }

        public VideoData getVideoData() {
            return videoData;
        }
    }
}
