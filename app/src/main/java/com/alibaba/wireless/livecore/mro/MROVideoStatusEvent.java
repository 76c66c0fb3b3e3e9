/*
 * Defines integer codes for player states and four static methods that push player and UI events
 * to the WindVane JavaScript side. Each method looks up the current page's HomeTabVideoController
 * through the HomeCurrentPageManager singleton and builds a fastjson object. It adds currentTime
 * and totalTime only when a controller exists, then sets actionName and actionType, and for two of
 * the methods a nested content object. It posts the serialized JSON under one shared event name.
 * The class keeps no state of its own, and each call reads the current page again, so the times
 * come from whichever page is current when the call is made.
 */
package com.alibaba.wireless.livecore.mro;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager;
import com.alibaba.wireless.livecore.event.HomeTabVideoController;

public class MROVideoStatusEvent {
    /*******************************MRO相关播放器状态*****************************************/
    /**
     * player准备好了，可以开始播放了
     */
    public static final int LiveRoomMediaPlayerEventPlayerPrepared = 0;
    /**
     * 可以开始播放
     */
    public static final int LiveRoomMediaPlayerEventCanPlay = 1;
    /**
     * 播放器正在播放
     */
    public static final int LiveRoomMediaPlayerEventPlaying = 2;
    /**
     * 暂停播放
     */
    public static final int LiveRoomMediaPlayerEventPause = 3;
    /**
     * 播放器的缓冲状态（当播放器内部已经没有缓存，需要暂停的状态下）
     */
    public static final int LiveRoomMediaPlayerEventStalled = 4;
    /**
     * 播放器播放中断状态（当播放器内部已经出现无法播放等情况）
     */
    public static final int LiveRoomMediaPlayerEventInterrupted = 5;
    /**
     * 开始向前seek的状态
     */
    public static final int LiveRoomMediaPlayerEventSeekingForward = 6;
    /**
     * 开始向后退（回看）的状态
     */
    public static final int LiveRoomMediaPlayerEventSeekingBackward = 7;
    /**
     * 播放器的结束状态
     */
    public static final int LiveRoomMediaPlayerEventEnded = 8;
    /**
     * 播放器的异常状态
     */
    public static final int LiveRoomMediaPlayerEventException = 9;
    /**
     * 播放器的播放错误状态
     */
    public static final int LiveRoomMediaPlayerEventError = 10;
    /**
     * 未知状态
     */
    public static final int LiveRoomMediaPlayerEventUnknown = 11;
    /**
     * 第一帧渲染完成
     */
    public static final int LiveRoomMediaPlayerEventFirstVideoFrameRendered = 12;
    /**
     * 播放器即将被回收
     */
    public static final int LiveRoomMediaPlayerEventWillBeRecycled = 13;
    /**
     * 切换清晰度的结果
     */
    public static final int LiveRoomMediaPlayerEventSwitchResolutionResult = 14;
    /**
     * 重试打开输入流
     */
    public static final int LiveRoomMediaPlayerEventRetryingOpenInput = 16;
    /**
     * 视频渲染停滞
     */
    public static final int LiveRoomMediaPlayerEventVideoRenderingStalled = 17;
    /******************************************************************************************/

    /******************************************************************************************/
    /**
     * 全景视频，视角变化事件
     */
    public static final int LiveRoomMediaPlayerEventFOVChanged = 18;
    /**
     * 全景视频，获取到视频的全景信息
     */
    public static final int LiveRoomMediaPlayerEventPanoMessage = 19;
    /**
     * 预热完成
     */
    public static final int LiveRoomMediaPlayerEventWarmedUp = 20;

