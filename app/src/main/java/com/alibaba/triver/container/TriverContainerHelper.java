/*
 * Links a container Activity's lifecycle to an App. onCreate must run first: it stores the App and
 * creates the local broadcast receiver, the main-looper handler and the soft-keyboard listener
 * that the later calls use. The keyboard listener sends "keyboardHeight" events to the app, with
 * the height in dp when the keyboard shows and 0 when it hides. moveTaskToBack schedules an
 * AutoExitRunnable after the keep-alive period, and onResume cancels it and tells the server the
 * app came back to the front. The receiver saves the id carried in "WVCameraFilter" broadcasts,
 * and onActivityResult uses it to send results to the matching WMLTRWebView. commitContainerInfo
 * reports process and memory figures from a background thread.
 */
package com.alibaba.triver.container;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.ipc.IpcClientUtils;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.AutoExitRunnable;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PerformanceUtils;
import com.alibaba.triver.utils.SoftKeyBoardListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for container.
 */
public class TriverContainerHelper {
    private static final String TAG = "TriverContainerHelper";

    /**
     * Set by moveTaskToBack and cleared by onResume, so the "back to front" message is sent once
     * after each move to the background.
     */
    private boolean mHasMoveToBackground = false;

    /**
     * The pending auto-exit task; at most one is kept, because each new one replaces the old one
     * and removes its callback first.
     */
    private AutoExitRunnable mAutoExitRunnable;

    private Activity mActivity;

    private Handler mHandler;

    private App mApp;

    /**
     * Hash of the view that a "WVCameraFilter" broadcast named; it is 0 until a broadcast arrives
     * or when the extra is missing. It is volatile so the value written by the receiver is visible
     * to the thread that reads it.
     */
    private volatile long mLastWVTargetHash;

    SoftKeyBoardListener  mSoftKeyBoardListener;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverContainerHelper(Activity activity) {
        this.mActivity = activity;
    }

    public void onCreate(App app) {
        mApp = app;
        // The launch monitor data is attached to the App so that onPause and onDestroy can commit
        // it; the "containerFinish" point is added only at the end of setup.
        LaunchMonitorData launchMonitorData = new LaunchMonitorData();
        if (app != null) {
            app.setData(LaunchMonitorData.class, launchMonitorData);
        }
        // Registered with the local broadcast manager, so only broadcasts from inside this app
        // reach it; onDestroy unregisters it.
        mBroadcast = new InsideBroadcastReceiver();
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcast,
            new IntentFilter("WVCameraFilter"));
        // The handler runs on the main looper, so the auto-exit task posted later runs on the UI
        // thread.
        mHandler = new Handler(mActivity.getMainLooper());


