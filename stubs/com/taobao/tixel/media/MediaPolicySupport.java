// Stand-in for the Tixel media SDK class com.taobao.tixel.media.MediaPolicySupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.media;

public class MediaPolicySupport {
    public MediaPolicySupport() { }
    public boolean shouldFixDecoderColorDescription(int p0) { return false; }
}
