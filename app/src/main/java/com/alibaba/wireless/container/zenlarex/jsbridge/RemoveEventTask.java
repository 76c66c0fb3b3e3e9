/*
 * Deletes the calendar event matching a title once read and write permission are granted, and
 * tells the page whether CalendarUtils reported success or failure. Both replies are posted
 * through Handler_'s handler instead of being sent from inside the CalendarUtils callback.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.container.zenlarex.jsbridge.util.CalendarUtils;
import com.alibaba.wireless.util.Handler_;

import app.velsaro.WVCallbackUtil;

public final class RemoveEventTask implements Runnable {
    public final Context context;
    public final String title;
    public final WVCallBackContext callback;

    @Override
    public final void run() {
        // This local shadows the callback field, so the replies below reach the page through
        // RemoveEventTask.this.callback; without that qualifier the name would refer to this
        // CalendarEventCallback instead.
        CalendarUtils.CalendarEventCallback callback = new CalendarUtils.CalendarEventCallback() {
            public void onCallEventSuccess() {
                Handler_.getHandler().post(new Runnable() {
                    public final void run() {
                        WVCallbackUtil.successWithMap(RemoveEventTask.this.callback, null);
                    }
                });
            }

            public void onCallEventFailed() {
                Handler_.getHandler().post(new Runnable() {
                    public final void run() {
                        WVCallbackUtil.errorWithMessage(RemoveEventTask.this.callback, null);
                    }
                });
            }
        };
        CalendarUtils.deleteCalendarEvent(context, title, callback);
    }

    public RemoveEventTask(Context context, String title, WVCallBackContext callback) {
        this.context = context;
        this.title = title;
        this.callback = callback;
    }
}
