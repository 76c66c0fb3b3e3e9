/*
 * Sends analytics hits through the default UTAnalytics tracker. Each static method fills a fresh
 * UTHitBuilder with a page, arg1, an optional arg2 and an event id, then sends it at once. The
 * methods share no state and may be called in any order.
 */
package com.taobao.taopai.business.common;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class TPBusinessStat {
    public static void statAlgoResult(String algoName,int index,String errorCode){
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setProperty("_field_page","TixelUniversalAlgorithm");
        builder.setProperty("_field_arg1","AlgorithmCallback");
        builder.setProperty("_field_event_id", "19999");
        builder.setProperty("algoName", algoName);
        // The index is sent as its decimal string, so 3 becomes "3".
        builder.setProperty("index", String.valueOf(index));
        builder.setProperty("errorCode", errorCode);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void statCreate(TaopaiParams params){
        // A null mediaType counts as video; any non-null value other than "video" selects the
        // image-creation page and arg1.
        boolean isVideo = (params.mediaType == null || TextUtils.equals(params.mediaType, "video"));

        String page = isVideo? "Page_VideoRecording" : "Page_ImageCreate";
        String arg1 = isVideo? "Page_VideoRecording_NewRecord" : "Page_ImageCreate";

        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setProperty("_field_page", page);
        builder.setProperty("_field_arg1", arg1);
        // This reads params.bizScene directly, so params must be non-null here;
        // statVideoMergeFinish instead sends an empty arg2 when params is null.
        builder.setProperty("_field_arg2", params.bizScene);
        builder.setProperty("_field_event_id", "2201");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void statVideoMergeFinish(TaopaiParams  params){
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setProperty("_field_page", "Page_VideoPreview");
        builder.setProperty("_field_arg1", "Page_VideoPreview_merge_video-succeed");
        builder.setProperty("_field_arg2", params != null ? params.bizScene : "");
        builder.setProperty("_field_event_id", "2201");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
