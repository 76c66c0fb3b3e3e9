/*
 * Reads remote configuration, samples memory figures and, on matching devices, asks HookGC to
 * delay garbage collection and JIT, reporting the outcome as custom events. start drives it: it
 * resets the static state, loads "android_jit_and_gc_config" and calls collectMemoryInfo. It then
 * picks, per device, between applyGcDelay or the JIT delay and plain tracking. All results live in
 * static fields shared by every method, so the track methods and buildReport report whatever the
 * latest start and its background task wrote. Any exception inside start's try block is caught and
 * dropped, ending the run at that point.
 */
package app.obbevio;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.vmOpt.HookGC;
import com.taobao.orange.OrangeConfig;
import logging.TaskExecutor2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class VmOptimizer
{
    /**
     * Runs only when the separate config "android_main_search_vm_log" exists and its enableLog is
     * exactly "true"; otherwise no baseline is recorded and the memory fields keep their earlier
     * values. The GC baseline is recorded first, so buildReport's GC delta covers the time from
     * here on.
     */
    public static void collectMemoryInfo(final Context context) {
        final ISurgeon $surgeonFlag = VmOptimizer.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { context });
            return;
        }
        final Map<String, String> configs = OrangeConfig.getInstance().getConfigs("android_main_search_vm_log");
        if (configs == null) {
            return;
        }
        if (!TextUtils.equals(configs.get("enableLog"), (CharSequence)"true")) {
            return;
        }
        GcStatsCache.getInstance().record();
        final Runtime runtime = Runtime.getRuntime();
        // Heap figures are in MiB by integer division, truncating: a total of 268435456 bytes
        // gives 256, a free amount of 67108864 gives 64, so used is 192.
        VmOptimizer.totalMemoryVm = runtime.totalMemory() / 1048576L;
        VmOptimizer.freeMemoryVm = runtime.freeMemory() / 1048576L;
        VmOptimizer.usedMemoryVm = VmOptimizer.totalMemoryVm - VmOptimizer.freeMemoryVm;
        // System-wide memory comes from ActivityManager, also in MiB; lowMemory is the system's
        // own low-memory flag.
        final ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        VmOptimizer.availMemory = memoryInfo.availMem / 1048576L;
        VmOptimizer.totalMemory = memoryInfo.totalMem / 1048576L;
        VmOptimizer.usedMemory = VmOptimizer.totalMemory - VmOptimizer.availMemory;
        VmOptimizer.lowMemory = memoryInfo.lowMemory;
        // The Debug.getMemoryInfo read runs on TaskExecutor2 and finishes later, so the four PSS
        // fields (in kB) can still hold zero or older values when buildReport runs right after
        // this method.
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;
            
            @Override
            public final void run() {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[] { this });
                    return;
                }
                final Debug.MemoryInfo debugMemoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(debugMemoryInfo);
                VmOptimizer.totalPss = debugMemoryInfo.getTotalPss();
                VmOptimizer.totalPrivateClean = debugMemoryInfo.getTotalPrivateClean();
                VmOptimizer.totalPrivateDirty = debugMemoryInfo.getTotalPrivateDirty();
                VmOptimizer.totalSwappablePss = debugMemoryInfo.getTotalSwappablePss();
            }
        });
    }
    
    /**
     * gcDelay reports the gcTriggered flag, not a delay length. It stays false unless HookGC.gcDelay
     * returned true in this run.
     */
    public static void trackGcEvent() {
        final ISurgeon $surgeonFlag = VmOptimizer.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[0]);
            return;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("deviceLevel", String.valueOf(com.ali.alihadeviceevaluator.e.a()));
        hashMap.put("totalMemoryVM", String.valueOf(VmOptimizer.totalMemoryVm));
        hashMap.put("freeMemoryVM", String.valueOf(VmOptimizer.freeMemoryVm));
        hashMap.put("usedMemoryVM", String.valueOf(VmOptimizer.usedMemoryVm));
        hashMap.put("availMemory", String.valueOf(VmOptimizer.availMemory));
        hashMap.put("totalMemory", String.valueOf(VmOptimizer.totalMemory));
        hashMap.put("usedMemory", String.valueOf(VmOptimizer.usedMemory));
        hashMap.put("lowMemory", String.valueOf(VmOptimizer.lowMemory));
        hashMap.put("gcDelay", String.valueOf(VmOptimizer.gcTriggered));
        // Sends "vm_opt_gc" with whatever the static fields hold now; system memory stays at
        // start's zeros when collectMemoryInfo skipped its reading.
        DataTrack.getInstance().customEvent("", "vm_opt_gc", hashMap);
    }
    
    public static String getDeviceName() {
        final ISurgeon $surgeonFlag = VmOptimizer.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String)$surgeonFlag.surgeon$dispatch("8", new Object[0]);
        }
        // The lowercased brand and model, with fallbacks when either is null, are passed to b_2.c
        // with "_"; start compares the result by exact string equality with the blacklist entries.
        return android.taobao.zenlarex.jsbridge.b_2.c(
                Build.getBRAND() != null ? Build.getBRAND().toLowerCase() : "unknownBrand",
                "_",
                Build.getMODEL() != null ? Build.getMODEL().toLowerCase() : "unknownModel");
    }
    
    public static void trackJitEvent() {
        final ISurgeon $surgeonFlag = VmOptimizer.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[0]);
            return;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("deviceLevel", String.valueOf(com.ali.alihadeviceevaluator.e.a()));
        hashMap.put("jitDelay", String.valueOf(VmOptimizer.jitTriggered));
        // Reports only the e.a() value and jitTriggered, under "vm_opt_jit".
        DataTrack.getInstance().customEvent("", "vm_opt_jit", hashMap);
    }
    
    public static void applyGcDelay(final int delay) {
        final ISurgeon $surgeonFlag = VmOptimizer.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[] { delay });
            return;
        }
        // Refreshes the VM heap fields before the check, overwriting the ones collectMemoryInfo
        // set.
        final Runtime runtime = Runtime.getRuntime();
        VmOptimizer.totalMemoryVm = runtime.totalMemory() / 1048576L;
        VmOptimizer.freeMemoryVm = runtime.freeMemory() / 1048576L;
        // Example for the check below: a total of 512 with 460 used gives 0.898, so the delay is
        // attempted; 470 used gives 0.918, and the method ends with no call and no event. A total
        // of 0 gives 0/0, which is NaN and also fails the check.
        VmOptimizer.usedMemoryVm = VmOptimizer.totalMemoryVm - VmOptimizer.freeMemoryVm;
        // only delay GC while VM memory usage is at most 90%
        if (VmOptimizer.usedMemoryVm / (double)VmOptimizer.totalMemoryVm <= 0.9) {
            if (HookGC.gcDelay(delay)) {
                // Within this class it is only set true here; start's reset clears it.
                VmOptimizer.gcTriggered = true;
            }
            // Tracked whether or not HookGC.gcDelay succeeded. Above the 0.9 ratio, no GC event is sent.
            trackGcEvent();
        }
    }
    
    private static transient ISurgeon $surgeonFlag;
    /**
     * The last map loaded by start; null when the config is absent.
     */
    public static Map<String, String> configs;
    /**
     * Set by a successful delay call and cleared by start's reset, so the flags describe the
     * current run.
     */
    public static boolean gcTriggered;
    public static boolean jitTriggered;
    /**
     * Names ending in Vm are heap figures and the rest are system-wide ones, all in MiB; lowMemory
     * mirrors the system flag.
     */
    public static boolean lowMemory;
    public static long availMemory;
    public static long freeMemoryVm;
    public static long totalMemory;
    public static long totalMemoryVm;
    /**
     * PSS and private figures are in kB, filled by collectMemoryInfo's background task.
     */
    public static int totalPrivateClean;
    public static int totalPrivateDirty;
    public static int totalPss;
    public static int totalSwappablePss;
    public static long usedMemory;
    public static long usedMemoryVm;
    
    public static HashMap<String, String> buildReport() {
        final ISurgeon $surgeonFlag = VmOptimizer.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (HashMap)$surgeonFlag.surgeon$dispatch("9", new Object[0]);
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("totalMemoryVM", String.valueOf(VmOptimizer.totalMemoryVm));
        hashMap.put("freeMemoryVM", String.valueOf(VmOptimizer.freeMemoryVm));
        hashMap.put("usedMemoryVM", String.valueOf(VmOptimizer.usedMemoryVm));
        // Gives a two-decimal ratio, e.g. 192 used of 256 gives "0.75". String.format uses the
        // default locale, and a zero total after the reset gives "NaN".
        hashMap.put("memoryLevelVM", String.format("%.2f", VmOptimizer.usedMemoryVm / (double)VmOptimizer.totalMemoryVm));
        hashMap.put("availMemory", String.valueOf(VmOptimizer.availMemory));
        hashMap.put("totalMemory", String.valueOf(VmOptimizer.totalMemory));
        hashMap.put("usedMemory", String.valueOf(VmOptimizer.usedMemory));
        hashMap.put("lowMemory", String.valueOf(VmOptimizer.lowMemory));
        hashMap.put("memoryLevel", String.format("%.2f", VmOptimizer.usedMemory / (double)VmOptimizer.totalMemory));
        hashMap.put("totalPss", String.valueOf(VmOptimizer.totalPss));
        hashMap.put("totalPrivateClean", String.valueOf(VmOptimizer.totalPrivateClean));
        hashMap.put("totalPrivateDirty", String.valueOf(VmOptimizer.totalPrivateDirty));
        hashMap.put("totalSwappablePss", String.valueOf(VmOptimizer.totalSwappablePss));
        // The four GC keys appear only when a baseline was recorded, which needs collectMemoryInfo
        // to have passed its enableLog check.
        final GcStatsCache.GcSnapshot computeDelta = GcStatsCache.getInstance().computeDelta();
        if (computeDelta != null) {
            hashMap.put("gcCount", String.valueOf(computeDelta.gcCount));
            hashMap.put("gcTime", String.valueOf(computeDelta.gcTime));
            hashMap.put("blockingGcCount", String.valueOf(computeDelta.blockingGcCount));
            hashMap.put("blockingGcTime", String.valueOf(computeDelta.blockingGcTime));
        }
        return hashMap;
    }
    
    public static void start(final Context context) {
        final ISurgeon $surgeonFlag = VmOptimizer.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[] { context });
            return;
        }
        // The reset goes through its own dispatch id "7" when supported; otherwise every collected
        // field returns to zero or false, so events sent later describe only this run.
        final ISurgeon $surgeonFlag2 = VmOptimizer.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag2, "7")) {
            $surgeonFlag2.surgeon$dispatch("7", new Object[0]);
        }
        else {
            // reset the collected state
            VmOptimizer.gcTriggered = false;
            VmOptimizer.jitTriggered = false;
            VmOptimizer.totalMemoryVm = 0L;
            VmOptimizer.freeMemoryVm = 0L;
            VmOptimizer.usedMemoryVm = 0L;
            VmOptimizer.availMemory = 0L;
            VmOptimizer.totalMemory = 0L;
            VmOptimizer.usedMemory = 0L;
            VmOptimizer.lowMemory = false;
            VmOptimizer.totalPss = 0;
            VmOptimizer.totalPrivateClean = 0;
            VmOptimizer.totalPrivateDirty = 0;
            VmOptimizer.totalSwappablePss = 0;
        }
        try {
            // Memory is collected even when this config is missing, before the null check returns.
            VmOptimizer.configs = OrangeConfig.getInstance().getConfigs("android_jit_and_gc_config");
            collectMemoryInfo(context);
            if (VmOptimizer.configs == null) {
                return;
            }
            // deviceLevel is a ";"-separated list matched exactly against String.valueOf(e.a());
            // "1;2" matches 2 but not 3. A device that is not listed only reports both events,
            // with the reset false flags. A missing deviceLevel key throws NullPointerException,
            // which the catch absorbs.
            if (!new ArrayList<String>(Arrays.asList(VmOptimizer.configs.get("deviceLevel").split(";"))).contains(String.valueOf(com.ali.alihadeviceevaluator.e.a()))) {
                trackJitEvent();
                trackGcEvent();
                return;
            }
            final String enableGc = VmOptimizer.configs.get("enable_gc");
            final String enableJit = VmOptimizer.configs.get("enable_jit");
            final String gcBlackListConfig = VmOptimizer.configs.get("gc_blackLists");
            final String jitBlackListConfig = VmOptimizer.configs.get("jit_blackLists");
            final String gcDelayTime = VmOptimizer.configs.get("gcDelayTime");
            final String jitDelayTime = VmOptimizer.configs.get("jitDelayTime");
            // Both blacklist keys must be present or split throws. enable_gc, enable_jit and the
            // delay values throw when they are reached and missing, or, for the delays,
            // non-numeric. Any such throw ends the run in the catch and skips the remaining steps.
            final ArrayList<String> gcBlackList = new ArrayList<String>(Arrays.asList(gcBlackListConfig.split(";")));
            final ArrayList<String> jitBlackList = new ArrayList<String>(Arrays.asList(jitBlackListConfig.split(";")));
            final String deviceName = getDeviceName();
            // A blacklisted device with GC enabled neither delays nor sends a GC event; with GC
            // disabled, one is still sent.
            if (enableGc.equals("true")) {
                if (!gcBlackList.contains(deviceName)) {
                    applyGcDelay(Integer.parseInt(gcDelayTime));
                }
            }
            else {
                trackGcEvent();
            }
            if (enableJit.equals("true")) {
                if (!jitBlackList.contains(deviceName)) {
                    final int jitDelay = Integer.parseInt(jitDelayTime);
                    // JIT delay has its own patch dispatch point
                    final ISurgeon $surgeonFlag3 = VmOptimizer.$surgeonFlag;
                    if (InstrumentAPI.support($surgeonFlag3, "3")) {
                        $surgeonFlag3.surgeon$dispatch("3", new Object[] { jitDelay });
                    }
                    else {
                        if (HookGC.jitDelay(jitDelay)) {
                            VmOptimizer.jitTriggered = true;
                        }
                        // Tracked whether or not HookGC.jitDelay succeeded. A blacklisted device sends no
                        // JIT event.
                        trackJitEvent();
                    }
                }
            }
            else {
                // Disabled JIT still reports, with jitTriggered false from the reset.
                trackJitEvent();
            }
        }
        catch (Exception ex) {}
    }
}
