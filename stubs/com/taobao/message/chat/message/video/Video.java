// Stand-in for the message SDK class com.taobao.message.chat.message.video.Video (outside code, not in the tree):
// the content of a video message as the views show it: its video and preview urls, size, length and goods flag.
package com.taobao.message.chat.message.video;

public class Video {
    public int duration;
    public long fileSize;
    public boolean hasGoodsInfo;
    public String previewUrl;
    public String videoUrl;
    public int width;
    public int height;

    public Video() {
    }

    public Video(String videoUrl, String previewUrl, int width, int height) {
        this.videoUrl = videoUrl;
        this.previewUrl = previewUrl;
        this.width = width;
        this.height = height;
    }
}
