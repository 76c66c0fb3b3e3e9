// Stand-in for the AppMonitor statistics SDK class AppMonitor: monitor points are registered,
// and stat, alarm and counter records are committed to them. There is no server here: every
// record goes to the log, registrations and running timers are kept in memory.
package com.alibaba.mtl.appmonitor;

import android.util.Log;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMonitor {
    private static final String TAG = "AppMonitor";
    private static final Map<String, Object[]> REGISTERED = new ConcurrentHashMap<>();
    private static volatile boolean logEnabled;
    private static volatile int sampling = 10000;

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setSampling(int value) {
        sampling = value;
    }

    public static int getSampling() {
        return sampling;
    }

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        register(module, monitorPoint, measures, dimensions, false);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions,
            boolean internal) {
        REGISTERED.put(key(module, monitorPoint), new Object[]{measures, dimensions});
        log("register " + module + "/" + monitorPoint + " measures=" + measures + " dimensions=" + dimensions);
    }

    public static void register(String module, String monitorPoint, String[] measures, String[] dimensions,
            boolean internal) {
        register(module, monitorPoint, measures == null ? null : MeasureSet.create(measures),
                dimensions == null ? null : DimensionSet.create(dimensions), internal);
    }

    public static boolean isRegistered(String module, String monitorPoint) {
        return REGISTERED.containsKey(key(module, monitorPoint));
    }

    static String key(String module, String monitorPoint) {
        return module + "/" + monitorPoint;
    }

    static void log(String message) {
        Log.d(TAG, message);
    }

    public static class Stat {
        private static final Map<String, Long> STARTED = new ConcurrentHashMap<>();

        public static void begin(String module, String monitorPoint, String measureName) {
            STARTED.put(key(module, monitorPoint) + "/" + measureName, System.currentTimeMillis());
        }

        public static void end(String module, String monitorPoint, String measureName) {
            Long start = STARTED.remove(key(module, monitorPoint) + "/" + measureName);
            if (start != null) {
                log("stat " + module + "/" + monitorPoint + " " + measureName + "="
                        + (System.currentTimeMillis() - start) + "ms");
            }
        }

        public static void commit(String module, String monitorPoint, double value) {
            log("stat " + module + "/" + monitorPoint + " value=" + value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues,
                MeasureValueSet measureValues) {
            log("stat " + module + "/" + monitorPoint + " dimensions=" + dimensionValues + " measures="
                    + measureValues);
        }

        public static void commit(String module, String monitorPoint, String[] dimensionNames,
                String[] dimensionValues, String[] measureNames, String[] measureValues) {
            log("stat " + module + "/" + monitorPoint + " dimensions=" + Arrays.toString(dimensionNames) + "="
                    + Arrays.toString(dimensionValues) + " measures=" + Arrays.toString(measureNames) + "="
                    + Arrays.toString(measureValues));
        }
    }

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            log("alarm success " + module + "/" + monitorPoint);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            log("alarm success " + module + "/" + monitorPoint + " arg=" + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            log("alarm fail " + module + "/" + monitorPoint + " code=" + errorCode + " msg=" + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode,
                String errorMsg) {
            log("alarm fail " + module + "/" + monitorPoint + " arg=" + arg + " code=" + errorCode + " msg="
                    + errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            log("counter " + module + "/" + monitorPoint + " +" + value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            log("counter " + module + "/" + monitorPoint + " arg=" + arg + " +" + value);
        }
    }
}
