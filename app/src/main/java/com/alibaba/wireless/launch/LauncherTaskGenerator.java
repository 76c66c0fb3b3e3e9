/*
 * Supplies the launcher's Generator<String> hooks by handing String task names to the builder
 * passed into each hook, so every task here is identified only by its name. The attach head and
 * tail hooks and the guarded block of genMainCreate carry near-identical name lists and are
 * switched by LauncherRuntime.enableMainThreadExecution. The attach hooks act only when that flag
 * is false and the block only when it is true, so in a non-main process one side feeds the list.
 * Hooks taking isMainProcess hand over nothing when it is true, and launcherAbHit, fixed at
 * construction, drops a few names from the create and launch hooks.
 */
package com.alibaba.wireless.launch;

import android.taobao.windvane.jsbridge.b_2;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.job.core.h;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.config.Generator;

public final class LauncherTaskGenerator implements Generator<String> {

    /**
     * Read once when the generator is constructed, through Utils.isLauncherABHit on the
     * application from AppUtil; being final, every later hook call on this instance sees the same
     * value. When true, InitTwistedTask, InitANROptTask and InitSharedPreferencePreloadTask are
     * left out.
     */
    public final boolean launcherAbHit = Utils.isLauncherABHit(AppUtil.getApplication());

    /**
     * Hands no names to the builder; the attach-time lists sit in the head and tail hooks.
     */
    @Override
    public void genMainAttach(h<String> builder, boolean isMainProcess) {
    }

    @Override
    public void genMainAttachHead(h<String> builder, boolean isMainProcess) {
        // Returns before any name reaches the builder in the main process, and also whenever
        // main-thread execution is enabled, because genMainCreate feeds this same list itself when
        // that flag is set.
        if (isMainProcess || LauncherRuntime.enableMainThreadExecution) {
            return;
        }

        // Every b_2.g call in this class passes the builder plus exactly four task names; longer
        // runs are split across several calls or finished with single-name calls.
        b_2.g(builder,
                "InitDBRegistryTask",
                "InitUserTrackTask",
                "InitAPMTask",
                "InitSpacexPreTask");
        builder.a("InitValveBeforeTask");

        // x-orange, io
        builder.a("InitOrangePreTask");
        // mtop / cybertron dependencies
        builder.b("InitAlisdkTask", "InitCybertronTask");
        // InitCybertronTask is the second name of the pair above and the first of this one,
        // linking InitAlisdkTask, InitCybertronTask and InitViewCacheTask through two pairs.
        builder.b("InitCybertronTask", "InitViewCacheTask");

        // network
        builder.a("InitCookieTask");
        builder.a("InitNetworkTask");
        // InitXStateTask is paired with both InitNetworkTask and InitCookieTask, then leads its
        // own pair with InitMtopTask; genWindmillAttach repeats these three pairs.
        builder.b("InitNetworkTask", "InitXStateTask");
        builder.b("InitCookieTask", "InitXStateTask");
        builder.b("InitXStateTask", "InitMtopTask");
        builder.b("InitNetworkTask", "InitOpenTracingTask");

        // anr 治理
        builder.b("InitAPMTask", "InitLandaNorTask");

        builder.a("InitNoDarkModeTask");
    }

    @Override
    public void genMainAttachTail(h<String> builder, boolean isMainProcess) {
        // Same guard as genMainAttachHead: the main process or main-thread execution makes this a
        // no-op, and genMainCreate carries the equivalent names in that case.
        if (isMainProcess || LauncherRuntime.enableMainThreadExecution) {
            return;
        }

        b_2.g(builder,
                "InitValriLorTask",
                "InitMotuCrashTask",
                "InitTLogTask",
                "InitValvePreloadTask"
        );
        // On this path InitHomeTask is paired only with InitHomePreRenderTask; the pair with
        // InitViewCacheTask appears only in genMainCreate.
        builder.b("InitHomeTask", "InitHomePreRenderTask");

        builder.a("InitLiveManagerTask");

        builder.a("InitFavoriteTask");

        b_2.g(builder,
                "InitBuyerOrderTask",
                "InitNavTask",
                "InitNavRedirectorTask",
                "InitNavWhiteListInterceptorTask");
        // InitNavLoginInterceptorTask is passed plainly here, whereas genMainCreate passes it
        // through chained calls together with InitAliMemberTask, InitAlisdkTask and
        // InitPhenixTask.
        b_2.g(builder,
                "InitNavLoginInterceptorTask",
                "InitNavNativeTriggerTask",
                "InitModelTask",
                "InitTouchCacheTask");
        b_2.g(builder,
                "InitPrivacyDoubleTask",
                "InitWangwangPreloadTask",
                "InitPhenixTask",
                "InitDeviceScoreTask");
    }

