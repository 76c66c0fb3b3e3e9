/*
 * Holds process-wide debug and profiling switches. isDebuggable reads the app's manifest flags,
 * and checkEsFlag asks ESFlag.checkFlag through reflection. The two deprecated profiling checks
 * cache that answer in public Boolean fields on first use. debugMode is a plain static switch that
 * setDebugMode writes and isDebugMode reads, and each method yields to the $surgeonFlag hook when
 * InstrumentAPI supports its key.
 */
package logging;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.watcher.helper.ESFlag;

import java.lang.reflect.InvocationTargetException;

public final class GlobalFlags {
    private static transient ISurgeon $surgeonFlag;

    public static void setProfiling(boolean enabled) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{Boolean.valueOf(enabled)});
        }
    }

    public static void disableTracing() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{Boolean.FALSE});
        }
    }

    public static boolean isDebuggable() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[0])).booleanValue();
        }
        try {
            // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. Any exception while reading the flags
            // reports false.
            if ((ApplicationHolder.getApplication().getApplicationInfo().flags & 2) != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkEsFlag(String flag) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{flag});
        }
        try {
            // checkFlag is invoked as a static method, hence the null receiver. A null or
            // non-Boolean result falls through to false, and the three reflection failures are
            // logged and also give false.
            Object o = ESFlag.class.getMethod("checkFlag", String.class).invoke(null, flag);
            if (o instanceof Boolean) {
                return (Boolean) o;
            }
        } catch (NoSuchMethodException e2) {
            Log.w("Global", "checkESFlag error:" + e2.getMessage());
        } catch (InvocationTargetException e3) {
            Log.w("Global", "checkESFlag error:" + e3.getMessage());
        } catch (IllegalAccessException e4) {
            Log.w("Global", "checkESFlag error:" + e4.getMessage());
        }
        return false;
    }

    @Deprecated
    public static boolean isProfDetailEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[0])).booleanValue();
        }
        // A null value means the flag has not been checked yet. The first answer is kept for the
        // life of the process unless something writes profDetailCache back to null. There is no
        // locking, so threads racing on the first call may each run checkEsFlag.
        if (profDetailCache == null) {
            profDetailCache = checkEsFlag(".isProfDetailEnable");
        }
        return profDetailCache.booleanValue();
    }

    public static Boolean profEnableCache;
    public static Boolean profDetailCache;

    @Deprecated
    public static boolean isProfEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[0])).booleanValue();
        }
        // Uses the same lazy caching as isProfDetailEnabled, but holds the result in
        // profEnableCache.
        if (profEnableCache == null) {
            profEnableCache = checkEsFlag(".profEnable");
        }
        return profEnableCache.booleanValue();
    }

    public static boolean isDebugMode() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[0])).booleanValue();
        }
        return debugMode;
    }

    public static void setDebugMode(boolean enabled) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{Boolean.valueOf(enabled)});
        } else {
            debugMode = enabled;
        }
    }

    /**
     * Starts false and changes only through setDebugMode or a direct write to this public field.
     */
    public static boolean debugMode = false;
}
