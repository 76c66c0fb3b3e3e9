package com.alibaba.wireless.home.component.centralcontrol;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

import androidx.annotation.NonNull;

/**
 * Thin reporting layer over DataTrack with an empty first argument for both clicks and exposures,
 * plus a helper that extracts the segment after the last slash.
 */
public class CentralControlReporter {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "CentralControlReporter";

    public static String getSuffixAfterSlash(String input) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{input});
        }
        // For example, "a/b/c" gives "c" and "abc/" gives "". Null input or input without a slash
        // gives "", and any exception is logged and also gives "".
        try {
            // 使用lastIndexOf方法找到最后一个斜杠的索引
            if (input != null && input.contains("/")) {
                return input.substring(input.lastIndexOf("/") + 1);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getSuffixAfterSlash error: " + e.getMessage());
        }
        return "";
    }

    public static void reportClick(String arg1, @NonNull Map<String, String> map){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{arg1, map});
            return;
        }
        // This writes into the caller's map, so the map must be mutable. Exposures go through
        // reportExpose without this flag.
        map.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick("", arg1, map);
    }
    public static void reportExpose(String arg1, Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{arg1, map});
            return;
        }
        // The map is passed through unchanged, along with a fixed 0L argument.
        DataTrack.getInstance().viewExpose("", arg1, 0L, map);
    }
}
