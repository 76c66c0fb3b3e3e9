/*
 * Wraps the UT tracker for spm bookkeeping and non-page events. Spm strings are four dot-joined
 * sections, and an empty C or D section is replaced by "0". The resulting spm-cnt or spm-url goes
 * into an argument map that is handed to the tracker as properties of the current or the next
 * page. SPM_CURRENT_B_SECTION is shared static state: the page-level bury methods overwrite it and
 * the two-argument assembleSpm reads it, so that result depends on which page called them last.
 * Custom events go out as UT hits, and clicks go through TBS.Adv with the map flattened into
 * key=value strings.
 */
package com.taobao.message.chat.track;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * TraceUtils 是UT API的封装工具类，专用于spm或者spm-cnt相关的数据埋点，
 * 以及非页面事件的数据埋点。
 *
 */

public class TraceUtils {

    public static final String TAG = "TraceUtils";

    private static final String SPM_SECTION_DEFAULT_VALUE = "0";

    /**
     * Public and mutable. It starts at "0" and then holds the last non-empty spmB passed to
     * burySpmCntForPage or burySpmUrlForPage.
     */
    public static String SPM_CURRENT_B_SECTION = SPM_SECTION_DEFAULT_VALUE;
    //-------------------------------------spm value assemble methods-----------------------------------------------------//

    /**
     * 组装spmA.spmB.spmC.spmD
     *
     * @param spmC
     * @param spmD
     * @return
     */
    public static String assembleSpm(String spmC, String spmD) {
        // Example: with SPM_CURRENT_B_SECTION still "0", assembleSpm(null, "5") yields
        // MSG_SPM_A_SECTION followed by ".0.0.5".
        return TraceUtils.assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, TraceUtils.SPM_CURRENT_B_SECTION, TextUtils.isEmpty(spmC) ? SPM_SECTION_DEFAULT_VALUE : spmC, TextUtils.isEmpty(spmD) ? SPM_SECTION_DEFAULT_VALUE : spmD);
    }
    /**
     * 组装spmA.spmB.spmC.spmD
     *
     * @param spmA
     * @param spmB
     * @param spmC
     * @param spmD
     * @return
     */
    public static String assembleSpm(@NonNull String spmA, @NonNull String spmB, @Nullable String spmC, @Nullable String spmD) {
        // Only C and D get the "0" fallback. A and B are joined as given, so a null spmB would
        // appear as the text "null".
        return spmA + "." +
                spmB + "." +
                (TextUtils.isEmpty(spmC) ? SPM_SECTION_DEFAULT_VALUE : spmC) + "." +
                (TextUtils.isEmpty(spmD) ? SPM_SECTION_DEFAULT_VALUE : spmD);

    }

    /**
     * 在页面显示时埋点spm值
     *
     * @param spmB 页面中的spmB section
     */
    public static void burySpmCntForPage(Object pageObj, @NonNull String spmB) {
        // An empty spmB leaves the shared B section unchanged, but the spm-cnt below is still
        // built from the empty spmB as passed.
        if (!TextUtils.isEmpty(spmB)) {
            TraceUtils.SPM_CURRENT_B_SECTION = spmB;
        }
        String spmCnt = TraceUtils.assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, spmB, SPM_SECTION_DEFAULT_VALUE, SPM_SECTION_DEFAULT_VALUE);
        burySpmCntForCurrentPage(pageObj, spmCnt, null);
    }

    /**
     * 在页面跳转时埋点spm值
     *
     * @param spmC 下一页面spmC section
     * @param spmD 下一页面spmD section
     * @param spmB 下一页面spmB section
     */
    public static void burySpmUrlForPage(@NonNull String spmB, String spmC, String spmD) {
        if (!TextUtils.isEmpty(spmB)) {
            TraceUtils.SPM_CURRENT_B_SECTION = spmB;
        }
        String spmUrl = TraceUtils.assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, spmB, spmC, spmD);
        burySpmUrlForNextPage(spmUrl, null);
    }

    //-------------------------------------track methods un page pv-----------------------------------------------------//


    public static void burySpmCntForCurrentPage(Object pageObj, String spmCnt, Map<String, String> utArgs) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj, TraceUtils.putSpmCnt2Map(spmCnt, utArgs));
    }

    /**
     * Writes into the caller's map when one is given, so that map keeps the "spm-cnt" entry
     * afterwards. An empty spmCnt adds nothing, and a null map is replaced by a new HashMap.
     */
    public static Map<String, String> putSpmCnt2Map(String spmCnt, Map<String, String> utArgs) {
        if (utArgs == null) {
            utArgs = new HashMap<>();
        }
        if (!TextUtils.isEmpty(spmCnt)) {
            utArgs.put("spm-cnt", spmCnt);
        }
        return utArgs;
    }

    public static void buryUtParamForCurrentPage(Object pageObj, Map<String, String> utArgs) {
        // fastjson serializes the whole map to one JSON string before the tracker receives it as
        // the page utparam.
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(pageObj, JSON.toJSONString(utArgs));
    }

    public static void burySpmUrlForNextPage(String spmUrl, Map<String, String> utArgs) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(TraceUtils.putSpmUrl2Map(spmUrl, utArgs));
    }

    /**
     * Same contract as putSpmCnt2Map, but under the "spm-url" key.
     */
    public static Map<String, String> putSpmUrl2Map(String spmUrl, Map<String, String> utArgs) {
        if (utArgs == null) {
            utArgs = new HashMap<>();
        }
        if (!TextUtils.isEmpty(spmUrl)) {
            utArgs.put("spm-url", spmUrl);
        }
        return utArgs;
    }

    public static void buryUtParamForNextPage(Map<String, String> utArgs) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(JSON.toJSONString(utArgs));
    }

    //-------------------------------------track methods for any event-----------------------------------------------------//

    public static void traceWithoutActivity(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> extrasArgs) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId,
                arg1,
                arg2, arg3,
                extrasArgs);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void traceClickWithoutActivity(String pageName, CT ctEnumType, String arg, Map<String, String> extrasArgs) {
        // TBS.Adv takes extra arguments as a string array, so the map is converted through toArgs
        // first.
        TBS.Adv.ctrlClickedOnPage(pageName, ctEnumType, arg, TraceUtils.toArgs(extrasArgs));
    }

    //-------------------------------------Util methods-----------------------------------------------------//

    public static String[] toArgs(Map<String, String> args) {
        ArrayList<String> result = new ArrayList<String>();
        // A null or empty map yields an empty array, not null.
        if (null != args && args.size() > 0) {
            Iterator<Map.Entry<String, String>> it = args.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // Entries with a null value are dropped, so {a=1, b=null} becomes ["a=1"]. The
                // order follows the map's iteration order.
                if (null == entry.getValue()) {
                    continue;
                }
                result.add(entry.getKey().concat("=").concat(entry.getValue()));
            }
        }
        return result.toArray(new String[0]);
    }
}
