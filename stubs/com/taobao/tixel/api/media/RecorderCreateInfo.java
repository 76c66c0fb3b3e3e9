// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.RecorderCreateInfo: what one recording is made
// with (output path, input and output video size, 3x3 video transform, bit rate, audio format, speed, flip).
package com.taobao.tixel.api.media;

public class RecorderCreateInfo {
    public String path;
    public int videoWidth;
    public int videoHeight;
    public int videoInputWidth;
    public int videoInputHeight;
    public final float[] videoTransform = new float[9];
    public int bitRate;
    public int audioSampleRate;
    public int audioChannels;
    public float speed = 1.0f;
    public boolean isFlipY;

    public RecorderCreateInfo() { }
}
