/*
 * Builds a User-Agent header for a scheduled HTTP request from the device model, Android release,
 * the process name's trailing underscore segment and the request URL, and returns it as a
 * one-entry map.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.tscheduleprotocol.TScheduleHTTPProtocol;

import java.util.HashMap;
import java.util.Map;

public class HeaderGetter implements TScheduleHTTPProtocol {
    private static final String TAG = "HeaderGetter";

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
    }

    @Override
    public Map<String, String> getHeaders(Context context, String processName, String url) {
        // Stays null if building throws, as with a null process name, so callers then get null
        // rather than an empty map.
        Map<String, String> extHeaders = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Keeps the process name from its last underscore on, underscore included: "main_2"
            // gives "_2", and a name without one gives an empty suffix.
            int suffixIndex = processName.lastIndexOf("_");
            String triverSuffix = suffixIndex >= 0 ? processName.substring(suffixIndex) : "";

            sb.append("Rajax/1 ");
            sb.append(Build.MODEL);
            sb.append("/");
            sb.append(Build.MODEL);
            sb.append(" ");
            sb.append("Android/");
            sb.append(Build.VERSION.RELEASE);
            sb.append(" ");
            sb.append(triverSuffix);
            sb.append("ID/");
            sb.append(url);
            RVLogger.d(TAG, "final result : " + sb.toString());
            extHeaders = new HashMap<String, String>();
            extHeaders.put("User-Agent", sb.toString());
        } catch (Exception e){
            RVLogger.e(TAG, "getHeaders exception:", e);
        }
        return extHeaders;
    }
}
