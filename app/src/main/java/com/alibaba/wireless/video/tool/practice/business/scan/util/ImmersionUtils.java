/*
 * Decides whether the device may draw content under the status bar, and how tall that bar is.
 * isSupportImmersion returns true only from Lollipop on, and only when the device's
 * "manufacturer/model" key is in a fixed allow-list that the static block fills once at class
 * load. getStatusBarHeight reads the platform dimension and falls back to a fixed UIConst value.
 */
package com.alibaba.wireless.video.tool.practice.business.scan.util;

import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

import java.util.HashSet;
import java.util.Set;

public class ImmersionUtils {
    public static final String KEY_SUPPORT_IMMERSION = "scan_support_immersion";

    public static final String TAG = "ImmersionUtils";
    /**
     * Keys must match exactly, case and spaces included, because lookup is a plain HashSet
     * contains on the built "manufacturer/model" string.
     */
    private static Set<String> deviceSet = new HashSet<>();
    static {
        deviceSet.add("HUAWEI/CLT-TL01");
        deviceSet.add("HUAWEI/COL-AL10");
        deviceSet.add("Xiaomi/MI 8 SE");
        deviceSet.add("Xiaomi/MIX 2S");
        deviceSet.add("vivo/vivo NEX A");
        deviceSet.add("vivo/vivo Y83");
        deviceSet.add("HUAWEI/KNT-UL10");
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimen, so the resourceId > 0
        // check skips the read in that case.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(
                    resourceId);
        }

        // A missing dimen or a reported height of 0 or less both fall back to UIConst.dp30.
        if (result <= 0){
            result = UIConst.dp30;
        }
        return result;
    }

    public static boolean isSupportImmersion(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        // The key comes from the replacement Build class's getters: manufacturer "A" and model "B
        // 1" give "A/B 1", which must equal one set entry.
        final String key = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER() + "/"
                + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
        if (deviceSet.contains(key)){
            return true;
        }

        return false;
    }
}
