/*
 * Static entry points for launch boosts. warmUp loads the cached PerformanceConfig and, in the UI
 * process only, starts listening for remote changes. The other methods ask PrefCatCpu for a CPU
 * frequency boost or a big-core binding for the main or render thread.
 */
package com.alibaba.wireless.performance.boost;

import android.app.Application;
import android.util.Log;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.pref.cpu.PrefCatCpu;

@Deprecated
public class AppPerformanceBoostHelper {
    private static final String TAG = "AppPerformanceBoost";

    // 加载本地缓存的配置, 主进程中同时监听配置变更
    public static void warmUp(Application application, boolean isUIProcess) {
        // Loading comes before listening, so this launch uses only what an earlier run saved.
        // Updates received now are written to disk and take effect on the next load.
        PerformanceConfig.loadLocalConfig(application);
        if (isUIProcess){
            PerformanceConfig.listenConfigChange();
        }
    }

    // 增强
    public static void cpuFreqBoost(final Application application, final int duration) {
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                CpuManager.init(application);
                if (CpuManager.boostCpu(duration)) {
                    Log.i(TAG, "boost cpu freq success");
                }
            }
        });
    }

    public static void mainThreadBindCore(int duration, int core){
        PrefCatCpu.autoBindBigCore();
    }

    public static void renderThreadBindCore(int duration, int core){
        // Unlike mainThreadBindCore, this passes the thread name "RenderThread" to
        // autoBindBigCore.
        PrefCatCpu.autoBindBigCore("RenderThread");
    }
}
