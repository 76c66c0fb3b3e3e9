/*
 * Caches the CPU name in a static field that is filled on AsyncTask's pool. Calls return the empty
 * string, each starting another lookup, until one lookup has stored a non-empty name.
 */
package com.taobao.taopai.business.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.DeviceUtils;

public class DeviceHelper {

    private static String sCpuName = "";

    public static String getCpuName() {
        if (!TextUtils.isEmpty(sCpuName)) {
            return sCpuName;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                sCpuName = DeviceUtils.getCpuName();
            }
        });
        return sCpuName;
    }

}
