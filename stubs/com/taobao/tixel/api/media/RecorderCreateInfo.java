// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.RecorderCreateInfo: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.media;

public class RecorderCreateInfo {
    public java.lang.Object audioChannels;
    public java.lang.Object audioSampleRate;
    public java.lang.Object bitRate;
    public java.lang.Object isFlipY;
    public java.lang.Object path;
    public java.lang.Object speed;
    public java.lang.Object videoHeight;
    public java.lang.Object videoInputHeight;
    public java.lang.Object videoInputWidth;
    public java.lang.Object videoTransform;
    public java.lang.Object videoWidth;
    public RecorderCreateInfo() { }
}
