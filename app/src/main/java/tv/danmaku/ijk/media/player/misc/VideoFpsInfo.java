/*
 * Plain holder of decode, download and render frame rates as public long fields.
 */
package tv.danmaku.ijk.media.player.misc;

import com.alibaba.wireless.belrevia.Dog;

public class VideoFpsInfo {
    static
    {
        Dog.watch(203, "com.taobao.android:taobaoavsdk");
    }
    public long videoDecodeFps;
    public long videoDownloadFps;
    public long videoRenderFps;
}
