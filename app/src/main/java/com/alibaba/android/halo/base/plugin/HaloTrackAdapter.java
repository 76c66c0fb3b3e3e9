/*
 * Default tracking sink: send only logs a debug hint and reports nothing, so subclasses override
 * it to report events.
 */
package com.alibaba.android.halo.base.plugin;

import android.util.Log;

import java.util.Map;

/**
 * HaloTrackAdapter
 * @desc 特殊埋点事件适配代理
 */
public class HaloTrackAdapter {
    private static final String TAG = "HaloTrackAdapter";
    public void send(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {

        //  默认实现不发送埋点，需由子类提供具体的上报逻辑
        Log.d(TAG, "请先给星环容器设置埋点代理，才能发送埋点到远端");

    }
}
