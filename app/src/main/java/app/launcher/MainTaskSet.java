package app.launcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.Utils;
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
import com.alibaba.wireless.launcher.biz.task.InitJalneNex;
import com.alibaba.wireless.launcher.biz.task.InitBuyerOrderTask;
import com.alibaba.wireless.launcher.biz.task.InitChannelAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitCodexTask;
import com.alibaba.wireless.launcher.biz.task.InitCommonUiTask;
import com.alibaba.wireless.launcher.biz.task.InitCookieTask;
import com.alibaba.wireless.launcher.biz.task.InitCybertronTask;
import com.alibaba.wireless.launcher.biz.task.InitDBRegistryTask;
import com.alibaba.wireless.launcher.biz.task.InitDLogTask;
import com.alibaba.wireless.launcher.biz.task.InitDaiTask;
import com.alibaba.wireless.launcher.biz.task.InitDeviceIdTask;
import com.alibaba.wireless.launcher.biz.task.InitDeviceScoreTask;
import com.alibaba.wireless.launcher.biz.task.InitDex2oatTask;
import com.alibaba.wireless.launcher.biz.task.InitDynamicTask;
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
import com.alibaba.wireless.launcher.biz.task.InitSGUTask;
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
import com.alibaba.wireless.launcher.biz.task.InitUoneTask;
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
import com.alibaba.wireless.launcher.biz.task.InitZenlaRexPerformanceTask;
import com.alibaba.wireless.launcher.biz.task.InitZenlarexExtendTask;
import com.alibaba.wireless.launcher.biz.task.InitWingTask;
import com.alibaba.wireless.launcher.biz.task.InitWorkBenchComponentsTask;
import com.alibaba.wireless.launcher.biz.task.InitWorkbenchCacheTask;
import com.alibaba.wireless.launcher.biz.task.InitXStateTask;
import com.alibaba.wireless.launcher.biz.task.InitZeusTask;
import com.alibaba.wireless.launcher.biz.task.PreloadCartPageCacheTask;
import com.alibaba.wireless.launcher.biz.task.WaterMarkTask;
import com.alibaba.wireless.launcher.biz.task.ZipPathValidatorTask;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

/**
 * Registers the task set used by the main process, and by any process not matched more
 * specifically in ProcessTaskSelector. Each task is stored under a key equal to the name passed to
 * its constructor, so a lookup by task name finds the instance built with that same name.
 */
public final class MainTaskSet extends AbstractTaskProvider {
  /**
   * Static hook slot for a runtime patch; when InstrumentAPI reports it can handle method "1", the
   * patched body replaces this method entirely.
   */
  private static transient ISurgeon $surgeonFlag;
  
