/*
 * Classifies how the app was opened from an Intent's data URL. getLaunchType returns 0 for null
 * inputs, notification-click launches, empty data or schemes other than http, https and
 * wireless1688. Otherwise it returns 2 when the decoded URL marks a Weex page, 1 when its amug_biz
 * query is growth, and 3 for any other web URL. getTargetPageUrl supplies the URL-decoded form
 * that both page checks parse, and every method defers to the ISurgeon hook when it supports that
 * method's id.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import logging.AppLog;

import java.net.URLDecoder;

public final class LaunchTypeUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns the URL-decoded data string, or the raw data string when decoding fails or yields an
     * empty result.
     */
    public static String getTargetPageUrl(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{intent});
        }
        String url = intent.getDataString();
        String decodedUrl = "";
        try {
            // A decoding failure is logged and leaves decodedUrl empty, which selects the raw
            // string below.
            decodedUrl = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            AppLog.errorText("LaunchTypeManagerUtil parseTargetPageUrl ", "UnsupportedEncodingException: " + e + " happened when decode h5Url: " + url);
        }
        if (!TextUtils.isEmpty(decodedUrl)) {
            return decodedUrl;
        }
        return url;
    }

    /**
     * The checks run in a fixed order and the first one that matches decides the result, so the
     * order sets the precedence between the launch types.
     */
    @LaunchType
    public static int getLaunchType(Context context, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{context, intent})).intValue();
        } else if (context == null || intent == null) {
            return 0;
        } else {
            // Notification-click launches are tested first so they report 0 even when they carry a
            // web URL.
            if (isLaunchFromNotifyClickService(intent) || TextUtils.isEmpty(intent.getDataString())) {
                return 0;
            }
            if (!isH5Url(intent)) {
                return 0;
            }
            // Weex is tested before H5, so a URL whose query has both wh_weex=true and
            // amug_biz=growth yields 2 rather than 1.
            if (isTargetPageWeex(intent)) {
                return 2;
            }
            if (isTargetPageH5(intent)) {
                return 1;
            }
            // Reached only for http, https or wireless1688 data that matches neither page check.
            return 3;
        }
    }

    /**
     * True when the decoded URL's wh_weex query parameter is exactly "true", or when the raw data
     * string contains the percent-encoded marker.
     */
    private static boolean isTargetPageWeex(Intent intent) {
        String url;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{intent})).booleanValue();
        }
        Uri targetPageUrl = Uri.parse(getTargetPageUrl(intent));
        try {
            // Uri.getQueryParameter throws for an opaque URI; the catch logs the error and treats
            // the parameter as absent.
            url = targetPageUrl.getQueryParameter("wh_weex");
        } catch (Exception e) {
            AppLog.errorText("LaunchTypeManagerUtil isTargetPageWeex ", "Exception: " + e + "was happened when get weex param from url: " + targetPageUrl.toString());
            url = "";
        }
        // With no wh_weex value, the whole raw data string is tested instead, so
        // '%3fwh_weex%3dtrue' matches when the flag sits encoded inside another URL's query; that
        // contains check is case-sensitive, so '%3Fwh_weex%3Dtrue' does not match.
        if (TextUtils.isEmpty(url)) {
            url = TextUtils.isEmpty(intent.getDataString()) ? "" : intent.getDataString();
        }
        AppLog.logDebug("LaunchTypeManagerUtil", "isTargetPageWeex() with target page url: " + targetPageUrl);
        if ("true".equals(url) || url.contains("%3fwh_weex%3dtrue")) {
            return true;
        }
        return false;
    }

    /**
     * True only when the amug_biz value, or the raw data string if that value is missing, equals
     * "growth" exactly and case-sensitively.
     */
    private static boolean isTargetPageH5(Intent intent) {
        String url;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{intent})).booleanValue();
        }
        Uri uri = Uri.parse(getTargetPageUrl(intent));
        try {
            url = uri.getQueryParameter("amug_biz");
        } catch (Exception e) {
            AppLog.errorText("LaunchTypeManagerUtil isTargetPageH5 ", "Exception: " + e + "was happened when get biz param from url: " + uri.toString());
            url = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = TextUtils.isEmpty(intent.getDataString()) ? "" : intent.getDataString();
        }
        AppLog.logDebug("LaunchTypeManagerUtil", "isTargetPageH5() with target page url: " + uri);
        if ("growth".equals(url)) {
            return true;
        }
        return false;
    }

    /**
     * The scheme comparison ignores case, so HTTPS and Wireless1688 also count as web URLs.
     */
    private static boolean isH5Url(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{intent})).booleanValue();
        }
        if (!TextUtils.isEmpty(intent.getDataString())) {
            String scheme = Uri.parse(intent.getDataString()).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "wireless1688".equalsIgnoreCase(scheme)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Matches on a substring of the target component's class name, so any class whose name
     * contains NotifyClickActivity counts; an Intent with no explicit component never matches.
     */
    private static boolean isLaunchFromNotifyClickService(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{intent})).booleanValue();
        } else if (intent.getComponent() == null || !intent.getComponent().getClassName().contains("NotifyClickActivity")) {
            return false;
        } else {
            return true;
        }
    }
}
