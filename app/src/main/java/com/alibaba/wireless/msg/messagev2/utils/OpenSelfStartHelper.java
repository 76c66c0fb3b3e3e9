/*
 * Prompts the user to turn notifications back on: it shows a dialog whose confirm control opens
 * this app's system settings page. checkSelfStartStatus first asks isNeedShow, which needs four
 * things: a remote switch, the device brand being on a remote whitelist, enough days passed since
 * the last showing, and notifications being off. If they all hold, a new helper is built on the UI
 * thread. It inflates both A/B layouts and creates one shared dialog. show() then picks a layout
 * from the A/B plan, logs the exposure, shows the dialog and saves the time into preferences for
 * the next interval check.
 */
package com.alibaba.wireless.msg.messagev2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.im.init.MsgInit;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenSelfStartHelper {



    /**
     * The layout chosen in show(); it always points at either rootViewA or rootViewB, and ABUTLog
     * compares it to them by reference.
     */
    private View rootView; //提醒弹窗的布局
    private Context context;
    private ImageView sureImgA;   //弹窗A的确定关闭
    private ImageView closeImgA;  //弹窗A的右上角关闭
    private ImageView sureImgB;   //弹窗B的确定关闭
    private ImageView closeImgB;  //弹窗B的右上角关闭
    private Button sureBtn; //确定按钮
    private Button closeBtn; //关闭按钮
    private AlertDialog.Builder builder;
    /**
     * Created once in initViews with no content, so dismiss() and show() depend on the constructor
     * having run.
     */
    private Dialog dialog;

    private View rootViewA; //AB测的UIA
    private View rootViewB; //AB测的UIB
    private String ABPlan;//AB测结果
    /**
     * Static, so it is shared by every instance and the config listener is registered at most once
     * per process.
     */
    private static boolean abListenerRegistered;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }


    /**
     * Both layouts are inflated up front, so show() only has to choose one and never inflates.
     */
    public OpenSelfStartHelper(Context context){
        this.context = context;
        initViews();
    }




    public void initViews(){
        builder = new AlertDialog.Builder(context,R.style.dialog);

        //第一组测试UI   "关联启动，后台弹出界面"
        rootViewA = LayoutInflater.from(context)
                .inflate(R.layout.open_self_start_dialog_layout_1,null);

        sureImgA = rootViewA.findViewById(R.id.open_push_background_1);
        closeImgA = rootViewA.findViewById(R.id.open_push_close_1);

        // Confirm on layout A: opens the app-details settings page for this package.
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an Activity.
        sureImgA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setData(Uri.fromParts("package", AppUtil.getPackageName(), null));
                    AppUtil.getApplication().startActivity(localIntent);

                    // The click is logged only when a context exists, but the dialog is dismissed
                    // either way.
                    UTLog.customEvent("aso_openpush_depreciate_click", WhiteListUtils.getBrandInfo());
                }
                dismiss();
            }
        });

        closeImgA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.customEvent("aso_openpush_depreciate_cancel", WhiteListUtils.getBrandInfo());
                dismiss();
            }
        });


        //第二组测试UI  "允许锁屏横幅通知"
        rootViewB = LayoutInflater.from(context)
                .inflate(R.layout.open_self_start_dialog_layout_2,null);

        sureImgB = rootViewB.findViewById(R.id.open_push_background_2);
        closeImgB = rootViewB.findViewById(R.id.open_push_close_2);

        // Layout B behaves the same as A and differs only in the events it logs.
        sureImgB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(context!=null){
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setData(Uri.fromParts("package", AppUtil.getPackageName(), null));
                    AppUtil.getApplication().startActivity(localIntent);

                    UTLog.customEvent("aso_openpush_deliver_click",WhiteListUtils.getBrandInfo());
                }

                dismiss();
            }
        });

        closeImgB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.customEvent("aso_openpush_deliver_cancel",WhiteListUtils.getBrandInfo());
                dismiss();
            }
        });




        // The dialog is built empty; its real content is put on the window after dialog.show() in
        // show().
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        //点空白处不盖掉
        dialog.setCanceledOnTouchOutside(false);
    }



    /**
     * Precondition: a non-null activity that is not finishing. isNeedShow runs on the calling
     * thread; building and showing the dialog is posted to the UI thread.
     */
    public static void checkSelfStartStatus(final Activity activity) {
        if (null != activity && !activity.isFinishing() && isNeedShow(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new OpenSelfStartHelper(activity).show();
                }
            });

        }
    }



    //选择显示哪个UI
    public void show(){
        // The plan is read each time the dialog is shown, so a value cached by the listener is
        // picked up on the next show.
        if (dialog != null){
            getABPlan();


            // Example: "Push_Open_planA" selects A, any other non-empty plan selects B, and a null
            // or empty plan falls back to A.
            if(!TextUtils.isEmpty(ABPlan)){
                if(ABPlan.equals("Push_Open_planA")){
                    rootView = rootViewA;
                }
                else{
                    rootView = rootViewB;
                }
            }
            else{
                rootView = rootViewA;
            }


            // When the context is not a live Activity, nothing is shown and no time is saved, so
            // the next check may try again.
            if (context != null && context instanceof Activity){
                if(!((Activity) context).isFinishing() ){
                    ABUTLog();

                    dialog.show();
                    // The content view is swapped in only after show(), once the dialog's window
                    // has been set up.
                    dialog.getWindow().setContentView(rootView);

                    // Saving the show time restarts the interval that isNeedShow measures.
                    setLastShowTime(System.currentTimeMillis());
                }
            }
        }
    }

    //AB UT日志
    private void ABUTLog(){

        if(rootView == rootViewA){
            UTLog.customEvent("aso_openpush_depreciate_show",WhiteListUtils.getBrandInfo());
        }
        else{
            UTLog.customEvent("aso_openpush_deliver_show",WhiteListUtils.getBrandInfo());
        }



    }

    //获取AB测结果
    private void getABPlan(){

        // The listener is registered once per process; the plan read below is the value cached at
        // this moment, and any update arrives only after it.
        if (!abListenerRegistered) {
            // The flag is set before registering, so a later call within this process skips
            // registration even though it reads the plan again.
            abListenerRegistered = true;
            SpacexServiceSupport.instance()
                    .registBizGroupListener(
                            "com.alibaba.mobile.common.configcenter.channelDefine",
                            "session_list_style",
                            createABListener(context.getApplicationContext()));
        }

        ABPlan = MsgSpaceXHelper.getMsgABInfo(context.getApplicationContext());

    }

    /**
     * The listener captures only the application context, so the process-wide listener holds no
     * reference to the dialog's activity.
     */
    private static SpacexBizGroupListener createABListener(final Context appContext) {
        return new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON jsonObject) {
                MsgSpaceXHelper.updateMsgABInfo(appContext);
            }
        };
    }



    public void dismiss(){
        dialog.dismiss();
    }






    /**
     * 匹配厂商
     */
    public static boolean isInWhiteListConfig() {

        // Whitelist entries and Build.BRAND are both upper-cased, so the entry "abc" matches the
        // brand "Abc". A missing config, a missing key or an empty array gives false.
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(MsgInit.CHANEL_DEFINE_BIZ_GROUP, "keepLive");

        if (jsonObject!=null && jsonObject.containsKey("whitelist")) {

            JSONArray tmp = jsonObject.getJSONArray("whitelist");

            List<String> strings = new ArrayList<String>();
            for (Object obj : tmp) {
                strings.add(obj.toString().toUpperCase());
            }

            if (strings.contains(Build.BRAND.toUpperCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取间隔天数
     */
    private static long getIntervalShowTime() {
        // The interval is in days. With no config or no key it returns 0, which makes the interval
        // check always pass.
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(MsgInit.CHANEL_DEFINE_BIZ_GROUP, "keepLive");

        if (jsonObject!=null && jsonObject.containsKey("whitelistInterval")) {

            return jsonObject.getLong("whitelistInterval");
        }

        return 0;
    }

    public static boolean isNeedShow(Activity activity) {
        // Whole days since the last showing, with the fraction truncated: 36 hours ago gives 1. If
        // the dialog was never shown, the stored time defaults to 0, so the result is days since
        // the epoch and the check passes.
        int time = (int) ((System.currentTimeMillis() - getLastShowTime()) / (1000 * 60 * 60 * 24));
        boolean notificationsEnabled = getNotificationsEnabled(activity);
        // All four conditions must hold; notification status is read before the others are
        // evaluated.
        return isSwitchOn() && isInWhiteListConfig() && time >= getIntervalShowTime() && !notificationsEnabled;
    }

    private static boolean isSwitchOn() {

        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(MsgInit.CHANEL_DEFINE_BIZ_GROUP, "keepLive");

        // A missing config or key returns false, so the prompt stays off unless the remote switch
        // is explicitly set.
        if (jsonObject!=null &&  jsonObject.containsKey("whiteListswitch")) {

            return jsonObject.getBoolean("whiteListswitch");
        }
        return false;
    }

    private static long getLastShowTime() {
        return CommonPreferences.getInstance(AppUtil.getApplication()).getLong("last_self_start_time", 0);
    }

    private static void setLastShowTime(long time) {
        CommonPreferences.getInstance(AppUtil.getApplication()).setLong("last_self_start_time", time);
    }

    private static boolean getHasShow() {
        return CommonPreferences.getInstance(AppUtil.getApplication()).getBoolean("self_start_has_show", false);
    }

    private static void setHasShow(boolean hasShow) {
        CommonPreferences.getInstance(AppUtil.getApplication()).setBoolean("self_start_has_show", hasShow);
    }
    /**
     * Reports whether the app's notifications are enabled at the system level; the prompt is
     * wanted only when this is false.
     */
    public static boolean getNotificationsEnabled(Activity activity) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        return manager.areNotificationsEnabled();
    }
}
