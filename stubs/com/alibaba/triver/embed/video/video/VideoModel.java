// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.video.video.VideoModel:
// a chosen or recorded video as it is handed back to the page (file path, duration in seconds,
// size in KB (with its fraction), height and width in pixels); it travels in an intent, so it is Serializable.
package com.alibaba.triver.embed.video.video;

public class VideoModel implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    public String apFilePath;
    public long duration;
    public long height;
    public double size;
    public long width;
}
