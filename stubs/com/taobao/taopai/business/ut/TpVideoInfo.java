// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.ut.TpVideoInfo: one video of a
// statistics record (TpMediaInfoMonitor), sent as JSON: where it came from, its path, an extra note (the input's
// source or the output's template) and the media info read from the file.
package com.taobao.taopai.business.ut;

public class TpVideoInfo {
    public String from;
    public String path;
    public Extra extra;
    public Info info;

    public static class Extra {
        public String source;

        public Extra() {
        }

        public Extra(String source) {
            this.source = source;
        }
    }

    /**
     * What the file's metadata says of the video; a value the file does not give stays 0 or null.
     */
    public static class Info {
        public long fileSize;
        public long duration;
        public int width;
        public int height;
        public int rotation;
        public int bitrate;
        public float frameRate;
        public String mimeType;
    }
}
