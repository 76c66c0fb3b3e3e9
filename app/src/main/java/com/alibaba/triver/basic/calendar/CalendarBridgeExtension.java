/*
 * Exposes three mini-app bridge calls that add, cancel or look up a device calendar event given by
 * a start date, end date and title. Add and cancel validate the arguments, format the range as
 * display text and show a confirmation dialog kept in mDialog. Agreeing starts a runtime
 * permission request, and its result comes back later through a PerReceiver registered for a local
 * broadcast. Once permission is granted, the dates are parsed again and the work is passed to
 * CalendarManager, whose result is mapped onto a BridgeResponse. The check call skips the dialog
 * and goes straight to the permission request.
 */
package com.alibaba.triver.basic.calendar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * API Name:
 *   addCalendarPlan
 *   cancelCalendarPlan
 *   checkCalendarPlanIsExist
 */
public class CalendarBridgeExtension implements BridgeExtension {

    /**
     * Bridge APIs addCalendarPlan, cancelCalendarPlan and checkCalendarPlanIsExist. All run on the
     * UI thread because they show dialogs and request runtime permissions.
     */
    private static final String TAG = "Triver:Calendar";
    /**
     * This code is passed to requestPermissions and matched again in PerReceiver. Only broadcasts
     * carrying it reach the callback.
     */
    private static final int REQUEST_CALENDAR_PERMISSION_CODE = 25;