  /**
   * Fills the given map with task name to task instance entries. Keys are plain strings, so a
   * repeated key would silently replace the earlier task; every key here is distinct. The map is
   * only added to, never cleared, so entries already present with other names survive.
   */
  @Override
  public final void registerTasks(HashMap taskProvider) {
    // Delegate to an installed patch, if any.
    ISurgeon surgeon = $surgeonFlag;
    // The early return means none of the tasks below are registered when a patch handles the call,
    // so the patch must register whatever the main process still needs.
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, taskProvider});
      return;
    }
  	// Read once before any registration so every conditional below sees the same answer. It needs
  	// the application object from AppUtil to be available at this point.
  	boolean launcherABHit = Utils.isLauncherABHit(AppUtil.getApplication());
    // The launch configuration task goes in first; map insertion order is not kept by HashMap, so
    // the order of these calls does not set run order.
    taskProvider.put("InitLaunchConfigTask", 
            new InitLaunchConfigTask("InitLaunchConfigTask"));
    taskProvider.put("FaceSafeTask", 
            new FaceSafeTask("FaceSafeTask"));
            
    // The ANR canary and its statistics task are registered as separate entries under their own
    // names.
    taskProvider.put("InitLandaNorTask", 
            new InitLandaNorTask("InitLandaNorTask"));
    taskProvider.put("InitLandaNorStatisticTask", 
            new InitLandaNorStatisticTask("InitLandaNorStatisticTask"));
    // The secondary APM task is keyed without a "Task" suffix; any lookup must use this exact
    // string.
    taskProvider.put("InitAPMSecondary", 
            new InitAPMSecondary("InitAPMSecondary"));
    taskProvider.put("InitAPMTask", 
            new InitAPMTask("InitAPMTask"));
    taskProvider.put("InitAVFSTask", 
            new InitAVFSTask("InitAVFSTask"));
    taskProvider.put("InitAccsTask", 
            new InitAccsTask("InitAccsTask"));
    taskProvider.put("InitAliMemberTask", 
            new InitAliMemberTask("InitAliMemberTask"));
    taskProvider.put("InitAliPrivacyTask", 
            new InitAliPrivacyTask("InitAliPrivacyTask"));
    taskProvider.put("InitAlisdkTask",
            new InitAlisdkTask("InitAlisdkTask"));
    taskProvider.put("InitArtcTask", 
            new InitArtcTask("InitArtcTask"));
    taskProvider.put("InitAusTask", 
            new InitAusTask("InitAusTask"));
    taskProvider.put("InitVelsaRoTask", 
            new InitVelsaRoTask("InitVelsaRoTask"));
            
    // The channel ACCS task is registered here alongside the main ACCS task, under a different
    // key.
    taskProvider.put("InitChannelAccsTask",
            new InitChannelAccsTask("InitChannelAccsTask"));
    taskProvider.put("InitCodexTask", 
            new InitCodexTask("InitCodexTask"));
    taskProvider.put("InitCommonUiTask", 
            new InitCommonUiTask("InitCommonUiTask"));
    taskProvider.put("InitCookieTask", 
            new InitCookieTask("InitCookieTask"));
    taskProvider.put("InitCybertronTask",
            new InitCybertronTask("InitCybertronTask"));
    taskProvider.put("InitDBRegistryTask", 
            new InitDBRegistryTask("InitDBRegistryTask"));
    taskProvider.put("InitDLogTask", 
            new InitDLogTask("InitDLogTask"));
    taskProvider.put("InitDaiTask", 
            new InitDaiTask("InitDaiTask"));
    taskProvider.put("InitUoneTask", new InitUoneTask("InitUoneTask"));
    taskProvider.put("InitDeviceIdTask", 
            new InitDeviceIdTask("InitDeviceIdTask"));
    taskProvider.put("InitFavoriteTask", 
            new InitFavoriteTask("InitFavoriteTask"));
    taskProvider.put("InitBuyerOrderTask", 
            new InitBuyerOrderTask("InitBuyerOrderTask"));
            
    taskProvider.put("InitFeedbackTask", 
            new InitFeedbackTask("InitFeedbackTask"));
    taskProvider.put("InitValriLorTask", 
            new InitValriLorTask("InitValriLorTask"));
    taskProvider.put("InitHaTask", 
            new InitHaTask("InitHaTask"));
    taskProvider.put("InitHomePreRenderTask", 
            new InitHomePreRenderTask("InitHomePreRenderTask"));
    taskProvider.put("InitHomeTask", 
            new InitHomeTask("InitHomeTask"));
    taskProvider.put("InitInteractiveTask", 
            new InitInteractiveTask("InitInteractiveTask"));
    taskProvider.put("InitLaunchdogAlarmTask", 
            new InitLaunchdogAlarmTask("InitLaunchdogAlarmTask"));
    taskProvider.put("InitLibProxyTask", 
            new InitLibProxyTask("InitLibProxyTask"));
    taskProvider.put("InitLiveManagerTask",
            new InitLiveManagerTask("InitLiveManagerTask"));
    taskProvider.put("InitLiveTask",
            new InitLiveTask("InitLiveTask"));
    taskProvider.put("InitMThunderSettingsTask", 
            new InitMThunderSettingsTask("InitMThunderSettingsTask"));
    taskProvider.put("InitMetricKitIdleTask",
            new InitMetricKitIdleTask("InitMetricKitIdleTask"));
    taskProvider.put("InitMetricKitTask",
            new InitMetricKitTask("InitMetricKitTask"));
    taskProvider.put("InitMiniAppTask",
            new InitMiniAppTask("InitMiniAppTask"));
    taskProvider.put("InitModelTask", 
            new InitModelTask("InitModelTask"));
    taskProvider.put("InitMotuCrashTask", 
            new InitMotuCrashTask("InitMotuCrashTask"));
    taskProvider.put("InitMsgTask", 
            new InitMsgTask("InitMsgTask"));
    taskProvider.put("InitMtopApiTask", 
            new InitMtopApiTask("InitMtopApiTask"));
    taskProvider.put("InitMtopSSRTask", 
            new InitMtopSSRTask("InitMtopSSRTask"));
    taskProvider.put("InitMtopTask", 
            new InitMtopTask("InitMtopTask"));
    taskProvider.put("InitNavConfigTask", 
            new InitNavConfigTask("InitNavConfigTask"));
    // The navigation tasks from here to the lazy navigator task are all registered on every path;
    // none depends on the AB flag.
    taskProvider.put("InitNavTask", 
            new InitNavTask("InitNavTask"));
    taskProvider.put("InitNavRedirectorTask", 
            new InitNavRedirectorTask("InitNavRedirectorTask"));
    taskProvider.put("InitNavWhiteListInterceptorTask", 
            new InitNavWhiteListInterceptorTask("InitNavWhiteListInterceptorTask"));
    taskProvider.put("InitNavLoginInterceptorTask", 
            new InitNavLoginInterceptorTask("InitNavLoginInterceptorTask"));
    taskProvider.put("InitNavNativeTriggerTask", 
            new InitNavNativeTriggerTask("InitNavNativeTriggerTask"));
    taskProvider.put("InitNavigatorLazyTask", 
            new InitNavigatorLazyTask("InitNavigatorLazyTask"));
    taskProvider.put("InitNetworkStrategyTask", 
            new InitNetworkStrategyTask("InitNetworkStrategyTask"));
    taskProvider.put("InitNetworkTask", 
            new InitNetworkTask("InitNetworkTask"));
    taskProvider.put("InitNonSafeModeProcessesTask", 
            new InitNonSafeModeProcessesTask("InitNonSafeModeProcessesTask"));
    taskProvider.put("InitOlympicOrangeTask", 
            new InitOlympicOrangeTask("InitOlympicOrangeTask"));
    taskProvider.put("InitOlympicTask", 
            new InitOlympicTask("InitOlympicTask"));
    taskProvider.put("InitOpenTracingTask", 
            new InitOpenTracingTask("InitOpenTracingTask"));
    // The Orange pre-task and the Orange task are separate entries; registering one does not imply
    // the other.
    taskProvider.put("InitOrangePreTask", 
            new InitOrangePreTask("InitOrangePreTask"));
    taskProvider.put("InitOrangeTask", 
            new InitOrangeTask("InitOrangeTask"));
    taskProvider.put("InitPhaTask", 
            new InitPhaTask("InitPhaTask"));
    taskProvider.put("InitPhenixTask",
            new InitPhenixTask("InitPhenixTask"));
    taskProvider.put("InitPluginTask", 
            new InitPluginTask("InitPluginTask"));
    taskProvider.put("InitPrivacyDoubleTask", 
            new InitPrivacyDoubleTask("InitPrivacyDoubleTask"));
    taskProvider.put("InitSafeModeTask", 
            new InitSafeModeTask("InitSafeModeTask"));
    taskProvider.put("InitSearchTask", 
            new InitSearchTask("InitSearchTask"));
    taskProvider.put("InitSecurityManagerTask", 
            new InitSecurityManagerTask("InitSecurityManagerTask"));
    // Some tasks are left out when the launcher AB experiment is hit.
    if (!launcherABHit) {
      // Only registered when the launcher AB experiment is not hit, so with the experiment on,
      // nothing can find a task under this name in this map.
      taskProvider.put("InitSharedPreferencePreloadTask", 
              new InitSharedPreferencePreloadTask("InitSharedPreferencePreloadTask"));

    }
    // The three SpaceX entries differ only by suffix and case; keys are case-sensitive, so
    // "InitSpaceXTask" and "InitSpacexConfigTask" must be spelled exactly as here.
    taskProvider.put("InitSpaceXTask", 
            new InitSpaceXTask("InitSpaceXTask"));
    taskProvider.put("InitSpacexConfigTask", 
            new InitSpacexConfigTask("InitSpacexConfigTask"));
    taskProvider.put("InitSpacexPreTask", 
            new InitSpacexPreTask("InitSpacexPreTask"));
    taskProvider.put("InitTLogAccsTask", 
            new InitTLogAccsTask("InitTLogAccsTask"));
    taskProvider.put("InitTLogTask", 
            new InitTLogTask("InitTLogTask"));
    taskProvider.put("InitTNetTask", 
            new InitTNetTask("InitTNetTask"));
    taskProvider.put("InitToastHookTask", 
            new InitToastHookTask("InitToastHookTask"));
    taskProvider.put("InitTouchCacheTask",
            new InitTouchCacheTask("InitTouchCacheTask"));
    taskProvider.put("InitTouchTask",
            new InitTouchTask("InitTouchTask"));
    // Like the preload task above, this task is absent whenever the launcher AB experiment is hit.
    if (!launcherABHit) {
      taskProvider.put("InitTwistedTask", 
              new InitTwistedTask("InitTwistedTask"));
    }
    taskProvider.put("InitUCPreStartupTask", 
            new InitUCPreStartupTask("InitUCPreStartupTask"));
    taskProvider.put("InitUpdateTask", 
            new InitUpdateTask("InitUpdateTask"));
    // The lite and full user-track tasks are both always registered.
    taskProvider.put("InitUserTrackLiteTask", 
            new InitUserTrackLiteTask("InitUserTrackLiteTask"));
    taskProvider.put("InitUserTrackTask", 
            new InitUserTrackTask("InitUserTrackTask"));
    taskProvider.put("InitUtdidTask", 
            new InitUtdidTask("InitUtdidTask"));
    // The valve "before" task and the valve task are always registered together; the valve preload
    // task is registered further down.
    taskProvider.put("InitValveBeforeTask", 
            new InitValveBeforeTask("InitValveBeforeTask"));
    taskProvider.put("InitValveTask", 
            new InitValveTask("InitValveTask"));
    taskProvider.put("InitVideoToolTask", 
            new InitVideoToolTask("InitVideoToolTask"));
    
    // The cache preload tasks from here to the view sync task are registered without any
    // condition.
    taskProvider.put("InitWorkbenchCacheTask", 
            new InitWorkbenchCacheTask("InitWorkbenchCacheTask"));
    taskProvider.put("PreloadCartPageCacheTask",
            new PreloadCartPageCacheTask("PreloadCartPageCacheTask"));
    taskProvider.put("InitViewCacheTask",
            new InitViewCacheTask("InitViewCacheTask"));
    taskProvider.put("InitViewSyncTask",
            new InitViewSyncTask("InitViewSyncTask"));
    taskProvider.put("InitWangwangPreloadTask",
            new InitWangwangPreloadTask("InitWangwangPreloadTask"));
    taskProvider.put("InitWangwangTask", 
            new InitWangwangTask("InitWangwangTask"));
    taskProvider.put("InitWeex2Task", 
            new InitWeex2Task("InitWeex2Task"));
    taskProvider.put("InitWeexTask", 
            new InitWeexTask("InitWeexTask"));
    taskProvider.put("InitSolneTecTask",
            new InitSolneTecTask("InitSolneTecTask"));
    taskProvider.put("InitZenlarexExtendTask",
            new InitZenlarexExtendTask("InitZenlarexExtendTask"));
    taskProvider.put("InitZenlaRexPerformanceTask",
            new InitZenlaRexPerformanceTask("InitZenlaRexPerformanceTask"));
    taskProvider.put("InitWingTask", 
            new InitWingTask("InitWingTask"));
    taskProvider.put("InitWorkBenchComponentsTask", 
            new InitWorkBenchComponentsTask("InitWorkBenchComponentsTask"));
    taskProvider.put("InitXStateTask", 
            new InitXStateTask("InitXStateTask"));
    taskProvider.put("InitLocationTask", 
            new InitLocationTask("InitLocationTask"));
    taskProvider.put("InitIntentKitTask", 
            new InitIntentKitTask("InitIntentKitTask"));
    // The APM rest task is registered apart from the other APM entries near the top; position in
    // this list has no effect on the map.
    taskProvider.put("InitAPMRestTask",
            new InitAPMRestTask("InitAPMRestTask"));
    taskProvider.put("InitDeviceScoreTask",
            new InitDeviceScoreTask("InitDeviceScoreTask"));
    taskProvider.put("InitDex2oatTask",
            new InitDex2oatTask("InitDex2oatTask"));

    taskProvider.put("InitPRSDKTask",
            new InitPRSDKTask("InitPRSDKTask"));
    taskProvider.put("InitValvePreloadTask",
            new InitValvePreloadTask("InitValvePreloadTask"));


    taskProvider.put("InitLaunchTrackerTask", 
            new InitLaunchTrackerTask("InitLaunchTrackerTask"));
	// Third and last task gated on the AB flag; with the experiment hit, three tasks in all are
	// missing from the main set.
	if (!launcherABHit) {
	  taskProvider.put("InitANROptTask",
            new InitANROptTask("InitANROptTask"));
	}
    taskProvider.put("InitNoDarkModeTask",
            new InitNoDarkModeTask("InitNoDarkModeTask"));
    taskProvider.put("InitMemoryMonitorTask",
            new InitMemoryMonitorTask("InitMemoryMonitorTask"));

      // The entries from here to the end are added on every path, whatever the AB result.
      taskProvider.put("InitNewDetailTask",
              new InitNewDetailTask("InitNewDetailTask"));
    taskProvider.put("InitLandingOptTask",
      new InitLandingOptTask("InitLandingOptTask"));

      taskProvider.put("InitLandingTrackerTask",
      new InitLandingTrackerTask("InitLandingTrackerTask"));

      // The zip path validator is registered like any other task; it has no condition or special
      // ordering here.
      taskProvider.put("ZipPathValidatorTask", new ZipPathValidatorTask("ZipPathValidatorTask"));

      taskProvider.put("InitDynamicTask", new InitDynamicTask("InitDynamicTask"));

      taskProvider.put("InitJalneNex", new InitJalneNex("InitJalneNex"));

      taskProvider.put("InitSGUTask", new InitSGUTask("InitSGUTask"));


      taskProvider.put("InitZeusTask", 
            new InitZeusTask("InitZeusTask"));

      taskProvider.put("WaterMarkTask", 
            new WaterMarkTask("WaterMarkTask"));
  }
}
