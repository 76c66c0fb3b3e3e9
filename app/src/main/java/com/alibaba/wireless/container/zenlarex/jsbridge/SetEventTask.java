/*
 * Adds a calendar event with a reminder once write permission is granted, then records the event's
 * start time under a key derived from its title and answers the page. It replies straight from the
 * CalendarUtils callback rather than posting through a handler.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.container.zenlarex.jsbridge.util.CalendarUtils;

import app.velsaro.WVCallbackUtil;

public final class SetEventTask implements Runnable {
    public final Context context;
    public final long notifyTimeOffset;
    public final String notes;
    public final String title;
    public final long startTime;
    public final long endTime;
    public final WVCallBackContext callback;

    @Override
    public final void run() {
        final Context eventContext = this.context;
        final String eventTitle = this.title;
        final String eventNotes = this.notes;
        // The reminder offset is made non-negative first, so -600 and 600 both reach
        // addCalendarEvent as 600.
        CalendarUtils.addCalendarEvent(this.startTime, this.endTime, Math.abs(this.notifyTimeOffset), eventContext, new CalendarUtils.CalendarEventCallback() {
            public final void onCallEventSuccess() {
                // The start time is stored under a key built from the title plus "_AlarmHandler",
                // e.g. title "Sale" gives getAlarmKey("Sale_AlarmHandler"); a null title becomes
                // "null_AlarmHandler" through string concatenation. This is saved before the
                // success reply is sent.
                CalendarUtils.saveAlarmTime(
                        SetEventTask.this.context,
                        CalendarUtils.getAlarmKey(SetEventTask.this.title + "_AlarmHandler"),
                        SetEventTask.this.startTime);
                WVCallbackUtil.successWithMap(callback, null);
            }

            public final void onCallEventFailed() {
                WVCallbackUtil.errorWithMessage(callback, null);
            }
        }, eventTitle, eventNotes);
    }

    public SetEventTask(Context context, String title, String notes, long startTime, long endTime, long notifyTimeOffset, WVCallBackContext callback) {
        this.context = context;
        this.title = title;
        this.notes = notes;
        this.startTime = startTime;
        this.endTime = endTime;
        this.notifyTimeOffset = notifyTimeOffset;
        this.callback = callback;
    }
}