    @Override
    public void genMainAttachDebug(h<String> builder) {
    }

    @Override
    public void genMainBootHead(h<String> builder) {
        // Only InitOrangeTask is named at boot head; InitOrangePreTask is named in the attach or
        // create list.
        builder.a("InitOrangeTask");
    }

    @Override
    public void genMainBootFinished(h<String> builder) {
        builder.a("InitValveTask");
        builder.a("InitTouchTask");

        // addDependency is called on the builder's a field rather than through the builder's own
        // methods, pairing InitAccsTask with four names; genMainSchemaPushWaked repeats only the
        // TLogAccs and Wangwang pairs.
        builder.a.addDependency("InitAccsTask", "InitTLogAccsTask");
        builder.a.addDependency("InitAccsTask", "InitSGUTask");
        builder.a.addDependency("InitAccsTask", "InitWangwangTask");
        builder.a.addDependency("InitAccsTask", "InitArtcTask");
        builder.a("InitDaiTask");
        builder.a("InitUoneTask");
        builder.a("InitMtopSSRTask");

        // The InitWingTask and InitZenlarexExtendTask pair also appears in both schema-waked
        // stages and in genWindmillCreate, so each of those stages names it on its own.
        builder.b("InitWingTask", "InitZenlarexExtendTask");
        // In this stage InitWeexTask appears only as the first argument of addDependency, whereas
        // both schema-waked stages name it directly.
        builder.a.addDependency("InitWeexTask", "InitPluginTask");
        builder.a.addDependency("InitWeexTask", "InitMThunderSettingsTask");
        b_2.g(builder,
            "InitNavConfigTask",
            "InitLiveTask",
            "InitFeedbackTask",
            "InitSearchTask");
        b_2.g(builder,
            "InitSolneTecTask",
            "InitVideoToolTask",
            "InitWorkbenchCacheTask",
            "InitIntentKitTask");
        b_2.g(builder,
            "InitDex2oatTask",
            "InitUpdateTask",
            "InitPRSDKTask",
            "InitLaunchConfigTask");
        b_2.g(builder,
            "InitNewDetailTask",
            "InitJalneNex",
            "InitZeusTask",
            "WaterMarkTask");
    }

    @Override
    public void genMainColdLogin(h<String> builder) {
    }

    @Override
    public void genMainLogin(h<String> builder) {
    }

    @Override
    public void genMainLogout(h<String> builder) {
    }

    @Override
    public void genMainForeground(h<String> builder) {
    }

