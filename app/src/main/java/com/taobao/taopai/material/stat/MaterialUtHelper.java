/*
 * Builds and sends UT analytics hits for material requests and downloads. Successes from cache or
 * network go out as custom hits. Failures, filter results, unzip failures and resource errors go
 * out as control hits on page "TaoPaiSDK" with the "Material" label. MAI dependence download
 * results go out as a plain hit whose page, arg1 and event id are set as properties. Every method
 * is static, builds its own builder and sends it through the default tracker, so calls share no
 * state and need no order.
 */
package com.taobao.taopai.material.stat;

import com.taobao.taopai.common.TpError;
import com.taobao.taopai.material.maires.MaiResDependenceList;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class MaterialUtHelper {

    /**
     * Written to arg2 by the network-success and failure hits, setting them apart from the
     * "Filter", "unzip_fail" and "resource" values the other control hits use.
     */
    private static final String ARG2_REQUEST = "Request";

    /**
     * Unlike the network path, a cache hit carries no arg2 and no time property.
     */
    public static void statSuccessFromCache(String bizLine, String action) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(MaterialUtKey.UT_LABEL_MATERIAL);
        builder.setEventPage("TaoPaiSDK");
        builder.setProperty(MaterialUtKey.ACTION_BIZ_SCENE, bizLine);
        builder.setProperty(MaterialUtKey.ACTION_EVENT, action);
        builder.setProperty(MaterialUtKey.ACTION_DATA_FROM, MaterialUtKey.FROM_CACHE);
        builder.setProperty(MaterialUtKey.ACTION_RESULT, MaterialUtKey.RESULT_SUCCESS);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The time is recorded as its decimal string, so 350 is sent as "350"; the unit is whatever
     * the caller measured.
     */
    public static void statSuccessFromNet(String bizLine, String action, long time) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(MaterialUtKey.UT_LABEL_MATERIAL);
        builder.setEventPage("TaoPaiSDK");
        builder.setProperty("_field_arg2", ARG2_REQUEST);
        builder.setProperty(MaterialUtKey.ACTION_BIZ_SCENE, bizLine);
        builder.setProperty(MaterialUtKey.ACTION_EVENT, action);
        builder.setProperty(MaterialUtKey.ACTION_DATA_FROM, MaterialUtKey.FROM_NET);
        builder.setProperty(MaterialUtKey.ACTION_RESULT, MaterialUtKey.RESULT_SUCCESS);
        builder.setProperty(MaterialUtKey.ACTION_TIME, String.valueOf(time));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Uses a control hit rather than a custom one, with arg3 set to "Error"; params, code and msg
     * are forwarded unchanged.
     */
    public static void statFail(String bizLine, String action, String params, String code, String msg, long time) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", MaterialUtKey.UT_LABEL_MATERIAL);
        builder.setProperty("_field_arg2", ARG2_REQUEST);
        builder.setProperty("_field_arg3", MaterialUtKey.RESULT_FAIL);
        builder.setProperty(MaterialUtKey.ACTION_BIZ_SCENE, bizLine);
        builder.setProperty(MaterialUtKey.ACTION_PARAM, params);
        builder.setProperty(MaterialUtKey.ACTION_TIME, String.valueOf(time));
        builder.setProperty(MaterialUtKey.ACTION_EVENT, action);
        builder.setProperty(MaterialUtKey.ACTION_CODE, code);
        builder.setProperty(MaterialUtKey.ACTION_MSG, msg);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
    /**
     * The filter type is always "cloudgame". The codes are stringified, so resultCode 0 and
     * materialType 3 are sent as "0" and "3".
     */
    public static void statFilter(int resultCode, int materialType, String filterInfo) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", MaterialUtKey.UT_LABEL_MATERIAL);
        builder.setProperty("_field_arg2", "Filter");
        builder.setProperty("_field_arg3", String.valueOf(resultCode));
        builder.setProperty("material_type", String.valueOf(materialType));
        builder.setProperty("filter_type", "cloudgame");
        builder.setProperty("filter_info", filterInfo);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The resource id travels in arg3, next to the fixed "unzip_fail" tag in arg2.
     */
    public static void statUnzipFail(String resId) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", MaterialUtKey.UT_LABEL_MATERIAL);
        builder.setProperty("_field_arg2", "unzip_fail");
        builder.setProperty("_field_arg3", resId);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The resource type goes in arg3, and the error code and message get their own properties.
     */
    public static void statResourceUsage(String resType, String errorCode, String errorMsg) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", MaterialUtKey.UT_LABEL_MATERIAL);
        builder.setProperty("_field_arg2", "resource");
        builder.setProperty("_field_arg3", resType);
        builder.setProperty("errorCode", errorCode);
        builder.setProperty("errorMsg", errorMsg);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The item may be null, but error may not, because its fields are read unconditionally. The
     * total and download costs are sent as strings.
     */
    public static void statMAIDependenceResult(MaiResDependenceList.MaiResDependenceItem maiResDependenceItem, TpError error, long totalCost, long downloadCost) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setProperty("_field_page", "TixelMAIDependenceDownload");
        builder.setProperty("_field_arg1", "DownloadComplete");
        builder.setProperty("_field_event_id", "19999");

        // Without an item, the three material identity properties are left out and the error and
        // cost fields are still sent.
        if (maiResDependenceItem != null) {
            builder.setProperty("materialIdentifier", String.valueOf(maiResDependenceItem.id));
            builder.setProperty("materialGroup", String.valueOf(maiResDependenceItem.materialGroup));
            builder.setProperty("materialType", String.valueOf(maiResDependenceItem.materialType));
        }
        builder.setProperty("errorType", String.valueOf(error.errorType));
        builder.setProperty("errorCode", error.errorCode);
        builder.setProperty("errorMsg", error.errorMsg);
        builder.setProperty("totalCost", String.valueOf(totalCost));
        builder.setProperty("downloadCost", String.valueOf(downloadCost));

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

}
