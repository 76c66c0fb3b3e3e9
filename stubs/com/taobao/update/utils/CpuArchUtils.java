// Stand-in for the app-update SDK class CpuArchUtils: the CPU architecture the app runs as
// (values as the SDK numbers them: 8 = arm64, 7 = armeabi-v7a, 5 = x86_64, 4 = x86, 0 unknown).
package com.taobao.update.utils;

import android.content.Context;
import android.os.Build;

public class CpuArchUtils {

    public static int getCurrentRuntimeCpuArchValue(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis != null && abis.length > 0 ? abis[0] : "";
        boolean is64 = android.os.Process.is64Bit();
        if (abi.startsWith("arm")) {
            return is64 ? 8 : 7;
        }
        if (abi.startsWith("x86")) {
            return is64 ? 5 : 4;
        }
        return 0;
    }
}
