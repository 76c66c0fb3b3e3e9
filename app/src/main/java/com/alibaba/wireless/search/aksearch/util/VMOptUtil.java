/*
 * Decides from the remote Orange config "android_jit_and_gc_config" whether to call HookGC's
 * GC-delay and JIT-delay hooks on this device, and reports each outcome as a DataTrack custom
 * event. doVMOpt drives everything: it resets the shared public static fields, takes memory
 * snapshots into them, then applies the device-level gate and the per-device blacklists.
 * memoryInfoForVM later reads the same fields and ends the "searchGC" GCStatsTracker session that
 * getMemoryInfo starts, so it is meant to be called after doVMOpt. If any step throws, including a
 * missing config key, the catch in doVMOpt ends the run silently.
 */
package com.alibaba.wireless.search.aksearch.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.vmOpt.HookGC;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VMOptUtil {

    /**
     * Highest used/total heap ratio at which doDelayGC still calls the GC hook.
     */
    private static final double MEMORY_THRESHOLD = 0.9;
    private static final String VM_ORANGE_CONFIG = "android_jit_and_gc_config";
    /**
     * Set only when the matching HookGC call returns true; reported in the tracking events.
     */
    public static boolean gcDelay;
    public static boolean jitDelay;
    private static Map<String, String> androidJitAndGcConfig;

    /**
     * Heap sizes from Runtime, in whole MB because integer division truncates.
     */
    public static long totalMemoryVM;
    public static long freeMemoryVM;
    public static long usedMemoryVM;

    /**
     * System memory from ActivityManager in MB; the PSS and private fields below hold
     * Debug.MemoryInfo totals in KB.
     */
    public static long availMemory;
    public static long totalMemory;
    public static long usedMemory;
    public static boolean lowMemory;
    public static int totalPss;
    public static int totalPrivateClean;
    public static int totalPrivateDirty;
    public static int totalSwappablePss;

    /**
     * Gates the GC hook on heap pressure: with 256 MB total and 64 MB free, used is 192 and the
     * ratio is 0.75, so the hook is called. With 240 MB used the ratio is 0.9375, and neither the
     * hook nor gcDataTrack runs.
     */
    private static void doDelayGC(int gcDelayTime) {
        Runtime runtime = Runtime.getRuntime();
        totalMemoryVM = runtime.totalMemory() / (1024 * 1024);
        freeMemoryVM = runtime.freeMemory() / (1024 * 1024);
        usedMemoryVM = totalMemoryVM - freeMemoryVM;
        if (((double) usedMemoryVM / (double) totalMemoryVM) <= MEMORY_THRESHOLD) {
            if (HookGC.gcDelay(gcDelayTime)) {
                gcDelay = true;
            }
            gcDataTrack();
        }
    }

    /**
     * Callers must run this before memoryInfoForVM, which reports the fields set here.
     */
    public static void doVMOpt(final Context context) {
        reset();
        try {
            androidJitAndGcConfig = OrangeConfig.getInstance().getConfigs(VM_ORANGE_CONFIG);
            // Runs before the null check, so memory is sampled even when the JIT/GC config is
            // absent.
            getMemoryInfo(context);
            if (androidJitAndGcConfig == null) {
                return;
            }

            String deviceLevels = androidJitAndGcConfig.get("deviceLevel");
            // "deviceLevel" is a ';'-separated list compared as strings. For example, with "0;1"
            // and a device level of 2, both events are tracked with their flags false and the
            // method returns.
            List<String> deviceLevelList = new ArrayList<>(Arrays.asList(deviceLevels.split(";")));
            if (!deviceLevelList.contains(String.valueOf(AliHardware.getDeviceLevel()))) {
                jitDataTrack();
                gcDataTrack();
                return;
            }

            String enableGc = androidJitAndGcConfig.get("enable_gc");
            String enableJit = androidJitAndGcConfig.get("enable_jit");
            String gcBlackLists = androidJitAndGcConfig.get("gc_blackLists");
            String jitBlackLists = androidJitAndGcConfig.get("jit_blackLists");
            String gcDelayTime = androidJitAndGcConfig.get("gcDelayTime");
            String jitDelayTime = androidJitAndGcConfig.get("jitDelayTime");

            List<String> gcBlackList = new ArrayList<>(Arrays.asList(gcBlackLists.split(";")));
            List<String> jitBlackList = new ArrayList<>(Arrays.asList(jitBlackLists.split(";")));

            // Blacklist entries must match the lowercase "brand_model" string built by
            // getDeviceInfo.
            String deviceInfoSuffix = getDeviceInfo();
            // When a feature is enabled but the device is blacklisted, no event is tracked for
            // that feature.
            if (enableGc.equals("true")) {
                if (!gcBlackList.contains(deviceInfoSuffix)) {
                    // parseInt throws on a missing or non-numeric time, and the catch below stops
                    // the remaining steps.
                    doDelayGC(Integer.parseInt(gcDelayTime));
                }
            } else {
                gcDataTrack();
            }

            if (enableJit.equals("true")) {
                if (!jitBlackList.contains(deviceInfoSuffix)) {
                    doDelayJit(Integer.parseInt(jitDelayTime));
                }
            } else {
                jitDataTrack();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears all flags and snapshots so that a second doVMOpt call does not report stale values.
     */
    public static void reset() {
        gcDelay = false;
        jitDelay = false;
        totalMemoryVM = 0;
        freeMemoryVM = 0;
        usedMemoryVM = 0;
        availMemory = 0;
        totalMemory = 0;
        usedMemory = 0;
        lowMemory = false;
        totalPss = 0;
        totalPrivateClean = 0;
        totalPrivateDirty = 0;
        totalSwappablePss = 0;
    }

    /**
     * Falls back to "unknownBrand" or "unknownModel" for null fields. For example, brand "BrandA"
     * and model "M 1" give "branda_m 1".
     */
    private static String getDeviceInfo() {
        String brand = "unknownBrand";
        String model = "unknownModel";
        if (Build.getBRAND() != null) {
            brand = Build.getBRAND().toLowerCase();
        }
        if (Build.getMODEL() != null) {
            model = Build.getMODEL().toLowerCase();
        }
        return brand + "_" + model;
    }

    /**
     * Tracks the JIT event whether or not the hook call succeeds.
     */
    private static void doDelayJit(int jitDelayTime) {
        if (HookGC.jitDelay(jitDelayTime)) {
            jitDelay = true;
        }
        jitDataTrack();
    }

    private static void jitDataTrack() {
        Map<String, String> args = new HashMap<>();
        args.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
        args.put("jitDelay", String.valueOf(jitDelay));
        DataTrack.getInstance().customEvent("", "vm_opt_jit", args);
    }

    private static void gcDataTrack() {
        Map<String, String> args = new HashMap<>();
        args.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
        args.put("totalMemoryVM", String.valueOf(totalMemoryVM));
        args.put("freeMemoryVM", String.valueOf(freeMemoryVM));
        args.put("usedMemoryVM", String.valueOf(usedMemoryVM));
        args.put("availMemory", String.valueOf(availMemory));
        args.put("totalMemory", String.valueOf(totalMemory));
        args.put("usedMemory", String.valueOf(usedMemory));
        args.put("lowMemory", String.valueOf(lowMemory));
        args.put("gcDelay", String.valueOf(gcDelay));
        DataTrack.getInstance().customEvent("", "vm_opt_gc", args);
    }

    /**
     * Does nothing unless the separate "android_main_search_vm_log" config has enableLog "true";
     * otherwise the fields keep their reset zeros.
     */
    private static void getMemoryInfo(Context context) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("android_main_search_vm_log");
        if (configs == null) {
            return;
        }
        String enableLog = configs.get("enableLog");
        if (!TextUtils.equals(enableLog, "true")) {
            return;
        }
        // Starts the tracking session that memoryInfoForVM stops under the same key.
        GCStatsTracker.getInstance().startTracking("searchGC");
        Runtime runtime = Runtime.getRuntime();
        totalMemoryVM = runtime.totalMemory() / (1024 * 1024);
        freeMemoryVM = runtime.freeMemory() / (1024 * 1024);
        usedMemoryVM = totalMemoryVM - freeMemoryVM;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // 1048576 is 1024 * 1024, so these values are in MB like the heap fields.
        availMemory = info.availMem / 1048576L;
        totalMemory = info.totalMem / 1048576L;
        usedMemory = totalMemory - availMemory;
        lowMemory = info.lowMemory;

        // The PSS and private-page fields are written only when this Runnable runs, so they stay
        // zero until then.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Debug.MemoryInfo mi = new Debug.MemoryInfo();
                Debug.getMemoryInfo(mi);
                totalPss = mi.getTotalPss();
                totalPrivateClean = mi.getTotalPrivateClean();
                totalPrivateDirty = mi.getTotalPrivateDirty();
                totalSwappablePss = mi.getTotalSwappablePss();
            }
        });
    }

    /**
     * The ratios are formatted to two decimals. When the totals are still zero, 0.0/0.0 is NaN and
     * the string is "NaN".
     */
    public static HashMap<String, String> memoryInfoForVM() {
        HashMap<String, String> memoryInfo = new HashMap<>();
        memoryInfo.put("totalMemoryVM", String.valueOf(totalMemoryVM));
        memoryInfo.put("freeMemoryVM", String.valueOf(freeMemoryVM));
        memoryInfo.put("usedMemoryVM", String.valueOf(usedMemoryVM));
        memoryInfo.put("memoryLevelVM", String.format("%.2f", (double) usedMemoryVM / (double) totalMemoryVM));
        memoryInfo.put("availMemory", String.valueOf(availMemory));
        memoryInfo.put("totalMemory", String.valueOf(totalMemory));
        memoryInfo.put("usedMemory", String.valueOf(usedMemory));
        memoryInfo.put("lowMemory", String.valueOf(lowMemory));
        memoryInfo.put("memoryLevel", String.format("%.2f", (double) usedMemory / (double) totalMemory));
        memoryInfo.put("totalPss", String.valueOf(totalPss));
        memoryInfo.put("totalPrivateClean", String.valueOf(totalPrivateClean));
        memoryInfo.put("totalPrivateDirty", String.valueOf(totalPrivateDirty));
        memoryInfo.put("totalSwappablePss", String.valueOf(totalSwappablePss));

        // Stops the "searchGC" session. The four GC keys are added only when stats are returned,
        // for example when no session was started.
        GCStatsTracker.GCStats stats = GCStatsTracker.getInstance().stopTracking("searchGC");
        if (stats != null) {
            memoryInfo.put("gcCount", String.valueOf(stats.gcCount));
            memoryInfo.put("gcTime", String.valueOf(stats.gcTime));
            memoryInfo.put("blockingGcCount", String.valueOf(stats.blockingGcCount));
            memoryInfo.put("blockingGcTime", String.valueOf(stats.blockingGcTime));
        }
        return memoryInfo;
    }
}
