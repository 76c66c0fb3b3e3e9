/*
 * Builds a lookup table from task names to task objects for a launcher framework that fetches its
 * work through the TaskProvider interface. The constructor creates every task at once and stores
 * it in a HashMap keyed by the same string each task gets as its own name, so provideTask is just
 * a map lookup that returns that one shared instance. Only the shared-preference preload entry
 * depends on the process: outside the UI process it becomes a task whose run only logs. The caller
 * chooses which names to request and in what order, and clear removes every entry, after which
 * every lookup returns null.
 */
package com.alibaba.wireless.launch;

import android.app.Application;

import com.alibaba.wireless.launcher.biz.task.FaceSafeTask;
import com.alibaba.wireless.launcher.biz.task.InitLandaNorStatisticTask;
import com.alibaba.wireless.launcher.biz.task.InitLandaNorTask;
import com.alibaba.wireless.launcher.biz.task.InitANROptTask;
import com.alibaba.wireless.launcher.biz.task.InitAPMRestTask;
import com.alibaba.wireless.launcher.biz.task.InitAPMSecondary;
import com.alibaba.wireless.launcher.biz.task.InitAPMTask;
import com.alibaba.wireless.launcher.biz.task.InitAVFSTask;
import com.alibaba.wireless.launcher.biz.task.InitAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitAliMemberTask;
import com.alibaba.wireless.launcher.biz.task.InitAliPrivacyTask;
import com.alibaba.wireless.launcher.biz.task.InitAlisdkTask;
import com.alibaba.wireless.launcher.biz.task.InitArtcTask;
import com.alibaba.wireless.launcher.biz.task.InitAusTask;
import com.alibaba.wireless.launcher.biz.task.InitVelsaRoTask;
import com.alibaba.wireless.launcher.biz.task.InitBuyerOrderTask;
import com.alibaba.wireless.launcher.biz.task.InitChannelAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitCodexTask;
import com.alibaba.wireless.launcher.biz.task.InitCommonUiTask;
import com.alibaba.wireless.launcher.biz.task.InitCookieTask;
import com.alibaba.wireless.launcher.biz.task.InitCyberTV2Task;
import com.alibaba.wireless.launcher.biz.task.InitCybertronTask;
import com.alibaba.wireless.launcher.biz.task.InitDBRegistryTask;
import com.alibaba.wireless.launcher.biz.task.InitDLogTask;
import com.alibaba.wireless.launcher.biz.task.InitDaiTask;
import com.alibaba.wireless.launcher.biz.task.InitDeviceIdTask;
import com.alibaba.wireless.launcher.biz.task.InitDeviceScoreTask;
import com.alibaba.wireless.launcher.biz.task.InitDex2oatTask;
import com.alibaba.wireless.launcher.biz.task.InitFavoriteTask;
import com.alibaba.wireless.launcher.biz.task.InitFeedbackTask;
import com.alibaba.wireless.launcher.biz.task.InitValriLorTask;
import com.alibaba.wireless.launcher.biz.task.InitHaTask;
import com.alibaba.wireless.launcher.biz.task.InitHomePreRenderTask;
import com.alibaba.wireless.launcher.biz.task.InitHomeTask;
import com.alibaba.wireless.launcher.biz.task.InitIntentKitTask;
import com.alibaba.wireless.launcher.biz.task.InitInteractiveTask;
import com.alibaba.wireless.launcher.biz.task.InitLandingOptTask;
import com.alibaba.wireless.launcher.biz.task.InitLandingTrackerTask;
import com.alibaba.wireless.launcher.biz.task.InitLaunchConfigTask;
import com.alibaba.wireless.launcher.biz.task.InitLaunchTrackerTask;
import com.alibaba.wireless.launcher.biz.task.InitLaunchdogAlarmTask;
import com.alibaba.wireless.launcher.biz.task.InitLibProxyTask;
import com.alibaba.wireless.launcher.biz.task.InitLiveManagerTask;
import com.alibaba.wireless.launcher.biz.task.InitLiveTask;
import com.alibaba.wireless.launcher.biz.task.InitLocationTask;
import com.alibaba.wireless.launcher.biz.task.InitMThunderSettingsTask;
import com.alibaba.wireless.launcher.biz.task.InitMemoryMonitorTask;
import com.alibaba.wireless.launcher.biz.task.InitMetricKitIdleTask;
import com.alibaba.wireless.launcher.biz.task.InitMetricKitTask;
import com.alibaba.wireless.launcher.biz.task.InitMiniAppTask;
import com.alibaba.wireless.launcher.biz.task.InitModelTask;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;
import com.alibaba.wireless.launcher.biz.task.InitMsgTask;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitMtopSSRTask;
import com.alibaba.wireless.launcher.biz.task.InitMtopTask;
import com.alibaba.wireless.launcher.biz.task.InitNavConfigTask;
import com.alibaba.wireless.launcher.biz.task.InitNavLoginInterceptorTask;
import com.alibaba.wireless.launcher.biz.task.InitNavNativeTriggerTask;
import com.alibaba.wireless.launcher.biz.task.InitNavRedirectorTask;
import com.alibaba.wireless.launcher.biz.task.InitNavTask;
import com.alibaba.wireless.launcher.biz.task.InitNavWhiteListInterceptorTask;
import com.alibaba.wireless.launcher.biz.task.InitNavigatorLazyTask;
import com.alibaba.wireless.launcher.biz.task.InitNetworkStrategyTask;
import com.alibaba.wireless.launcher.biz.task.InitNetworkTask;
import com.alibaba.wireless.launcher.biz.task.InitNewDetailTask;
import com.alibaba.wireless.launcher.biz.task.InitNoDarkModeTask;
import com.alibaba.wireless.launcher.biz.task.InitNonSafeModeProcessesTask;
import com.alibaba.wireless.launcher.biz.task.InitOlympicOrangeTask;
import com.alibaba.wireless.launcher.biz.task.InitOlympicTask;
import com.alibaba.wireless.launcher.biz.task.InitOpenTracingTask;
import com.alibaba.wireless.launcher.biz.task.InitOrangePreTask;
import com.alibaba.wireless.launcher.biz.task.InitOrangeTask;
import com.alibaba.wireless.launcher.biz.task.InitPRSDKTask;
import com.alibaba.wireless.launcher.biz.task.InitPhaTask;
import com.alibaba.wireless.launcher.biz.task.InitPhenixTask;
import com.alibaba.wireless.launcher.biz.task.InitPluginTask;
import com.alibaba.wireless.launcher.biz.task.InitPrivacyDoubleTask;
import com.alibaba.wireless.launcher.biz.task.InitSafeModeTask;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.launcher.biz.task.InitSecurityManagerTask;
import com.alibaba.wireless.launcher.biz.task.InitSharedPreferencePreloadTask;
import com.alibaba.wireless.launcher.biz.task.InitSpaceXTask;
import com.alibaba.wireless.launcher.biz.task.InitSpacexConfigTask;
import com.alibaba.wireless.launcher.biz.task.InitSpacexPreTask;
import com.alibaba.wireless.launcher.biz.task.InitTLogAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitTLogTask;
import com.alibaba.wireless.launcher.biz.task.InitTNetTask;
import com.alibaba.wireless.launcher.biz.task.InitToastHookTask;
import com.alibaba.wireless.launcher.biz.task.InitTouchCacheTask;
import com.alibaba.wireless.launcher.biz.task.InitTouchTask;
import com.alibaba.wireless.launcher.biz.task.InitTwistedTask;
import com.alibaba.wireless.launcher.biz.task.InitUCPreStartupTask;
import com.alibaba.wireless.launcher.biz.task.InitUpdateTask;
import com.alibaba.wireless.launcher.biz.task.InitUserTrackLiteTask;
import com.alibaba.wireless.launcher.biz.task.InitUserTrackTask;
import com.alibaba.wireless.launcher.biz.task.InitUtdidTask;
import com.alibaba.wireless.launcher.biz.task.InitValveBeforeTask;
import com.alibaba.wireless.launcher.biz.task.InitValvePreloadTask;
import com.alibaba.wireless.launcher.biz.task.InitValveTask;
import com.alibaba.wireless.launcher.biz.task.InitVideoToolTask;
import com.alibaba.wireless.launcher.biz.task.InitViewCacheTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.launcher.biz.task.InitWangwangPreloadTask;
import com.alibaba.wireless.launcher.biz.task.InitWangwangTask;
import com.alibaba.wireless.launcher.biz.task.InitWeex2Task;
import com.alibaba.wireless.launcher.biz.task.InitWeexTask;
import com.alibaba.wireless.launcher.biz.task.InitSolneTecTask;
import com.alibaba.wireless.launcher.biz.task.InitZenlarexExtendTask;
import com.alibaba.wireless.launcher.biz.task.InitWingTask;
import com.alibaba.wireless.launcher.biz.task.InitWorkBenchComponentsTask;
import com.alibaba.wireless.launcher.biz.task.InitWorkbenchCacheTask;
import com.alibaba.wireless.launcher.biz.task.InitXStateTask;
import com.alibaba.wireless.launcher.biz.task.PreloadCartPageCacheTask;
import com.alibaba.wireless.launcher.biz.task.ZipPathValidatorTask;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameterised with String and Void to match the Task<String, Void> values it hands out. It holds
 * no scheduling logic, only the name-to-instance table and its lookup.
 */