    /**
     * 播放器状态推送给前端
     */
    public static void postVideoStatus(int videoStatusEvent) {
        //视频播放状态推送
        HomeTabVideoController homeTabVideoController = HomeCurrentPageManager.getInstance().getCurrentPage();
        JSONObject videoStatusParams = new JSONObject();
        JSONObject contentParams = new JSONObject();
        // When no page is current, the time fields are left out rather than sent as zero, so the
        // JS listener must treat them as optional.
        if (null != homeTabVideoController) {
            videoStatusParams.put("currentTime", homeTabVideoController.getCurrentTime());
            videoStatusParams.put("totalTime", homeTabVideoController.getTotalTime());
        }
        // playerType goes inside content, not at the top level, and is fixed to main for every
        // state post.
        contentParams.put("playerType", "main");
        videoStatusParams.put("actionName", "playerEventCallback");
        // Here actionType is the numeric state code, for example 12 after the first frame renders,
        // while the other three methods put a string under the same key.
        videoStatusParams.put("actionType", videoStatusEvent);
        videoStatusParams.put("content", contentParams);
        // All four methods post under this one event name, so the JS side tells them apart only by
        // actionName: playerEventCallback, playerEvent, tapEvent or keyboardEvent.
        WVStandardEventCenter.postNotificationToJS("industrail_live_global_event_universe", videoStatusParams.toJSONString());
    }

    /**
     * 推送播放器通用状态给前端
     *
     * @param actionType 状态类型
     */
    public static void postUsualStatus(String actionType) {
        //视频播放状态推送
        HomeTabVideoController homeTabVideoController = HomeCurrentPageManager.getInstance().getCurrentPage();
        JSONObject videoStatusParams = new JSONObject();
        if (null != homeTabVideoController) {
            videoStatusParams.put("currentTime", homeTabVideoController.getCurrentTime());
            videoStatusParams.put("totalTime", homeTabVideoController.getTotalTime());
        }
        videoStatusParams.put("actionName", "playerEvent");
        // Unlike postVideoStatus, no content object is attached, and the caller supplies
        // actionType as a string.
        videoStatusParams.put("actionType", actionType);
        WVStandardEventCenter.postNotificationToJS("industrail_live_global_event_universe", videoStatusParams.toJSONString());
    }

    /**
     * 点击空白处
     */
    public static void postTapEventStatus() {
        //视频播放状态推送
        HomeTabVideoController homeTabVideoController = HomeCurrentPageManager.getInstance().getCurrentPage();
        JSONObject videoStatusParams = new JSONObject();
        if (null != homeTabVideoController) {
            videoStatusParams.put("currentTime", homeTabVideoController.getCurrentTime());
            videoStatusParams.put("totalTime", homeTabVideoController.getTotalTime());
        }
        videoStatusParams.put("actionName", "tapEvent");
        // Both keys are fixed, so this post carries nothing beyond the optional times.
        videoStatusParams.put("actionType", "tapClearPlace");
        WVStandardEventCenter.postNotificationToJS("industrail_live_global_event_universe", videoStatusParams.toJSONString());
    }

    /**
     * 键盘弹起或关闭
     */
    public static void postKeyBoardEventStatus(String actionType, int notifyHeight) {
        //视频播放状态推送
        HomeTabVideoController homeTabVideoController = HomeCurrentPageManager.getInstance().getCurrentPage();
        JSONObject videoStatusParams = new JSONObject();
        JSONObject contentParams = new JSONObject();
        if (null != homeTabVideoController) {
            videoStatusParams.put("currentTime", homeTabVideoController.getCurrentTime());
            videoStatusParams.put("totalTime", homeTabVideoController.getTotalTime());
        }
        //回调键盘的高度
        contentParams.put("height", notifyHeight);
        videoStatusParams.put("actionName", "keyboardEvent");
        videoStatusParams.put("actionType", actionType);
        // content holds only the height as passed in; a notifyHeight of 600 gives content
        // {"height":600}, in whatever unit the caller uses.
        videoStatusParams.put("content", contentParams);
        WVStandardEventCenter.postNotificationToJS("industrail_live_global_event_universe", videoStatusParams.toJSONString());
    }
}
