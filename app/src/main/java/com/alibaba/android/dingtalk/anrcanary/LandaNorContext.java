/*
 * Holds the library's settings in static fields and hands them to the rest of the code through
 * static getters. init stores the context and config. Any getter that runs before init makes
 * getConfig load LandaNorConfig.getDefaultConfig(). The providers, the switch and the poll method
 * set are built on their first lookup under a lock on the class and are never rebuilt, so init
 * must run before that first lookup for the passed config's providers to take effect. Provider
 * calls that throw are logged through ACLog and answered with a fixed fallback, so callers get a
 * value instead of an exception.
 */
package com.alibaba.android.dingtalk.anrcanary;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.ISubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.IFallbackCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.ILibLoader;
import com.alibaba.android.dingtalk.landanor.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultAppStateProvider;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultPollMethodList;
import com.alibaba.android.dingtalk.anrcanary.defaults.DingtalkLaunchBlockProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ForceDumpCallback;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.HashSet;
import java.util.Set;

/**
 * Static entry point to the LandaNorConfig. Numeric getters read the current config on every call
 * and swap values outside their allowed range for a default. Providers, the switch and the poll
 * method set are resolved once and then kept.
 */
public class LandaNorContext {


    // ------------------------------ 配置字段 ------------------------------

    private static Context sApplicationContext;

    /**
     * Each volatile provider field below is read once outside the lock and once inside it;
     * volatile makes a reference published by one thread visible to threads that skip the lock.
     */
    private static volatile ISubThreadHandlerProvider sSubThreadHandlerProvider;

    private static volatile IAppStateProvider sAppStateProvider;

    private static volatile IMemoryStateProvider sMemoryStateProvider;

    private static volatile ILaunchBlockProvider sLaunchBlockProvider;

    private static volatile LandaNorConfig sConfig;

    private static volatile Set<PollMethod> sPollMethodSet;

    private static volatile ConfigSwitch sConfigSwitch;

    // ------------------------------ 初始化 ------------------------------

    public static void init(Context applicationContext, LandaNorConfig config) {
        // Only these two fields are replaced. Any provider, switch or poll set already cached from
        // an earlier config stays in use.
        sApplicationContext = applicationContext;
        sConfig = config;
        if (ACUtils.isTest()) {
            ACLog.i("LandaNor, initConfig = " + config);
        }
    }

    //------------------------------- Env --------------------------------

    public static Context getApplicationContext() {
        return sApplicationContext;
    }


    public static boolean isDebug() {
        return getConfig().isDebug();
    }


    public static boolean isRc() {
        return getConfig().isRc();
    }


    //------------------------------- TaskCollector --------------------------------

    public static int getIdleTaskMinDuration() {
        // Values of zero or below fall back to 100, so a config that leaves this unset, for
        // example 0, yields 100, while 50 is kept as 50.
        int duration = getConfig().getIdleTaskMinDuration();
        if (duration <= 0) {
            duration = 100;
        }
        return duration;
    }


    public static int getHugeTaskMinDuration() {
        int duration = getConfig().getHugeTaskMinDuration();
        if (duration <= 0) {
            duration = 300;
        }
        return duration;
    }


    public static int getAggregateTaskMaxDuration() {
        int duration = getConfig().getAggregateMaxDuration();
        if (duration <= 0) {
            duration = 300;
        }
        return duration;
    }


    /**
     * Same pattern with a fallback of 300: a count of -1 becomes 300, and 1 stays 1.
     */
    public static int getPendingTaskMaxCount() {
        int count = getConfig().getPendingTaskMaxCount();
        if (count <= 0) {
            count = 300;
        }
        return count;
    }


    public static int getStackSamplerInterval() {
        int interval = getConfig().getStackSamplerInterval();
        if (interval <= 0) {
            interval = 100;
        }
        return interval;
    }


    /**
     * The accepted range is 1.0 to 2.0 inclusive. For example 0.8 or 2.5 becomes 1.5, while 1.0
     * and 2.0 are kept.
     */
    public static float getStackSamplerIntervalExtendFactor() {
        float factor = getConfig().getStackSamplerIntervalExtendFactor();
        if (factor < 1.0f || factor > 2.0f) {
            factor = 1.5f;
        }
        return factor;
    }


    public static int getIntensiveTaskMinStackCount() {
        // Values of 2 or less become 3, so the result is never below 3. For example 2 yields 3 and
        // 4 yields 4.
        int count = getConfig().getIntensiveTaskMinStackCount();
        if (count <= 2) {
            count = 3;
        }
        return count;
    }


