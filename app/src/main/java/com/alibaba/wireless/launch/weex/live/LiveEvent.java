/*
 * Defines bit flags for live-card video events plus a holder for one event's type. START stays
 * separate from the four stop reasons combined in EVENT_VIDEO_ALL_STOP (0x02|0x04|0x10|0x08 =
 * 0x1E).
 */
package com.alibaba.wireless.launch.weex.live;

public class LiveEvent {
    public static final int EVENT_VIDEO_START = 0x0001;
    public static final int EVENT_VIDEO_AUTO_STOP = 0x0002;
    public static final int EVENT_VIDEO_FORCE_STOP = 0x0004;
    public static final int EVENT_VIDEO_INSTANCE_DESTROY = 0x0010;
    public static final int EVENT_VIDEO_SURFACE_DESTROY_STOP = 0x0008;
    /*
    * 可以作为BitCompose基础类型
    */
    public static final int EVENT_VIDEO_ALL_STOP = EVENT_VIDEO_AUTO_STOP | EVENT_VIDEO_FORCE_STOP | EVENT_VIDEO_INSTANCE_DESTROY | EVENT_VIDEO_SURFACE_DESTROY_STOP;

    public int curEventType;

    public LiveEvent(int eventType)
    {
        curEventType = eventType;
    }
}
