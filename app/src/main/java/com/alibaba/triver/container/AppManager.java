/*
 * Keeps a fixed table of five sub-process slots and moves each slot through the statuses dead,
 * idle, running, background, wait-release and last-used. Each slot pairs a process-name suffix
 * with a sub-activity class and an IPC client service class. A launch calls preLaunchActivity,
 * which picks a slot through getNextLaunchActivityInfo, starts and binds that slot's service and
 * marks it running; removeFromStack, moveToBackground, moveToForeground and memory-trim callbacks
 * move slots afterwards. Marking a slot wait-release only queues it: a CleanWorker on a dedicated
 * handler thread matches statuses to the live process list and kills queued processes, except
 * :wml1. Caps on running and idle slots come from the device level and a remote config group, and
 * most status changes run while holding the singleton's monitor.
 */
package com.alibaba.triver.container;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.triver.Triver;
import com.alibaba.triver.ipc.client.IpcMsgClientService;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton whose private constructor builds the slot table, registers a config listener and
 * memory callbacks and starts the cleaner, so the first getInstance call has all of these side
 * effects.
 */
public class AppManager {
    /**
     * Filled once by the constructor in the order :wml1 to :wml5. The order matters because every
     * getFirst lookup returns the lowest-numbered match and getArProcessInfo takes the last entry.
     */
    private static final List<ProcessInfo> sProcessInfos = new ArrayList<>();
    /**
     * Maps an app id to its proxy activity, held weakly so the map does not keep a finished
     * activity alive; addProxy finishes the previous entry for the same id before replacing it.
     */
    private static Map<String, WeakReference<Activity>> sProxyMap = new ConcurrentHashMap<>();
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Intent extras: the first is a boolean set by preLaunchService when warming a service. The
     * second carries a message bundle handed to the next slot's service, or wrapped and forwarded
     * to the server from a sub process.
     */
    public static final String KEY_PRE_LAUNCH = "preLaunch";
    public static final String KEY_PROCESS_MESSAGE = "processMessage";

    /**
     * Module, point and dimension names registered in initMonitor and filled in by the commit
     * methods.
     */
    private static final String KEY_MODULE = "Triver_Process";
    private static final String KEY_POINT = "LaunchProcess";
    private static final String KEY_APM_IS_HIT_HOT_START = "IsHitHotStart";
    private static final String KEY_APM_APP_ID = "AppID";
    private static final String KEY_APM_PHONE_SCORE = "phoneScore";
    public static final String KEY_APM_PRELAUNCH_PROCESS = "PreLaunchProcess";
    public static final String KEY_APM_PRELAUNCH_PROCESS_PHASE = "PreLaunchProcessPhase";

    // monitor flag
    private static final String MONITOR_PRELAUNCH_PROCESS_FINISH = "PRELAUNCH_PROCESS_FINISH";
    /**
     * Event names passed to RVMonitor.flowLog once a slot is warmed, chosen for a launch, or
     * released.
     */
    private static final String MONITOR_CHOOSE_LAUNCH_ACTIVITY_FINISH = "CHOOSE_LAUNCH_ACTIVITY_FINISH";
    private static final String MONITOR_RELEASE_PROCESS_FINISH = "RELEASE_PROCESS_FINISH";
    private static final String MONITOR_PROCESS_REBOOT_FINISH = "PROCESS_REBOOT_FINISH";

    /**
     * Keys read from the "triver_common_config" group by the config listener. A non-empty value
     * overrides the matching public tier default below, after which updateConfig recomputes the
     * effective caps; the AR list key holds comma-separated app ids.
     */
    private static final String ORANGE_KEY_TOP_MAX_PROCESS_NUM      = "topMaxProcessNum";
    private static final String ORANGE_KEY_MEDIUM_MAX_PROCESS_NUM   = "mediumMaxProcessNum";
    private static final String ORANGE_KEY_BOTTOM_MAX_PROCESS_NUM   = "bottomMaxProcessNum";
    private static final String ORANGE_KEY_TOP_MAX_IDLE_PROCESS_NUM    = "topMaxIdleProcessNum";
    private static final String ORANGE_KEY_MEDIUM_MAX_IDLE_PROCESS_NUM = "mediumMaxIdleProcessNum";
    private static final String ORANGE_KEY_BOTTOM_MAX_IDLE_PROCESS_NUM = "bottomMaxIdleProcessNum";
    private static final String ORANGE_KEY_ENABLE_AR                = "enableAr";
    private static final String ORANGE_KEY_AR_APPIDS                = "arAppList";


    /**
     * Effective cap on running slots, copied from one tier by updateConfig. preLaunchActivity
     * forces it to 0 for triverStopAllMultiProcess or to 1 for triverSingleMultiProcessMode. At 0,
     * predictNextProcess and getNextLaunchActivityInfo return null without looking at the table.
     */
    private static int sMaxProcessNum = 0;
    /**
     * Effective cap on idle plus last-used slots. clearIdleProcess and CleanWorker release slots
     * only while the count is above it, and removeFromStack sends a leaving slot straight to
     * wait-release once the count has reached it.
     */
    private static int sMaxIdleProcessNum;

    /**
     * Per-tier defaults, public and overwritten by the config listener; updateConfig copies one
     * running/idle pair into the effective caps. Example: a Level0 device with no overrides gets 4
     * running and 2 idle slots, an UNKNOWN-level device 3 and 1.
     */
    public static int TOP_MAX_PROCESS_NUM = 4;
    public static int MEDIUM_MAX_PROCESS_NUM = 3;
    public static int BOTTOM_MAX_PROCESS_NUM = 1;
    public static int TOP_MAX_IDLE_PROCESS_NUM = 2;
    public static int MEDIUM_MAX_IDLE_PROCESS_NUM = 1;
    public static int BOTTOM_MAX_IDLE_PROCESS_NUM = 1;

    /**
     * Fixed description of one slot: mProcessName is a suffix appended to the package name, and
     * the two classes are the activity and service declared for that process. mConnection and
     * mDeathCallback are written from service-connection callbacks and read on the worker thread,
     * hence volatile.
     */
    public static class ActivityInfo {
        public String mProcessName;
        public volatile IBinder mConnection;
        public volatile DeathCallback mDeathCallback;
        public Class<? extends TriverSubActivity> activityClazz;
        public Class<? extends IpcMsgClientService> serviceClazz;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        /**
         * Compares the two classes and the process suffix and ignores the binder fields, so a slot
         * matches whether or not it is bound. All three fields on this side must be non-null or
         * the comparison throws.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (obj instanceof ActivityInfo) {
                return activityClazz.equals(((ActivityInfo)obj).activityClazz)
                        && serviceClazz.equals(((ActivityInfo)obj).serviceClazz)
                        && mProcessName.equals(((ActivityInfo)obj).mProcessName);
            }
            return false;
        }
    }

    /**
     * Linked to a slot's service binder by rebindDeathCallback. It keeps the application context,
     * the ServiceConnection to unbind, the slot and the app record launched into it, so a binder
     * death can tear down that app.
     */
    public class DeathCallback implements IBinder.DeathRecipient {
        private Context mContext;
        private ServiceConnection mConnection;
        private ActivityInfo mActivityInfo;
        private RVAppRecord mAppRecord;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        public DeathCallback(Context context, ActivityInfo info, RVAppRecord appRecord,
                ServiceConnection connection) {
            mContext = context.getApplicationContext();
            mConnection = connection;
            mActivityInfo = info;
            mAppRecord = appRecord;
        }

