// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.audio.resample.SSRC: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.media.audio.resample;

public class SSRC {
    public SSRC() { }
}
