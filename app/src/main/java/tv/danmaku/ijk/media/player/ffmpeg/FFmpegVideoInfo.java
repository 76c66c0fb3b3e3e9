/*
 * Mutable holder of audio and video stream properties such as size, bitrates, codec ids, frame
 * rate, duration and rotation, held in public fields with no logic.
 */
package tv.danmaku.ijk.media.player.ffmpeg;

import com.alibaba.wireless.belrevia.Dog;

public class FFmpegVideoInfo {
    static
    {
        Dog.watch(203, "com.taobao.android:taobaoavsdk");
    }
    public int AAC;
    public int audioBitrate;
    public int audioEncodeId;
    public int duration;
    public float fps;
    public int H264;
    public int height;
    public int rotation;
    public int succeed;
    public int videoBitrate;
    public int videoEncodeId;
    public int videoPixFmt;
    public int width;
}