        /**
         * Runs on a binder thread when the linked service binder dies, holding the singleton
         * monitor so the teardown does not interleave with status changes. The alive check returns
         * early when the named process still exists, but the finally block still runs. The slot
         * therefore ends up wait-release in every case, and CleanWorker later decides whether it
         * is dead or needs killing.
         */
        @Override
        public void binderDied() {
            synchronized (sInstance) {
                try {
                    RVLogger.d("AriverTriver:AppStarter", "binderDied in: " + mActivityInfo.serviceClazz);
                    if (Triver.isProcessAlive(mContext, getProcessFullName(mActivityInfo))) {
                        return;
                    }
                    if (mContext != null && mConnection != null){
                        if (mAppRecord != null) {
                            // Order: finish the proxy activity, drop the IPC channel keyed by the
                            // start token, then call removeFromStack with forceFinish, which
                            // removes the task and resets the slot to dead. The finally block
                            // below then overwrites dead with wait-release.
                            removeProxyAndFinish(mAppRecord.getAppId());
                            IpcChannelManager.getInstance().unRegisterClientChannel(mAppRecord.getStartToken());
                            getInstance().removeFromStack(mAppRecord.getAppId(), true);
                        }

                        // Unbinding a connection that is no longer registered throws, so failures
                        // are swallowed and the preload notification still runs.
                        try {
                            if (mConnection != null) {
                                mContext.unbindService(mConnection);
                            }
                        } catch (Throwable e) {

                        }

                        // Posted to the UI executor so preload extensions react to the lost
                        // process outside the binder thread and the singleton lock.
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                            static {
                                Dog.watch(4, "com.taobao.android:triver");
                            }

                            @Override
                            public void run() {
                                ExtensionPoint.as(OnPreloadPoint.class).create().processDiedPreload();
                            }
                        });
                    }
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppStarter", "binderDied exception:", e);
                } finally {
                    // getProcessInfoByActivityInfo matches by identity or process suffix, so this
                    // finds the table slot even for an ActivityInfo built outside the table.
                    releaseProcess(getProcessInfoByActivityInfo(mActivityInfo));
                }
            }
        }
    }

    /**
     * Mutable status record for one slot. Typical path: dead, idle after preLaunchProcess, running
     * after addStack, background and back through moveToBackground and moveToForeground, then
     * last-used, idle or wait-release in removeFromStack, and dead again once CleanWorker sees the
     * process gone. mAppId and mAppToken identify the app in the slot and are cleared by
     * resetProcessInfoToStatus; taskId is set only by updateTaskIdByAppId and survives resets.
     */
    static class ProcessInfo {
        public static int STATUS_PROCESS_DEAD = 0;
        public static int STATUS_PROCESS_IDLE = 1;
        public static int STATUS_PROCESS_RUNNING = 2;
        public static int STATUS_PROCESS_BACKGROUND = 3;
        public static int STATUS_PROCESS_WAIT_RELEASE = 4;
        public static int STATUS_PROCESS_LAST_USED = 5;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        public ProcessInfo(ActivityInfo info) {
            mActivityInfo = info;
        }
        public ActivityInfo mActivityInfo;
        public int mStatus = STATUS_PROCESS_DEAD;
        public String mAppId;
        public long mAppToken;
        public int taskId;

        @Override
        public String toString() {
            return "ProcessInfo:" + mActivityInfo.mProcessName + ",status:"
                    + mStatus + ",appId:" + mAppId + ",apptoken:" + mAppToken;
        }
    }

    /**
     * Also the monitor for status changes. The synchronized(sInstance) blocks and the synchronized
     * instance method releaseProcess lock the same object, so releaseProcess can be called from
     * inside those blocks without blocking.
     */
    private static volatile AppManager sInstance = null;
    /**
     * Created only in the main process by startCleanWorker. Until then mWorkHandler is null,
     * preLaunchProcess does nothing and registerMemoryWatch cannot schedule its retry.
     */
    private HandlerThread mWorkerThread;
    private Handler mWorkHandler;
    /**
     * The repeating cleaner: it reschedules itself every 15 s while any slot is running or
     * wait-release, and pauses otherwise until resumeClean posts it again. One-shot passes use
     * separate CleanWorker(true) instances that never reschedule.
     */
    private CleanWorker mCleanWorker = new CleanWorker();
    /**
     * Hand-off object. preLaunchActivity waits on it for at most 1 s while the AR slot is being
     * released, and killForArProcess notifies it once that slot is dead.
     */
    private Object mLock = new Object();

    /**
     * Set from the config listener. App ids in mArAppList are launched into the last slot and
     * released immediately when they leave.
     */
    private boolean mEnableAr;
    private String[] mArAppList;

    /**
     * One cleaning pass: trim idle slots beyond the cap, match statuses to whether each process is
     * alive, then tear down and kill each wait-release process. It runs and sleeps on the worker
     * thread, so other work posted to mWorkHandler waits behind it.
     */
    class CleanWorker implements Runnable {
        /**
         * When true the pass runs once, and the finally block returns before any rescheduling.
         */
        boolean mUseOnce = false;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        public CleanWorker() {
            mUseOnce = false;
        }

        public CleanWorker(boolean useOnce) {
            mUseOnce = useOnce;
        }

        /**
         * Clears the binder and death callback as well as the app fields, so a later release does
         * not unlink or unbind a connection that belonged to the dead process.
         */
        private void afterProcessDead(ProcessInfo info) {
            info.mActivityInfo.mConnection = null;
            info.mActivityInfo.mDeathCallback = null;
            resetProcessInfoToStatus(info, ProcessInfo.STATUS_PROCESS_DEAD);
        }

        @Override
        public void run() {
            try {
                RVLogger.d("AriverTriver:AppStarter", "CleanWorker in");

                // Surplus idle or last-used slots are marked wait-release first so that this same
                // pass can kill them.
                if (getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                    RVLogger.d("AriverTriver:AppStarter", "ready clear idle");
                    clearIdleProcess(false);
                }
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                // Returning here still runs the outer finally, so the worker keeps its schedule.
                if (context == null) return;

                // A live process whose slot is dead is queued for release, and a slot whose
                // process is gone is reset to dead whatever its status. Example: a running slot
                // whose process crashed becomes dead here and stops counting toward the running
                // cap; an idle slot whose warm-up has not started a process yet is also reset.
                synchronized (sInstance) {
                    for (ProcessInfo info : sProcessInfos) {
                        String fullName = getProcessFullName(info);
                        if (info.mStatus == ProcessInfo.STATUS_PROCESS_DEAD
                                && Triver.isProcessAlive(context, fullName)) {
                            info.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
                        } else if (!Triver.isProcessAlive(context, fullName)
                                && info.mStatus != ProcessInfo.STATUS_PROCESS_DEAD){
                            resetProcessInfoToStatus(info, ProcessInfo.STATUS_PROCESS_DEAD);
                        }
                    }
                }

                // get ProcessInfo in WAIT status
                Map<String, ProcessInfo> processInfoMap = new HashMap<String, ProcessInfo>();
                // The kill loop below works on this list of wait-release slots, not on the shared
                // table.
                List<ProcessInfo> waitProcessInfos = new ArrayList<ProcessInfo>();
                for (ProcessInfo info: sProcessInfos) {
                    if (info.mStatus == ProcessInfo.STATUS_PROCESS_WAIT_RELEASE) {
                        processInfoMap.put(getProcessFullName(info), info);
                        waitProcessInfos.add(info);
                    }
                }
                // Running processes keyed by name. Slot full names (package plus suffix) are
                // looked up here to choose between only marking a slot dead and killing its pid.
                List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                        ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

                Map<String, ActivityManager.RunningAppProcessInfo> runningAppMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
                for (ActivityManager.RunningAppProcessInfo runningInfo: runningProcesses) {
                    if (!TextUtils.isEmpty(runningInfo.processName)) {
                        runningAppMap.put(runningInfo.processName, runningInfo);
                    }
                }

                // release every process
                for (ProcessInfo processInfo: waitProcessInfos) {
                    // AR 进程不应该也不能回收
                    if (mEnableAr && processInfo.mActivityInfo.equals(getArProcessInfo().mActivityInfo)) {
                        // While AR is enabled the AR slot is skipped here; killForArProcess
                        // releases it instead.
                        continue;
                    }
                    // The process is already gone, so only the status and binder fields are
                    // cleared; no kill or sleep happens.
                    if (!runningAppMap.containsKey(getProcessFullName(processInfo))) {
                        RVLogger.d("AriverTriver:AppStarter", "remove dead process: "
                                + processInfo.mActivityInfo.mProcessName);
                        afterProcessDead(processInfo);
                    } else {
                        try {
                            RVLogger.d("AriverTriver:AppStarter", "release process: "
                                    + processInfo.mActivityInfo.mProcessName);

                            // Unlinking before the kill keeps this process death from reaching
                            // DeathCallback.binderDied, which would tear down the app record and
                            // re-mark the slot.
                            try {
                                RVLogger.d("AriverTriver:AppStarter", "Try to unlinkToDeath");
                                if (processInfo != null && processInfo.mActivityInfo.mDeathCallback != null
                                        && processInfo.mActivityInfo.mConnection != null) {
                                    processInfo.mActivityInfo.mConnection.unlinkToDeath(processInfo.mActivityInfo.mDeathCallback, 0);
                                }
                            } catch (Throwable e) {
                            }

                            try {
                                RVLogger.d("AriverTriver:AppStarter", "Try to release resource");
                                // Sends message code 201 on the "triver_process" channel to the
                                // client identified by the app record's start token. A missing
                                // death callback throws here and is swallowed so the remaining
                                // steps still run.
                                IpcServerUtils.sendMsgToClient("", processInfo.mActivityInfo.mDeathCallback.mAppRecord.getStartToken(),
                                        201, "triver_process", null);
                            } catch (Throwable e) {
                            }

                            // bindIPC both started and bound the service, so it is unbound and
                            // then stopped; a started service keeps running after an unbind.
                            try {
                                if (processInfo.mActivityInfo.mDeathCallback != null
                                        && processInfo.mActivityInfo.mDeathCallback.mConnection != null) {
                                    context.unbindService(processInfo.mActivityInfo.mDeathCallback.mConnection);
                                }
                                Intent intent = new Intent();
                                intent.setClass(context, processInfo.mActivityInfo.serviceClazz);
                                context.stopService(intent);
                            } catch (Exception e) {

                            }

                            try {
                                // Removes the task whose base activity is this slot's class and
                                // finishes the app's proxy activity in this process.
                                removeFromRecentTasksList(processInfo.mActivityInfo.activityClazz);
                                removeProxyAndFinish(processInfo.mActivityInfo.mDeathCallback.mAppRecord.getAppId());
                            } catch (Exception e) {
                            }

                            // :wml1 is never killed because H5 pages may share that process.
                            // Instead it goes back to idle with its binder fields cleared, and the
                            // break leaves any later wait-release slots for the next pass. The
                            // finally block below still runs once before the loop exits.
                            try {
                                // H5 会运行在 wml1 进程中，所以在清除该进程前一定要判断是否有 H5 在运行
                                if (isH5Process(processInfo)) {
                                    RVLogger.d("AriverTriver:AppStarter", "Skip wml1 release, because H5 may run in this process");
                                    processInfo.mActivityInfo.mConnection = null;
                                    processInfo.mActivityInfo.mDeathCallback = null;
                                    AppManager.resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                                    // stop releasing further processes in this round
                                    break;
                                } else {
                                    // The pid comes from the running map checked above;
                                    // Process.killProcess only acts on processes that share this
                                    // app's uid.
                                    int pid = runningAppMap.get(getProcessFullName(processInfo)).pid;
                                    RVLogger.d("AriverTriver:AppStarter", "kill process: "
                                            + processInfo.mActivityInfo.mProcessName + " " + pid);
                                    android.os.Process.killProcess(pid);
                                }
                            } catch (Exception e) {
                                RVLogger.w(Log.getStackTraceString(e));
                            }

                            // monitor
                            try {
                                Map<String, Object> extParams = new HashMap<>();
                                extParams.put("targetProcess", getProcessFullName(processInfo));
                                RVProxy.get(RVMonitor.class).flowLog(MONITOR_RELEASE_PROCESS_FINISH,
                                        "releaseProcess finish", "process", "", "", extParams);
                            } catch (Exception e) {

                            }
                        } finally {
                            // Gives the kill 1 s to take effect before the alive check. The worker
                            // is blocked for that second for each slot it kills, so killing three
                            // processes takes about 3 s.
                            Thread.sleep(1000);
                            synchronized (sInstance) {
                                // If the process is still alive and the cap is not 1, the status
                                // is left as it is: :wml1 stays idle from its skip, and any other
                                // slot stays wait-release so the kill is retried next pass. When
                                // sMaxProcessNum is 1 the check is bypassed and the slot is marked
                                // dead even if its process lives.
                                if (Triver.isProcessAlive(context, getProcessFullName(processInfo))
                                        && sMaxProcessNum != 1) {
                                    if (!isH5Process(processInfo)) {
                                        RVLogger.e("AriverTriver:AppStarter", "Try to kill "
                                                + processInfo.mActivityInfo.mProcessName + " but we fail");
                                    }
                                } else {
                                    afterProcessDead(processInfo);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "CleanWorker exception:", e);
            } finally {
                // A one-shot pass returns here without touching the repeating worker's schedule.
                if (mUseOnce) {
                    RVLogger.d("AriverTriver:AppStarter", "use once");
                    return;
                }
                // Idle, last-used and background slots alone do not keep the worker running; once
                // paused, it waits until resumeClean posts it again.
                if (getFirstRunningProcess() == null && getFirstWaitReleaseProcess() == null) {
                    RVLogger.d("AriverTriver:AppStarter", "pause clean");
                    mWorkHandler.removeCallbacks(mCleanWorker);
                } else {
                    mWorkHandler.postDelayed(mCleanWorker, 15 * 1000);
                }
            }
        }
    }

    /**
     * The five slots are added in a fixed order that other code relies on: :wml1 is the slot
     * treated as hosting H5, and :wml5, the last, is the AR slot.
     */
    private AppManager() {
        initMonitor();
        ActivityInfo info1 = new ActivityInfo();
        info1.activityClazz = TriverSubActivity.TriverSubActivity1.class;
        info1.serviceClazz = IpcMsgClientService.IpcMsgClientService1.class;
        info1.mProcessName = ":wml1";
        ProcessInfo processInfo = new ProcessInfo(info1);
        sProcessInfos.add(processInfo);

        ActivityInfo info2 = new ActivityInfo();
        info2.activityClazz = TriverSubActivity.TriverSubActivity2.class;
        info2.serviceClazz = IpcMsgClientService.IpcMsgClientService2.class;
        info2.mProcessName = ":wml2";
        processInfo = new ProcessInfo(info2);
        sProcessInfos.add(processInfo);

        ActivityInfo info3 = new ActivityInfo();
        info3.activityClazz = TriverSubActivity.TriverSubActivity3.class;
        info3.serviceClazz = IpcMsgClientService.IpcMsgClientService3.class;
        info3.mProcessName = ":wml3";
        processInfo = new ProcessInfo(info3);
        sProcessInfos.add(processInfo);

        ActivityInfo info4 = new ActivityInfo();
        info4.activityClazz = TriverSubActivity.TriverSubActivity4.class;
        info4.serviceClazz = IpcMsgClientService.IpcMsgClientService4.class;
        info4.mProcessName = ":wml4";
        processInfo = new ProcessInfo(info4);
        sProcessInfos.add(processInfo);

        ActivityInfo info5 = new ActivityInfo();
        info5.activityClazz = TriverSubActivity.TriverSubActivity5.class;
        info5.serviceClazz = IpcMsgClientService.IpcMsgClientService5.class;
        info5.mProcessName = ":wml5";
        processInfo = new ProcessInfo(info5);
        sProcessInfos.add(processInfo);

        try {
            // On each update the group is read again. A non-numeric value makes Integer.valueOf
            // throw; the catch below logs it, and the remaining keys, the AR settings and
            // updateConfig are skipped for that update.
            RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> newConfig) {
                    try {
                        Map<String, String> commonConfig =
                                RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                        // One retry when the first read returns null; if both reads are null every
                        // value below falls back to "" and nothing is overridden.
                        if (null == commonConfig) {
                            commonConfig =
                                    RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                        }

                        String max = commonConfig != null ? commonConfig.get(ORANGE_KEY_TOP_MAX_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update max:" + max);
                        if (!TextUtils.isEmpty(max)) {
                            TOP_MAX_PROCESS_NUM = Integer.valueOf(max);
                        }

                        String medium = commonConfig != null ? commonConfig.get(ORANGE_KEY_MEDIUM_MAX_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update medium:" + medium);
                        if (!TextUtils.isEmpty(medium)) {
                            MEDIUM_MAX_PROCESS_NUM = Integer.valueOf(medium);
                        }

                        String bottom = commonConfig != null ? commonConfig.get(ORANGE_KEY_BOTTOM_MAX_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update bottom:" + bottom);
                        if (!TextUtils.isEmpty(bottom)) {
                            BOTTOM_MAX_PROCESS_NUM = Integer.valueOf(bottom);
                        }

                        String maxIdle = commonConfig != null ? commonConfig.get(ORANGE_KEY_TOP_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update max idle:" + maxIdle);
                        if (!TextUtils.isEmpty(maxIdle)) {
                            TOP_MAX_IDLE_PROCESS_NUM = Integer.valueOf(maxIdle);
                        }

                        String mediumIdle = commonConfig != null ? commonConfig.get(ORANGE_KEY_MEDIUM_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update medium idle:" + mediumIdle);
                        if (!TextUtils.isEmpty(mediumIdle)) {
                            MEDIUM_MAX_IDLE_PROCESS_NUM = Integer.valueOf(mediumIdle);
                        }

                        String bottomIdle = commonConfig != null ? commonConfig.get(ORANGE_KEY_BOTTOM_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d("AriverTriver:AppStarter", "update bottom idle:" + bottomIdle);
                        if (!TextUtils.isEmpty(bottomIdle)) {
                            BOTTOM_MAX_IDLE_PROCESS_NUM = Integer.valueOf(bottomIdle);
                        }

                        RVLogger.d("AriverTriver:AppStarter", "update ar config");
                        // AR on/off comes from the controller and the app id list from a
                        // comma-separated value. With AR enabled and an empty value the previous
                        // list is kept; with AR disabled the list is dropped.
                        mEnableAr = TROrangeController.enableAr();
                        if (mEnableAr) {
                            String arAppList = commonConfig != null ? commonConfig.get(ORANGE_KEY_AR_APPIDS) : "";
                            if (!TextUtils.isEmpty(arAppList)) {
                                try {
                                    mArAppList = arAppList.split(",");
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            mArAppList = null;
                        }

                        // Recomputes the effective caps from the possibly new tier defaults,
                        // overwriting a 0 or 1 cap that preLaunchActivity set.
                        updateConfig();
                    } catch (Exception e) {
                        RVLogger.e("AriverTriver:AppStarter", "onConfigUpdate exception:", e);
                    }
                }
            });
        } catch (Throwable e) {
            // A registration failure is only logged; the defaults still apply through updateConfig
            // below.
            RVLogger.d("AriverTriver:AppStarter", e.getMessage());
        }

        updateConfig();

        // registerMemoryWatch can only schedule its retry once startCleanWorker has created
        // mWorkHandler.
        startCleanWorker();
        registerMemoryWatch(true);
    }

    /**
     * Double-checked creation; sInstance is volatile, so a thread that reads it as non-null also
     * sees the constructed fields. The constructor, with its config and callback registrations,
     * runs under the class lock.
     */
    public static AppManager getInstance() {
        if (null == sInstance) {
            synchronized (AppManager.class) {
                if (null == sInstance) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps the device level ordinal to a tier: Level0 gets the top values, Level1, Level2 and
     * UNKNOWN the medium values, and any other level the bottom values. Any exception while
     * reading the level falls back to medium, which is 3 running and 1 idle with the defaults.
     */
    private static void updateConfig() {
        try {
            int level = RVProxy.get(IDeviceInfoProxy.class).getDeviceLevel();
            if (level == CommonUtils.DeviceLevel.Level0.ordinal()) {
                sMaxProcessNum = TOP_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = TOP_MAX_IDLE_PROCESS_NUM;
            } else if (level == CommonUtils.DeviceLevel.Level1.ordinal()
                    || level == CommonUtils.DeviceLevel.Level2.ordinal()
                    || level == CommonUtils.DeviceLevel.UNKNOWN.ordinal()) {
                sMaxProcessNum = MEDIUM_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = MEDIUM_MAX_IDLE_PROCESS_NUM;
            } else {
                sMaxProcessNum = BOTTOM_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = BOTTOM_MAX_IDLE_PROCESS_NUM;
            }
        } catch (Throwable e) {
            sMaxProcessNum = MEDIUM_MAX_PROCESS_NUM;
            sMaxIdleProcessNum = MEDIUM_MAX_IDLE_PROCESS_NUM;
        }
    }

    /**
     * Sets up the worker only in the main process once an application context exists; otherwise it
     * retries every 5 s on the main looper with no limit. The first clean pass runs 10 s after the
     * thread starts, and removeCallbacks leaves at most one pending copy of mCleanWorker at this
     * point.
     */
    private void startCleanWorker() {
        final Context context = RVProxy.get(RVEnvironmentService.class) == null ? null : RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null && ProcessUtils.isMainProcess()) {
            mWorkerThread = new HandlerThread("AppManagerThread");
            mWorkerThread.start();
            mWorkHandler = new Handler(mWorkerThread.getLooper());
            mWorkHandler.removeCallbacks(mCleanWorker);
            mWorkHandler.postDelayed(mCleanWorker, 10 * 1000);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCleanWorker();
                }
            }, 5000);
        }
    }

    /**
     * Registers trim callbacks only in the main process. Otherwise it retries once after 5 s, and
     * only if mWorkHandler already exists. The callbacks only mark slots wait-release; the
     * processes are killed when CleanWorker next runs.
     */
    private void registerMemoryWatch(final boolean retry) {
        final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null && ProcessUtils.isMainProcess()) {
            RVLogger.d("AriverTriver:AppStarter", "registerMemoryWatch in");
            context.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    RVLogger.e("AriverTriver:AppStarter", "onTrimMemory:" + level);
                    if (sInstance == null) {
                        return;
                    }
                    // RUNNING_MODERATE and BACKGROUND release only idle and last-used slots above
                    // the cap. RUNNING_LOW and MODERATE release all of them. RUNNING_CRITICAL and
                    // COMPLETE also release every background slot and start a one-shot clean.
                    // Other levels are ignored.
                    switch (level) {
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                            clearIdleProcess(false);
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                            clearIdleProcess(true);
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                            clearIdleProcess(true);
                            clearBackgroundListProcess();
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                            clearIdleProcess(false);
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                            clearIdleProcess(true);
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                            clearIdleProcess(true);
                            clearBackgroundListProcess();
                            break;
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }

                @Override
                public void onLowMemory() {

                }
            });
        } else {
            if (retry && mWorkHandler != null) {
                mWorkHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerMemoryWatch(false);
                    }
                }, 5 * 1000);
            }
        }
    }

    /**
     * Predicts the process getNextLaunchActivityInfo would choose, using the same order:
     * last-used, idle, dead while running slots are under the cap, background, then running.
     * Unlike that method it takes no lock, changes nothing and ignores the main-process fallback
     * switch, so it can name a process the launch will not use. Example: cap 3, two running, no
     * last-used or idle slot, returns the first dead slot's full name.
     */
    public String predictNextProcess() {
        if (sMaxProcessNum == 0) {
            return null;
        }

        ProcessInfo targetInfo = null;
        targetInfo = getFirstLastUsedProcess();
        if (null != targetInfo) {
            return getProcessFullName(targetInfo);
        }

        targetInfo = getFirstIdleProcess();
        if (null != targetInfo) {
            return getProcessFullName(targetInfo);
        }

        if (getCurrentRunningProcessNum() < getMaxProcessNum()) {
            targetInfo = getFirstDeadProcess();
            if (null != targetInfo) {
                return getProcessFullName(targetInfo);
            }
        }

        targetInfo = getFirstBackgroundProcess();
        if (null != targetInfo) {
            return getProcessFullName(targetInfo);
        }

        targetInfo = getFirstRunningProcess();
        if (null != targetInfo) {
            return getProcessFullName(targetInfo);
        }

        return null;
    }

    /**
     * Records the start and success phases of a warm-up under the module and point registered in
     * initMonitor.
     */
    public void commitPreLaunchProcessStart() {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS_PHASE, "start");
        AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, null);
    }

    public void commitPreLaunchProcessSucc() {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
        dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS_PHASE, "succ");
        AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, null);
    }

    /**
     * Hot start is true when the slot's process is alive at the moment this runs on the worker.
     * That can be after bindIPC has already started the service.
     */
    private void commitStartActivityInfo(ActivityInfo info, String appId) {
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            if (null != info) {
                boolean isAlive = Triver.isProcessAlive(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),
                        getProcessFullName(info));
                if (isAlive) {
                    dimensionValueSet.setValue(KEY_APM_IS_HIT_HOT_START, String.valueOf(true));
                } else {
                    dimensionValueSet.setValue(KEY_APM_IS_HIT_HOT_START, String.valueOf(false));
                }
            }
            dimensionValueSet.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
            dimensionValueSet.setValue(KEY_APM_APP_ID, appId);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(KEY_APM_PHONE_SCORE, RVProxy.get(IDeviceInfoProxy.class).getDeviceScore());
            AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValueSet, measureValueSet);
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "commitStartActivityInfo exception:", e);
        }
    }

    /**
     * Registers the dimension and measure names that commitStartActivityInfo and the phase commits
     * fill in; failures are only logged.
     */
    private void initMonitor() {
        // register monitor
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(KEY_APM_IS_HIT_HOT_START);
            dimensionSet.addDimension(KEY_APM_APP_ID);
            dimensionSet.addDimension(KEY_APM_PRELAUNCH_PROCESS);
            dimensionSet.addDimension(KEY_APM_PRELAUNCH_PROCESS_PHASE);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(new Measure(KEY_APM_PHONE_SCORE));
            AppMonitor.register(KEY_MODULE, KEY_POINT, measureSet, dimensionSet);
        } catch (Throwable e) {
            RVLogger.e("AriverTriver:AppStarter", "initMonitor exception:", e);
        }
    }

    private ProcessInfo getFirstRunningProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_RUNNING);
    }

    private ProcessInfo getFirstBackgroundProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_BACKGROUND);
    }

    private ProcessInfo getFirstDeadProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_DEAD);
    }

    public ProcessInfo getFirstIdleProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_IDLE);
    }

    public ProcessInfo getFirstLastUsedProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_LAST_USED);
    }

    private ProcessInfo getFirstWaitReleaseProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_WAIT_RELEASE);
    }

    /**
     * Scans in table order, so the lowest-numbered slot with the status wins. Example: with :wml2
     * and :wml4 idle, getFirstIdleProcess returns :wml2.
     */
    private ProcessInfo getFirstProcessByStatus(int status) {
        for (ProcessInfo info: sProcessInfos) {
            if (info.mStatus == status) {
                return info;
            }
        }
        return null;
    }

    private static int getCurrentDeadProcessNum() {
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_DEAD);
    }

    /**
     * Last-used slots count as idle, so a single last-used slot already uses one unit of
     * sMaxIdleProcessNum.
     */
    private static int getCurrentIdleProcessNum() {
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_IDLE)
                + getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_LAST_USED);
    }

    private static int getCurrentRunningProcessNum() {
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_RUNNING);
    }

    private static int getCurrentProcessNumByStatus(int status) {
        int count = 0;
        for (ProcessInfo info: sProcessInfos) {
            if (info.mStatus == status) {
                count++;
            }
        }
        return count;
    }

    /**
     * The AR slot is the last table entry, :wml5; the table is non-empty once the constructor has
     * run.
     */
    public static ProcessInfo getArProcessInfo() {
        return sProcessInfos.get(sProcessInfos.size() - 1);
    }

    /**
     * In the main process the message starts the service of the slot getNextLaunchActivityInfo
     * picks, and that choice may itself finish an app in a running slot or post a one-shot clean.
     * In a sub process the bundle is wrapped and sent to the server with code 105 on the
     * "AriverMsg_App" channel. A null bundle does nothing.
     */
    public void sendPrelaunchMsgToNextProcess(Context context, Bundle msgBundle) {
        if (null == msgBundle) {
            return;
        }

        if (ProcessUtils.isMainProcess()) {
            ActivityInfo info = getNextLaunchActivityInfo();
            if (info != null) {
                Class<? extends IpcMsgClientService> serviceClazz = info.serviceClazz;
                if (null == serviceClazz) {
                    return;
                }
                Intent intent = new Intent(context, serviceClazz);
                intent.putExtra(KEY_PROCESS_MESSAGE, msgBundle);
                context.startService(intent);
            } else {
                RVLogger.e("AriverTriver:AppStarter", "Next Activity is null?");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBundle(KEY_PROCESS_MESSAGE, msgBundle);
            IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 105, bundle);
        }
    }

    /**
     * Warms a sub process ahead of need, on the worker thread after delayTime; nothing happens
     * before startCleanWorker has created the handler. It stops if a last-used or idle slot
     * already exists or running slots reach the cap; otherwise it starts the first dead slot's
     * service and marks that slot idle. Example: cap 3, :wml1 and :wml2 running, the rest dead, so
     * :wml3 is started and becomes idle.
     */
    public void preLaunchProcess(final Context context, long delayTime) {
        if (mWorkHandler == null) {
            return;
        }
        mWorkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d("AriverTriver:AppStarter", "preLaunchProcess in");
                    if (!ProcessUtils.isMainProcess()) {
                        RVLogger.e("AriverTriver:AppStarter", "preLaunchProcess can't be invoked in sub process!");
                        return;
                    }
                    synchronized (sInstance) {
                        ProcessInfo targetInfo = getFirstLastUsedProcess();
                        if (null != targetInfo) {
                            RVLogger.e("AriverTriver:AppStarter", "There is already a last used process waiting");
                            return;
                        }
                        targetInfo = getFirstIdleProcess();
                        if (null != targetInfo) {
                            RVLogger.e("AriverTriver:AppStarter", "There is already a process ready for pre-start");
                            return;
                        }

                        if (getCurrentRunningProcessNum() >= sMaxProcessNum) {
                            RVLogger.e("AriverTriver:AppStarter", "Reach the max process num :" + sMaxProcessNum);
                            return;
                        }

                        if (getCurrentDeadProcessNum() > 0) {
                            targetInfo = getFirstDeadProcess();
                            ActivityInfo info = targetInfo.mActivityInfo;
                            if (preLaunchService(context, info)) {
                                RVLogger.d("AriverTriver:AppStarter", "Pre launch process:"
                                        + getProcessFullName(targetInfo));
                                try {
                                    Map<String, Object> extParams = new HashMap<>();
                                    extParams.put("targetProcess", getProcessFullName(targetInfo));
                                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_PRELAUNCH_PROCESS_FINISH,
                                            "preLaunch process finish", "process", "", "", extParams);
                                } catch (Exception e) {

                                }
                                // Marked idle as soon as the service start is requested, before
                                // the process is known to be up.
                                resetProcessInfoToStatus(targetInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                            }
                        } else {
                            RVLogger.w("AriverTriver:AppStarter", "There is no process can be pre launch");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppStarter", "preLaunchProcess exception:", e);
                } finally {
                    RVLogger.d("AriverTriver:AppStarter", "preLaunchProcess finish");
                    printStatus();
                }
            }
        }, delayTime);
    }

    private String getProcessFullName(ProcessInfo info) {
        return getProcessFullName(info.mActivityInfo);
    }

    /**
     * The full process name is the package name plus the slot suffix; for example package
     * "com.example.app" with ":wml2" gives "com.example.app:wml2". On any failure "unknown
     * process" is returned instead.
     */
    private String getProcessFullName(ActivityInfo activityInfo) {
        try {
            Application app = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            return app.getPackageName() + activityInfo.mProcessName;
        } catch (Exception e) {
            return "unknown process";
        }
    }

    /**
     * Starts the service unless a live binder is already held. Returns true both when it started
     * the service and when the binder was alive, and false only for a null info or an exception
     * from startService.
     */
    private boolean preLaunchService(Context context, ActivityInfo info) {
        if (null == info) {
            RVLogger.d("AriverTriver:AppStarter", "preLaunchService finish");
            printStatus();
            return false;
        }
        try {
            if (null == info.mConnection || !info.mConnection.isBinderAlive()) {
                Intent intent = new Intent();
                intent.putExtra(KEY_PRE_LAUNCH, true);
                intent.setClass(context, info.serviceClazz);
                context.startService(intent);

                commitPreLaunchProcessStart();
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "preLaunchService exception:", e);
            return false;
        } finally {
            RVLogger.d("AriverTriver:AppStarter", "preLaunchService finish");
            printStatus();
        }
        return true;
    }

    /**
     * Only marks the slot; the next CleanWorker pass tears the process down. As a synchronized
     * instance method it locks the singleton, the same monitor the synchronized(sInstance) blocks
     * use.
     */
    private synchronized void releaseProcess(ProcessInfo info) {
        info.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
    }

    /**
     * Picks a slot for the next launch in this order: last-used, idle, first dead while running
     * slots are under the cap, background, then a running slot. Null means no sub process: the cap
     * is 0, the main-process fallback switch is on and the choice reaches a cold or running slot,
     * or nothing was found.
     */
    private ActivityInfo getNextLaunchActivityInfo() {
        synchronized (sInstance) {
            try {
                if (sMaxProcessNum == 0) {
                    return null;
                }

                ProcessInfo targetInfo = getFirstLastUsedProcess();
                if (null != targetInfo) {
                    ActivityInfo activityInfo = targetInfo.mActivityInfo;
                    RVLogger.d("AriverTriver:AppStarter", "Use last process: "
                            + getProcessFullName(targetInfo));
                    return activityInfo;
                }
                targetInfo = getFirstIdleProcess();
                if (null != targetInfo) {
                    RVLogger.d("AriverTriver:AppStarter", "Use idle process: "
                            + getProcessFullName(targetInfo));
                    return targetInfo.mActivityInfo;
                }

                targetInfo = getFirstDeadProcess();
                // With the fallback switch on, a cold slot is not used. The launch goes to the
                // main process, and the record found by this slot's token gets processModel set to
                // subProcessPreloadMiss.
                if (getCurrentRunningProcessNum() < sMaxProcessNum && targetInfo != null) {
                    RVLogger.d("AriverTriver:AppStarter", "Use new process: "
                            + getProcessFullName(targetInfo));
                    // 如果没有预加载成功，那么直接在当前进程开 Task
                    if (TROrangeController.enableUseMainProcessWhenSubProcessNotReady()) {
                        RVAppRecord record = RVMain.getAppRecord(targetInfo.mAppToken);
                        if (record != null && record.getSceneParams() != null) {
                            record.getSceneParams().putString("processModel", "subProcessPreloadMiss");
                        }
                        return null;
                    } else {
                        return targetInfo.mActivityInfo;
                    }

                }

                // A background slot is reused, and addStack replaces its app id and token with the
                // new app's.
                targetInfo = getFirstBackgroundProcess();
                if (null != targetInfo) {
                    ActivityInfo activityInfo = targetInfo.mActivityInfo;
                    if (null != activityInfo) {
                        RVLogger.d("AriverTriver:AppStarter", "Reuse background info: "
                                + getProcessFullName(targetInfo));
                        return activityInfo;
                    }
                }

                // Record of the app in the first running slot, used both to tag the preload miss
                // and to finish that app if its slot is taken over.
                RVAppRecord record = getFirstRunningProcess() != null ? RVMain.getAppRecord(getFirstRunningProcess().mAppToken) : null;

                // 如果没有预加载成功，那么直接在当前进程开 Task
                if (TROrangeController.enableUseMainProcessWhenSubProcessNotReady()) {
                    if (record != null && record.getSceneParams() != null) {
                        record.getSceneParams().putString("processModel", "subProcessPreloadMiss");
                    }
                    return null;
                }

                targetInfo = getFirstRunningProcess();

                if (targetInfo != null) {
                    // Fallback: the app in the first running slot is finished on its client side
                    // and its slot reused. Example: cap 1, :wml1 running and no other usable slot,
                    // so the running app is finished and :wml1 is returned.
                    if (record != null) {
                        record.finishClient();
                    }
                    RVLogger.d("AriverTriver:AppStarter", "Fallback: Reuse info:" + getProcessFullName(targetInfo));
                    return targetInfo.mActivityInfo;
                } else {
                    // Nothing usable at all: a one-shot CleanWorker pass is posted to bring
                    // statuses up to date, and null is returned after the finally block.
                    mWorkHandler.post(new CleanWorker(true));
                    RVLogger.e("AriverTriver:AppStarter", "Error, Can't find container to launch, please Check");
                }
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "getNextLaunchActivityInfo finish");
                printStatus();
            }
            return null;
        }
    }

    public int getMaxProcessNum() {
        return sMaxProcessNum;
    }

    /**
     * Matches by identity or by process suffix, so an ActivityInfo built outside the table, as
     * single mode does for ":wml1", resolves to the table slot with that suffix. A null argument
     * matches nothing.
     */
    private ProcessInfo getProcessInfoByActivityInfo(ActivityInfo activityInfo) {
        for (ProcessInfo info: sProcessInfos) {
            if (info.mActivityInfo == activityInfo || (activityInfo != null
                    && info.mActivityInfo.mProcessName.equals(activityInfo.mProcessName))) return info;
        }
        return null;
    }

    /**
     * A null or empty app id matches nothing; otherwise the first slot holding that id is
     * returned.
     */
    private ProcessInfo getProcessInfoByAppId(String appId) {
        for (ProcessInfo info: sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(info.mAppId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Undoes a slot choice after a failed launch. The slot goes back to idle if its process is
     * alive, or to dead otherwise, with its app fields cleared either way. The main activity and
     * null are ignored.
     */
    public void revertLaunchSetting(ActivityInfo activityInfo) {
        synchronized (sInstance) {
            try {
                if (null == activityInfo || activityInfo.activityClazz
                        .equals(TriverMainActivity.class)) {
                    return;
                }

                Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                ProcessInfo processInfo = getProcessInfoByActivityInfo(activityInfo);

                if (!Triver.isProcessAlive(context, getProcessFullName(processInfo))) {
                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                } else {
                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "revertLaunchSetting exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "revertLaunchSetting finish");
                printStatus();
            }
        }
    }

    /**
     * Replaces the slot's death callback. The old one is unlinked from the given binder and its
     * ServiceConnection unbound, ignoring failures; then a new callback holding this connection is
     * linked.
     */
    private void rebindDeathCallback(Context context, RVAppRecord appRecord, ActivityInfo insideActivity,
            IBinder connection, ServiceConnection serviceConnection) {
        try {
            if (insideActivity.mDeathCallback != null) {
                connection.unlinkToDeath(insideActivity.mDeathCallback, 0);
                if (insideActivity.mDeathCallback.mConnection != null) {
                    context.unbindService(insideActivity.mDeathCallback.mConnection);
                }
            }
        } catch (Exception e) {
        }
        try {
            insideActivity.mDeathCallback = new DeathCallback(context, insideActivity, appRecord, serviceConnection);
            connection.linkToDeath(insideActivity.mDeathCallback, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Starts an app inside the slot that already hosts currentRecord, matched by start token, and
     * bindIPC then overwrites that slot's app id and token with the new app's. Without a current
     * record or a matching slot it falls back to preLaunchActivity. This path locks the table list
     * object, not the singleton.
     */
    public ActivityInfo preLaunchActivityInCurrentProcess(Context context, final RVAppRecord info, RVAppRecord currentRecord) {
        if (currentRecord == null) {
            return preLaunchActivity(context, info);
        }
        long token = currentRecord.getStartToken();
        ProcessInfo currentProcess = null;
        synchronized (sProcessInfos) {
            for (ProcessInfo target : sProcessInfos) {
                if (target != null && target.mActivityInfo != null && target.mAppToken == token) {
                    currentProcess = target;
                    break;
                }
            }
            if (currentProcess == null) {
                return preLaunchActivity(context, info);
            } else {
                try {
                    bindIPC(context, info, currentProcess.mActivityInfo);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppStarter", "preLaunchActivity exception:", e);
                } finally {
                    RVLogger.d("AriverTriver:AppStarter", "preLaunchActivity finish");
                    printStatus();
                }
                return currentProcess.mActivityInfo;
            }
        }
    }

    /**
     * Chooses and binds a slot for a launch and returns it, or returns null so the caller launches
     * elsewhere. Config switches come first, then the AR list, then single mode or
     * getNextLaunchActivityInfo. If anything fails after a slot was chosen, that slot is reverted.
     */
    public ActivityInfo preLaunchActivity(Context context, final RVAppRecord info) {
        ActivityInfo activityInfo = null;
        boolean useSubActiviy = false;
        final Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfig != null) {
            try {
                String appId = info.getAppId();
                // Stop-all sets the cap to 0 until the next config update recomputes it, so later
                // prediction and slot selection also return null.
                if ("true".equalsIgnoreCase(commonConfig.get("triverStopAllMultiProcess"))) {
                    sMaxProcessNum = 0;
                    return null;
                }
                // Comma-separated app ids that must not use a sub process.
                String stopMultiProcessAppIds = commonConfig.get("triverStopMultiProcessAppId");

                if (!TextUtils.isEmpty(stopMultiProcessAppIds)) {
                    String[] split = stopMultiProcessAppIds.split(",");
                    for (String id : split) {
                        if (appId.equals(id)) {
                            return null;
                        }
                    }
                }

                // Single mode caps running slots at 1 and routes every non-AR launch to a fresh
                // ActivityInfo for ":wml1".
                if ("true".equals(commonConfig.get("triverSingleMultiProcessMode"))) {
                    useSubActiviy = true;
                    sMaxProcessNum = 1;
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "getNextLaunchActivityInfo error", e);
            }
        }

        try {
            synchronized (sInstance) {
                final String appId = info.getAppId();
                try {
                    // AR app ids go to the last slot. If that slot is still wait-release, a kill
                    // is posted at the front of the worker queue and this thread waits on mLock
                    // for up to 1 s. It then uses the slot whether or not the kill finished.
                    if (mEnableAr && !TextUtils.isEmpty(appId) && mArAppList != null) {
                        for (String encoder : mArAppList) {
                            // 当前启动 AR 插件
                            if (appId.equals(encoder)) {
                                ProcessInfo arProcessInfo = getArProcessInfo();

                                // AR 进程的状态是即将可回收，需要等待其回收
                                if (arProcessInfo.mStatus == ProcessInfo.STATUS_PROCESS_WAIT_RELEASE) {
                                    synchronized (mLock) {
                                        RVLogger.d("AriverTriver:AppStarter", "AR process is in wait list, we need to wait");
                                        mWorkHandler.postAtFrontOfQueue(new Runnable() {
                                            @Override
                                            public void run() {
                                                killForArProcess(context);
                                            }
                                        });
                                        // wait releases only mLock and the singleton monitor stays
                                        // held; killForArProcess does not take that monitor, so it
                                        // can finish while this thread waits.
                                        mLock.wait(1000);
                                    }
                                }

                                RVLogger.d("AriverTriver:AppStarter", "Ready to start Ar mimiapp");
                                activityInfo = arProcessInfo.mActivityInfo;
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppStarter", "AR launch exception:", e);
                }

                // The fresh ActivityInfo uses the base TriverSubActivity class, not
                // TriverSubActivity1. It is not a table entry, but addStack finds the :wml1 slot
                // by suffix.
                if (activityInfo == null && useSubActiviy) {
                    activityInfo = new ActivityInfo();
                    activityInfo.activityClazz = TriverSubActivity.class;
                    activityInfo.serviceClazz = IpcMsgClientService.IpcMsgClientService1.class;
                    activityInfo.mProcessName = ":wml1";
                } else if (activityInfo == null) {
                    activityInfo = getNextLaunchActivityInfo();
                }

                if (activityInfo != null) {
                    final ActivityInfo inside = activityInfo;
                    // The stat is committed on the worker thread, ahead of queued clean passes,
                    // keeping it out of this locked section.
                    mWorkHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                commitStartActivityInfo(inside, appId);
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                if (null == activityInfo) {
                    return null;
                }

                // bindIPC marks the slot running. resumeClean schedules a clean pass 15 s later,
                // so a worker that had paused with nothing running starts again.
                bindIPC(context, info, activityInfo);

                resumeClean();
                return activityInfo;
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "preLaunchActivity exception:", e);
        } finally {
            RVLogger.d("AriverTriver:AppStarter", "preLaunchActivity finish");
            printStatus();
        }

        // Reached only when an exception escaped the locked block after a slot was chosen.
        if (activityInfo != null) {
            revertLaunchSetting(activityInfo);
        }

        return null;
    }

    /**
     * Starting as well as binding keeps the service running after an unbind until stopService.
     * addStack marks the slot running right away; the IPC channel, binder and death callback are
     * set later in onServiceConnected, which runs on the main thread.
     */
    private void bindIPC(Context context, final RVAppRecord info, final ActivityInfo insideActivity) {
        Intent intent = new Intent();
        intent.setClass(context, insideActivity.serviceClazz);
        context.startService(intent);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                RVLogger.d("AriverTriver:AppStarter", "onServiceConnected " + name);
                // Registers the client channel under the app's start token. DeathCallback
                // unregisters that same token, and the release message is addressed to it.
                IpcChannelManager.getInstance().registerClientChannel(info.getStartToken(), IIpcChannel.Stub.asInterface(service));
                insideActivity.mConnection = service;
                rebindDeathCallback(context, info, insideActivity, insideActivity.mConnection, this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                RVLogger.d("AriverTriver:AppStarter", "onServiceDisconnected " + name);
            }
        }, Context.BIND_AUTO_CREATE);
        addStack(info.getAppId(), info.getStartToken(), insideActivity);
        RVLogger.d("AriverTriver:AppStarter", "preLaunchActivity: " + insideActivity.activityClazz);

        // monitor
        try {
            // The flow log also carries the app id and, when available, the app's main URL.
            Map<String, Object> extParams = new HashMap<>();
            extParams.put("targetProcess", getProcessFullName(insideActivity));
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_CHOOSE_LAUNCH_ACTIVITY_FINISH,
                    "choose launch activity finish", "process", info.getAppId(),
                    info.getAppModel() != null && info.getAppModel().getAppInfoModel() != null ? info.getAppModel()
                    .getAppInfoModel().getMainUrl() : "", extParams);
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "bindIPC ", e);
        }
    }
    /**
     * Puts the app into its slot: status running plus app id and token. A null info changes
     * nothing; with no matching slot the null access throws and is only logged.
     */
    private void addStack(String appId, long appToken, ActivityInfo info) {
        if (null == info) {
            RVLogger.d("AriverTriver:AppStarter", "addStack finish");
            printStatus();
            return;
        }
        try {
            RVLogger.d("AriverTriver:AppStarter", "addStack:"
                    + info.activityClazz + " "+ appId);
            ProcessInfo processInfo = getProcessInfoByActivityInfo(info);
            processInfo.mStatus = ProcessInfo.STATUS_PROCESS_RUNNING;
            processInfo.mAppId = appId;
            processInfo.mAppToken = appToken;
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "addStack exception:", e);
        } finally {
            RVLogger.d("AriverTriver:AppStarter", "addStack finish");
            printStatus();
        }
    }

    /**
     * Called when an app leaves its slot. forceFinish resets the slot to dead at once, and an AR
     * app releases its slot and schedules its kill. Any other app leaves the slot last-used, idle
     * or wait-release, after which surplus idle slots are trimmed.
     */
    public void removeFromStack(String appId, boolean forceFinish) {
        synchronized (sInstance) {
            try {
                RVLogger.d("AriverTriver:AppStarter", "removeFromStack:"
                        + appId);
                ProcessInfo processInfo = getProcessInfoByAppId(appId);
                if (processInfo == null) {
                    return;
                }
                String fullName = getProcessFullName(processInfo);
                ActivityInfo info = processInfo.mActivityInfo;
                if (!TextUtils.isEmpty(fullName) && info != null) {
                    RVLogger.d("AriverTriver:AppStarter", "removeFromStack:"
                            + fullName);
                    // The app's task is removed in every case, before the status decision.
                    removeFromRecentTasksList(info.activityClazz);
                    if (forceFinish) {
                        resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                        return;
                    }

                    boolean isArProcess = false;

                    // 检查是否是 AR 进程
                    if (mEnableAr && !TextUtils.isEmpty(appId) && mArAppList != null) {
                        for (String encoder : mArAppList) {
                            if (appId.equals(encoder)) {
                                isArProcess = true;
                                break;
                            }
                        }
                    }

                    // 如果是 AR 进程，那么需要即可回收
                    if (isArProcess) {
                        // The AR slot is released at once and killed 500 ms later on the worker,
                        // without waiting for a CleanWorker pass.
                        RVLogger.d("AriverTriver:AppStarter", "release ar process:" + getProcessFullName(processInfo));
                        releaseProcess(processInfo);
                        clearIdleProcess(false);
                        mWorkHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                killForArProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                            }
                        }, 500);
                        return;
                    }

                    // If another slot is already last-used, this slot becomes idle, unless idle
                    // plus last-used already reach the cap, in which case it is released. If no
                    // slot is last-used, this one becomes last-used; if this slot is itself the
                    // last-used one, its status does not change. Example: idle cap 1, :wml2
                    // last-used, :wml3 leaving; the count is already 1, so :wml3 goes to
                    // wait-release.
                    ProcessInfo lastUsedProcessInfo = getFirstLastUsedProcess();
                    if (null != lastUsedProcessInfo
                            && !lastUsedProcessInfo.mActivityInfo.equals(info)) {
                        if (getCurrentIdleProcessNum() >= sMaxIdleProcessNum) {
                            releaseProcess(processInfo);
                        } else {
                            resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                        }
                    } else if ((null == lastUsedProcessInfo ||
                            !lastUsedProcessInfo.mActivityInfo.equals(info))
                            && lastUsedProcessInfo == null) {
                        resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_LAST_USED);
                    }

                    // Trims idle and last-used slots above the cap, which can release the slot
                    // just marked idle or last-used.
                    clearIdleProcess(false);

                } else {
                    RVLogger.e("AriverTriver:AppStarter",
                            "removeFromStack:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "removeFromStack exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "removeFromStack finish");
                printStatus();
            }
        }
    }

    /**
     * Releases idle slots first, then last-used ones, rechecking the count after each release, so
     * without force the last-used slot survives longest. Example: cap 1, :wml1 and :wml3 idle,
     * :wml2 last-used; the count is 3, :wml1 and :wml3 are released, then a count of 1 is not
     * above 1 and :wml2 stays. With force every idle and last-used slot is released.
     */
    private void clearIdleProcess(boolean force) {
        synchronized (sInstance) {
            for (ProcessInfo info: sProcessInfos) {
                if (info.mStatus == ProcessInfo.STATUS_PROCESS_IDLE) {
                    if (force || getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                        releaseProcess(info);
                    }
                }
            }

            for (ProcessInfo info: sProcessInfos) {
                if (info.mStatus == ProcessInfo.STATUS_PROCESS_LAST_USED) {
                    if (force || getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                        releaseProcess(info);
                    }
                }
            }
        }
    }

    /**
     * Releases every background slot and posts a one-shot CleanWorker so the kills happen now, not
     * at the next scheduled pass.
     */
    private void clearBackgroundListProcess() {
        synchronized (sInstance) {
            for (ProcessInfo info: sProcessInfos) {
                if (info.mStatus == ProcessInfo.STATUS_PROCESS_BACKGROUND) {
                    releaseProcess(info);
                }
            }
            mWorkHandler.post(new CleanWorker(true));
        }
    }

    /**
     * Clears the app id and token along with setting the status; the binder fields and taskId are
     * left to the caller.
     */
    private static void resetProcessInfoToStatus(ProcessInfo processInfo, int status) {
        processInfo.mAppId = null;
        processInfo.mAppToken = 0;
        processInfo.mStatus = status;
    }

    /**
     * Posts another run of the repeating worker 15 s out, and does nothing when the worker thread
     * was never started or has stopped.
     */
    private void resumeClean() {
        if (mWorkerThread != null && mWorkerThread.isAlive()) {
            RVLogger.d("AriverTriver:AppStarter", "resume clean");
            mWorkHandler.postDelayed(mCleanWorker, 15 * 1000);
        }
    }

    /**
     * Marks the app's slot background. getNextLaunchActivityInfo can then reuse it, and
     * clearBackgroundListProcess releases it on the strongest trim levels. An unknown app id
     * throws inside the try and is only logged.
     */
    public void moveToBackground(String appId) {
        synchronized (sInstance) {
            try {
                RVLogger.d("AriverTriver:AppStarter", "moveToBackground:"
                        + appId);
                ProcessInfo processInfo = getProcessInfoByAppId(appId);
                if (null != processInfo.mActivityInfo) {
                    processInfo.mStatus = ProcessInfo.STATUS_PROCESS_BACKGROUND;
                } else {
                    RVLogger.e("AriverTriver:AppStarter",
                            "moveToBackground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "moveToBackground exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "moveToBackground finish");
                printStatus();
            }
        }
    }

    /**
     * Marks the app's slot running again; an unknown app id is only logged.
     */
    public void moveToForeground(String appId) {
        synchronized (sInstance) {
            try {
                RVLogger.d("AriverTriver:AppStarter", "moveToForeground:"
                        + appId);
                ProcessInfo processInfo = getProcessInfoByAppId(appId);
                if (null != processInfo.mActivityInfo) {
                    processInfo.mStatus = ProcessInfo.STATUS_PROCESS_RUNNING;
                } else {
                    RVLogger.e("AriverTriver:AppStarter",
                            "moveToForeground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppStarter", "moveToForeground exception:", e);
            } finally {
                RVLogger.d("AriverTriver:AppStarter", "moveToForeground finish");
                printStatus();
            }
        }
    }

    /**
     * On API 21 and later, finishes and removes the first app task whose base activity class name
     * matches, ignoring case, and returns true when one was removed. Below API 21 it does nothing
     * and returns false.
     */
    private boolean removeFromRecentTasksList(Class<? extends TriverSubActivity> activityClazz) {
        if (null == activityClazz) {
            return false;
        }

        final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager mActivityManager =
                        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> appTasks = mActivityManager.getAppTasks();
                for (ActivityManager.AppTask task : appTasks) {
                    ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                    if (taskInfo != null && taskInfo.baseIntent != null &&
                            taskInfo.baseIntent.getComponent() != null &&
                            activityClazz.getName().equalsIgnoreCase(
                            taskInfo.baseIntent.getComponent().getClassName())) {
                        task.finishAndRemoveTask();
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("AriverTriver:AppStarter", "removeFromRecentTasksList exception", throwable);
        }
        return false;
    }

    private void printStatus() {
        try {
            RVLogger.d("AriverTriver:AppStarter",
                    "=========printStatus start==========");
            for (ProcessInfo info: sProcessInfos) {
                RVLogger.d("AriverTriver:AppStarter", info.toString());
            }
            RVLogger.d("AriverTriver:AppStarter",
                    "=========printStatus end==========");
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "printStatus exception:", e);
        }
    }

    /**
     * Start token of the slot holding appId, or -1 when no slot holds it.
     */
    public long getStartToken(String appId) {
        RVLogger.d("AriverTriver:AppStarter", "getStartToken:" + appId);
        for (ProcessInfo info: sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(info.mAppId)) {
                return info.mAppToken;
            }
        }
        return -1;
    }

    /**
     * Records the task id on every slot holding appId; isTriverTask compares against these values.
     */
    public static void updateTaskIdByAppId(String appId, int taskId) {
        for (ProcessInfo info: sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(info.mAppId)) {
                info.taskId = taskId;
            }
        }
    }

    /**
     * -1 is treated as no task; otherwise any slot whose recorded task id equals it counts.
     */
    public static boolean isTriverTask(int taskId) {
        if (taskId == -1) {
            return false;
        }

        try {
            for (ProcessInfo info: sProcessInfos) {
                if (info.taskId == taskId) {
                    return true;
                }
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "isTriverTask error", e);
        }

        return false;
    }

    /**
     * Counts only running slots; background slots are not included.
     */
    public static int getBackStackCount() {
        return getCurrentRunningProcessNum();
    }

    /**
     * Keeps one proxy activity per app id: any earlier activity still referenced for the same id
     * is finished before the new one is stored.
     */
    static void addProxy(String appId, Activity activity) {
        try {
            WeakReference<Activity> remove = sProxyMap.remove(appId);
            if (remove != null && remove.get() != null) {
                remove.get().finish();
            }
            WeakReference<Activity> ref = new WeakReference<>(activity);
            sProxyMap.put(appId, ref);
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "addProxy error", e);
        }
    }

    /**
     * Removes and finishes the app's proxy activity; exceptions are only logged.
     */
    public static void removeProxyAndFinish(String appId) {
        try {
            WeakReference<Activity> remove = sProxyMap.remove(appId);
            if (remove != null) {
                remove.get().finish();
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppStarter", "removeProxyAndFinish error", e);
        }
    }

    /**
     * Start tokens of all running slots in table order, or null rather than an empty list when
     * none are running.
     */
    public List<Long> getAllOpenedAppRecord() {
        List<Long> appTaskIds = new ArrayList<>();
        for (ProcessInfo info: sProcessInfos) {
            if (info.mStatus == ProcessInfo.STATUS_PROCESS_RUNNING) {
                appTaskIds.add(info.mAppToken);
            }
        }
        if (appTaskIds.size() != 0) {
            return appTaskIds;
        }
        return null;
    }


    /**
     * The H5-sharing slot is identified by its suffix alone.
     */
    private static boolean isH5Process(ProcessInfo processInfo) {
        return processInfo.mActivityInfo.mProcessName.equals(":wml1");
    }

    /**
     * Releases the AR slot and wakes any thread waiting in preLaunchActivity. It returns early
     * when AR is off or the slot is neither wait-release nor dead, and a dead slot needs only the
     * notify.
     */
    private void killForArProcess(Context context) {
        if (context == null) {
            return;
        }

        RVLogger.d("AriverTriver:AppStarter", "killForArProcess");
        if (!mEnableAr || (getArProcessInfo().mStatus != ProcessInfo.STATUS_PROCESS_WAIT_RELEASE
                && getArProcessInfo().mStatus != ProcessInfo.STATUS_PROCESS_DEAD)) {
            return;
        }

        if (getArProcessInfo().mStatus == ProcessInfo.STATUS_PROCESS_DEAD) {
            try {
                RVLogger.d("AriverTriver:AppStarter", "notify ar dead");
                synchronized (mLock) {
                    mLock.notifyAll();
                }
            } catch (Exception e) {

            }
            return;
        }

        int pid = 0;

        final ProcessInfo pProcessInfo = getArProcessInfo();
        final List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // pid stays 0 when no running process has the slot's full name. Then nothing is killed and
        // no thread is notified, so a waiter times out after its 1 s.
        for (ActivityManager.RunningAppProcessInfo runningInfo: processes) {
            if (!TextUtils.isEmpty(runningInfo.processName) && runningInfo.processName.equals(getProcessFullName(pProcessInfo))) {
                pid = runningInfo.pid;
            }
        }

        if (pid == 0) {
            RVLogger.e("Can't find AR process pid");
            return;
        }

        try {
            RVLogger.d("AriverTriver:AppStarter", "release ar process: "
                    + pProcessInfo.mActivityInfo.mProcessName);

            // unlinkToDeath
            try {
                // Same teardown order as CleanWorker: unlink the death callback, send the release
                // message, unbind and stop the service, remove the task and proxy, then kill.
                RVLogger.d("AriverTriver:AppStarter", "Try to unlinkToDeath");
                if (pProcessInfo != null && pProcessInfo.mActivityInfo.mDeathCallback != null
                        && pProcessInfo.mActivityInfo.mConnection != null) {
                    pProcessInfo.mActivityInfo.mConnection.unlinkToDeath(pProcessInfo.mActivityInfo.mDeathCallback, 0);
                }
            } catch (Throwable e) {
            }

            try {
                RVLogger.d("AriverTriver:AppStarter", "Try to release resource");
                IpcServerUtils.sendMsgToClient("", pProcessInfo.mActivityInfo.mDeathCallback.mAppRecord.getStartToken(),
                        201, "triver_process", null);
            } catch (Throwable e) {
            }

            try {
                if (pProcessInfo.mActivityInfo.mDeathCallback != null
                        && pProcessInfo.mActivityInfo.mDeathCallback.mConnection != null) {
                    context.unbindService(pProcessInfo.mActivityInfo.mDeathCallback.mConnection);
                }
                Intent intent = new Intent();
                intent.setClass(context, pProcessInfo.mActivityInfo.serviceClazz);
                context.stopService(intent);
            } catch (Exception e) {
            }

            try {
                removeFromRecentTasksList(pProcessInfo.mActivityInfo.activityClazz);
                removeProxyAndFinish(pProcessInfo.mActivityInfo.mDeathCallback.mAppRecord.getAppId());
            } catch (Exception e) {

            }

            try {
                RVLogger.d("AriverTriver:AppStarter", "kill ar process: "
                        + pProcessInfo.mActivityInfo.mProcessName + " " + pid);
                android.os.Process.killProcess(pid);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }

            // monitor
            try {
                Map<String, Object> extParams = new HashMap<>();
                extParams.put("targetProcess", getProcessFullName(pProcessInfo));
                RVProxy.get(RVMonitor.class).flowLog(MONITOR_RELEASE_PROCESS_FINISH,
                        "releaseProcess finish", "process", "", "", extParams);
            } catch (Exception e) {

            }
        } finally {
            // Runs even if a teardown step threw. The slot is reset to dead with its binder fields
            // cleared and waiters are woken, without the 1 s alive check that CleanWorker makes.
            try {
                synchronized (mLock) {
                    RVLogger.d("AriverTriver:AppStarter", "AR killed, notify ar dead");
                    pProcessInfo.mActivityInfo.mConnection = null;
                    pProcessInfo.mActivityInfo.mDeathCallback = null;
                    resetProcessInfoToStatus(pProcessInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                    mLock.notifyAll();
                }
            } catch (Exception e) {

            }
        }
    }
}
