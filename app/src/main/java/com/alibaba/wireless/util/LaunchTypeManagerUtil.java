/*
 * Sorts an app launch into a numeric type based on the intent that opened it. determineLaunchType
 * runs the checks in a fixed order: push launches and intents whose data URL is missing or has an
 * unsupported scheme give 0, then Weex targets give 2, H5 targets give 1, and anything else gives
 * 3. Both target checks read query parameters from a once URL-decoded copy of the data string,
 * produced by parseTargetPageUrl. The class keeps no state between calls.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

import java.net.URLDecoder;

public class LaunchTypeManagerUtil {
    private static final String TAG = "LaunchTypeManagerUtil";

    private static final String PUSH_CLASS_NAME = "NotifyClickActivity";//推送打开APP的Activity

    private static final String KEY_BIZ = "amug_biz";//browser打开H5
    private static final String H5_FlAG = "growth"; //amug_biz=growth ,有这个值说明是从browser打开H5页面

    private static final String KEY_WEEX = "wh_weex";//判断是否跳转到Weex页面
    private static final String WEEX_FlAG = "true"; //wh_weex=true

    /**
     * A null context or intent gives 0, the same value as a push or a rejected URL, so callers
     * cannot tell these cases apart. The context is checked but never read.
     */
    public static int determineLaunchType(Context context, Intent intent){
        if (context == null || intent == null) {
            return 0;
        }
        // Push launches are dropped before the URL is looked at, so a push intent with a valid
        // http URL still gives 0.
        if(isPushLaunch(intent)){
            //推送屏蔽掉
            return 0;
        }

        if(TextUtils.isEmpty(intent.getDataString()) || !isTargetPageUrlLawful(intent)){
            return 0;
        }

        // Weex is tested before H5, so a URL carrying both wh_weex=true and amug_biz=growth gives
        // 2.
        if(isTargetPageWeex(intent)){
            return 2;
        }else if(isTargetPageH5(intent)){
            return 1;
        }else{
            return 3; // 其他途径打开
        }
    }

    private static boolean isPushLaunch(Intent intent){
        if(intent == null){
            return false;
        }
        // Matches by substring of the target class name; an implicit intent with no component
        // never counts as a push.
        if(intent.getComponent() != null && intent.getComponent().getClassName().contains(PUSH_CLASS_NAME)){
            return true;
        }
        return false;
    }

    private static boolean isTargetPageH5(Intent intent) {
        //判断是否跳转到H5页面
        Uri uri = Uri.parse(parseTargetPageUrl(intent));
        String biz = "";
        try {
            // getQueryParameter throws on opaque URIs such as mailto:x, and that is caught here;
            // it returns null when the key is absent.
            biz = uri.getQueryParameter(KEY_BIZ);
        } catch (Exception e) {
            Log.e(TAG+" isTargetPageH5 ", "Exception: " + e + "was happened when get biz param from url: " + uri.toString());
        }

        if (TextUtils.isEmpty(biz)) {
            // When the parameter is missing, the whole raw data string is compared instead, so
            // only a data string exactly equal to the flag would match.
            biz = TextUtils.isEmpty(intent.getDataString()) ? "" : intent.getDataString();
        }

        Log.d(TAG, "isTargetPageH5() with target page url: " + uri);
        if (H5_FlAG.equals(biz)) {
            return true;
        }
        return false;
    }

    private static boolean isTargetPageWeex(Intent intent) {
        //判断是否跳转到Weex页面
        Uri uri = Uri.parse(parseTargetPageUrl(intent));
        String weex = "";
        try {
            weex = uri.getQueryParameter(KEY_WEEX);
        } catch (Exception e) {
            Log.e(TAG+" isTargetPageWeex ", "Exception: " + e + "was happened when get weex param from url: " + uri.toString());
        }

        if (TextUtils.isEmpty(weex)) {
            weex = TextUtils.isEmpty(intent.getDataString()) ? "" : intent.getDataString();
        }

        Log.d(TAG, "isTargetPageWeex() with target page url: " + uri);
        // Besides an exact "true" value, the raw-string fallback also accepts a lowercase
        // percent-encoded wh_weex=true pair; the contains test is case-sensitive, so an uppercase
        // %3F or %3D form does not match.
        if (WEEX_FlAG.equals(weex) || weex.contains("%3fwh_weex%3dtrue")) {
            return true;
        }
        return false;
    }

    private static boolean isTargetPageUrlLawful(Intent intent) {//只接受http、https和wireless1688协议的URL
        if (TextUtils.isEmpty(intent.getDataString())) {
            return false;
        }

        Uri uri = Uri.parse(intent.getDataString());
        // A relative URL has a null scheme, and equalsIgnoreCase(null) is false, so such URLs are
        // rejected.
        String scheme = uri.getScheme();

        if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "wireless1688".equalsIgnoreCase(scheme))) {
            return false;
        }
        return true;
    }

    private static String parseTargetPageUrl(Intent intent) {
        String originUrl = intent.getDataString();
        String targetUrl = "";

        try {
            // Decodes once only, so a double-encoded URL stays encoded one level. URLDecoder also
            // turns '+' into a space and throws on a malformed escape such as "%zz"; the catch
            // then leaves targetUrl empty.
            targetUrl = URLDecoder.decode(originUrl, "utf-8");
        } catch (Exception e) {
            Log.e(TAG+" parseTargetPageUrl ", "UnsupportedEncodingException: " + e + " happened when decode h5Url: " + originUrl);
        }

        // An empty decode result, including the failure case, falls back to the undecoded data
        // string.
        if (!TextUtils.isEmpty(targetUrl)) {
            return targetUrl;
        } else {
            return originUrl;
        }
    }

}
