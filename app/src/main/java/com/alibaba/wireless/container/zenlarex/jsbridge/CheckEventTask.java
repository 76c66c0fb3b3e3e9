/*
 * Checks whether a calendar event with the given title exists and reports the result to the page
 * once CalendarUtils answers. Both outcomes are posted through Handler_'s handler, and both reply
 * with successWithMap, so the page reads the "exist" entry rather than an error to learn the
 * result.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.content.Context;
import android.taobao.windvane.extra.uc.e;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.container.zenlarex.jsbridge.util.CalendarUtils;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

import app.velsaro.WVCallbackUtil;

public final class CheckEventTask implements Runnable {
    public final Context context;
    public final String title;
    public final WVCallBackContext callback;

    @Override
    public final void run() {
        CalendarUtils.CalendarEventCallback eventCallback = new CalendarUtils.CalendarEventCallback() {
            public void onCallEventSuccess() {
                Handler_.getHandler().post(new Runnable() {
                    public final void run() {
                        HashMap resultMap = e.a("exist", "true");
                        WVCallbackUtil.successWithMap(callback, resultMap);
                    }
                });
            }

            // A lookup failure is not surfaced to the page as an error; it takes the same success
            // path as a found event and differs only in the string given with "exist".
            public void onCallEventFailed() {
                Handler_.getHandler().post(new Runnable() {
                    public final void run() {
                        HashMap resultMap = e.a("exist", "false");
                        WVCallbackUtil.successWithMap(callback, resultMap);
                    }
                });
            }
        };
        CalendarUtils.checkEventExists(this.context, this.title, eventCallback);
    }

    public CheckEventTask(Context context, String title, WVCallBackContext callback) {
        this.context = context;
        this.title = title;
        this.callback = callback;
    }
}
