package com.alibaba.wireless.video.tool.practice.business.base.data;

/**
 * A local video file as the practice tool's transcoding reads it: its path, its stored frame size
 * and the rotation the player applies. The display size is the frame size turned by that rotation.
 */
public class VideoBean {
    public String path;
    public int width;
    public int height;
    public int rotate;

    public int getDisplayWidth() {
        return rotate % 180 != 0 ? height : width;
    }

    public int getDisplayHeight() {
        return rotate % 180 != 0 ? width : height;
    }
}
