// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.encoder.MovieEncoder: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.media.encoder;

public class MovieEncoder {
    public MovieEncoder() { }
    public void frameAvailableSoon() {  }
    public boolean isRecording() { return false; }
    public void stopRecording(boolean p0) {  }
    public static class VideoEncodeListener {
        public VideoEncodeListener() { }
    }
}
