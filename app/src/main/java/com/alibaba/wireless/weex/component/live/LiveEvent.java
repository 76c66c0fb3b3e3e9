/*
 * Defines bit-flag event codes for live video playback and a small carrier for the flags being
 * announced. Each code is a distinct power of two, so several can be OR-combined into one value.
 */
package com.alibaba.wireless.weex.component.live;

public class LiveEvent {

    public static final int EVENT_VIDEO_START = 1;            // 某直播开始播放

    public static final int EVENT_VIDEO_AUTO_STOP = 2;          // 直播自动中止，列表滑走停播，tab滑走

    public static final int EVENT_VIDEO_FORCE_STOP = 4;         // universal 跳转callback，返回

    public static final int EVENT_VIDEO_SURFACE_DESTROY_STOP = 8;// 某一直播主动停播

    public static final int EVENT_VIDEO_INSTANCE_DESTROY = 1 << 4;//某一直播instance destroy 所以在这个view  container下的直播流 都停播

    /**
     * 4 | 2 | 8 | 16 = 30, so a listener registered for any single stop flag matches this value.
     */
    public static final int EVENT_VIDEO_ALL_STOP = EVENT_VIDEO_FORCE_STOP | EVENT_VIDEO_AUTO_STOP | EVENT_VIDEO_SURFACE_DESTROY_STOP | EVENT_VIDEO_INSTANCE_DESTROY; // 无论有多少直播 都直接停掉

    // 当前通知的事件 如果存在多个是按位或组合
    public int curEventType;

    public LiveEvent(int eventType) {
        curEventType = eventType;
    }

}
