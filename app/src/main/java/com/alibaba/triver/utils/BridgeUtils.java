/*
 * Builds launch URIs and start bundles for opening a mini program and hands them to the
 * container's openApp. The first openBrandZone overload marks the launch as brandzone_private,
 * forwards loading images to the next process and wraps extraData as referrerInfo. It then goes
 * through navigateToMiniProgram, which combines buildMiniProgramUri and buildMiniProgramData. The
 * second overload builds its URI and bundle inline, without release-info or spm handling. Each
 * returns false when required inputs are missing; otherwise it launches and returns true.
 */
package com.alibaba.triver.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.AppManager;
import com.alibaba.wireless.belrevia.Dog;

public class BridgeUtils {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Returns null when appId, startOptions, context or sourceAppId is missing, and callers treat
     * that as "do not launch". The base URI always carries _ariver_appid as its first parameter.
     */
    public static Uri buildMiniProgramUri(Context context, String sourceAppId, Bundle startParams, Bundle startOptions, JSONObject releaseInfo, String appId, String query) {
        if (TextUtils.isEmpty(appId) || startOptions == null || context == null) {
            return null;
        }
        if (android.text.TextUtils.isEmpty(sourceAppId)) {
           return null;
        }
        Uri.Builder builder = Uri.parse("https://m.duanqu.com").buildUpon().appendQueryParameter("_ariver_appid", appId);
        if (startParams != null) {
            String spm_ori = startParams.getString("spm_ori");
            // The key's presence is checked rather than its value, so a present but null spm_ori
            // is still sent as an empty parameter.
            if (startParams.containsKey("spm_ori")) {
                builder.appendQueryParameter("spm_ori", spm_ori == null ? "" : spm_ori);
            }
        }
        if (releaseInfo != null && !releaseInfo.isEmpty()) {
            String nbsn;
            String envVersion = releaseInfo.getString("envVersion");
            if (!TextUtils.isEmpty(envVersion)) {
                // Release parameters are added only when startOptions asks for deleteFileWhenExit,
                // and Bundle.getBoolean yields false for an absent key, so by default none are
                // added. Example: envVersion "trial" gives nbsn=TRIAL, nbsource=debug and nbsv set
                // to the release version. Any unlisted envVersion maps to ONLINE with
                // nbsource=online.
                boolean deleteFileWhenExit = startOptions.getBoolean("deleteFileWhenExit");
                if (deleteFileWhenExit) {
                    if ("develop".equals(envVersion)) {
                        nbsn = "DEBUG";
                    } else if ("trial".equals(envVersion)) {
                        nbsn = "TRIAL";
                    } else if ("examine".equals(envVersion)) {
                        nbsn = "REVIEW";
                    } else {
                        nbsn = "ONLINE";
                    }
                    String nnbsourcebsourcebsource = "ONLINE".equals(nbsn) ? "online" : "debug";
                    String version = releaseInfo.getString("version");
                    builder.appendQueryParameter("nbsn", nbsn);
                    builder.appendQueryParameter("nbsource", nnbsourcebsourcebsource);
                    builder.appendQueryParameter("nbsv", version);
                }
            }
        }
        Uri uri = builder.build();
        if (!TextUtils.isEmpty(query)) {
            // query is encoded before it is appended, so its own '&' and '=' stay in the value. The
            // leading '&' is valid because _ariver_appid always precedes it.
            uri = Uri.parse(uri.toString() + "&query=" + Uri.encode(query));
        }
        return uri;
    }

    /**
     * Later puts overwrite earlier ones. Entries from the nested "param" object go in first, then
     * the fixed page, referAppId, referToken, transition and superSplash keys, then extraParams,
     * so extraParams wins any clash. param may be null or lack "param", leaving only the fixed
     * keys and extras.
     */
    public static Bundle buildMiniProgramData(JSONObject param, String sourceAppId, long referToken, String page, String transition, String superSplash, Bundle extraParams) {
        Bundle start_data = new Bundle();
        if (param != null && !param.isEmpty()) {
            boolean flag = param.containsKey("param");
            if (flag) {
                JSONObject jRealData = param.getJSONObject("param");
                Bundle data = JSONUtils.toBundle(jRealData);
                start_data.putAll(data);
            }
        }
        start_data.putString("page", page);
        start_data.putString("referAppId", sourceAppId);
        start_data.putLong("referToken", referToken);
        start_data.putString("transition", transition);
        start_data.putString("superSplash", superSplash);
        if (extraParams != null) {
            start_data.putAll(extraParams);
        }
        return start_data;
    }