    /**
     * Holds the most recently shown dialog. While it is showing, a new add or cancel request is
     * refused with error 10.
     */
    private Dialog mDialog;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Answers the callback with 109 for unparsable dates, 111 for a reversed range, 10 while a
     * dialog is showing, 107 if the user refuses or dismisses the dialog, and 108 if a permission
     * is denied. Otherwise it answers SUCCESS or UNKNOWN_ERROR from the insert, which may come
     * long after this method returns.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void addCalendarPlan(@BindingParam(value = "startDate") String startDate,
                                @BindingParam(value = "endDate") String endDate,
                                @BindingParam(value = "title") String title,
                                @BindingParam(value = "description") String description,
                                @BindingParam(value = "remind") int remind,
                                final @BindingCallback BridgeCallback callback,
                                @BindingApiContext ApiContext apiContext) {
        // A missing activity here yields NATIVE_NODE_NULL. The cancel and check APIs answer
        // FORBIDDEN_ERROR instead.
        if(apiContext == null || apiContext.getActivity() == null){
            callback.sendBridgeResponse(BridgeResponse.NATIVE_NODE_NULL);
            return;
        }
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)){
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Declared final because the anonymous listeners below capture it and use it after this
        // method has returned.
        final Activity activity = apiContext.getActivity();
        String showTime;
        try {
            // Any exception from parsing, comparing or formatting lands in the catch below and
            // becomes error 109.
            Date startDate1 = DateUtils.parseDate(startDate);
            Date endDate1 = DateUtils.parseDate(endDate);
            // Only a start strictly after the end is rejected with 111. Equal start and end are
            // accepted.
            if (startDate1.compareTo(endDate1) > 0) {
                callback.sendBridgeResponse(new BridgeResponse.Error(111, "日期错误endDate不得早于startDate"));
                return;
            }
            // Display text only, in the default locale and time zone, e.g. "03-05 09:30 ~ 03-05
            // 10:00".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            // getTime() yields milliseconds as a long, which DateFormat.format(Object) accepts as
            // a Number.
            showTime = new StringBuilder().append(simpleDateFormat.format(startDate1.getTime())).append(" ~ ").append(simpleDateFormat.format(endDate1.getTime())).toString();
        } catch (Exception e) {
            RVLogger.e(TAG, "addCalendarPlan format data error", e);
            callback.sendBridgeResponse(new BridgeResponse.Error(109, "日期格式异常"));
            return;
        }

        // This check runs after validation, so bad input still gets its own error code while a
        // dialog is open.
        if (mDialog != null && mDialog.isShowing()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10, "forbidden error!"));
            return;
        }

        // Agreeing leads to the permission request, and the result arrives later through
        // PerReceiver. Refusing answers 107 at once.
        showCalendarDialog(activity, "设置日历提醒", title, showTime,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both calendar permissions are requested, and the insert runs only if
                        // every one of them is granted.
                        requestPermission(activity, new PermissionCallback() {
                            @Override
                            public void onPermissionsGranted() {
                                // The dates are parsed again inside addSingleEvent. remind is
                                // handed unchanged to CalendarManager.addEvent.
                                if(addSingleEvent(activity, startDate, endDate, title, description, remind)) {
                                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                } else {
                                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                }
                            }

                            @Override
                            public void onPermissionsDenied(String permission) {
                                callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
                            }
                        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // showCalendarDialog also routes dialog cancellation, such as a back
                        // press, to this listener, so dismissing the dialog answers 107 as well.
                        callback.sendBridgeResponse(new BridgeResponse.Error(107, "用户拒绝设置提醒"));
                    }
                }
        );
    }

    /**
     * Follows the same steps as addCalendarPlan: validate, check for a busy dialog, confirm, then
     * request permission. It ends in removeSingleEvent instead of an insert, and adds error 110
     * for a missing event.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void cancelCalendarPlan(@BindingParam(value = "startDate") String startDate,
                                   @BindingParam(value = "endDate") String endDate,
                                   @BindingParam(value = "title") String title,
                                   final @BindingCallback BridgeCallback callback,
                                   @BindingApiContext ApiContext apiContext) {
        if(apiContext == null || apiContext.getActivity() == null){
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)){
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        final Activity activity = apiContext.getActivity();
        String showTime;
        try {
            // Unlike addCalendarPlan, start and end order is not checked here.
            Date startDate1 = DateUtils.parseDate(startDate);
            Date endDate1 = DateUtils.parseDate(endDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            showTime = new StringBuilder().append(simpleDateFormat.format(startDate1.getTime())).append(" ~ ").append(simpleDateFormat.format(endDate1.getTime())).toString();
        } catch (Exception e) {
            RVLogger.e(TAG, "addCalendarPlan format data error", e);
            callback.sendBridgeResponse(new BridgeResponse.Error(109, "日期格式异常"));
            return;
        }

        // mDialog is shared with addCalendarPlan, so an open add dialog also blocks a cancel
        // request and the reverse.
        if (mDialog != null && mDialog.isShowing()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10, "forbidden error!"));
            return;
        }

        showCalendarDialog(activity, "取消日历提醒", title, showTime,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both permissions are requested, even though deletion is the only
                        // calendar change made here.
                        requestPermission(activity, new PermissionCallback() {
                            @Override
                            public void onPermissionsGranted() {
                                // 1 means deleted, 0 means no matching event, -1 means failure.
                                // removeSingleEvent also returns -1 on any exception.
                                int ret = removeSingleEvent(activity, startDate, endDate, title);
                                if(ret == 1) { // 删除成功
                                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                } else if(ret == 0) { // 未找到对应事件
                                    callback.sendBridgeResponse(new BridgeResponse.Error(110, "未查到对应的日历事件"));
                                } else if(ret == -1) { // 失败
                                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                }
                            }

                            @Override
                            public void onPermissionsDenied(String permission) {
                                callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
                            }
                        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.sendBridgeResponse(new BridgeResponse.Error(107, "用户拒绝取消提醒"));
                    }
                }
        );
    }


    /**
     * Replies with a JSON object such as {"isExist": false}. The dates are not parsed before the
     * permission request, so a malformed date surfaces later as a RuntimeException from
     * checkSingleEvent and becomes UNKNOWN_ERROR, not 109.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void checkCalendarPlanIsExist(@BindingParam(value = "startDate") String startDate,
                                         @BindingParam(value = "endDate") String endDate,
                                         @BindingParam(value = "title") String title,
                                         final @BindingCallback BridgeCallback callback,
                                         @BindingApiContext ApiContext apiContext) {
        if(apiContext == null || apiContext.getActivity() == null){
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)){
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        final Activity activity = apiContext.getActivity();
        // This API shows no confirmation dialog and asks only for READ_CALENDAR.
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                boolean isExist;
                // checkSingleEvent wraps every failure in a RuntimeException, which keeps an error
                // apart from a plain false.
                try {
                    isExist = checkSingleEvent(activity, startDate, endDate, title);
                } catch (RuntimeException e) {
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                    return;
                }
                JSONObject result = new JSONObject();
                result.put("isExist", isExist);
                // The JSON object becomes the success payload; no error code is attached on this
                // path.
                BridgeResponse response = new BridgeResponse(result);
                callback.sendBridgeResponse(response);
            }

            @Override
            public void onPermissionsDenied(String permission) {
                // Only READ_CALENDAR was requested, so this is the one permission that can be
                // reported here.
                callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
            }
        }, Manifest.permission.READ_CALENDAR);
    }

    /**
     * The message is the date range, with the plan title on a second line when one is given. The
     * created dialog is stored in mDialog for the busy check.
     */
    private void showCalendarDialog(Context context, String title, String plantTitle, String date,
                                    DialogInterface.OnClickListener onPositiveButtonListener,
                                    final DialogInterface.OnClickListener onNegativeButtonListener) {
        // 第一步：用当前上下文对象构建AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Every caller passes a title already checked as non-empty, so the message has two lines,
        // e.g. "03-05 09:30 ~ 03-05 10:00" then the plan title.
        String message = date;
        if(!TextUtils.isEmpty(plantTitle)){
            message = date + "\n" + plantTitle;
        }
        // 第二步：设置对话框的基本属性
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("同意", onPositiveButtonListener)
                .setNegativeButton("拒绝",  onNegativeButtonListener)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling by back press or an outside touch is treated exactly like
                        // pressing the negative button.
                        onNegativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
        // 第三步：通过AlertDialog.Builder来构建AlertDialog对象
        mDialog = builder.create();
        // 第四步：显示对话框
        mDialog.show();
    }

    /**
     * Returns false both when addEvent reports failure and when parsing or insertion throws.
     */
    private boolean addSingleEvent(Context activity,String startDate,String endDate,String title,String message, int remind) {
        try {
            Calendar begin = Calendar.getInstance();
            // Both Calendar instances start from Calendar.getInstance(), so they use the default
            // time zone and locale before the parsed time is set.
            begin.setTime(DateUtils.parseDate(startDate));
            Calendar end = Calendar.getInstance();
            end.setTime(DateUtils.parseDate(endDate));
            // CalendarManager.addEvent gets the description as its message argument.
            boolean flag = CalendarManager.addEvent(activity,title,message,begin,end, remind);
            if(flag){
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "add plan error",e);
        }
        return false;
    }

    /**
     * Unlike the add and remove helpers, this one does not swallow errors. It logs each failure
     * and rethrows it wrapped, so checkCalendarPlanIsExist can answer UNKNOWN_ERROR instead of
     * reporting that no event exists.
     */
    private boolean checkSingleEvent(Context activity,String startDate,String endDate,String title){
        try{
            Calendar begin = Calendar.getInstance();
            begin.setTime(DateUtils.parseDate(startDate));
            Calendar end = Calendar.getInstance();
            end.setTime(DateUtils.parseDate(endDate));
            // Matched with an empty description, so only the title and time range are used.
            boolean flag = CalendarManager.checkEvent(activity, title, "", begin, end);
            if (flag) {
                return true;
            }
        }catch (Exception e){
            RVLogger.e(TAG, "check plan error",e);
            // The original exception is kept as the cause, so the caller's catch can reach it.
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Returns delEvent's result unchanged, or -1 if anything throws.
     */
    private int removeSingleEvent(Context activity,String startDate,String endDate,String title){
        try {
            Calendar begin = Calendar.getInstance();
            begin.setTime(DateUtils.parseDate(startDate));
            Calendar end = Calendar.getInstance();
            end.setTime(DateUtils.parseDate(endDate));
            // Deletion is matched on title and time range only; no description is passed.
            return CalendarManager.delEvent(activity, title, begin, end);
        } catch (Exception e) {
            RVLogger.e(TAG, "remove plan error",e);
        }
        return -1;
    }

    /**
     * The outcome is delivered only through a local broadcast named
     * "actionRequestPermissionsResult" with requestCode, grantResults and permissions extras. Each
     * call registers a fresh receiver. If anything throws here, the callback is never invoked.
     */
    private void requestPermission(final Activity activity, final PermissionCallback callback, String... permissions) {
        try {
            // This call returns at once without the user's answer. The receiver registered next is
            // what eventually invokes the callback.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CALENDAR_PERMISSION_CODE);
            // Each receiver holds its own callback, so concurrent requests with the same code can
            // each see one another's broadcasts.
            PerReceiver receiver = new PerReceiver(callback);
            IntentFilter intentFilter = new IntentFilter("actionRequestPermissionsResult");
            // The receiver is registered through the activity's LocalBroadcastManager instance,
            // and PerReceiver later unregisters itself through the context it is given.
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
        } catch (Throwable t) {
            RVLogger.e("Bridge", Log.getStackTraceString(t));
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * For a broadcast that carries the matching request code, PerReceiver calls exactly one of
     * these two methods, never both.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied(String permission);
    }


    /**
     * One-shot receiver. It unregisters itself after the first broadcast carrying its request
     * code.
     */
    private static class PerReceiver extends BroadcastReceiver {
        /**
         * Set once in the constructor and called from onReceive on the matching broadcast.
         */
        PermissionCallback mCallback;

        static {
            Dog.watch(464, "com.taobao.android:triver_api_basic");
        }

        PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Defaults to 0, so a broadcast without a requestCode never matches 25.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_CALENDAR_PERMISSION_CODE) {
                    boolean success = true;
                    // grantResults and permissions are read as parallel arrays and indexed by the
                    // same i.
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    int i = 0;
                    // A null or empty grantResults counts as denied.
                    if (grantResults == null || grantResults.length == 0) {
                        success = false;
                        // A null permission name is passed when no per-permission result is
                        // available.
                        mCallback.onPermissionsDenied(null);
                    }
                    // Example: grantResults {0, -1} for {READ_CALENDAR, WRITE_CALENDAR}. Index 0
                    // passes, and index 1 fails and reports WRITE_CALENDAR as denied. With {0, 0},
                    // the loop ends and success stays true.
                    while (grantResults != null && i < grantResults.length) {
                        // 0 is PackageManager.PERMISSION_GRANTED. The first permission not granted
                        // is reported and the rest are skipped.
                        if (grantResults[i] != 0) {
                            success = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                        i++;
                    }
                    // success is still true only when every entry equalled 0, so granted and
                    // denied are never both called.
                    if (success) {
                        mCallback.onPermissionsGranted();
                    }
                    // This runs only when the request code matched.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable t) {
                // A throw from either callback lands here and skips the unregister call above, so
                // the receiver stays registered.
                RVLogger.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }
}