        mSoftKeyBoardListener = new SoftKeyBoardListener(mActivity);
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (mApp != null) {
                    JSONObject heightInfo = new JSONObject();
                    // The pixel height from the listener is converted to dp before it is sent to
                    // the app.
                    heightInfo.put("height", CommonUtils.px2dp(height));

                    JSONObject result = new JSONObject();
                    result.put("data", heightInfo);

                    AppUtils.sendToApp(mApp, "keyboardHeight", result, null);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (mApp != null) {
                    JSONObject heightInfo = new JSONObject();
                    // On hide, 0 is always sent, whatever height the listener reports.
                    heightInfo.put("height", 0);

                    JSONObject result = new JSONObject();
                    result.put("data", heightInfo);
                    AppUtils.sendToApp(mApp, "keyboardHeight", result, null);
                }
            }
        });

        launchMonitorData.addPoint("containerFinish");
    }

    public void onDestroy() {
        //unregister broadcast receiver
        if (mBroadcast != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
        // Monitor data is committed again on destroy, even if onPause already committed it when
        // reporting was allowed.
        LaunchMonitorUtils.commitMonitorInSub(mApp);

        // soft key board listener
        mSoftKeyBoardListener.destroy();
    }

    /**
     * clean app data.
     * now only clean download package
     */
    public void cleanData() {

        //clean download package
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the IDLE executor, so the package is deleted outside the caller's
                // thread; mApp is read only when the task runs.
                RVLogger.d(TAG, "cleanData" + mApp);
                AppModel appModel = mApp.getData(AppModel.class);
                if (appModel != null) {
                    RVProxy.get(RVResourceManager.class).deleteDownloadPackage(appModel);
                }
            }
        });
    }

    public void onResume() {
        if (mHasMoveToBackground) { //move from background to foreground.
            RVLogger.d(TAG, "Move to front");
            // send event to server.
            IpcClientUtils.sendMsgToServerByApp(mApp, 102, null);
            mHasMoveToBackground = false;
        }

        // cancel auto exit when on resume.
        if (mAutoExitRunnable != null) {
            // Resuming removes the pending auto-exit, so the app exits only if it stays in the
            // background for the whole keep-alive period.
            mHandler.removeCallbacks(mAutoExitRunnable);
            mAutoExitRunnable = null;
        }
    }

    public void onPause() {
        if(LaunchMonitorUtils.canReportOnPause(mApp)) {
            LaunchMonitorUtils.commitMonitorInSub(mApp);
        }
    }

    public void moveTaskToBack() {
        mHasMoveToBackground = true;
        if (mAutoExitRunnable != null) {
            mHandler.removeCallbacks(mAutoExitRunnable);
        }
        mAutoExitRunnable = new AutoExitRunnable(mApp);
        // The keep-alive seconds are multiplied by 1000L as a long to get milliseconds, which
        // avoids int overflow: for example, 300 seconds becomes 300000 ms.
        mHandler.postDelayed(mAutoExitRunnable, CommonUtils.getKeepAliveSeconds() * 1000L);
    }

    public void commitContainerInfo(final App app, final Context context) {
        try {
            // The report is deferred by 5000 ms on the main looper, and then a new thread does the
            // actual work so the process and memory queries stay off the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Map<String, String> arg = new HashMap<>();
                                String currentProcessName = ProcessUtils.getProcessName();
                                arg.put("currentProcessName", currentProcessName);
                                arg.put("browserPhoneClass", String.valueOf(RVProxy.get(IDeviceInfoProxy.class).getDeviceLevel()));
                                ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = systemService.getRunningAppProcesses();
                                int currentProcessNum = 0;
                                // Only processes whose name contains ":wml" are counted; for
                                // example, two such processes give "2".
                                for (ActivityManager.RunningAppProcessInfo pi : runningAppProcesses) {
                                    if (!TextUtils.isEmpty(pi.processName) && pi.processName.contains(":wml")) {
                                        currentProcessNum = currentProcessNum + 1;
                                    }
                                }
                                arg.put("currentProcessNum", String.valueOf(currentProcessNum));

                                int mainPi = 0;
                                int subPI = 0;
                                if (ProcessUtils.isMainProcess()) {
                                    mainPi = android.os.Process.myPid();
                                    subPI = PerformanceUtils.getProcessPid(currentProcessName, context);
                                } else {
                                    // Outside the main process, the main PID is looked up by
                                    // package name, and this process supplies the sub PID.
                                    mainPi = PerformanceUtils.getProcessPid(context.getPackageName(), context);
                                    subPI = android.os.Process.myPid();
                                }
                                float mainProcessMemory = PerformanceUtils.getMemoryData(mainPi, context);
                                float subProcessMemory = PerformanceUtils.getMemoryData(subPI, context);
                                float totalMemory = PerformanceUtils.getDeviceTotalMemory();
                                arg.put("mainProcessMemory", String.valueOf(mainProcessMemory));
                                arg.put("subProcessMemory", String.valueOf(subProcessMemory));
                                // Each rate is that process's memory as a percentage of total
                                // device memory: for example, 200 of 4000 gives 5.0.
                                arg.put("mainProcessMemoryRate", String.valueOf(mainProcessMemory / totalMemory * 100));
                                arg.put("subProcessMemoryRate", String.valueOf(subProcessMemory / totalMemory * 100));
                                arg.put("deviceTotalMemory", String.valueOf(totalMemory));
                                RVProxy.get(ITriverMonitorProxy.class).addDatas2Performance(app, "multiContainerInfo", arg);
                                // Logging failures are swallowed so they cannot hide a report that
                                // was already sent.
                                try {
                                    for (Map.Entry<String, String> objectEntry : arg.entrySet()) {
                                        RVLogger.d(TAG, "commitContainerInfo: " + objectEntry.getKey() + "," + objectEntry.getValue());
                                    }
                                } catch (Exception e) {
                                }
                            } catch (Throwable e) {
                                // Throwable is caught, so any error during collection is only
                                // logged and cannot crash the reporting thread.
                                RVLogger.e(TAG, "commitContainerInfo exception:", e);
                            }
                        }
                    }).start();

                }
            }, 5000);
        } catch (Exception e) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mApp != null) {
            // Registered ActivityResultPoint extensions get the result first, before the webview
            // routing below.
            ExtensionPoint.as(ActivityResultPoint.class).node(mApp).create()
                .onActivityResult(requestCode, resultCode, data);

            try {
                View topView = mApp.getEngineProxy().getTopRender().getView();
                // The top render's view receives the result only if its hash matches the last
                // broadcast id; the view may be the WMLTRWebView itself or contain one under
                // triver_webview_id.
                if (topView != null && topView.hashCode() == mLastWVTargetHash) {
                    if(topView instanceof WMLTRWebView){
                        ((WMLTRWebView)topView).onActivityResult(requestCode, resultCode, data);
                    }else if(topView.findViewById(R.id.triver_webview_id) instanceof WMLTRWebView){
                        ((WMLTRWebView)topView.findViewById(R.id.triver_webview_id)).onActivityResult(requestCode, resultCode, data);
                    }
                } else {
                    //check if it's a webview embed view.
                    for (IEmbedView embedView : ((PageNode) mApp.getEngineProxy().getTopRender().getPage()).getPageContext()
                        .getEmbedViewManager().findAllEmbedView()) {
                        if ("webview".equals(embedView.getType())) {
                            View view = embedView.getView(0, 0, "", "", null);
                            if (view != null && view.hashCode() == mLastWVTargetHash) {
                                if(view instanceof WMLTRWebView){
                                    ((WMLTRWebView)view).onActivityResult(requestCode, resultCode, data);
                                    return;
                                }else if(view.findViewById(R.id.triver_webview_id) instanceof WMLTRWebView){
                                    ((WMLTRWebView)view.findViewById(R.id.triver_webview_id)).onActivityResult(requestCode, resultCode, data);
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures during routing, such as a missing top render or page, are only logged,
                // and the result is not delivered.
                RVLogger.w(TAG, "onActivityResult: ", e);
            }
        }
    }


    /**
     * Created in onCreate and set back to null after it is unregistered in onDestroy.
     */
    private InsideBroadcastReceiver mBroadcast;
    class InsideBroadcastReceiver extends BroadcastReceiver {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the latest broadcast is kept, and each one overwrites the previous id.
            mLastWVTargetHash = intent.getIntExtra("from-webview-id", 0);
        }
    }

}
