/*
 * Static wrapper over PrefCat and PrefCatCpu. init loads PrefCat, and boostCpu requests a boost
 * for the given duration and returns PrefCatCpu's success flag.
 */
package com.alibaba.wireless.performance.boost;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.pref.PrefCat;
import com.alibaba.wireless.pref.cpu.PrefCatCpu;
import com.alibaba.wireless.util.AppUtil;

@Deprecated
public class CpuManager {
    private static final String TAG = "CpuManager";
    private static boolean printErrorLog = true;

    private CpuManager() {
    }

    public static void init(Context context) {
        PrefCat.load();
    }

    /**
     * 提升CPU频率
     */
    public static boolean boostCpu(int duration) {
        // The context given to init plays no part here; the application comes from AppUtil
        // instead.
        return PrefCatCpu.boostCpu(AppUtil.getApplication(), duration);
    }

    public static void boostErrorLog(String tag, String msg, Exception exception) {
        if (!printErrorLog) {
            return;
        }
        // Only the exception's message is logged, or "null" when no exception is passed.
        Log.e(tag, "exception: " + (exception != null ? exception.getMessage() : "null"));
    }

    @Deprecated
    public static void stopBoost() {
        // 这里不再处理.
    }
}
