// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.encoder.VideoEncoderCore: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.media.encoder;

public class VideoEncoderCore {
    private com.taobao.ugcvision.liteeffect.media.encoder.AudioEncoderCore mAudioEncoder;
    public VideoEncoderCore() { }
    public java.lang.Object getInputSurface() { return null; }
    public void setAudioEncoder(com.taobao.ugcvision.liteeffect.media.encoder.AudioEncoderCore p0) { this.mAudioEncoder = p0; }
}
