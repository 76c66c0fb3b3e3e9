/*
 * Caches the parsed GPU description for the process: queryGpuInfo calls the native query and
 * parses the result with GpuInfo.parseFromRawInfo. If the native call throws, the error is logged
 * and the empty string parses to null. Null is not cached, so the next call queries again.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.log.ALog;

public class GpuInfoManager {

    private GpuInfo gpuInfo = null;

    private static GpuInfoManager instance;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public static synchronized GpuInfoManager getInstance() {
        if (instance == null) {
            instance = new GpuInfoManager();
        }
        return instance;
    }
    private GpuInfoManager(){
    }

    public GpuInfo queryGpuInfo() {
        if (gpuInfo==null) {
            gpuInfo =GpuInfo.parseFromRawInfo(innerQuery());
        }
        return gpuInfo;
    }

    /* 和c交互 */
    private String innerQuery() {
        // Starts as the empty string so a thrown error returns "", which parseFromRawInfo turns
        // into null.
        String result ="";
        try {
            result = nQueryGpuInfo();
        } catch (Throwable e) {
            ALog.w("AntGfx", e);
        }
        return result;
    }
    private native String nQueryGpuInfo();
}