    public static float getIntensiveTaskStackMaxWeight() {
        // Only weights from 0 to 1 inclusive pass. For example -0.1 or 1.2 becomes 0.5.
        float weight = getConfig().getIntensiveTaskStackMaxWeight();
        if (weight < 0 || weight > 1) {
            weight = 0.5f;
        }
        return weight;
    }

    //------------------------------- TaskDelegate --------------------------------

    public static int getSystemBusyTaskInterval() {
        int interval = getConfig().getSystemBusyTaskInterval();
        if (interval <= 0) {
            interval = 300;
        }
        return interval;
    }


    public static int getSystemBusyDispatchDelayThreshold() {
        int threshold = getConfig().getSystemBusyDispatchDelayThreshold();
        if (threshold <= 0) {
            threshold = 300;
        }
        return threshold;
    }


    public static int getSystemBusyAllowDelayCountThreshold() {
        int threshold = getConfig().getSystemBusyAllowDelayCountThreshold();
        if (threshold <= 0) {
            threshold = 3;
        }
        return threshold;
    }

    //---------------------------- TaskTraceConfig  --------------------------------

    public static int getTraceExpireDay() {
        // Non-positive day counts fall back to 14.
        int days = getConfig().getTraceExpireDay();
        if (days <= 0) {
            days = 14;
        }
        return days;
    }

    //---------------------------- TaskRouter  --------------------------------

    public static boolean isEnableSelnoRelDetect() {
        return getConfig().isEnableSelnoRelDetect();
    }

    public static boolean isEnableBarrierLeakDetect() {
        return getConfig().isEnableBarrierLeakDetect();
    }

    public static boolean isEnableANRTracer() {
        // Returns true whenever ACUtils.isRelease() is false, whatever the config says; only
        // release builds depend on the config flag.
        return getConfig().isEnableANRTracer() || !ACUtils.isRelease();
    }

    public static boolean isEnableDiagnosisANR() {
        return getConfig().isEnableDiagnosisANR();
    }

    public static long getSelnoRelDetectInterval() {
        // Unless ACUtils.isTest() is true, anything under 300 * 1000 is raised to 900 * 1000. For
        // example 60000 becomes 900000, while exactly 300000 is kept. In test mode any value,
        // including 0 or a negative one, is returned as it is.
        long interval = getConfig().getSelnoRelDetectInterval();
        if (interval < 300 * 1000 && !ACUtils.isTest()) {
            // if interval < 5 min and not in test mode
            interval = 900 * 1000;
        }
        return interval;
    }

    public static long getDeadLoopDetectProcMinCPUTime() {
        long time = getConfig().getDeadLoopDetectProcMinCPUTime();
        // The bound is inclusive, so 333 itself is replaced by 1000 and 334 is kept. In test mode
        // no replacement happens.
        if (time <= 333 && !ACUtils.isTest()) {
            time = 1000;
        }
        return time;
    }

    public static float getDeadLoopDetectThreadMinCPURate() {
        float rate = getConfig().getDeadLoopDetectThreadMinCPURate();
        // Outside test mode only rates strictly between 0 and 1 survive. For example both 0.0 and
        // 1.0 become 0.1.
        if ((rate <= 0.0f || rate >= 1.0f) && !ACUtils.isTest()) {
            rate = 0.1f;
        }
        return rate;
    }

    /**
     * MessageQueue size greater than this value will be considered slow
     */
    public static int getSlowMessageQueueMinSize() {
        // Unlike the getters above, no range check or fallback is applied here.
        return getConfig().getSlowMessageQueueMinSize();
    }

    //---------------------------- Provider --------------------------------

    public static Handler getSubThreadHandler() {
        if (sSubThreadHandlerProvider == null) {
            synchronized (LandaNorContext.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building and storing a provider.
                if (sSubThreadHandlerProvider == null) {
                    sSubThreadHandlerProvider = getConfig().getSubThreadHandlerProvider();
                    if (sSubThreadHandlerProvider == null) {
                        // This default is used only when the config has no provider.
                        sSubThreadHandlerProvider = DefaultSubThreadHandlerProvider.getInstance();
                    }
                }
            }
        }
        try {
            // A throwing provider is not replaced. The fallback below covers only this call, and
            // the next call asks the cached provider again.
            return sSubThreadHandlerProvider.getSubThreadHandler();
        } catch (Throwable throwable) {
            ACLog.e(throwable.getLocalizedMessage(), throwable);
            return DefaultSubThreadHandlerProvider.getInstance().getSubThreadHandler();
        }
    }


