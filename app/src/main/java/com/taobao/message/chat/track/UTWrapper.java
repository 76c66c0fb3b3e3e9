/*
 * Maps message business types to spm B sections and page names, and routes page, click and
 * exposure tracking through TraceUtils. Two static tables hold the mappings. biz2SpmB is seeded in
 * the static block and extended by addSpm, and biz2PageName starts with one entry and is extended
 * by addPageName, so registration must come before any lookup that expects the new values. getSpm
 * and getPageName resolve a bizType through these tables, and the record methods pass the results
 * on to TraceUtils or the UT tracker. enterPage and leavePage report page appearance and
 * disappearance for activities and fragments.
 */
package com.taobao.message.chat.track;

import android.app.Activity;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class UTWrapper {

    private static final String TAG = "UTWrapper";

    /**
     * Keyed by bizType and read by both getPageName overloads.
     */
    private final static HashMap<String, String> biz2PageName = new HashMap<>();

    /**
     * b段对应于spm页面解析
     */
    private final static HashMap<String, String> biz2SpmB = new HashMap<>();

    /**
     * The B section querySpmB returns when a bizType has no entry, including a null bizType.
     */
    private final static String EMPTY = "msg";

    static {
        // Several bizType keys share one B section value. Any key can later be replaced by addSpm,
        // because put overwrites an existing entry.
        biz2SpmB.put("Page_MsgCenter", "7631769");
        biz2SpmB.put("-1", "12007106");
        biz2SpmB.put("10001", "7666916");
        biz2SpmB.put("10002", "12101087");
        biz2SpmB.put("10003", "12007106");
        biz2SpmB.put("10004", "12007106");
        biz2SpmB.put("10005", "12007106");
        biz2SpmB.put("10008", "12007106");
        biz2SpmB.put("10009", "12007106");
        biz2SpmB.put("10010", "12007106");
        biz2SpmB.put("10012", "12007106");
        biz2SpmB.put("10007", "12436221");
        biz2SpmB.put("11001", "7631765");
        biz2SpmB.put("12001", "11223975");
        biz2SpmB.put("0", "11557388");
        biz2SpmB.put("1", "11557394");
        biz2SpmB.put("2", "11557395");
        biz2SpmB.put("12", "11420076");
        biz2SpmB.put("13", "11557383");
        biz2SpmB.put("14", "11557386");
        biz2SpmB.put("17", "12038661");
        biz2SpmB.put("18", "12038671");
        biz2SpmB.put("19", "12102685");
        biz2SpmB.put("20", "13575308");
        biz2SpmB.put("23", "88VIPguanfangqun");//88VIP官方群
        biz2SpmB.put("24",   "interactive_groupchat");
        biz2SpmB.put("25", "13101010");
        biz2SpmB.put("26", "13396843");
        biz2PageName.put("Page_MsgCenter", "Page_MsgCenter");
    }

    public static void addSpm(String bizId,String spmUrl) {
        if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(spmUrl) && !TextUtils.isEmpty(spmUrl)) {
            // Takes the text between the first and second dots as the B section. For "x.y.z",
            // start is 1, end is 3, and "y" is stored. A URL with fewer than two dots is ignored.
            int start = spmUrl.indexOf(".");
            int end = spmUrl.indexOf(".",start+1);
            //取 第一个.   和 第二个.  之间的字符串 作为 spmB
            if(start > -1 && end > start){
                biz2SpmB.put(bizId, spmUrl.substring(start+1,end));
            }
        }
    }

    public static void addPageName(String bizId, String pageName) {
        if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(pageName)) {
            biz2PageName.put(bizId, pageName);
        }
    }

    public static void record4NextPage(Activity activity, String pageName, String bizType, String subKey, String bk) {
        record4NextPage(activity, pageName, bizType, subKey, bk, null);
    }

    public static void record4NextPage(Activity activity, String bizType, String subKey, String bk) {
        record4NextPage(activity, getPageName(bizType), bizType, subKey, bk);
    }

    /**
     * Builds the spm from the bizType's B section, with subKey and bk as the C and D sections. It
     * is stored as the next page's spm-url, merged into utParam when one is given.
     */
    public static void record4NextPage(Activity activity, String pageName, String bizType, String subKey, String bk, Map<String, String> utParam) {
        String spmUrl = getSpm(bizType, subKey, bk);
        TraceUtils.burySpmUrlForNextPage(spmUrl, utParam);
    }

    public static void record4Page(Activity activity, String bizType) {
        record4Page(activity, getPageName(bizType), bizType, null);
    }

    public static void record4Page(Activity activity, String pageName, String bizType, Map<String, String> utParam) {
        // Sets the UT page name first, resolved from pageName or the bizType table. It then
        // attaches spm-cnt with "0" for the C and D sections.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, getPageName(pageName, bizType));
        String spmCnt = getSpm(bizType, null, null);
        TraceUtils.burySpmCntForCurrentPage(activity, spmCnt, utParam);
    }

    public static void record4PageWithSPM(Activity activity, String pageName, String bizType, String mKey, Map<String, String> utParam) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, getPageName(pageName, bizType));
        // mKey is used as the complete spm-cnt value and is not assembled from sections.
        TraceUtils.burySpmCntForCurrentPage(activity,  mKey, utParam);
    }

    public static void recordClick(String pageName, CT ctName, String pageSpm, String bizType, Map<String, String> clickParamMap) {
        String spm = getSpm(bizType, null, null);
        // pageSpm becomes the click argument. The bizType's spm is added to clickParamMap as
        // spm-cnt before the map is flattened.
        TraceUtils.traceClickWithoutActivity(getPageName(pageName, bizType), ctName, pageSpm, TraceUtils.putSpmCnt2Map(spm, clickParamMap));
    }

    public static void recordClick(Activity activity, CT ctName, String pageSpm, String bizType, Map<String, String> clickParamMap) {
        UTWrapper.recordClick(getPageName(bizType), ctName, pageSpm, bizType, clickParamMap);
    }

    public static void recordClick(String pageName, CT ctName, String pageSpm, String bizType,
                                   String subKey, String bk, Map<String, String> clickParamMap) {
        String spm = getSpm(bizType, subKey, bk);
        TraceUtils.traceClickWithoutActivity(getPageName(pageName, bizType), ctName, pageSpm, TraceUtils.putSpmCnt2Map(spm, clickParamMap));
    }

    public static void recordExpose(String pageName, String ctName, String bizType, String subKey, String bk, Map<String, String> clickParamMap) {
        String spm = getSpm(bizType, subKey, bk);
        // Uses event id 2201, the same id ExposeTraceUtils.traceExpose uses. arg1 comes from b_2.c
        // applied to the raw pageName and ctName, while the page name on the hit is the resolved
        // one.
        TraceUtils.traceWithoutActivity(getPageName(pageName, bizType), 2201,
                b_2.c(pageName, "_", ctName),
                "", "",
                TraceUtils.putSpmCnt2Map(spm, clickParamMap));
    }

    public static void recordExpose(Activity activity, String ctName, String bizType, Map<String, String> clickParamMap) {
        UTWrapper.recordExpose(getPageName(bizType), ctName, bizType, clickParamMap);
    }

    public static void recordExpose(String pageName, String ctName, String bizType, Map<String, String> clickParamMap) {
        String spm = getSpm(bizType, null, null);
        TraceUtils.traceWithoutActivity(getPageName(pageName, bizType), 2201,
                b_2.c(pageName, "_", ctName),
                "", "",
                TraceUtils.putSpmCnt2Map(spm, clickParamMap));
    }

    public static void recordUTParam4NextPage(Map<String, String> utParam) {
        TraceUtils.buryUtParamForNextPage(utParam);
    }

    public static String getSpm(String bizType, String subKey, String bk) {
        // Example: an unregistered bizType with no subKey or bk gives MSG_SPM_A_SECTION followed
        // by ".msg.0.0".
        return TraceUtils.assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, querySpmB(bizType), subKey, bk);
    }

    public static String querySpmB(@Nullable String bizType) {
        String spmB = biz2SpmB.get(bizType);
        return spmB == null ? EMPTY : spmB;
    }

    public static String getPageName(String bizType) {
        // A bizType with no entry gives null, which passes through getBackwardPageName unchanged.
        return getBackwardPageName(biz2PageName.get(bizType), bizType);
    }

    private static String getBackwardPageName(String pageName, String bizType) {
        //会话页面
        if ("Page_Chat".equals(pageName) && isGroup(bizType)) {
            return "Page_SubGroupchatDialog";
        } else if ("Page_CategoryList".equals(pageName) && "content-list".equalsIgnoreCase(bizType)) {
            return "Page_Subscription";
        }
        return pageName;
    }

    public static String getPageName(String pageName, String bizType) {
        // A non-empty pageName from the caller wins, and the table is consulted only when it is
        // empty. Either way, the result still goes through the same renaming.
        if (TextUtils.isEmpty(pageName) && biz2PageName.containsKey(bizType)) {
            pageName = biz2PageName.get(bizType);
        }
        return getBackwardPageName(pageName, bizType);
    }

    private static boolean isGroup(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return false;
        }
        try {
            // Non-numeric text, including values beyond the int range, lands in the catch and
            // counts as not a group. "-1" parses but also counts as not a group, because it is
            // below zero.
            return Integer.parseInt(identity) >= 0 && Integer.parseInt(identity) < 10000;
        } catch (Exception e) {
            return false;
        }
    }

    public static void enterPage(Activity activity) {
        try {
            // Tracker failures, including Errors, are logged through MessageLog and not rethrown,
            // so nothing from the tracker propagates to the caller.
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        } catch (Throwable e) {
            MessageLog.e(TAG, "enterPage:", e);
        }
    }

    public static void leavePage(Activity activity) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        } catch (Throwable e) {
            MessageLog.e(TAG, "leavePage:", e);
        }
    }

    /**
     * The Fragment variants follow the same catch-and-log pattern as the Activity ones.
     */
    public static void enterPage(Fragment activity) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        } catch (Throwable e) {
            MessageLog.e(TAG, "enterPage:", e);
        }
    }

    public static void leavePage(Fragment activity) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        } catch (Throwable e) {
            MessageLog.e(TAG, "leavePage:", e);
        }
    }

}
