/*
 * Shows a dialog asking the user to turn on notifications; confirming opens the system app-details
 * screen for this package. checkNotificationStatus is the entry point: if notifications are off,
 * the activity is alive and the rate limit allows, it builds a helper on the UI thread and shows
 * it. The rate-limit check reads remote config, stores the dialog texts and the last show time in
 * shared preferences, and initViews later reads those texts back. So the check must run before
 * construction for the configured texts to appear. A tag on the confirm button tells the dismiss
 * listener whether to log a cancel event.
 */
package com.alibaba.wireless.v5.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;

public class OpenNotificationHelper {

    private Context context;
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View rootView;
    private Button sureBtn;
    private Button closeBtn;
    private TextView titleTv;
    private TextView subTitleTv;

    public OpenNotificationHelper(Context context) {
        this.context = context;
        this.initViews();
    }

    /**
     * Runs once from the constructor and builds the dialog with all its listeners. An empty stored
     * title or subtitle keeps the text defined in the layout.
     */
    public void initViews() {
        builder = new AlertDialog.Builder(this.context, R.style.dialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.open_notification_dialog_layout, null);
        sureBtn = (Button) rootView.findViewById(R.id.open_push_confirm);
        closeBtn = (Button) rootView.findViewById(R.id.open_push_cancel);

        titleTv = (TextView) rootView.findViewById(R.id.open_push_title);
        subTitleTv = (TextView) rootView.findViewById(R.id.open_push_subtitle);

        String titleText = getOpenPushText("title");
        String subTitleText = getOpenPushText("subTitle");

        if (!TextUtils.isEmpty(titleText)) {
            titleTv.setText(titleText);
        }

        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleTv.setText(subTitleText);
        }

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system details page for this app. NEW_TASK is needed because the
                // activity is started from the application context, not from an Activity.
                Intent mIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri mUri = Uri.fromParts("package", AppUtil.getPackageName(), null);
                mIntent.setData(mUri);
                AppUtil.getApplication().startActivity(mIntent);
                // Marks this dismissal as a confirm. The dismiss listener checks only that the tag
                // is non-null, so the stored value itself does not matter.
                sureBtn.setTag(Integer.MAX_VALUE, Integer.MIN_VALUE);
                dismiss();
                UTLog.customEvent("open_notification_confirm_click", getBrandInfo());
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Every dismissal without the confirm tag counts as a cancel: the close button,
                // the back key or a touch outside.
                if (sureBtn.getTag(Integer.MAX_VALUE) == null) {
                    UTLog.customEvent("open_notification_cancel_click", getBrandInfo());
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (dialog != null) {
            // A dialog needs a live Activity window, so an application context or a finishing
            // activity makes show a no-op.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
                // The content is set after show() because AlertDialog installs its own layout on
                // first show, which would replace an earlier content view.
                dialog.getWindow().setContentView(rootView);
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns true as soon as the dialog is scheduled; the dialog itself appears later on the UI
     * thread.
     */
    public static boolean checkNotificationStatus(final Activity activity) {
        if (activity == null) {
            return false;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        // Short-circuit order matters: the rate-limit check writes the last show time, so it runs
        // only when notifications are off and the activity is alive.
        if (!manager.areNotificationsEnabled() && activity != null && !activity.isFinishing() && isNeedShowOpenNotificationDialog()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenNotificationHelper openNotificationHelper = new OpenNotificationHelper(activity);
                    openNotificationHelper.show();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    private static boolean isNeedShowOpenNotificationDialog() {
        // A null result means no config, which leads to the one-time fallback further down.
        JSON json = SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.channelDefine", "wireless_msg_push_config");
        if (json != null) {
            String decodeString = json.toString();

            if (!TextUtils.isEmpty(decodeString)) {
                HashMap<String, String> hastPojo = JSON.parseObject(decodeString, HashMap.class);
                if (hastPojo != null) {
                    String intervalTimeStr = hastPojo.get("toast_interval_time");
                    // isDigitsOnly rejects signs and empty text, so only non-negative integers
                    // count. Example: with "3600" and a stored time of 0, the dialog shows once
                    // the server time minus 0 exceeds 3,600,000.
                    if (!TextUtils.isEmpty(intervalTimeStr) && TextUtils.isDigitsOnly(intervalTimeStr)) {
                        long intervalTime = Long.parseLong(intervalTimeStr);
                        long lastNotifyTime = getLastNotifyTime();
                        long currentTime = TimeStampManager.getServerTime();
                        long duration = currentTime - lastNotifyTime;
                        if (duration > 1000 * intervalTime) {
                            // Texts are saved before returning so the helper built next reads them
                            // in initViews.
                            setOpenPushText("title", hastPojo.get("toast_title"));
                            setOpenPushText("subTitle", hastPojo.get("toast_subTitle"));
                            setLastNotifyTime(currentTime);
                            return true;
                        }
                    }
                }
            }
        } else {
            // Without config the dialog is shown only once ever; the "first" flag blocks later
            // shows. If config exists but yields no valid interval, nothing is shown and this
            // fallback is not used.
            String firstKey = getOpenPushText("first");
            if (TextUtils.isEmpty(firstKey)) {
                setOpenPushText("first", "true");
                setLastNotifyTime(TimeStampManager.getServerTime());
                return true;
            }
        }
        return false;
    }

    /**
     * A default of 0 means no show has been recorded, so any positive server time passes the first
     * interval check.
     */
    private static long getLastNotifyTime() {
        return CommonPreferences.getInstance(AppUtil.getApplication()).getLong("last_notify_time", 0);
    }

    private static void setLastNotifyTime(long lastNotifyTime) {
        CommonPreferences.getInstance(AppUtil.getApplication()).setLong("last_notify_time", lastNotifyTime);
    }

    private static void setOpenPushText(String key, String text) {
        CommonPreferences.getInstance(AppUtil.getApplication()).setString(key, text);
    }

    private static String getOpenPushText(String key) {
        return CommonPreferences.getInstance(AppUtil.getApplication()).getString(key, null);
    }

    /**
     * Device brand, model and OS release are attached to each click event sent to tracking.
     */
    private static HashMap getBrandInfo() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Build.BRAND", Build.BRAND);
        hashMap.put("Build.MODEL", Build.MODEL);
        hashMap.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE);
        return hashMap;
    }
}
