// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.audio.mixer.MultiAudioMixer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.media.audio.mixer;

public class MultiAudioMixer {
    public MultiAudioMixer() { }
    public static class AddAudioMixer {
        public AddAudioMixer() { }
        public byte[] mixRawAudioBytes(byte[][] p0) { return null; }
    }
}