    public static AppState getAppState() {
        if (sAppStateProvider == null) {
            synchronized (LandaNorContext.class) {
                if (sAppStateProvider == null) {
                    sAppStateProvider = getConfig().getAppStateProvider();
                    if (sAppStateProvider == null) {
                        sAppStateProvider = DefaultAppStateProvider.getInstance();
                    }
                }
            }
        }
        try {
            return sAppStateProvider.getAppState();
        } catch (Throwable throwable) {
            ACLog.e(throwable.getLocalizedMessage(), throwable);
            // On failure the caller gets an AppState built with the builder's defaults.
            return AppState.Builder.newBuilder().build();
        }
    }


    public static MemoryState getMemoryState() {
        if (sMemoryStateProvider == null) {
            synchronized (LandaNorContext.class) {
                if (sMemoryStateProvider == null) {
                    sMemoryStateProvider = getConfig().getMemoryStateProvider();
                    if (sMemoryStateProvider == null) {
                        sMemoryStateProvider = DefaultMemoryStateProvider.getInstance();
                    }
                }
            }
        }
        try {
            return sMemoryStateProvider.getMemoryState();
        } catch (Throwable throwable) {
            ACLog.e(throwable.getLocalizedMessage(), throwable);
            // On failure the memory state is reported as NORMAL.
            return MemoryState.NORMAL;
        }
    }

    public static ILaunchBlockProvider getLaunchBlockProvider() {
        if(sLaunchBlockProvider == null) {
            synchronized (LandaNorContext.class) {
                if(sLaunchBlockProvider == null) {
                    sLaunchBlockProvider = getConfig().getLaunchBlockProvider();
                    if(sLaunchBlockProvider == null) {
                        sLaunchBlockProvider = DingtalkLaunchBlockProvider.getInstance();
                    }
                }
            }
        }

        // The provider itself is returned, so unlike the getters above, failures inside its
        // methods are not caught here.
        return sLaunchBlockProvider;
    }
    //---------------------------- API Log --------------------------------

    public static IAbortOccurCallback getAbortOccurCallback() {
        // Read from the current config on every call, with no default put in its place.
        return getConfig().getAbortOccurCallback();
    }


    public static IFallbackCallback getFallbackCallback() {
        return getConfig().getFallbackCallback();
    }

    public static ForceDumpCallback getForceDumpCallback() {
        return getConfig().getForceDumpCallback();
    }

    public static ILibLoader getLibLoader() {
        return getConfig().getLibLoader();
    }


    public static boolean isFeatureOpen(String key) {
        // Absent or failing switches read as closed.
        return getConfigSwitch(key, false);
    }


    public static boolean isFeatureFallback(String key) {
        // Absent or failing switches read as fallen back, because the default here is true.
        return getConfigSwitch(key, true);
    }


    public static boolean getConfigSwitch(String key, boolean defaultValue) {
        if (sConfigSwitch == null) {
            synchronized (LandaNorContext.class) {
                if (sConfigSwitch == null) {
                    sConfigSwitch = getConfig().getConfigSwitch();
                    if (sConfigSwitch == null) {
                        sConfigSwitch = DefaultConfigSwitch.getInstance();
                    }
                }
            }
        }
        try {
            // The default value is passed to the switch, and it is also what this method returns
            // when the switch throws.
            return sConfigSwitch.isSwitchEnable(key, defaultValue);
        } catch (Throwable throwable) {
            ACLog.e(throwable.getLocalizedMessage(), throwable);
            return defaultValue;
        }
    }

    public static Set<PollMethod> getPollMethodSet() {
        if (sPollMethodSet == null) {
            synchronized (LandaNorContext.class) {
                if (sPollMethodSet == null) {
                    // The set is built in a local variable and assigned to the volatile field only
                    // once complete, so no thread sees a half-filled set.
                    Set<PollMethod> pollMethodSet = new HashSet<>();
                    // 先添加默认 poll method
                    pollMethodSet.addAll(DefaultPollMethodList.getDefaultPollMethodSet());
                    // 再添加用户自己的
                    Set<PollMethod> userMethods = getConfig().getPollMethodSet();
                    if (!ACUtils.isEmpty(userMethods)) {
                        // Entries that equal a default method are dropped by the HashSet, so a
                        // user method cannot replace a default one that compares equal.
                        pollMethodSet.addAll(userMethods);
                    }
                    sPollMethodSet = pollMethodSet;
                }
            }
        }
        // The same HashSet instance is returned on every call, so any change a caller makes is
        // seen by all later callers.
        return sPollMethodSet;
    }

    private static LandaNorConfig getConfig() {
        if (sConfig == null) {
            synchronized (LandaNorContext.class) {
                if (sConfig == null) {
                    // Without an init call, the default config is loaded here once and then kept
                    // until init replaces it.
                    sConfig = LandaNorConfig.getDefaultConfig();
                }
            }
        }
        return sConfig;
    }
}
