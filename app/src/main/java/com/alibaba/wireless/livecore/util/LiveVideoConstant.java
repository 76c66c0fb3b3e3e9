/*
 * Holds the string keys used as page and event names for live-room timing and monitoring, such as
 * the page name that LivePerformanceUtils.track sends its events under.
 */
package com.alibaba.wireless.livecore.util;

public class LiveVideoConstant {

    public final static String ROOM_LIVE_LOAD = "Room_LiveLoad"; //直播间数据加载总时长
    public final static String ROOM_REPLAY_LOAD = "Room_ReplayLoad"; //回放间数据加载总时长
    /**
     * Fields without final are not compile-time constants, so any code can reassign them and
     * readers see the value current at run time.
     */
    public static String PAGE_AM_SLIDE_LIVE = "Slide_Live"; //滑动直播间的网络请求
    public static String PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC = "Page_AMLiveAudienceInteractiveVC";   //业务监控


    public static String LIVEROOM_CONTAINER_INIT_TIME = "liveRoom_container_InitTime";                         //容器页面初始化时间
    public static String LIVEROOM_PAGELOAD_TIME = "liveRoom_pageLoadTime";                                     //直播间数据加载总时长
    public static String LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST = "liveRoom_cybertLayer_layoutProtocolData_cost";     //直播间数据加载时长 (protocoldata)
    public static String LIVEROOM_CYBERTLAYER_COMPONENTDATA_COST = "liveRoom_cybertLayer_componentData_cost";       //直播间数据加载时长 (componentdata)
    public static String LIVEROOM_KEYREQUEST_COST = "liveRoom_keyRequest_cost";                               //直播间核心请求时长
    public static String LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME = "liveRoom_Video_FirstFrame_LoadTime";          //直播间video首帧时长
    public static String LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME = "liveRoom_InteractiveLayer_loadTime";         //直播间互动浮层的加载时间
    public static String LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME = "liveRoom_slideUpDownRequest_loadTime";      //直播间slide上下滑动


    public static String LOAD_GET_MORE = "loadGetMore";                   //上下拉加载耗时
    public static String SLIDE_FETCH_DATA = "SlideFetchData";            //slide请求耗时
    public static String LOAD_LIVE_DATA = "loadLiveData";                 //第一次加载完新数据耗时
    public static String LOAD_LIVE_PLAYER = "LoadLivePlayer";             //加载播放器耗时
    public static String LOAD_LIVE_ROOM_DATA = "loadLiveRoomData";        //入口进入耗时
    public static String PRELOAD_PLAYER = "PreloadPlayer";                //预加载播放器耗时


    /**
     * These final keys, like the ROOM_ ones above, are compile-time constants that the compiler
     * copies into calling code, so changing one needs its callers rebuilt.
     */
    public final static String LOAD_PLAYER = "LoadPlayer"; //播放耗时
    public final static String LIVE_REPLAY_SEEK_TIME = "LiveReplay_SeekTime"; //回放seeking耗时

}
