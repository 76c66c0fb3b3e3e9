// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.encoder.VideoEncoderCore: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.media.encoder;

public class VideoEncoderCore {
    private com.taobao.ugcvision.liteeffect.media.encoder.AudioEncoderCore mAudioEncoder;
    public VideoEncoderCore() { }
    public VideoEncoderCore(int p0, int p1, int p2, int p3, int p4, java.lang.Object p5) { }
    public java.lang.Object getInputSurface() { return null; }
    public void setAudioEncoder(com.taobao.ugcvision.liteeffect.media.encoder.AudioEncoderCore p0) { this.mAudioEncoder = p0; }
}
