/*
 * Watches the whole app moving between foreground and background through ProcessLifecycleOwner and
 * reacts when it goes to the background during a call. For an accepted call that is not already in
 * the floating window, it switches to the floating window if overlays are allowed, and otherwise
 * posts a tap-to-return notification. For a chat room hosted by the open VideoChatActivity, it may
 * instead report the seller offline and notify. Nothing is done on return to the foreground.
 */
package com.alibaba.wireless.imvideo.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.notification.ChatNotificationManager;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;

/**
 * 监听应用前后台切换（home键等）
 */
public class HomeEventReceiver implements LifecycleObserver {
    private static HomeEventReceiver mObserver;

    static final String SYSTEM_REASON = "reason";
    static final String SYSTEM_HOME_KEY = "homekey";
    static final String SYSTEM_RECENT_APPS = "recentapps";

    public static void register() {
       if(mObserver == null){
           mObserver = new HomeEventReceiver();
       }
       // Removing before adding means repeated register calls leave the observer attached only
       // once.
       ProcessLifecycleOwner.get().getLifecycle().removeObserver(mObserver);
       ProcessLifecycleOwner.get().getLifecycle().addObserver(mObserver);
    }

    public static void unregister(){
        if(mObserver != null){
            try {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(mObserver);
                mObserver = null;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The notification title is the remote party's login id, and tapping it opens the call zoom
     * intent from ChatNavHelper.
     */
    private void handleHomeKeyEvent(){
        Intent zoomIntent = ChatNavHelper.getCallZoomIntent();
        ChatNotificationManager.notify(AppUtil.getApplication(),
                VideoEngine.getInstance().getRemoteLoginId(), "视频聊天中，轻击以继续", zoomIntent);
    }

    /**
     *  切回后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onSwitchBackground() {
        // This branch handles an accepted call that is still full screen. On Android M and later,
        // the floating window is used only when there is a top activity and it can draw overlays;
        // all other cases fall back to the notification.
        if(!FloatViewManager.getInstance().getInWindowMode() && VideoEngine.getInstance().isIsTalkAccept()){
            Activity topActivity = ApmManager.getTopActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(topActivity != null && Settings.canDrawOverlays(topActivity)){
                    //如果本身宿主activity在前台
                    if(topActivity instanceof VideoChatActivity){
                        // The call activity is passed in only when it is the top activity;
                        // otherwise null is passed.
                        FloatViewManager.handleSwitchScreenInternal(topActivity);
                    }
                    else {
                        FloatViewManager.handleSwitchScreenInternal(null);
                    }
                }else {
                    handleHomeKeyEvent();
                }
            }else {
                handleHomeKeyEvent();
            }
            return;
        }
        Activity topActivity = ApmManager.getTopActivity();
        // This path is reached only when the first branch did not apply, for example in window
        // mode or with no accepted call. It also requires chat-room mode with VideoChatActivity on
        // top.
        if(VideoEngine.getInstance().isChatRoomMode() && topActivity instanceof VideoChatActivity){
            if("start_chat_room".equals(VideoEngine.getInstance().getOpenType())){
                // Only a room opened with the "start_chat_room" type is reported offline, with
                // empty buyer and topic values. The click log below runs for any chat room that
                // reaches this block.
                VideoChatRequestApi.syncVideoCallState("user_offline_event","","");
                Intent zoomIntent = ChatNavHelper.getCallZoomIntent();
                ChatNotificationManager.notify(AppUtil.getApplication(),
                        VideoEngine.getInstance().getRemoteLoginId(), "聊天室已下线，轻击重新上线", zoomIntent);
            }
            UTLogHelper.viewClick("switch_background");
        }
    }

    /**
     * 切回前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onSwitchForeground() {
    }
}
