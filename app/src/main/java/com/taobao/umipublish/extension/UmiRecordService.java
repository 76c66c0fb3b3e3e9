/*
 * Builds the URL of a recording page and opens it for a result from an Activity or a Fragment; it
 * also deletes image drafts and turns a recording result Intent into JSON. createUrl chooses
 * between two builders. If the incoming URL has a custom_record_url query parameter, that target
 * is used, with the incoming parameters merged over its own. Otherwise a recording page URL is
 * built from the incoming parameters, the shared UmiUrlService parameters and a workflow scene
 * looked up by biz_scene. Because the UmiUrlService singleton supplies biz_scene and the other
 * shared values, its state at call time shapes every URL built here.
 */
package com.taobao.umipublish.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.umipublish.biz.service.UmiUrlService;
import com.taobao.umipublish.util.UmiOrange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UmiRecordService implements IRecordExtension {
    @Override
    public void navToRecord(Context context, String recordUrl, int requestCode) {
        // A non-Activity context returns without navigating and without any signal to the caller.
        if (!(context instanceof Activity)) {
            return;
        }
        UmiNavUtil.nav((Activity) context, createUrl(context, recordUrl), requestCode);
    }

    @Override
    public void navToRecord(Context context, String recordUrl, int requestCode, Fragment fragment) {
        if (fragment != null && context != null) {
            // The URL is built from the fragment's Activity when it has one, and falls back to the
            // passed context only while the fragment is detached.
            UmiNavUtil.nav(fragment, createUrl(fragment.getActivity() != null ? fragment.getActivity() : context, recordUrl), requestCode);
        }
    }

    @Override
    public void clearCache(Context context, JSONObject mediaData) {
        if (context != null && mediaData != null && !TextUtils.isEmpty(mediaData.getString("imageDraftIds"))) {
            String draftIds = mediaData.getString("imageDraftIds");
            // Ids are comma separated, so "a,b," gives [a, b], because split drops trailing empty
            // strings.
            String[] idsArr = draftIds.split(",");
            ArrayList<String> ids = new ArrayList<String>(Arrays.asList(idsArr));
            NewDraftExecutor.deleteDrafts(context, UmiUrlService.getInstance().getUrlParam("biz_scene"), ids);
        }
    }

    @Override
    public JSONObject parseIntentResultToJson(Intent data, Map<String, String> intentParamsMap) {
        // data and intentParamsMap must be non-null here; material_id from the map ends up as
        // template_id in the ugcExtra of the result.
        return UmiTNodeTPModule.tpResultFromBundle(data.getExtras(), intentParamsMap.get("material_id"), null);
    }

    private String createUrl(Context context, String recordUrl) {
        // An empty or null recordUrl goes straight to the default page builder, which then takes
        // its parameters only from UmiUrlService.
        if (TextUtils.isEmpty(recordUrl)) {
            return createTaopaiUrl(context, recordUrl);
        }
        Uri recordUri = Uri.parse(recordUrl);
        String customRecordUrl = recordUri.getQueryParameter("custom_record_url");
        if (TextUtils.isEmpty(customRecordUrl)) {
            return createTaopaiUrl(context, recordUrl);
        }
        return createCustomUrl(recordUri, customRecordUrl);
    }

    /**
     * Puts the custom URL's own parameters in first and the outer URL's parameters second, so the
     * outer ones win on a clash: custom ?a=1&b=2 with outer ?b=3 gives a=1 and b=3.
     * custom_record_url itself is copied into the result as well. getQueryParameter keeps only the
     * first value of a repeated key, and HashMap order means the parameter order in the output is
     * not fixed.
     */
    private String createCustomUrl(Uri recordUri, String customRecordUrl) {
        Map<String, String> paramsMap = new HashMap<>();

        Uri customRecordUri = Uri.parse(customRecordUrl);
        for (String key : customRecordUri.getQueryParameterNames()) {
            paramsMap.put(key, customRecordUri.getQueryParameter(key));
        }

        for (String key : recordUri.getQueryParameterNames()) {
            paramsMap.put(key, recordUri.getQueryParameter(key));
        }


        // clearQuery keeps the custom URL's scheme, host and path and replaces its whole query
        // with the merged map.
        Uri.Builder builder = customRecordUri.buildUpon().clearQuery();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private String createTaopaiUrl(Context context, String recordUrl) {
        Map<String, String> paramsMap = new HashMap<>();

        if (!TextUtils.isEmpty(recordUrl)) {
            Uri recordUri = Uri.parse(recordUrl);
            for (String key : recordUri.getQueryParameterNames()) {
                paramsMap.put(key, recordUri.getQueryParameter(key));
            }
        }

        Map<String, String> urlParams = UmiUrlService.getInstance().getUrlParams();
        // Shared parameters overwrite values of the same key taken from recordUrl.
        paramsMap.putAll(urlParams);

        String bizType = UmiUrlService.getInstance().getUrlParam("biz_scene", "");
        String url;


        // This scene is overwritten below whenever a workflow is found for the scene key.
        if (TextUtils.equals(bizType, "tbonion") || TextUtils.equals(bizType, "tbonion_fitting_room")) {
            paramsMap.put("scene", "tbonionpublish");
        }

        // When async_merge_video is "1", the lookup key gets "_asyc" appended, so biz_scene "foo"
        // is looked up as "foo_asyc".
        String workflow = UmiOrange.getWorkflowUrlByKey("1".equals(UmiUrlService.getInstance().getUrlParam("async_merge_video")) ? bizType + "_asyc" : bizType);
        if (!TextUtils.isEmpty(workflow)) {
            url = "http://h5.m.taobao.com/taopai/tpdefault.html";
            paramsMap.put("scene", workflow);
        } else {
            // Asking TPControllerManager for an entrance needs an Activity, and return_page
            // defaults to "publish"; an empty answer falls back to the fixed record page.
            url = context instanceof Activity ? TPControllerManager.getEntrance((Activity) context, UmiUrlService.getInstance().getUrlParam("biz_scene", ""), UmiUrlService.getInstance().getUrlParam("return_page", "publish")) : null;
            if (TextUtils.isEmpty(url)) {
                url = "http://h5.m.taobao.com/taopai/socialrecord.html";
            }
        }


        // Parameters are appended after any query the chosen page URL already has.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }
}
