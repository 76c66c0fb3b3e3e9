/*
 * Keeps the feature's on/off switch as a marker file in the app cache directory, so the last value
 * pushed by the remote config outlives a restart and can be read without a config lookup.
 * isLandaNorEnable builds the file path lazily and reports whether the file exists. The registered
 * listener creates or deletes that file whenever the namespace's configs change, so a change takes
 * effect at the next existence check. Barrier-leak detection instead asks the remote config
 * directly on each call.
 */
package com.alibaba.wireless.landanor.config;

import android.content.Context;

import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AliACABTestConfig {

    private static File ENABLE_FLAG_FILE;

    private static final String NAMESPACE = "1688_anr_canary";
    private static final String KEY_OPEN = "enableLandaNor";
    private static final String KEY_BARRIER_LEAK = "enableBarrierLeakDetect";

    /**
     * Synchronized so concurrent first calls agree on one File; the path is fixed by the Context
     * of the first call.
     */
    public synchronized static boolean isLandaNorEnable(Context context) {
        if (ENABLE_FLAG_FILE == null) {
            ENABLE_FLAG_FILE = new File(context.getCacheDir(), ".1688_anr_canary_enable");
        }
        return ENABLE_FLAG_FILE.exists();
    }

    /**
     * Barrier-leak detection has its own key in the same namespace; only the value "1" enables it.
     */
    public static boolean isBarrierLeakDetectEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_BARRIER_LEAK, "0"));
    }

    public static void initConfigUpdateListener() {
        OrangeConfig.getInstance().registerListener(
            new String[] {NAMESPACE}, (namespace, newConfigs) -> {
                if (namespace.equals(NAMESPACE)) {
                    updateConfigByOrange();
                }
            }, false);
    }

    /**
     * ENABLE_FLAG_FILE is set only by isLandaNorEnable, so that must have run before a config
     * change arrives. Missing configs count as off and delete the flag; a failed create is
     * rethrown as RuntimeException inside the listener.
     */
    private static void updateConfigByOrange() {
        Map<String, String> cfgs = OrangeConfig.getInstance().getConfigs(NAMESPACE);
        boolean enableLandaNor = "1".equals(cfgs != null ? cfgs.get(KEY_OPEN) : "0");
        if (enableLandaNor) {
            if (!ENABLE_FLAG_FILE.exists()) {
                try {
                    ENABLE_FLAG_FILE.createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            if (ENABLE_FLAG_FILE.exists()) {
                ENABLE_FLAG_FILE.delete();
            }
        }
    }
}
