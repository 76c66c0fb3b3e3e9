/*
 * Turns three page actions into calendar work. execute parses the JSON params, picks the fields
 * each action needs and hands them to setCalenderEvent, removeCalenderEvent or checkCalenderEvent.
 * Each of those builds a PermissionRequester for the calendar permissions it needs and registers a
 * task pair, so the calendar call runs only in the granted task and the denied task answers the
 * page with an error. The handler itself never replies; every reply to the page comes from those
 * tasks.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import app.permission.PermissionRequester;

/**
 * ZenlaRex plugin for calendar actions. Each action asks for calendar permission first, then runs
 * a task that answers the page through the callback.
 */
public class CalenderHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callBackContext) {
        // The base class is consulted first; when it rejects the call, no params are parsed and
        // false is returned.
        if (!super.execute(action, params, callBackContext)) {
            return false;
        }
        final JSONObject dataObject = JSON.parseObject(params);
        if ("setCalenderEvent".equals(action)) {
            // getLongValue falls back to 0 for a missing key, so no reminder offset is the
            // default; the sign of this value is dropped later in SetEventTask.
            final long notifyTimeOffset = dataObject.getLongValue("notifyTimeOffset"); // 提前多长时间提醒
            final long startTime = dataObject.getLong("startTime");
            final long endTime = dataObject.getLong("endTime") ;
            final String title = dataObject.getString("title") ;
            final String notes = dataObject.getString("notes") ;
            final Context context = AppUtil.getApplication();

            setCalenderEvent(context, notifyTimeOffset, startTime, endTime, title, notes, callBackContext);

        } else if ("removeCalenderEvent".equals(action)) {
            final String title = dataObject.getString("title");
            final Context context = AppUtil.getApplication();

            removeCalenderEvent(context, title, callBackContext);

        } else if ("checkCalenderEvent".equals(action)) {
            final String title = dataObject.getString("title");
            final Context context = AppUtil.getApplication();

            checkCalenderEvent(context, title, callBackContext);
        }

        // Every action that passes the base check reports true, including names that match none of
        // the branches above, which get no reply.
        return true;
    }

    public void setCalenderEvent(final Context context, final long notifyTimeOffset, final long startTime, final long endTime, final String title, final String notes, final WVCallBackContext callBackContext) {
        // Events whose end is already behind the server clock are dropped before any permission
        // prompt, e.g. endTime 1000 with server time 1001 returns here without asking for
        // permission.
        if (TimeStampManager.getServerTime() > endTime) {
            return;
        }
        if (context == null) {
            return;
        }

        // Adding needs write access only; the request is built on the application context, while
        // the context argument goes on to SetEventTask for the calendar call.
        PermissionRequester.newRequest(AppUtil.getApplication(), new String[]{"android.permission.WRITE_CALENDAR"})
                .setExplanation("“示例应用”想申请设置日历权限，为您设置提醒")
                .enableExplanation()
                .onGranted(new SetEventTask(context, title, notes, startTime, endTime, notifyTimeOffset, callBackContext))
                .onDenied(new SetEventPermissionFailedTask(callBackContext))
                .execute();
    }

    /**
     * Removal asks for both read and write access, unlike adding (write only) and checking (read
     * only); context is not null-checked here as it is in setCalenderEvent.
     */
    public void removeCalenderEvent(final Context context, final String title, final WVCallBackContext callBackContext) {

        PermissionRequester.newRequest(AppUtil.getApplication(), new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"})
                .setExplanation("“示例应用”想申请设置日历权限，为您设置提醒")
                .enableExplanation()
                .onGranted(new RemoveEventTask(context, title, callBackContext))
                .onDenied(new RemoveEventPermissionFailedTask(callBackContext))
                .execute();
    }

    /**
     * A grant runs CheckEventTask with the title, while a denial runs
     * CheckEventPermissionFailedTask, which answers with an error.
     */
    public void checkCalenderEvent(final Context context, final String title, final WVCallBackContext callBackContext) {

        PermissionRequester.newRequest(AppUtil.getApplication(), new String[]{"android.permission.READ_CALENDAR"})
                .setExplanation("“示例应用”想申请设置日历权限，为您设置提醒")
                .enableExplanation()
                .onGranted(new CheckEventTask(context, title, callBackContext))
                .onDenied(new CheckEventPermissionFailedTask(callBackContext))
                .execute();
    }
}
