/*
 * Starts and stops the phone-state, wired-headset and app background/foreground listeners as one
 * group, using the same order in both methods.
 */
package com.alibaba.wireless.imvideo.receiver;

import com.alibaba.wireless.util.AppUtil;

/**
 * Description: 注册电话/耳机/lifecycle事件
 */
public class EventReceiver {
    public static void register(){
        PhoneReceiver.getInstance().initPhoneListener(AppUtil.getApplication());
        HeadSetReceiver.register();
        HomeEventReceiver.register();
    }

    public static void unregister(){
        PhoneReceiver.getInstance().recycPhoneListener();
        HeadSetReceiver.unregister();
        HomeEventReceiver.unregister();
    }
}
