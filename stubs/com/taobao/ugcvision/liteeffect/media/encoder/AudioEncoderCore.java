// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.encoder.AudioEncoderCore: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.media.encoder;

public class AudioEncoderCore {
    public AudioEncoderCore() { }
    public AudioEncoderCore(java.lang.Object p0) { }
}
