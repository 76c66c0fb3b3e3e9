/*
 * Carries one encoded buffer and its codec info, tagged as audio or video with the two type
 * constants; the constructor stores the references it is given.
 */
package com.garbeto.rtc.uploader;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class LFRtpAVFrame {

    public LFRtpAVFrame(int av_type, ByteBuffer bb, MediaCodec.BufferInfo bi) {
        this.av_type = av_type;
        this.bb = bb;
        this.bi = bi;
    }

    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;

    int av_type;
    ByteBuffer bb;
    MediaCodec.BufferInfo bi;
}
