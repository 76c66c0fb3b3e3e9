// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.media.encoder.AudioEncoderCore:
// the AAC encoder of an export, fed by the app's audio worker (kept); no encoding device here.
package com.taobao.ugcvision.liteeffect.media.encoder;

public class AudioEncoderCore {
    private final Object mSource;

    public AudioEncoderCore(Object audioSource) { this.mSource = audioSource; }

    public Object getSource() { return mSource; }
}
