/*
 * Sends offer-detail error reports to two sinks: a DLog entry with a fixed tag, code and page
 * name, and a DataTrack custom event. trackODMtopError writes to DLog only while the static
 * supportSLS flag set by toggleSLS is true, and always sends the custom event. e sends nothing
 * unless enableSLS returns the A/B group's isHit value as true; it then merges report parameters
 * from the detail context before both sends.
 */
package com.alibaba.wireless.detail_ng.performance;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc : OD关键节点信息采集
 */
public class ODCriticalTrackHelper {

    /**
     * Cached A/B group, shared by all calls; stays null until enableSLS first runs.
     */
    private static ParamGroup methodParamGroup;

    private static final String OD_SLS_TAG = "ODTrack";
    private static final String OD_SLS_CODE = "13001";
    private static final String OD_PAGE_NAME = "OfferDetail";
    private static final String OD_MTOP_ERROR_ARG1 = "odMtopError";

    // 是否开启SLS上报
    private static boolean supportSLS = true;

    private static boolean enableSLS() {
        // 检查并获取 methodParamGroup
        if (methodParamGroup == null || methodParamGroup.getVariationSet() == null ||
                !methodParamGroup.getVariationSet().contains("isHit")) {
            // Registers the group and reads it back again on every call until the stored group's
            // variation set contains isHit.
            Valve.put(new ParamGroup("AB_", "202507241013_152"));
            methodParamGroup = (ParamGroup) Valve.get("AB_", "202507241013_152");
        }

        // 检查 methodParamGroup 是否存在且包含 "isHit" 键
        if (methodParamGroup != null && methodParamGroup.getVariationSet() != null && methodParamGroup.getVariationSet().contains("isHit")) {
            return methodParamGroup.getValueAsBoolean("isHit", false);
        }

        // 默认情况下返回 false
        return false;
    }

    /**
     * 上报(普通字段上报)
     */
    public static void trackODMtopError(Map<String, String> params) {
        if (supportSLS) {
            if (params != null) {
                // Writes into the caller's map; with null params no error key is added and null is
                // passed on to both sinks.
                params.put("error", OD_MTOP_ERROR_ARG1);
            }
            DLog.iR(OD_SLS_TAG, OD_SLS_CODE, params, OD_PAGE_NAME);
        }
        DataTrack.getInstance().customEvent(OD_PAGE_NAME, OD_MTOP_ERROR_ARG1, params);
    }

    /**
     * 上报(普通字段上报)
     */
    public static void e(String errorCode, Map<String, String> params, Context context) {
        if (!enableSLS()) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        Context ctx = context;
        // Only one wrapper layer is removed, so a context wrapped twice does not match
        // DetailContextProvider.
        if (ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof DetailContextProvider) {
            DetailContextProvider detailContextProvider = (DetailContextProvider) ctx;
            if (detailContextProvider.getDetailContext() != null) {
                params.putAll(detailContextProvider.getDetailContext().getSlsReportParams());
            }
        }
        // Set after the merge, so it replaces any error key supplied by the detail context's
        // parameters.
        params.put("error", errorCode);
        DLog.e(OD_SLS_TAG, OD_SLS_CODE, params, OD_PAGE_NAME, "com.alibaba.wireless.detail_ng");
        DataTrack.getInstance().customEvent(OD_PAGE_NAME, errorCode, params);
    }

    public static void toggleSLS(boolean isOpen) {
        ODCriticalTrackHelper.supportSLS = isOpen;
    }

}
