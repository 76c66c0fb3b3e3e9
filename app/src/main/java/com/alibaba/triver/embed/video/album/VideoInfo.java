/*
 * Holds one video's file path, decoded first-frame bitmap and duration for the picker grid.
 */
package com.alibaba.triver.embed.video.album;

import android.graphics.Bitmap;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public String path;
    public Bitmap frame;
    /**
     * Raw metadata text in milliseconds, or null.
     */
    public String duration;

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    public VideoInfo() {
    }

    public VideoInfo(String path, String duration, Bitmap frame) {
        this.path = path;
        this.duration = duration;
        this.frame = frame;
    }

    private static final long serialVersionUID = 12345L;
}
