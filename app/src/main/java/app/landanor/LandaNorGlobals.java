package app.landanor;

import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.landanor.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider;

/**
 * The ANR canary's globals as its analysis code reads them: the configuration as plain fields,
 * the provider that tells whether the launch is blocked (picked once, lazily, by the caller), and
 * the app and memory state, sub-thread handler and detect interval from the canary's context.
 */
public final class LandaNorGlobals {
    private static final LandaNorGlobals INSTANCE = new LandaNorGlobals();

    /** Set once from the config or the default provider by the first analysis that needs it. */
    public static volatile ILaunchBlockProvider launchBlockProvider;

    private LandaNorGlobals() {
    }

    public static LandaNorGlobals getInstance() {
        return INSTANCE;
    }

    /** The canary's current configuration, read from its context. */
    public static Config getConfig() {
        return new Config();
    }

    public static boolean isDebugMode() {
        return LandaNorContext.isDebug();
    }

    public static long getSelnoRelDetectInterval() {
        return LandaNorContext.getSelnoRelDetectInterval();
    }

    public static Handler getSubThreadHandler() {
        return LandaNorContext.getSubThreadHandler();
    }

    public static AppState getAppState() {
        return LandaNorContext.getAppState();
    }

    public static MemoryState getMemoryState() {
        return LandaNorContext.getMemoryState();
    }

    /** The canary's configuration, read once into fields. */
    public static final class Config {
        /** Provider from the host app, or the canary's default one. */
        public final ILaunchBlockProvider launchBlockProvider;
        /** Look for lost (never-run) messages in the main queue. */
        public final boolean selnoRelEnabled;
        /** Look for sync barriers left in the main queue. */
        public final boolean barrierCheckEnabled;
        /** Days after which stored traces are deleted. */
        public final int expiredDays;
        /** Fewest samples of one stack before it counts as an intensive task. */
        public final int minStackCount;
        /** Weight above which one stack stands for the whole task. */
        public final float normalizeThreshold;

        Config() {
            this.launchBlockProvider = LandaNorContext.getLaunchBlockProvider();
            this.selnoRelEnabled = LandaNorContext.isEnableSelnoRelDetect();
            this.barrierCheckEnabled = LandaNorContext.isEnableBarrierLeakDetect();
            this.expiredDays = LandaNorContext.getTraceExpireDay();
            this.minStackCount = LandaNorContext.getIntensiveTaskMinStackCount();
            this.normalizeThreshold = LandaNorContext.getIntensiveTaskStackMaxWeight();
        }
    }
}