    private static boolean navigateToMiniProgram(Context context, String sourceAppId, long referToken, Bundle options, Bundle startOptions, JSONObject param, String appId, String page, String query, String transition, String superSplash, String logParams, Bundle extraParams) {
        // startParams and releaseInfo here are options and the param JSON, so spm_ori is read from
        // options and envVersion/version from param.
        Uri uri = buildMiniProgramUri(context, sourceAppId, options, startOptions, param, appId, query);
        if (uri == null) {
            return false;
        }
        Bundle start_data = buildMiniProgramData(param, sourceAppId, referToken, page, transition, superSplash, extraParams);
        // triverOverParams is put after buildMiniProgramData has merged extraParams, so it
        // overrides any same-named key from the extras.
        start_data.putBundle("triverOverParams", options.getBundle("triverOverParams"));
        if (!TextUtils.isEmpty(logParams)) {
            // logParams is appended raw after "&", so it must already be an encoded key=value
            // string; it lands after any query parameter.
            uri = Uri.parse(uri.toString() + "&" + logParams);
        }
        Triver.openApp(context, uri,start_data);
        return true;
    }

    /**
     * When extraParams is given it is used as start_data and changed in place, so the caller's
     * bundle gains chInfo and possibly loadingParams. superSplash defaults to "YES" when empty.
     */
    public static boolean openBrandZone(Context context, String sourceAppId, long referToken, Bundle options, Bundle startOptions, JSONObject param, String appId, String page, String query, String transition, JSONObject loading, String superSplash, String logParams, Bundle extraParams) {
        Bundle start_data;
        if (extraParams == null) {
            start_data = new Bundle();
        } else {
            start_data = extraParams;
        }
        if (TextUtils.isEmpty(superSplash)) {
            superSplash = "YES";
        }
        start_data.putString("chInfo", "brandzone_private");
        if (loading != null && !loading.isEmpty()) {
            String image = loading.getString("loadingImage");
            String logo = loading.getString("loadingLogo");
            Bundle loadingSb = new Bundle();
            loadingSb.putString("loadingImage", image);
            loadingSb.putString("loadingLogo", logo);
            // Only the two image fields are sent ahead of launch; the full loading object travels
            // as a JSON string under loadingParams.
            AppManager.getInstance().sendPrelaunchMsgToNextProcess(context, loadingSb);
            String loadingParams = loading.toJSONString();
            start_data.putString("loadingParams", loadingParams);
        }
        // param is read without a check, so it must be non-null. Example: extraData {a:1} with
        // sourceAppId S replaces param.param with {referrerInfo:{extraData:{a:1},appId:S}}.
        // buildMiniProgramData then turns this into a referrerInfo entry in the start bundle.
        // param itself is modified.
        JSONObject extraData = param.getJSONObject("extraData");
        if (extraData != null) {
            JSONObject p = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("extraData",extraData);
            params.put("appId",sourceAppId);
            p.put("referrerInfo",params);
            param.put("param",p);
        }
        return navigateToMiniProgram(context, sourceAppId, referToken, options, startOptions, param, appId, page, query, transition, superSplash, logParams, start_data);
    }

    /**
     * Unlike the first overload, query goes through appendQueryParameter and is encoded by the
     * builder. transition defaults to "drop", and no sourceAppId, start options or release info is
     * needed.
     */
    public static boolean openBrandZone(Context context, String appId, String page, String query, String scheme, JSONObject loading, String superSplash, String logParams, Bundle extraParams) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return false;
        }
        if (extraParams == null) {
            extraParams = new Bundle();
        }
        Uri.Builder builder = Uri.parse("https://m.duanqu.com").buildUpon().appendQueryParameter("_ariver_appid", appId);
        if (!TextUtils.isEmpty(query)) {
            builder.appendQueryParameter("query", query);
        }
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        bundle.putString("transition", TextUtils.isEmpty(scheme) ? "drop" : scheme);
        bundle.putString("superSplash", TextUtils.isEmpty(superSplash) ? "YES" : superSplash);
        bundle.putString("chInfo", "brandzone_private");
        if (loading != null && !loading.isEmpty()) {
            String image = loading.getString("loadingImage");
            String logo = loading.getString("loadingLogo");
            Bundle loadingSb = new Bundle();
            loadingSb.putString("loadingImage", image);
            loadingSb.putString("loadingLogo", logo);
            AppManager.getInstance().sendPrelaunchMsgToNextProcess(context, loadingSb);
            String loadingParams = loading.toJSONString();
            extraParams.putString("loadingParams", loadingParams);
        }
        // extraParams is merged last, so its keys, including loadingParams, override page,
        // transition, superSplash and chInfo.
        bundle.putAll(extraParams);
        Uri uri = builder.build();
        if (!TextUtils.isEmpty(logParams)) {
            uri = Uri.parse(uri.toString() + "&" + logParams);
        }
        Triver.openApp(context, uri, bundle);
        return true;
    }
}
