/*
 * Launches a mini-app container activity for an app record, choosing between the main-process
 * activity and an activity that AppManager assigns. The record's start parameters steer that
 * choice through the main-process flag, the official-app check and the restart-from token. The
 * record's scene parameters are then marked with the process model, the animation model and a
 * start timestamp. The app id and start token travel in the intent extras. If starting fails, the
 * AppManager pre-launch is reverted and launch monitor data is committed with an error. The class
 * also builds fragment containers and hands out LaunchPrepareController instances for preparation.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.container.TriverFragment;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.resource.LaunchPrepareController;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class TriverStartClientProxy implements RVClientStarter {

    static {
        Dog.watch(21, "com.alibaba.ariver:ariver-integration");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public Class<? extends Activity> startClient(Context context, final RVAppRecord record, final Intent intent) {
        // With no caller context the application context is used; it is not an Activity, so the
        // next step looks up the top activity.
        if (context == null) {
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        Context startContext = context;
        // Starting from an Activity keeps the container in the caller's task and allows
        // startActivityForResult later on.
        if (!(startContext instanceof Activity)) {
            startContext = RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        }
        // With no top activity either, the start falls back to the plain context, and Android
        // requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an Activity.
        if (startContext == null) {
            startContext = context;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        final AppManager appManager = AppManager.getInstance();
        AppManager.ActivityInfo activityInfo = null;
        boolean fromSecondaryProcess = false;
        Bundle startParams = null;
        String appId = null;
        // Stays -1 when there is no record, and that value is then written to the intent.
        long record_token = -1;
        RVAppRecord duplicatedRecord = null;
        if (record != null) {
            startParams = record.getStartParams();
            appId = record.getAppId();
            record_token = record.getStartToken();
            // A restart carries the token of the record it replaces; if that record is found, it
            // goes to preLaunchActivityInCurrentProcess instead of the regular preLaunchActivity,
            // and the start later skips animations.
            if (null != startParams && BundleUtils.getBoolean(startParams, "isRestart", false) ) {
                duplicatedRecord = RVMain.getAppRecord(BundleUtils.getLong(startParams, "restartFromToken"));
            }

            LaunchMonitorData monitorData = LaunchMonitorUtils.getMainMonitorData(record.getSceneParams());
            if (monitorData != null) {
                monitorData.addPoint("containerStart");
            }
        }
        boolean isMain = false;
        boolean hideAppLoading = false;
        if (startParams != null) {
            // The value may be stored as any type, so its string form is parsed: Boolean true or
            // the text "true" in any case sets isMain, and anything else leaves it false.
            Object isMainProcess = startParams.get("_main_process");
            if (isMainProcess != null) {
               isMain = Boolean.parseBoolean(isMainProcess.toString());
            }
            //默认为false
            hideAppLoading = startParams.getBoolean("hideAppLoading", false);
        }
        // Unless closeOfficial2MainProcess() returns true, official apps are also forced onto the
        // main process.
        if (record != null && !TROrangeController.closeOfficial2MainProcess()) {
            boolean isOfficial = CommonUtils.isOfficial(record.getAppModel());
            if (isMain || isOfficial) {
                isMain = true;
            }
        }
        // Only apps not bound to the main process ask AppManager for an activity; a null
        // ActivityInfo means none was assigned.
        if (!isMain) {
            if (duplicatedRecord != null) {
                activityInfo = appManager.preLaunchActivityInCurrentProcess(context.getApplicationContext(), record, duplicatedRecord);
            } else {
                activityInfo = appManager.preLaunchActivity(context.getApplicationContext(), record);
            }
        }
        // True exactly when AppManager returned an ActivityInfo; otherwise TriverMainActivity is
        // used.
        fromSecondaryProcess = activityInfo != null;
        Class<? extends Activity> targetClazz;
        if (fromSecondaryProcess) {
            targetClazz = activityInfo.activityClazz;
            if (record != null && record.getSceneParams() != null) {
                //表示从二进程启动
                record.getSceneParams().putString("processModel", "subProcess");
            }
        } else {
            if (record != null && record.getSceneParams() != null) {
                //表示从主进程启动
                record.getSceneParams().putString("processModel", "mainProcess");
            }
            targetClazz = TriverMainActivity.class;
        }
        RVLogger.d("AriverTriver:AppStarter", "target class:" + targetClazz.getSimpleName());
        try {
            String transition = null;
            if (startParams != null) {
                transition = startParams.getString("transition");
                // A non-empty "ori_url" becomes the intent data, so the container intent carries
                // the original launch URL.
                String url = startParams.getString("ori_url");
                if (!TextUtils.isEmpty(url)) {
                    intent.setData(Uri.parse(url));
                }
            }
            // These two extras identify the record to the started activity; without a record they
            // are null and -1.
            intent.putExtra("record_id", appId);
            intent.putExtra("record_token", record_token);
            ContainerAnimModel containerAnim = new ContainerAnimModel();
            if (hideAppLoading) {
                //如果小程序要求不显示自己的启动Loading，则需要进行特殊处理。
                if (!CommonUtils.closeHideAppLoading()) {
                    targetClazz = TriverSubActivity.getTranslucentActivityClazz(targetClazz);
                    //将hideAppLoading添加进intent
                    intent.putExtra("hideAppLoading", true);
                }
                // NO_ANIMATION and zeroed animation ids apply whenever hideAppLoading is set, even
                // when closeHideAppLoading() keeps the normal activity class.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                containerAnim.frontEnterAnim = 0;
                containerAnim.backgroundEnterAnim = 0;
                containerAnim.frontExitAnim = 0;
                containerAnim.backgroundExitAnim = 0;
            } else {
                // Each transition value picks a fixed set of four animation resources; a null or
                // unknown transition gets the left/right translate set.
                if ("present".equals(transition)) {
                    containerAnim.frontEnterAnim = R.anim.triver_pri_enter_up_in;
                    containerAnim.backgroundEnterAnim = R.anim.triver_pri_enter_scale;
                    containerAnim.frontExitAnim = R.anim.triver_pri_exit_scale;
                    containerAnim.backgroundExitAnim = R.anim.triver_pri_exit_down_out;

                } else if ("drop".equals(transition)) {
                    containerAnim.frontEnterAnim = R.anim.triver_enter_down_in;
                    containerAnim.backgroundEnterAnim = R.anim.triver_anim_temp;
                    containerAnim.frontExitAnim = R.anim.triver_fade_out;
                    containerAnim.backgroundExitAnim = R.anim.triver_anim_temp;
                } else {
                    containerAnim.frontEnterAnim = R.anim.ariver_fragment_translate_in_left;
                    containerAnim.backgroundEnterAnim = R.anim.ariver_fragment_translate_out_left;
                    containerAnim.frontExitAnim = R.anim.ariver_fragment_translate_in_right;
                    containerAnim.backgroundExitAnim = R.anim.ariver_fragment_translate_out_right;
                }
            }
            // The same model goes into the intent extras and into sceneParams, so both places
            // carry identical animation ids.
            intent.putExtra("containerAnim", containerAnim);
            if (record != null && record.getSceneParams() != null) {
                //同样在sceneParams中携带一份
                record.getSceneParams().putSerializable("containerAnim", containerAnim);
                // elapsedRealtime counts from boot and ignores wall-clock changes, so this mark
                // can be compared with the other elapsedRealtime stamps.
                record.getSceneParams().putLong("startActivityTimeStamp", SystemClock.elapsedRealtime());
            }
            intent.setClass(startContext, targetClazz);
            // Only the two enter animations feed the launch options; the exit ids are carried in
            // the model only.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, containerAnim.frontEnterAnim, containerAnim.backgroundEnterAnim);
            // The request code is used only when the start params contain "triverRequestCode" and
            // startContext is an Activity; otherwise a plain startActivity runs and no result is
            // delivered.
            Integer requestCode = startParams != null && startParams.containsKey("triverRequestCode") ? startParams.getInt("triverRequestCode") : null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A fresh launch passes the options bundle so the enter animations play; a restart
                // drops the options and adds NO_ANIMATION.
                if (duplicatedRecord == null) {
                    if (requestCode != null && startContext instanceof Activity) {
                        ((Activity)startContext).startActivityForResult(intent, requestCode, options.toBundle());
                    } else {
                        startContext.startActivity(intent, options.toBundle());
                    }
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    if (requestCode != null && startContext instanceof Activity) {
                        ((Activity)startContext).startActivityForResult(intent, requestCode);
                    } else {
                        startContext.startActivity(intent);
                    }
                }
            } else {
                // Below API 16 the startActivity overloads that take an options bundle do not
                // exist, so no custom animation is applied and only restarts get NO_ANIMATION.
                if (duplicatedRecord != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                if (requestCode != null && startContext instanceof Activity) {
                    ((Activity)startContext).startActivityForResult(intent, requestCode);
                } else {
                    startContext.startActivity(intent);
                }
            }
            RVLogger.d("AriverTriver:AppStarter", "start finish");
        } catch (Throwable throwable) {
            // Any Throwable from building or starting the intent ends up here, so the error is
            // logged and reported as "START_APP_FAIL".
            RVProxy.get(RVMonitor.class).errorLog("START_APP_FAIL", "StartClient exception", "AppStart", appId, null,
                    null);
            RVLogger.e("AriverTriver:AppStarter", "startClient exception:", throwable);
            // Hands the pre-launch ActivityInfo back to AppManager so its launch setting is
            // undone; it is null on the main-process path.
            appManager.revertLaunchSetting(activityInfo);
            if (null != record) {
                LaunchMonitorData monitorData = LaunchMonitorUtils.getMainMonitorData(record.getSceneParams());
                if (monitorData != null) {
                    monitorData.setErrorMessage("CONTAINER_START_ERROR");
                }
                // Commits the monitor data that carries "CONTAINER_START_ERROR" together with the
                // record's scene and start params.
                LaunchMonitorUtils.commitMonitorInMain(record.getAppId(), record.getSceneParams(), record.getStartParams());
            }
        }
        // Returned on failure as well, so the returned class does not prove that the activity
        // started.
        return targetClazz;
    }

    @Override
    public synchronized Fragment createFragment(Context context, RVAppRecord record, Bundle bundle) {
        if (record != null) {
            LaunchMonitorData monitorData = LaunchMonitorUtils.getMainMonitorData(record.getSceneParams());
            if (monitorData != null) {
                // This marks the same launch point as startClient, here for the fragment path.
                monitorData.addPoint("containerStart");
            }
        }
        // Without a record, the bundle carries no record id or token.
        if (record != null) {
            bundle.putString("record_id", record.getAppId());
            bundle.putLong("record_token", record.getStartToken());
            // With a record, the bundle must be non-null because it is written to before the
            // fragment is created.
            record.getSceneParams().putLong("startActivityTimeStamp", SystemClock.elapsedRealtime());
        }
        // Creates TriverFragment by class name, with the bundle as its arguments.
        return Fragment.instantiate(context, TriverFragment.class.getName(), bundle);
    }

    @Override
    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        // Each call builds a fresh controller; TriverViewHelper creates the same type for embedded
        // views.
        return new LaunchPrepareController(prepareContext, prepareCallback);
    }
}
