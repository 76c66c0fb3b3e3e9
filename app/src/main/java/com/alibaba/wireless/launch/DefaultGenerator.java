/*
 * Fills the launcher's task chains with startup task names, one method per launch phase or process
 * kind, each writing string names into the DAGTaskChain it is given through createInitialTask,
 * createTaskPair or beginWith(...).then(...). The only state the methods share is the static
 * $surgeonFlag. Every method first asks InstrumentAPI whether its own string id is supported on
 * that field; if so, it hands its arguments to surgeon$dispatch and returns without touching the
 * chain. Without such an override, methods taking mainProcessNotExists add nothing when it is
 * true, and several methods have no body past the guard at all.
 */
package com.alibaba.wireless.launch;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

public final class DefaultGenerator implements Generator<String> {
    /**
     * Static and transient, so one value serves every instance and every guard below; when it does
     * not support a method's id, that method runs its own body instead of dispatching.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void genChannelAttach(DAGTaskChain<String> container) {
        // Reading the field once into a local makes the support check and the dispatch use the
        // same reference even if the field is changed between them.
        ISurgeon surgeon = $surgeonFlag;
        // Id "1" belongs to this method alone, and the ids differ across every method in the
        // class, so an override replaces exactly one phase. The argument array puts this first,
        // then the parameters in declaration order.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, container});
            return;
        }
        // Nine names for the channel process. InitMotuCrashTask is also added by
        // genMainAttachTail, genUCAttach and genWindmillAttach, so renaming it means changing all
        // four places.
        container.createInitialTask("InitUserTrackTask");
        container.createInitialTask("InitChannelAccsTask");
        container.createInitialTask("InitCookieTask");
        container.createInitialTask("InitNetworkTask");
        container.createInitialTask("InitSecurityManagerTask");
        container.createInitialTask("InitAVFSTask");
        container.createInitialTask("InitNetworkStrategyTask");
        container.createInitialTask("InitXStateTask");
        container.createInitialTask("InitMotuCrashTask");
    }

    /**
     * Builds the head of the main-process attach phase, adding InitCookieTask and InitNetworkTask
     * as initial tasks before the pairs that use those names.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> configuration, boolean mainProcessNotExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, configuration, mainProcessNotExists});
            return;
        }
        // With no main process the head stays empty; this return comes after the dispatch, so an
        // override still receives the flag and decides for itself.
        if (mainProcessNotExists) {
            return;
        }
        configuration.createInitialTask("InitDBRegistryTask");
        configuration.createInitialTask("InitUserTrackTask");
        configuration.createInitialTask("InitAPMTask");
        configuration.createInitialTask("InitSpacexPreTask");
        configuration.createInitialTask("InitValveBeforeTask");
        configuration.createInitialTask("InitOrangePreTask");
        // InitCybertronTask is the second name here and the first on the next line, so the two
        // pairs link InitAlisdkTask, InitCybertronTask and InitViewCacheTask in a row; renaming it
        // in only one line would break that link.
        configuration.createTaskPair("InitAlisdkTask", "InitCybertronTask");
        configuration.createTaskPair("InitCybertronTask", "InitViewCacheTask");
        configuration.createInitialTask("InitCookieTask");
        configuration.createInitialTask("InitNetworkTask");
        // InitXStateTask is the second name both here and with InitCookieTask just below, then the
        // first name with InitMtopTask, so it joins three pairs in this head.
        configuration.createTaskPair("InitNetworkTask", "InitXStateTask");
        configuration.createTaskPair("InitCookieTask", "InitXStateTask");
        configuration.createTaskPair("InitXStateTask","InitMtopTask");

        // InitNetworkTask is also the first name of the InitXStateTask pair above, so it leads two
        // pairs here.
        configuration.createTaskPair("InitNetworkTask", "InitOpenTracingTask");
        //anr start
        configuration.createTaskPair("InitAPMTask", "InitLandaNorTask");
        //anr end

        //暗黑模式
        configuration.createInitialTask("InitNoDarkModeTask");
    }

    /**
     * Tail of the main-process attach phase, with the same dispatch-then-early-return order as the
     * head.
     */
    @Override
    public void genMainAttachTail(DAGTaskChain<String> configuration, boolean mainProcessNotExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, configuration, mainProcessNotExists});
            return;
        }
        if (mainProcessNotExists) {
            return;
        }
        configuration.createInitialTask("InitValriLorTask");
        configuration.createInitialTask("InitMotuCrashTask");
        configuration.createInitialTask("InitTLogTask");
        configuration.createInitialTask("InitValvePreloadTask");

        //预加载
        configuration.createTaskPair("InitHomeTask","InitHomePreRenderTask");
        configuration.createInitialTask("InitLiveManagerTask");
        //收藏
        configuration.createInitialTask("InitFavoriteTask");
        //订单
        configuration.createInitialTask("InitBuyerOrderTask");

        // 路由中心
        configuration.createInitialTask("InitNavTask");
        // This group of five routing names starting with InitNavTask is repeated in the same order
        // in genWindmillAttach.
        configuration.createInitialTask("InitNavRedirectorTask");
        configuration.createInitialTask("InitNavWhiteListInterceptorTask");
        configuration.createInitialTask("InitNavLoginInterceptorTask");
        configuration.createInitialTask("InitNavNativeTriggerTask");
        configuration.createInitialTask("InitModelTask");
        configuration.createInitialTask("InitTouchCacheTask");
        configuration.createInitialTask("InitPrivacyDoubleTask");
        configuration.createInitialTask("InitWangwangPreloadTask");

        //图片框架
        configuration.createInitialTask("InitPhenixTask");
        configuration.createInitialTask("InitDeviceScoreTask");
    }

    @Override
    public void genMainBootHead(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, container});
            return;
        }
        container.createInitialTask("InitOrangeTask");
    }

    /**
     * Builds the largest single list, mixing initial tasks, one createTaskPair and two beginWith
     * chains.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, container});
            return;
        }
        container.createInitialTask("InitValveTask");
        container.createInitialTask("InitTouchTask");
        // InitAccsTask is given as the start with three names following it through then;
        // genMainSchemaPushWaked builds the same start with only InitTLogAccsTask and
        // InitWangwangTask, leaving out InitArtcTask.
        container.beginWith("InitAccsTask").then("InitTLogAccsTask", "InitWangwangTask", "InitArtcTask");

        container.createInitialTask("InitDaiTask");
        container.createInitialTask("InitMtopSSRTask");
        // The same InitWingTask and InitZenlarexExtendTask pair is also added by
        // genMainSchemaPushWaked, genMainSchemaWaked and genWindmillCreate.
        container.createTaskPair("InitWingTask","InitZenlarexExtendTask");
        // InitWeexTask leads two names here, while both schema-waked methods add it as a plain
        // initial task with nothing following it.
        container.beginWith("InitWeexTask").then("InitPluginTask","InitMThunderSettingsTask");
        container.createInitialTask("InitNavConfigTask");
        container.createInitialTask("InitLiveTask");
        container.createInitialTask("InitFeedbackTask");
        container.createInitialTask("InitSearchTask");

        container.createInitialTask("InitSolneTecTask");

        //视频云预加载
        container.createInitialTask("InitVideoToolTask");

        //工作台提前
        container.createInitialTask("InitWorkbenchCacheTask");
        container.createInitialTask("PreloadCartPageCacheTask");

        container.createInitialTask("InitIntentKitTask");
        //dex2oat
        container.createInitialTask("InitDex2oatTask");
        //update
        container.createInitialTask("InitUpdateTask");
        container.createInitialTask("InitPRSDKTask");
        container.createInitialTask("InitLaunchConfigTask");
        container.createInitialTask("InitNewDetailTask");
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, container});
            return;
        }
        //高优定位
        container.createInitialTask("InitLocationTask");
    }

    /**
     * Create phase of the main process, skipped when mainProcessNotExists is true;
     * InitAliMemberTask is the only name in this method passed as the first of a pair.
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> container, boolean mainProcessNotExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, container, mainProcessNotExists});
            return;
        }
        if (mainProcessNotExists) {
            return;
        }
        container.createTaskPair("InitAliMemberTask","InitWorkBenchComponentsTask");
        container.createInitialTask("InitCommonUiTask");
        container.createInitialTask("InitLibProxyTask");
        container.createInitialTask("InitMtopApiTask");
        container.createInitialTask("InitViewSyncTask");

        container.createInitialTask("InitUCPreStartupTask");
        container.createInitialTask("InitOlympicTask");
        container.createInitialTask("InitTwistedTask");
        container.createInitialTask("InitMetricKitTask");
        container.createInitialTask("InitLaunchTrackerTask");
        container.createInitialTask("InitLandingTrackerTask");
    }

    /**
     * Six names for the first activity of the main process, again skipped after dispatch when
     * mainProcessNotExists is true.
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> configuration, boolean mainProcessNotExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, configuration, mainProcessNotExists});
            return;
        }
        if (mainProcessNotExists) {
            return;
        }
        configuration.createInitialTask("InitAusTask");
        configuration.createInitialTask("InitSpaceXTask");
        configuration.createInitialTask("InitInteractiveTask");
        configuration.createInitialTask("InitDLogTask");
        configuration.createInitialTask("InitPhaTask");
        configuration.createInitialTask("InitMsgTask"); // 消息中心
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, container});
            return;
        }
        // Thirteen names, each added as an initial task and none of them paired.
        container.createInitialTask("InitLandaNorStatisticTask");
        container.createInitialTask("InitAPMSecondary");
        container.createInitialTask("InitSpacexConfigTask");
        container.createInitialTask("FaceSafeTask");
        container.createInitialTask("InitWeex2Task");
        container.createInitialTask("InitOlympicOrangeTask");
        container.createInitialTask("InitLaunchdogAlarmTask");
        container.createInitialTask("InitMetricKitIdleTask");
        container.createInitialTask("InitCyberTV2Task");
        container.createInitialTask("InitAliPrivacyTask");
        container.createInitialTask("InitAPMRestTask");
        container.createInitialTask("InitVelsaRoTask");
        container.createInitialTask("InitMemoryMonitorTask");
    }

    @Override
    public void genUCAttach(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, container});
            return;
        }
        container.createInitialTask("InitMotuCrashTask");
    }

    /**
     * Takes mainProcessNotExists like the other main-process methods but has nothing after the
     * guard, so without an override it leaves the chain untouched whatever the flag.
     */
    @Override
    public void genMainAttach(DAGTaskChain<String> container, boolean mainProcessNotExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, container, mainProcessNotExists});
            return;
        }

    }

    /**
     * Like the seven methods that follow it, adds nothing unless dispatched; genMainLaunch, after
     * them, is the next method that adds tasks.
     */
    @Override
    public void genMainAttachDebug(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainBackground(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainBackgroundDeepIdle(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainForeground(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainIdle10s(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> container, boolean mainProcessNotExists) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, container, mainProcessNotExists});
            return;
        }
        if (mainProcessNotExists) {
            return;
        }
        // InitSecurityManagerTask, InitAVFSTask and InitNetworkStrategyTask are also added in
        // genChannelAttach and genWindmillAttach; in the latter, InitNetworkStrategyTask is passed
        // as the first of a pair with InitXStateTask rather than as an initial task.
        container.createInitialTask("InitSecurityManagerTask");
        container.createInitialTask("InitANROptTask");
        container.createInitialTask("InitSharedPreferencePreloadTask");
        container.createInitialTask("InitAVFSTask");

        //移动加速
        container.createInitialTask("InitNetworkStrategyTask");
        //TNet预热
        container.createInitialTask("InitTNetTask");

        container.createInitialTask("ZipPathValidatorTask");

    }

    @Override
    public void genMainLogin(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainLogout(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, container});
            return;
        }

    }

    @Override
    public void genMainSchemaPushWaked(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, container});
            return;
        }
        // Same InitAccsTask start as genMainBootFinished but with two following names, and
        // InitWeexTask here has none.
        container.beginWith("InitAccsTask").then("InitTLogAccsTask", "InitWangwangTask");
        container.createInitialTask("InitWeexTask");
        container.createTaskPair("InitWingTask","InitZenlarexExtendTask");
    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, container});
            return;
        }
        // Unlike the push variant, this has no InitAccsTask start and adds InitLandingOptTask and
        // InitTouchTask instead.
        container.createInitialTask("InitLandingOptTask");
        container.createInitialTask("InitWeexTask");
        container.createInitialTask("InitTouchTask");
        container.createTaskPair("InitWingTask","InitZenlarexExtendTask");
    }

    @Override
    public void genSafeModeAttach(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, container});
            return;
        }
        container.createInitialTask("InitNonSafeModeProcessesTask");
    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, container});
            return;
        }
        // Repeats much of genMainAttachHead and genMainAttachTail for the windmill process, but
        // uses InitUserTrackLiteTask and takes no mainProcessNotExists, so it always adds its
        // names when not dispatched.
        container.createInitialTask("InitUserTrackLiteTask");
        container.createInitialTask("InitSpacexPreTask");
        // The InitXStateTask and InitMtopTask pair comes before the three pairs naming
        // InitXStateTask second, the reverse of genMainAttachHead; InitCookieTask, InitNetworkTask
        // and InitNetworkStrategyTask reach this chain only inside pairs.
        container.createTaskPair("InitXStateTask","InitMtopTask");
        container.createInitialTask("InitAlisdkTask");
        container.createInitialTask("InitNavTask");
        container.createInitialTask("InitNavRedirectorTask");
        container.createInitialTask("InitNavWhiteListInterceptorTask");
        container.createInitialTask("InitNavLoginInterceptorTask");
        container.createInitialTask("InitNavNativeTriggerTask");
        container.createInitialTask("InitHaTask");
        container.createInitialTask("InitMotuCrashTask");
        container.createTaskPair("InitCookieTask","InitXStateTask");
        container.createTaskPair("InitNetworkTask","InitXStateTask");
        container.createInitialTask("InitSecurityManagerTask");
        container.createInitialTask("InitAVFSTask");
        container.createTaskPair("InitNetworkStrategyTask","InitXStateTask"); //移动加速

        //暗黑模式
        container.createInitialTask("InitNoDarkModeTask");
    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, container});
            return;
        }
        container.createTaskPair("InitWingTask","InitZenlarexExtendTask");
    }

    /**
     * Has nothing after the guard, so this generator adds no windmill first-activity tasks unless
     * dispatched.
     */
    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, container});
            return;
        }
    }
}