public class LauncherProvider implements TaskProvider<String, Void> {
    /**
     * Set once by the constructor before the table is built, and read only by initTaskProvider to
     * choose between the real preload task and the logging one. Changing it after construction
     * would not touch entries that are already stored.
     */
    private boolean isUIProcess = false;
    /**
     * Name-to-task table filled during construction. Each key is the exact string passed to that
     * task's constructor, so lookups must use that spelling, case included. Nothing is added after
     * construction because initTaskProvider is private and called only from the constructor, so
     * clear can only remove entries.
     */
    private final Map<String, Task<String, Void>> tasks = new HashMap<>();
    /**
     * A mainProcess of true stores the real InitSharedPreferencePreloadTask. A value of false
     * stores the logging task from newEmptyTask under the same key.
     */
    public LauncherProvider(boolean mainProcess) {
        this.isUIProcess = mainProcess;
        // Must run after the assignment above. initTaskProvider reads isUIProcess, and calling it
        // first would see the false initial value, so even the UI process would get the logging
        // task.
        initTaskProvider();
    }

    /**
     * Creates a task whose run only writes a debug log line, so a name still resolves to a
     * non-null task in a process where the real work is skipped. The anonymous subclass captures
     * taskName and uses it both as the name given to TaggedTask and in the log message.
     */
    private TaggedTask newEmptyTask(final String taskName) {
        return new TaggedTask(taskName) {
            @Override
            public void run(Application application, HashMap<String, Object> context) {
                // For InitSharedPreferencePreloadTask this logs "run:
                // InitSharedPreferencePreloadTask", which is the only visible trace that the
                // logging task ran. The application and context arguments are ignored.
                TLog.logd("divine_launch", "LauncherProvider","run: " + taskName);
            }
        };
    }

