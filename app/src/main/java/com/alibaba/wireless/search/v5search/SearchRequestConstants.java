package com.alibaba.wireless.search.v5search;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil;

import java.util.HashMap;

/**
 * Holds the navigation source of the last search entry and turns it into an spm value. The source
 * is one static field shared by every caller.
 */
public class SearchRequestConstants {
    private static transient ISurgeon $surgeonFlag;
    public final static String NAV_SOURCE_HISTORY = "HISTORY";
    public final static String NAV_SOURCE_HINT = "HINT";
    public final static String NAV_SOURCE_NORMAL = "NORMAL";
    public final static String NAV_SOURCE_HOT_WORD = "HOT_WORD";


    private static String sNavSource;

    /** requestId of the last hot-word response's track info. */
    public static String REQUEST_ID;

    /** Whether the input page's SearchInputEvent has been posted in this process. */
    public static boolean isPost;

    public static void setNavSource(String navSource) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{navSource});
            return;
        }
        sNavSource = navSource;
    }

    /**
     * Returns "" when no source was set or it matches none of the four constants. For example,
     * HINT gives the prefix followed by "shading.0".
     */
    public static String getSpm() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        String spm = "";
        if (NAV_SOURCE_HINT.equals(sNavSource)) {
            spm = SpmUtil.getSpmPrefix() + "shading.0";
        }
        if (NAV_SOURCE_NORMAL.equals(sNavSource)) {
            spm = SpmUtil.getSpmPrefix() + "searchbox.0";
        }
        if (NAV_SOURCE_HISTORY.equals(sNavSource)) {
            spm = SpmUtil.getSpmPrefix() + "history.0";
        }
        if (NAV_SOURCE_HOT_WORD.equals(sNavSource)) {
            spm = SpmUtil.getSpmPrefix() + "hotword.0";
        }
        return spm;
    }

    /**
     * A fresh map of tracking args for one event, which callers fill further: it starts with the
     * spm of the last search entry, when there is one.
     */
    public static HashMap<String, String> getArgs() {
        HashMap<String, String> args = new HashMap<>();
        String spm = getSpm();
        if (!TextUtils.isEmpty(spm)) {
            args.put("spm", spm);
        }
        return args;
    }
}