    @Override
    public void genMainCreate(h<String> builder, boolean isMainProcess) {
        // Returns in the main process before both the guarded block and the unconditional tail.
        // Example: isMainProcess false with enableMainThreadExecution false skips the block and
        // starts at the InitAliMemberTask pair; with the flag true the block runs first, the
        // attach hooks having returned early.
        if (isMainProcess) {
            return;
        }
        // Mirrors genMainAttachHead followed by genMainAttachTail for the case where those hooks
        // returned early, with the differences noted below.
        if (LauncherRuntime.enableMainThreadExecution) {
            b_2.g(builder,
                    "InitDBRegistryTask",
                    "InitUserTrackTask",
                    "InitAPMTask",
                    "InitSpacexPreTask");
            builder.a("InitValveBeforeTask");

            // x-orange, io
            builder.a("InitOrangePreTask");
            // mtop / cybertron dependencies
            builder.b("InitAlisdkTask", "InitCybertronTask");
            builder.b("InitCybertronTask", "InitViewCacheTask");

            // network
            builder.a("InitCookieTask");
            builder.a("InitNetworkTask");
            builder.b("InitNetworkTask", "InitXStateTask");
            builder.b("InitCookieTask", "InitXStateTask");
            builder.b("InitXStateTask", "InitMtopTask");
            builder.b("InitNetworkTask", "InitOpenTracingTask");

            // anr 治理
            builder.b("InitAPMTask", "InitLandaNorTask");

            builder.a("InitNoDarkModeTask");

            // The value returned by builder.a is called again with InitAliMemberTask and an empty
            // array; the same chained form appears below for InitLiveManagerTask and InitNavTask,
            // each reached through InitCybertronTask.
            builder.a("InitNavLoginInterceptorTask")
                    .a("InitAliMemberTask", new String[0]);

            b_2.g(builder,
                    "InitValriLorTask",
                    "InitMotuCrashTask",
                    "InitTLogTask",
                    "InitValvePreloadTask"
            );
            // This InitViewCacheTask and InitHomeTask pair appears only on this path, not in
            // genMainAttachTail.
            builder.b("InitViewCacheTask", "InitHomeTask");
            builder.b("InitHomeTask", "InitHomePreRenderTask");

            builder.a("InitCybertronTask")
                    .a("InitLiveManagerTask", new String[0]);

            builder.a("InitFavoriteTask");

            builder.a("InitBuyerOrderTask");

            builder.a("InitCybertronTask")
                    .a("InitNavTask", new String[0]);

            b_2.g(builder,
                    "InitNavRedirectorTask",
                    "InitNavWhiteListInterceptorTask",
                    "InitNavNativeTriggerTask",
                    "InitModelTask");
            b_2.g(builder,
                    "InitTouchCacheTask",
                    "InitPrivacyDoubleTask",
                    "InitWangwangPreloadTask",
                    "InitPhenixTask");
            builder.a("InitDeviceScoreTask");
            // InitNavLoginInterceptorTask is named a second time in this block, now through the
            // result for InitAlisdkTask with a one-element array holding InitPhenixTask, which is
            // also in the group just above.
            builder.a("InitAlisdkTask")
                    .a(
                            "InitNavLoginInterceptorTask",
                            new String[]{"InitPhenixTask"});
        }
        // From here on the names are fed for every non-main process, whatever
        // enableMainThreadExecution holds.
        builder.b("InitAliMemberTask", "InitWorkBenchComponentsTask");

        builder.a("InitCommonUiTask");
        builder.a("InitLibProxyTask");

        b_2.g(builder,
            "InitMtopApiTask",
            "InitViewSyncTask",
            "InitUCPreStartupTask",
            "InitOlympicTask");

        // Example: launcherAbHit false names InitTwistedTask; true skips just this one name, and
        // the metric and tracker names still follow.
        if (!launcherAbHit) {
            builder.a("InitTwistedTask");
        }

        builder.a("InitMetricKitTask");
        builder.a("InitLaunchTrackerTask");
        builder.a("InitLandingTrackerTask");
    }

    @Override
    public void genMainFirstActivity(h<String> builder, boolean isMainProcess) {
        // Returns in the main process like genMainCreate, but has no enableMainThreadExecution
        // check, so these six names are fed on either setting.
        if (isMainProcess) {
            return;
        }

        b_2.g(builder,
                "InitAusTask",
                "InitSpaceXTask",
                "InitInteractiveTask",
                "InitDLogTask");
        builder.a("InitPhaTask");
        builder.a("InitMsgTask");
    }


    @Override
    public void genMainLaunch(h<String> builder, boolean isMainProcess) {
        if (isMainProcess) {
            return;
        }

        // InitSecurityManagerTask is named unconditionally in non-main processes; the ANR and
        // SharedPreferences preload names require launcherAbHit to be false.
        builder.a("InitSecurityManagerTask");

        if (!launcherAbHit) {
            builder.a("InitANROptTask");
            builder.a("InitSharedPreferencePreloadTask");
        }

        b_2.g(builder,
                "InitAVFSTask",
                "InitNetworkStrategyTask",
                "InitTNetTask",
                "ZipPathValidatorTask");
    }

    /**
     * Registers a subset of the genMainBootFinished setup: the two InitAccsTask dependencies plus
     * the Wing and ZenlaRex pair. InitWeexTask is added directly, without the InitPluginTask and
     * InitMThunderSettingsTask dependencies.
     */
    @Override
    public void genMainSchemaPushWaked(h<String> builder) {
        builder.a.addDependency("InitAccsTask", "InitTLogAccsTask");
        builder.a.addDependency("InitAccsTask", "InitWangwangTask");
        builder.a("InitWeexTask");
        builder.b("InitWingTask", "InitZenlarexExtendTask");
    }

