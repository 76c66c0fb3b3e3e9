/*
 * Handles a "setNotification" action that turns a title, content and time range into a calendar
 * event with a reminder. The action first rejects events that have already ended by server time
 * and calls with no context. It then skips the work if an alarm is already recorded under a
 * title-derived key for the same start time. Otherwise it asks for calendar write permission,
 * creates the event once the permission is granted, and records the alarm only after creation
 * succeeds. Each path ends by reporting success or failure through the plugin callback.
 */
package com.alibaba.wireless.event.handler.calendar;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.event.util.CalendarEventUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import app.permission.PermissionRequester;

import plugin.util.PluginMtopHelper;

public class AlarmPlugin implements IPlugin {

    public static final String NAME = "calendar";




    @Override
    public PluginScope getPluginScope(){
        // Global scope, with empty onCreate and onDestroy hooks, so the plugin holds no per-page
        // state; every call works only from its own parameters.
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }


    @Action(action = "setNotification")
    public void setNotification(@ContextParam final Context context,
                                @Param("notifyTimeOffset") final long notifyTimeOffset,
                                @Param("startTime") final long startTime,
                                @Param("endTime") final long endTime,
                                @Param("title") final String title,
                                @Param("content") final String content,
                                @CallbackParam IPluginCallback callback){
        // The check uses server time rather than the device clock, and it runs before the
        // null-context check, so an expired event fails with INVALID_DATE even when no context is
        // given.
        if(TimeStampManager.getServerTime() > endTime) {
            PluginMtopHelper.notifyFailed("INVALID_DATE", callback);
            return;
        }
        if(context == null){
            PluginMtopHelper.notifyFailed("ERROR", callback);
            return;
        }
        // The lookup key is the title plus a fixed suffix, with startTime passed next to it;
        // content, endTime and the offset play no part, so a repeat call that changes only those
        // values just gets the already-set toast and an empty success.
        if (CalendarEventUtils.alarmHaveSet(AppUtil.getApplication(), CalendarEventUtils.h5larmKey(title + "_AlarmHandler"), startTime)) {
            ToastUtils.showToastSafe(0, "亲，您已设置提醒", false);
            PluginMtopHelper.notifySuccessEmpty(callback);
        } else {
            // The permission request is made with the application context, but the event itself is
            // created with the caller's context in the granted branch.
            PermissionRequester.request(
                    AppUtil.getApplication(),
                    new String[]{Manifest.permission.WRITE_CALENDAR})
                    .withRationale("“示例应用”想申请设置日历权限，为您设置提醒")
                    .checkSettings()
                    .onGranted(new Runnable() {
                        @Override
                        public void run() {
                            CalendarEventUtils.createCalendarEvent(
                                    context,
                                    title,
                                    content,
                                    startTime,
                                    endTime,
                                    Math.abs(notifyTimeOffset),
                                    new CalendarEventUtils.CalendarEventCallback() {
                                        @Override
                                        public void onCalEventCreated(long eventId) {
                                            // The key is stored only after the event is created,
                                            // so a failed creation leaves nothing recorded and a
                                            // later call with the same title tries again.
                                            CalendarEventUtils.setAlarmTime(context, CalendarEventUtils.h5larmKey(title + "_AlarmHandler"), startTime);
                                            PluginMtopHelper.notifySuccessEmpty(callback);
                                            ToastUtils.showToastSafe(0, "亲，设置提醒成功", false);
                                        }

                                        @Override
                                        public void onCalEventFaild(int errorCode) {
                                            ToastUtils.showToastSafe(0, "亲，设置提醒失败(" + errorCode + ")", false);
                                            PluginMtopHelper.notifyFailed("ERROR", callback);
                                        }
                                    });

                        }
                    })
                    .onDenied(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("locate", "申请权限失败");
                            // A denial reports the same generic ERROR code as a null context or a
                            // failed creation.
                            PluginMtopHelper.notifyFailed("ERROR", callback);
                        }
                    })
                    .start();
        }
    }

    @Override
    public String getPluginName(){
        return NAME;
    }

    @Override
    public void onCreate(){}

    @Override
    public void onDestroy(){}
}
