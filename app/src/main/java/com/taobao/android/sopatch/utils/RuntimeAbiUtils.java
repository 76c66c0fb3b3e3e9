/*
 * Works out once, at class load, the ABI the process runs under, and caches it for getRuntimeAbi.
 */
package com.taobao.android.sopatch.utils;

import android.os.Build;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.common.Global;
import com.taobao.update.utils.CpuArchUtils;

public class RuntimeAbiUtils {
    private static String RUNTIME_ABI;

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
        RUNTIME_ABI = Build.CPU_ABI;
        // From Lollipop on, a CpuArchUtils value of 8 with at least one 64-bit ABI picks the first
        // 64-bit ABI. Otherwise the first 32-bit ABI is used if there is one, and failing that
        // Build.CPU_ABI stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(CpuArchUtils.getCurrentRuntimeCpuArchValue(Global.instance().context()) == 8
                    && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                RUNTIME_ABI = Build.SUPPORTED_64_BIT_ABIS[0];
            }else if(Build.SUPPORTED_32_BIT_ABIS.length > 0){
                RUNTIME_ABI = Build.SUPPORTED_32_BIT_ABIS[0];
            }
        }
    }

    public static String getRuntimeAbi() {
        return RUNTIME_ABI;
    }
}