    @Override
    public void genMainSchemaWaked(h<String> builder) {
        // Unlike the push-waked stage, no InitAccsTask pairs are recorded here, and
        // InitLandingOptTask and InitTouchTask are named in addition.
        builder.a("InitLandingOptTask");
        builder.a("InitWeexTask");
        builder.a("InitTouchTask");
        builder.b("InitWingTask", "InitZenlarexExtendTask");
    }

    @Override
    public void genMainBackground(h<String> builder) {
    }

    @Override
    public void genMainBackgroundDeepIdle(h<String> builder) {
    }

    @Override
    public void genMainIdle5s(h<String> builder) {
        // Names for the 5s idle stage; the 15s and 30s stages hand over nothing.
        builder.a("PreloadCartPageCacheTask");
        builder.a("InitDynamicTask");
    }

    @Override
    public void genMainIdle10s(h<String> builder) {
        builder.a("InitLocationTask");
    }

    @Override
    public void genMainIdle15s(h<String> builder) {
    }

    @Override
    public void genMainIdle30s(h<String> builder) {
    }

    @Override
    public void genMainIdle(h<String> builder) {
        // Twelve names in three groups of four plus InitZenlaRexPerformanceTask below;
        // InitLandaNorStatisticTask is named here while InitLandaNorTask belongs to the attach or
        // create list.
        b_2.g(builder,
                "InitLandaNorStatisticTask",
                "InitAPMSecondary",
                "InitSpacexConfigTask",
                "FaceSafeTask");
        b_2.g(builder,
                "InitWeex2Task",
                "InitOlympicOrangeTask",
                "InitLaunchdogAlarmTask",
                "InitMetricKitIdleTask");
        b_2.g(builder,
                "InitAliPrivacyTask",
                "InitAPMRestTask",
                "InitVelsaRoTask",
                "InitMemoryMonitorTask");

        builder.a("InitZenlaRexPerformanceTask");
    }

    @Override
    public void genSafeModeAttach(h<String> builder) {
        // Safe-mode attach hands the builder this single name and nothing else.
        builder.a("InitNonSafeModeProcessesTask");
    }

    @Override
    public void genWindmillAttach(h<String> builder) {
        // Uses InitUserTrackLiteTask where the main attach list has InitUserTrackTask, and names
        // network and navigation tasks without any isMainProcess or flag check, since this hook
        // takes no such parameter.
        builder.a("InitUserTrackLiteTask");

        builder.a("InitSpacexPreTask");
        builder.b("InitXStateTask", "InitMtopTask");
        b_2.g(builder,
                "InitAlisdkTask",
                "InitNavTask",
                "InitNavRedirectorTask",
                "InitNavWhiteListInterceptorTask");
        b_2.g(builder,
                "InitNavLoginInterceptorTask",
                "InitNavNativeTriggerTask",
                "InitHaTask",
                "InitMotuCrashTask");

        builder.b("InitCookieTask", "InitXStateTask");
        builder.b("InitNetworkTask", "InitXStateTask");

        builder.a("InitSecurityManagerTask");
        builder.a("InitAVFSTask");
        // InitNetworkStrategyTask gets a pair with InitXStateTask here on top of the cookie and
        // network pairs above; genMainLaunch names InitNetworkStrategyTask with no pair.
        builder.b("InitNetworkStrategyTask", "InitXStateTask");
        builder.a("InitNoDarkModeTask");
    }

    @Override
    public void genWindmillCreate(h<String> builder) {
        builder.b("InitWingTask", "InitZenlarexExtendTask");
    }

    @Override
    public void genChannelAttach(h<String> builder) {
        // Channel attach names eight tasks in two groups plus InitMotuCrashTask, then pairs
        // InitTLogTask with InitTLogAccsTask through addDependency.
        b_2.g(builder,
                "InitUserTrackTask",
                "InitChannelAccsTask",
                "InitCookieTask",
                "InitNetworkTask");
        b_2.g(builder,
            "InitSecurityManagerTask",
            "InitAVFSTask",
            "InitNetworkStrategyTask",
            "InitXStateTask");
        builder.a("InitMotuCrashTask");

        builder.a.addDependency("InitTLogTask",
            "InitTLogAccsTask");
    }

    @Override
    public void genUCAttach(h<String> builder) {
        // The UC attach stage names only InitMotuCrashTask.
        builder.a("InitMotuCrashTask");
    }

    @Override
    public void genWindmillFirstActivity(h<String> builder) {
    }
}
