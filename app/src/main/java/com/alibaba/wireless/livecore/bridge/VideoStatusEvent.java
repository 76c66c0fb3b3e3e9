/*
 * Builds JSON notifications about the home-tab player and posts them to JavaScript through
 * WindVane's standard event center, always under the same event name. Each of the three static
 * methods looks up the current page's controller and adds its current and total time when a
 * controller exists. Each then sets its own actionName and actionType. Only postVideoStatus also
 * nests a content object, which holds playerType main.
 */
package com.alibaba.wireless.livecore.bridge;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager;
import com.alibaba.wireless.livecore.event.HomeTabVideoController;

public class VideoStatusEvent {
    /**
     * These numeric player-event codes run from 0 to 20, and no constant has the value 15.
     */
    public static final int HomeTabMediaPlayerEventPlayerPrepared= 0;
    public static final int HomeTabMediaPlayerEventCanPlay = 1;
    public static final int HomeTabMediaPlayerEventPlaying = 2;
    public static final int HomeTabMediaPlayerEventPause = 3;
    public static final int HomeTabMediaPlayerEventStalled= 4;
    public static final int HomeTabMediaPlayerEventInterrupted = 5;
    public static final int HomeTabMediaPlayerEventSeekingForward = 6;
    public static final int HomeTabMediaPlayerEventSeekingBackward = 7;
    public static final int HomeTabMediaPlayerEventEnded = 8;
    public static final int HomeTabMediaPlayerEventException = 9;
    public static final int HomeTabMediaPlayerEventError= 10;
    public static final int HomeTabMediaPlayerEventUnknown = 11;
    public static final int HomeTabMediaPlayerEventFirstVideoFrameRendered = 12;
    public static final int HomeTabMediaPlayerEventWillBeRecycled = 13;
    public static final int HomeTabMediaPlayerEventSwitchResolutionResult = 14;
    public static final int HomeTabMediaPlayerEventRetryingOpenInput = 16;
    public static final int HomeTabMediaPlayerEventVideoRenderingStalled = 17;
    public static final int HomeTabMediaPlayerEventFOVChanged = 18;
    public static final int HomeTabMediaPlayerEventPanoMessage = 19;
    public static final int HomeTabMediaPlayerEventWarmedUp = 20;

    /**
     * For example, actionType 2 with a controller present yields currentTime, totalTime,
     * actionName playerEventCallback, actionType 2 and content {playerType: main}.
     */
    public static void postVideoStatus(int actionType){
        HomeTabVideoController controller = HomeCurrentPageManager.getInstance().getCurrentPage();

        JSONObject rootObject = new JSONObject();
        JSONObject param = new JSONObject();

        // When there is no current page, the time fields are left out rather than filled with
        // defaults, so the JS side must treat them as optional.
        if(controller!=null){
            rootObject.put("currentTime", controller.getCurrentTime());
            rootObject.put("totalTime", controller.getTotalTime());
        }
        param.put("playerType", "main");

        rootObject.put("actionName", "playerEventCallback");
        rootObject.put("actionType", actionType);
        rootObject.put("content", param);
        // toJSONString serializes the map into the string form that postNotificationToJS takes.
        WVStandardEventCenter.postNotificationToJS("tab2_live_global_event_universe",rootObject.toJSONString());
    }

    /**
     * Works like postVideoStatus, but actionType is a string, actionName is playerEvent, and there
     * is no content object.
     */
    public static void postUsualStatus(String actionType){
    HomeTabVideoController controller= HomeCurrentPageManager.getInstance().getCurrentPage();

    JSONObject rootObject = new JSONObject();

    if(controller!=null){
        rootObject.put("currentTime", controller.getCurrentTime());
        rootObject.put("totalTime", controller.getTotalTime());
    }
    rootObject.put("actionName", "playerEvent");
    rootObject.put("actionType", actionType);
    WVStandardEventCenter.postNotificationToJS("tab2_live_global_event_universe",rootObject.toJSONString());
}
    /**
     * Takes no arguments; the action is fixed as tapEvent with actionType tapClearPlace.
     */
    public static void postTapEventStatus(){
        HomeTabVideoController controller= HomeCurrentPageManager.getInstance().getCurrentPage();

        JSONObject rootObject = new JSONObject();

        if(controller!=null){
            rootObject.put("currentTime", controller.getCurrentTime());
            rootObject.put("totalTime", controller.getTotalTime());
        }
        rootObject.put("actionName", "tapEvent");
        rootObject.put("actionType", "tapClearPlace");
        WVStandardEventCenter.postNotificationToJS("tab2_live_global_event_universe",rootObject.toJSONString());

    }

}
