/*
 * Supplies a broadcast receiver that turns each broadcast it receives into a StatusBarClickEvent
 * on the default EventBus, along with the Huawei action and permission names that can be used to
 * register it.
 */
package com.alibaba.wireless.home.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.StatusBarClickEvent;

import de.greenrobot.event.EventBus;

public class StatusBarManager {
    private static transient ISurgeon $surgeonFlag;
  // 华为点击消息通知栏的receiver，用来跟踪通知栏点击消息
    public static final String PERMISSION_HW_STATUS_BAR_CLICK = "huawei.permission.CLICK_STATUSBAR_BROADCAST";

    public static final String ACTION_HW_STATUS_BAR_CLICK = "com.huawei.intent.action.CLICK_STATUSBAR";

    /**
     * Each call returns a new receiver, so a caller must keep the instance it registered in order
     * to unregister it. The receiver does not check the intent's action or extras, so which
     * broadcasts reach it depends only on how it is registered.
     */
    public static BroadcastReceiver getHWStatusReceiver() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BroadcastReceiver) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new BroadcastReceiver() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReceive(Context context, Intent intent) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                    return;
                }
                EventBus.getDefault().post(new StatusBarClickEvent());
            }
        };
    }
}
