/*
 * Shows a dialog asking the user to turn on the app's notifications, and decides when to show it.
 * The static check methods test NotificationManagerCompat and the activity state and, when the
 * dialog is due, post the construction of a new helper to the activity's UI thread; the
 * constructor builds the views and dialog, and show attaches them to the window. The gated check
 * reads a display interval from remote push config and stores the dialog title, subtitle and last
 * display time in CommonPreferences, which initViews reads back, so new texts appear only because
 * the gate runs before the helper is built. Confirm opens the app's system settings page, and a
 * view tag on the confirm button tells the dismiss listener which of two analytics events to log.
 */
package com.alibaba.wireless.v5.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;

public class OpenNotificationHelper {
    private static transient ISurgeon $surgeonFlag;

    private Context context;
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View rootView;
    private Button sureBtn;
    private Button closeBtn;
    private TextView titleTv;
    private TextView subTitleTv;

    /**
     * initViews runs right away, so every view and the dialog are set by the time show or dismiss
     * is called.
     */
    public OpenNotificationHelper(Context context) {
        this.context = context;
        initViews();
    }

    public void initViews() {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"1")){
            surgeon.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        // The builder is never given a view; rootView is inflated separately and only placed in
        // the dialog window by show.
        builder = new AlertDialog.Builder(context, R.style.dialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.open_notification_dialog_layout, null);
        sureBtn = (Button) rootView.findViewById(R.id.open_push_confirm);
        closeBtn = (Button) rootView.findViewById(R.id.open_push_cancel);
        titleTv = (TextView) rootView.findViewById(R.id.open_push_title);
        subTitleTv = (TextView) rootView.findViewById(R.id.open_push_subtitle);
        String title = getOpenPushText("title");
        String subTitle = getOpenPushText("subTitle");
        // Texts come from preferences written by isNeedShowOpenNotificationDialog; when a stored
        // text is null or empty, the layout's own text stays.
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }
        if(!TextUtils.isEmpty(subTitle)){
            subTitleTv.setText(subTitle);
        }

        sureBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                 if(InstrumentAPI.support(surgeon,"1")){
                    surgeon.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // Opens the system app-details settings page for this package, where notifications
                // can be turned on; FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                // started from the application context rather than an Activity.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", AppUtil.getPackageName(), null));
                IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
                // marks the dialog as confirmed so the dismiss listener skips the cancel event
                sureBtn.setTag(Integer.MAX_VALUE, Integer.MIN_VALUE);
                // The tag is set before this call, so it is already present when the dismiss
                // listener runs.
                dismiss();
                UTLog.customEvent("open_notification_confirm_click", getBrandInfo());
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                 if(InstrumentAPI.support(surgeon,"1")){
                    surgeon.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // Only dismisses; the cancel event comes from the dismiss listener, since no
                // confirm tag is set on this path.
                dismiss();
            }
        });

        dialog = builder.create();
        // Runs on every dismissal (close button, confirm, touch outside or back) and logs the
        // cancel event unless the confirm button carries a tag under key Integer.MAX_VALUE; only
        // non-null matters, not the stored value.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ISurgeon surgeon = $surgeonFlag;
                 if(InstrumentAPI.support(surgeon,"1")){
                    surgeon.surgeon$dispatch("1",new Object[]{this,dialogInterface});
                    return;
                }
                if(sureBtn.getTag(Integer.MAX_VALUE) == null) {
                    UTLog.customEvent("open_notification_cancel_click", getBrandInfo());
                }
            }
        });
        // Touching outside closes the dialog and, through the dismiss listener, counts as a
        // cancel.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"2")){
            surgeon.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        // Shows only when the context is an Activity that is not finishing; any other context,
        // such as the application, makes this a silent no-op.
        if(dialog != null && context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.show();
            // setContentView runs after show and replaces the window content with rootView, which
            // the builder never received.
            dialog.getWindow().setContentView(rootView);
        }
    }

    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"3")){
            surgeon.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        dialog.dismiss();
    }

    /**
     * Returns true when it has posted a task that builds and shows the dialog, false otherwise.
     * True does not guarantee the dialog appears, because show skips it if the activity is
     * finishing by the time the task runs.
     */
    public static boolean checkNotificationStatus(final Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"4")){
            return (boolean)surgeon.surgeon$dispatch("4",new Object[]{activity});
        }
        // isNeedShowOpenNotificationDialog comes last in the && chain because it has side effects
        // (storing texts and the display time); short-circuiting means the interval is used up
        // only when notifications are off and the activity is still alive.
        if(activity != null && !NotificationManagerCompat.from(activity).areNotificationsEnabled() && activity != null && !activity.isFinishing() && isNeedShowOpenNotificationDialog()) {
            activity.runOnUiThread(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                     if(InstrumentAPI.support(surgeon,"1")){
                        surgeon.surgeon$dispatch("1",new Object[]{this});
                        return;
                    }
                    OpenNotificationHelper helper = new OpenNotificationHelper(activity);
                    helper.show();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test and posting as checkNotificationStatus but without
     * isNeedShowOpenNotificationDialog, so it ignores the interval and records no display time;
     * the dialog then shows texts stored by an earlier gated call, or the layout defaults.
     */
    public static boolean checkNotificationStatusNoLimitation(final Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"5")){
            return (boolean)surgeon.surgeon$dispatch("5",new Object[]{activity});
        }
        if(activity != null && !NotificationManagerCompat.from(activity).areNotificationsEnabled() && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                     if(InstrumentAPI.support(surgeon,"1")){
                        surgeon.surgeon$dispatch("1",new Object[]{this});
                        return;
                    }
                    OpenNotificationHelper helper = new OpenNotificationHelper(activity);
                    helper.show();
                }
            });
            return true;
        } else {
            return false;
        }

    }

    /**
     * Decides whether the gated dialog is due and, when it is, records the display so the next
     * call measures the interval from now.
     */
    private static boolean isNeedShowOpenNotificationDialog() {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"6")){
            return (boolean)surgeon.surgeon$dispatch("6",new Object[0]);
        }
        JSON info = SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.channelDefine", "wireless_msg_push_config");
        if(info != null) {
            String keys = info.toString();
            if(!TextUtils.isEmpty(keys)) {
                HashMap map = JSON.parseObject(keys, HashMap.class);
                if(map != null) {
                    String intervalTimeStr = (String) map.get("toast_interval_time");
                    // With remote config present, toast_interval_time must be a non-empty string
                    // of digits; values such as "-5" or "1.5" fail isDigitsOnly and the method
                    // returns false.
                    if(!TextUtils.isEmpty(intervalTimeStr) && TextUtils.isDigitsOnly(intervalTimeStr)) {
                        long intervalTime = Long.parseLong(intervalTimeStr);
                        long lastNotifyTime = getLastNotifyTime();
                        long currentTime = TimeStampManager.getServerTime();
                        // The interval is multiplied by 1000 before comparison with the difference
                        // of server times: for "86400" the dialog is due once more than 86,400,000
                        // has passed since last_notify_time, and a never-written time of 0 lets
                        // any current time above that pass.
                        if(currentTime - lastNotifyTime > intervalTime*1000) {
                            // Texts are refreshed only when the dialog is due, and stored before
                            // the helper is built, so initViews picks them up.
                            setOpenPushText("title", (String) map.get("toast_title"));
                            setOpenPushText("subTitle", (String) map.get("toast_subTitle"));
                            setLastNotifyTime(currentTime);
                            return true;
                        }
                    }
                }
            }
        } else {
            // Without remote config the dialog is allowed once: after the "first" marker is
            // written, this branch returns false on later calls.
            if(TextUtils.isEmpty(getOpenPushText("first"))) {
                setOpenPushText("first", "true");
                setLastNotifyTime(TimeStampManager.getServerTime());
                return true;
            }
        }

        return false;
    }

    private static long getLastNotifyTime() {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"7")){
            return (long)surgeon.surgeon$dispatch("7",new Object[0]);
        }
        // 0 when no display has been recorded yet.
        return CommonPreferences.getInstance(AppUtil.getApplication()).getLong("last_notify_time", 0);
    }

    private static void setLastNotifyTime(long time) {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"8")){
            surgeon.surgeon$dispatch("8",new Object[]{time});
            return;
        }
        CommonPreferences.getInstance(AppUtil.getApplication()).setLong("last_notify_time", time);
    }

    private static void setOpenPushText(String name, String text) {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"9")){
            surgeon.surgeon$dispatch("9",new Object[]{name,text});
            return;
        }
        // "title", "subTitle" and "first" are stored under those bare names in the same
        // CommonPreferences store that other code, such as MyAliTools, also writes to.
        CommonPreferences.getInstance(AppUtil.getApplication()).setString(name, text);
    }

    private static String getOpenPushText(String name) {
        ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon,"10")){
            return (String)surgeon.surgeon$dispatch("10",new Object[]{name});
        }
        // The null default lets callers use TextUtils.isEmpty to cover both a missing and an empty
        // value.
        return CommonPreferences.getInstance(AppUtil.getApplication()).getString(name, null);
    }

    /**
     * Builds the three-entry property map (brand, model, OS release) sent with both the confirm
     * and cancel events, reading values through the imported Build wrapper.
     */
    private static HashMap getBrandInfo() {
        try{
            ISurgeon surgeon = $surgeonFlag;
             if(InstrumentAPI.support(surgeon,"11")){
                return (HashMap)surgeon.surgeon$dispatch("11",new Object[0]);
            }
            HashMap<String,String> map = new HashMap();
            map.put("Build.BRAND", Build.getBRAND());
            map.put("Build.MODEL", Build.getMODEL());
            map.put("Build.VERSION.RELEASE", Build.VERSION.getRELEASE());
            return map;
        }catch(Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // rethrows the original throwable unchanged, without wrapping
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so nothing is checked and the given throwable
        // itself is thrown; since this never returns, `throw sneakyThrow(th)` in getBrandInfo only
        // satisfies the compiler.
        throw (T) thrown;
    }
}
