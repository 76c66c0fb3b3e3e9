package com.alibaba.wireless.video.tool.practice.business.base.data;

/**
 * The clips of a multi-clip video template.
 */
public class MultiVideoClips {

    /**
     * A media file bound to one clip of the template: its path, how long it plays (microseconds),
     * the canvas size it is laid out on and where in the file it starts; the clip it fills, the
     * clip's extra duration, and whether its sound plays (1) or is muted (0).
     */
    public static class MediaResource {
        public String path;
        public long durationUs;
        public int width;
        public int height;
        public long startUs;
        public String clipId;
        public long clipDuration;
        public int isMute;

        public MediaResource(String path, long durationUs, int width, int height, long startUs) {
            this.path = path;
            this.durationUs = durationUs;
            this.width = width;
            this.height = height;
            this.startUs = startUs;
        }
    }
}
