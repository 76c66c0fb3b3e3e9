/*
 * One-time static setup for the message center. init sets the flag first, so a later call returns
 * even if a step threw. It then runs four steps in order: two empty hooks, registering the follow
 * and unfollow handlers with Dinamic, and finally Dinamic.init with the application.
 */
package com.alibaba.wireless.wangwang;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.event.pick.FollowEvent;
import com.alibaba.wireless.wangwang.event.pick.UnFollowEvent;
import com.taobao.android.dinamic.Dinamic;

/**
 * message 中心的init
 */

public class MessageManager {

    private static boolean sInit = false;

    private MessageManager() {

    }

    public static void init() {
        if(sInit){
            return;
        }
        sInit = true;
        registerComponents();
        registerEventHandler();
        registerViewSync();
        registerDinamic();
    }

    private static void registerDinamic() {
        Dinamic.init(AppUtil.getApplication(), false);
    }

    private static void registerEventHandler() {
        try {
            // If the first registration throws, the second is skipped. The exception is printed
            // only in debug builds.
            Dinamic.registerEventHandler("message_pick_add_follow_event", new FollowEvent());
            Dinamic.registerEventHandler("message_pick_evoke_follow_event", new UnFollowEvent());
        } catch (Exception e) {
            if(Global.isDebug()){
                e.printStackTrace();
            }
        }
    }

    private static void registerComponents() {

    }

    private static void registerViewSync() {

    }
}