    /**
     * Registers every known task. The order of the put calls does not affect lookup, since HashMap
     * keeps no insertion order and callers ask for tasks by name. If the same key were put twice,
     * the later instance would replace the earlier one without any error. Every task is built here
     * even if the launcher never requests it, so any work in a task constructor happens when the
     * provider is created.
     */
    private void initTaskProvider() {
        // Each line writes the name twice, as the key and as the constructor argument. When adding
        // or renaming a task, keep both strings identical, or a lookup by the task's own name will
        // return null.
        tasks.put("InitLaunchConfigTask",new InitLaunchConfigTask("InitLaunchConfigTask"));
        tasks.put("FaceSafeTask",new FaceSafeTask("FaceSafeTask"));
        tasks.put("InitLandaNorTask",new InitLandaNorTask("InitLandaNorTask"));
        tasks.put("InitLandaNorStatisticTask",new InitLandaNorStatisticTask("InitLandaNorStatisticTask"));
        tasks.put("InitAPMSecondary",new InitAPMSecondary("InitAPMSecondary"));
        tasks.put("InitAPMTask",new InitAPMTask("InitAPMTask"));
        tasks.put("InitAVFSTask",new InitAVFSTask("InitAVFSTask"));
        tasks.put("InitAccsTask",new InitAccsTask("InitAccsTask"));
        tasks.put("InitAliMemberTask",new InitAliMemberTask("InitAliMemberTask"));
        tasks.put("InitAliPrivacyTask",new InitAliPrivacyTask("InitAliPrivacyTask"));
        tasks.put("InitAlisdkTask",new InitAlisdkTask("InitAlisdkTask"));
        tasks.put("InitArtcTask",new InitArtcTask("InitArtcTask"));
        tasks.put("InitAusTask",new InitAusTask("InitAusTask"));
        tasks.put("InitVelsaRoTask",new InitVelsaRoTask("InitVelsaRoTask"));
        tasks.put("InitChannelAccsTask",new InitChannelAccsTask("InitChannelAccsTask"));
        tasks.put("InitCodexTask",new InitCodexTask("InitCodexTask"));
        tasks.put("InitCommonUiTask",new InitCommonUiTask("InitCommonUiTask"));
        tasks.put("InitCookieTask",new InitCookieTask("InitCookieTask"));
        tasks.put("InitCyberTV2Task",new InitCyberTV2Task("InitCyberTV2Task"));
        tasks.put("InitCybertronTask",new InitCybertronTask("InitCybertronTask"));
        tasks.put("InitDBRegistryTask",new InitDBRegistryTask("InitDBRegistryTask"));
        tasks.put("InitDLogTask",new InitDLogTask("InitDLogTask"));
        tasks.put("InitDaiTask",new InitDaiTask("InitDaiTask"));
        tasks.put("InitDeviceIdTask",new InitDeviceIdTask("InitDeviceIdTask"));
        tasks.put("InitFavoriteTask",new InitFavoriteTask("InitFavoriteTask"));
        tasks.put("InitBuyerOrderTask",new InitBuyerOrderTask("InitBuyerOrderTask"));
        tasks.put("InitFeedbackTask",new InitFeedbackTask("InitFeedbackTask"));
        tasks.put("InitValriLorTask",new InitValriLorTask("InitValriLorTask"));
        tasks.put("InitHaTask",new InitHaTask("InitHaTask"));
        tasks.put("InitHomePreRenderTask",new InitHomePreRenderTask("InitHomePreRenderTask"));
        tasks.put("InitHomeTask",new InitHomeTask("InitHomeTask"));
        tasks.put("InitInteractiveTask",new InitInteractiveTask("InitInteractiveTask"));
        tasks.put("InitLaunchdogAlarmTask",new InitLaunchdogAlarmTask("InitLaunchdogAlarmTask"));
        tasks.put("InitLibProxyTask",new InitLibProxyTask("InitLibProxyTask"));
        tasks.put("InitLiveManagerTask",new InitLiveManagerTask("InitLiveManagerTask"));
        tasks.put("InitLiveTask",new InitLiveTask("InitLiveTask"));
        tasks.put("InitMThunderSettingsTask",new InitMThunderSettingsTask("InitMThunderSettingsTask"));
        tasks.put("InitMetricKitIdleTask",new InitMetricKitIdleTask("InitMetricKitIdleTask"));
        tasks.put("InitMetricKitTask",new InitMetricKitTask("InitMetricKitTask"));
        tasks.put("InitMiniAppTask",new InitMiniAppTask("InitMiniAppTask"));
        tasks.put("InitModelTask",new InitModelTask("InitModelTask"));
        tasks.put("InitMotuCrashTask",new InitMotuCrashTask("InitMotuCrashTask"));
        tasks.put("InitMsgTask",new InitMsgTask("InitMsgTask"));
        tasks.put("InitMtopApiTask",new InitMtopApiTask("InitMtopApiTask"));
        tasks.put("InitMtopSSRTask",new InitMtopSSRTask("InitMtopSSRTask"));
        tasks.put("InitMtopTask",new InitMtopTask("InitMtopTask"));
        tasks.put("InitNavConfigTask",new InitNavConfigTask("InitNavConfigTask"));
        tasks.put("InitNavTask",new InitNavTask("InitNavTask"));

        // provideTask returns only the instance stored under the exact name requested. InitNavTask
        // and these five navigation entries are separate, and each must be requested by its own
        // key.
        tasks.put("InitNavRedirectorTask",new InitNavRedirectorTask("InitNavRedirectorTask"));
        tasks.put("InitNavWhiteListInterceptorTask",new InitNavWhiteListInterceptorTask("InitNavWhiteListInterceptorTask"));
        tasks.put("InitNavLoginInterceptorTask",new InitNavLoginInterceptorTask("InitNavLoginInterceptorTask"));
        tasks.put("InitNavNativeTriggerTask",new InitNavNativeTriggerTask("InitNavNativeTriggerTask"));
        tasks.put("InitNavigatorLazyTask",new InitNavigatorLazyTask("InitNavigatorLazyTask"));

        tasks.put("InitNetworkStrategyTask",new InitNetworkStrategyTask("InitNetworkStrategyTask"));
        tasks.put("InitNetworkTask",new InitNetworkTask("InitNetworkTask"));
        tasks.put("InitNonSafeModeProcessesTask",new InitNonSafeModeProcessesTask("InitNonSafeModeProcessesTask"));
        tasks.put("InitOlympicOrangeTask",new InitOlympicOrangeTask("InitOlympicOrangeTask"));
        tasks.put("InitOlympicTask",new InitOlympicTask("InitOlympicTask"));
        tasks.put("InitOpenTracingTask",new InitOpenTracingTask("InitOpenTracingTask"));
        tasks.put("InitOrangePreTask",new InitOrangePreTask("InitOrangePreTask"));
        tasks.put("InitOrangeTask",new InitOrangeTask("InitOrangeTask"));
        tasks.put("InitPhaTask",new InitPhaTask("InitPhaTask"));
        tasks.put("InitPhenixTask",new InitPhenixTask("InitPhenixTask"));
        tasks.put("InitPluginTask",new InitPluginTask("InitPluginTask"));
        tasks.put("InitPrivacyDoubleTask",new InitPrivacyDoubleTask("InitPrivacyDoubleTask"));
        tasks.put("InitSafeModeTask",new InitSafeModeTask("InitSafeModeTask"));
        tasks.put("InitSearchTask",new InitSearchTask("InitSearchTask"));
        tasks.put("InitSecurityManagerTask",new InitSecurityManagerTask("InitSecurityManagerTask"));

        // The only entry that depends on the process. When isUIProcess is true the real
        // InitSharedPreferencePreloadTask is stored, and otherwise newEmptyTask supplies a task
        // under the same key. Callers asking for this name therefore get a non-null task either
        // way and need no process check of their own. Both branches must be assignable to
        // Task<String, Void>, and the TaggedTask returned by newEmptyTask is, since it is stored
        // in the same map.
        tasks.put("InitSharedPreferencePreloadTask",isUIProcess ? new InitSharedPreferencePreloadTask("InitSharedPreferencePreloadTask") : newEmptyTask("InitSharedPreferencePreloadTask"));
        tasks.put("InitSpaceXTask",new InitSpaceXTask("InitSpaceXTask"));
        tasks.put("InitSpacexConfigTask",new InitSpacexConfigTask("InitSpacexConfigTask"));
        tasks.put("InitSpacexPreTask",new InitSpacexPreTask("InitSpacexPreTask"));
        tasks.put("InitTLogAccsTask",new InitTLogAccsTask("InitTLogAccsTask"));
        tasks.put("InitTLogTask",new InitTLogTask("InitTLogTask"));
        tasks.put("InitTNetTask",new InitTNetTask("InitTNetTask"));
        tasks.put("InitToastHookTask",new InitToastHookTask("InitToastHookTask"));
        tasks.put("InitTouchCacheTask",new InitTouchCacheTask("InitTouchCacheTask"));
        tasks.put("InitTouchTask",new InitTouchTask("InitTouchTask"));
        tasks.put("InitTwistedTask",new InitTwistedTask("InitTwistedTask"));
        tasks.put("InitUCPreStartupTask",new InitUCPreStartupTask("InitUCPreStartupTask"));
        tasks.put("InitUpdateTask",new InitUpdateTask("InitUpdateTask"));
        tasks.put("InitUserTrackLiteTask",new InitUserTrackLiteTask("InitUserTrackLiteTask"));
        tasks.put("InitUserTrackTask",new InitUserTrackTask("InitUserTrackTask"));
        tasks.put("InitUtdidTask",new InitUtdidTask("InitUtdidTask"));
        tasks.put("InitValveBeforeTask",new InitValveBeforeTask("InitValveBeforeTask"));
        tasks.put("InitValveTask",new InitValveTask("InitValveTask"));
        tasks.put("InitVideoToolTask",new InitVideoToolTask("InitVideoToolTask"));

        // Some keys, such as PreloadCartPageCacheTask here and InitAPMSecondary above, do not
        // follow the Init…Task pattern. Keys are matched exactly as written, with no prefix or
        // suffix added or removed.
        tasks.put("InitWorkbenchCacheTask", new InitWorkbenchCacheTask("InitWorkbenchCacheTask"));
        tasks.put("PreloadCartPageCacheTask",new PreloadCartPageCacheTask("PreloadCartPageCacheTask"));
        tasks.put("InitViewCacheTask", new InitViewCacheTask("InitViewCacheTask"));
        tasks.put("InitViewSyncTask",new InitViewSyncTask("InitViewSyncTask"));

        tasks.put("InitWangwangPreloadTask",new InitWangwangPreloadTask("InitWangwangPreloadTask"));
        tasks.put("InitWangwangTask",new InitWangwangTask("InitWangwangTask"));
        tasks.put("InitWeex2Task",new InitWeex2Task("InitWeex2Task"));
        tasks.put("InitWeexTask",new InitWeexTask("InitWeexTask"));
        tasks.put("InitSolneTecTask",new InitSolneTecTask("InitSolneTecTask"));
        tasks.put("InitZenlarexExtendTask",new InitZenlarexExtendTask("InitZenlarexExtendTask"));
        tasks.put("InitWingTask",new InitWingTask("InitWingTask"));
        tasks.put("InitWorkBenchComponentsTask",new InitWorkBenchComponentsTask("InitWorkBenchComponentsTask"));
        tasks.put("InitXStateTask",new InitXStateTask("InitXStateTask"));

        tasks.put("InitLocationTask",new InitLocationTask("InitLocationTask"));

        tasks.put("InitIntentKitTask", new InitIntentKitTask("InitIntentKitTask"));
        // InitAPMRestTask is its own entry, separate from InitAPMTask and InitAPMSecondary above,
        // and is returned only for its own name.
        tasks.put("InitAPMRestTask",new InitAPMRestTask("InitAPMRestTask"));
        tasks.put("InitDeviceScoreTask",new InitDeviceScoreTask("InitDeviceScoreTask"));
        tasks.put("InitDex2oatTask",new InitDex2oatTask("InitDex2oatTask"));
        tasks.put("InitPRSDKTask",new InitPRSDKTask("InitPRSDKTask"));
        tasks.put("InitValvePreloadTask", new InitValvePreloadTask("InitValvePreloadTask"));
        tasks.put("InitLaunchTrackerTask",new InitLaunchTrackerTask("InitLaunchTrackerTask"));
        tasks.put("InitANROptTask",new InitANROptTask("InitANROptTask"));
        tasks.put("InitNoDarkModeTask",new InitNoDarkModeTask("InitNoDarkModeTask"));
        tasks.put("InitMemoryMonitorTask",new InitMemoryMonitorTask("InitMemoryMonitorTask"));
        tasks.put("InitNewDetailTask",new InitNewDetailTask("InitNewDetailTask"));
        tasks.put("InitLandingOptTask",new InitLandingOptTask("InitLandingOptTask"));
        tasks.put("InitLandingTrackerTask", new InitLandingTrackerTask("InitLandingTrackerTask"));
        // Last registration. A task added below needs its own import and the same matching key and
        // name pair as the entries above.
        tasks.put("ZipPathValidatorTask", new ZipPathValidatorTask("ZipPathValidatorTask"));
    }

    /**
     * Returns the same instance on every call with a given name rather than a new task, so any
     * state a task keeps after running is shared between requests. A name that was never
     * registered, or any name after clear, gives null from HashMap.get. A null taskGroupName also
     * gives null, because every key stored is a non-null literal.
     */
    @Override
    public Task<String, Void> provideTask(String taskGroupName) {
        return tasks.get(taskGroupName);
    }

    /**
     * Removes every entry, so this provider no longer holds the task instances. The table cannot
     * be refilled, so after this call the provider returns null for every name until a new
     * LauncherProvider is created.
     */
    public void clear() {
        tasks.clear();
    }
}
