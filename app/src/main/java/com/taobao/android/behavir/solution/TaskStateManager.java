/*
 * Detects duplicate triggers by remembering, per config name, a weakly held running context and
 * the time it was registered. registerTask records an entry. isTaskInProcess returns true only
 * while that context is still reachable and younger than the timeout, and removes stale entries as
 * it checks. The map is static and concurrent, so all threads share it.
 */
package com.taobao.android.behavir.solution;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskStateManager {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private static final Map<String, CacheModel> sTaskHashMap = new ConcurrentHashMap<>();
    /**
     * Read once at class load; the default is 5 * 60 * 1000 = 300000 ms.
     */
    private static final int TIME_OUT = VelsaRoSwitch.getIntConfig("triggerDuplicateExpiresMs", 5 * 60 * 1000);

    static boolean isTaskInProcess(final String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        CacheModel cacheModel = sTaskHashMap.get(key);
        if (cacheModel == null) {
            return false;
        }
        //如果被回收了
        if (cacheModel.mTaskWeakReference == null || cacheModel.mTaskWeakReference.get() == null) {
            removeTask(key);
            return false;
        }

        // Example: an entry registered at 1,000,000 ms with the default timeout expires once the
        // clock passes 1,300,000, and is then reported and removed.
        if ((cacheModel.mCreateTime + TIME_OUT) < System.currentTimeMillis()) {
            //这边上报 出现超时的情况需要上报
            UtUtils.commitEvent("UCP", 19999, "TaskStateManager", "timeOut", key, "");
            removeTask(key);
            return false;
        }
        return true;
    }

    static void registerTask(ContextImpl context) {
        if (context != null && context.getConfig() != null) {
            String configName = context.getConfig().getConfigName();
            if (TextUtils.isEmpty(configName)) {
                return;
            }
            // A repeated config name replaces the earlier entry, which resets its time.
            sTaskHashMap.put(configName, new CacheModel(context, System.currentTimeMillis()));
        }
    }

    public static void removeTask(String key) {
        sTaskHashMap.remove(key);
    }

    private static class CacheModel {
        /**
         * Held weakly so a finished context can be collected; a cleared reference counts as not in
         * process.
         */
        public WeakReference<ContextImpl> mTaskWeakReference;
        public long mCreateTime;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        public CacheModel(ContextImpl weakReference, long older) {
            mTaskWeakReference = new WeakReference<>(weakReference);
            this.mCreateTime = older;
        }
    }
}
