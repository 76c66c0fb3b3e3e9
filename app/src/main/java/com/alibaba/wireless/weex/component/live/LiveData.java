package com.alibaba.wireless.weex.component.live;

/**
 *
 * 直播
 *
 */
public class LiveData {

    public boolean isLive;   // 是否开播
    public long liveTime;    // 开播时间
    public String liveUrl;   // 直播流地址
    public String coverImg;  // 封面
    public int liveWidth;    // 直播流宽度
    public int liveHeight;   // 直播流 height

    /**
     * Plain getter; the field is also public, so callers may read or write liveUrl directly.
     */
    public String getLiveUrl() {
        return liveUrl;
    }
}
