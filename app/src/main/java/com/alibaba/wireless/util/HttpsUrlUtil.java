/*
 * Two URL helpers. toHttps turns a leading "http" scheme into "https". normalizeUrl trims its
 * input and keeps anything starting with "http". It resolves scheme-relative "//host/path" forms
 * through the network library's strategy lookup and turns any other input into an empty string.
 */
package com.alibaba.wireless.util;

import android.app.Application;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import logging.AppLog;

public final class HttpsUrlUtil {
    private static transient ISurgeon $surgeonFlag;

    public static String toHttps(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            // This test must come before the "http" test, because "https" also starts with "http"
            // and would otherwise become "httpss".
            if (str.startsWith("https")) {
                return str;
            }
            if (str.startsWith("http")) {
                return str.replaceFirst("http", "https");
            }
            return str;
        }
        return (String) iSurgeon.surgeon$dispatch("2", new Object[]{str});
    }

    public static String normalizeUrl(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            // A null argument throws NullPointerException here, since trim is called before any
            // check.
            String trim = str.trim();
            if (!trim.startsWith("http")) {
                if (!trim.startsWith("//")) {
                    AppLog.logDebug("HttpsUtil", "invalid url format: ".concat(trim));
                    trim = "";
                } else if ("//".equals(trim)) {
                    AppLog.logDebug("HttpsUtil", "invalid url format: ".concat(trim));
                    trim = "";
                } else {
                    Application application = AppUtil.getApplication();
                    String appKey = AppUtil.getAppKey();
                    // SessionCenter.init runs under the SessionCenter class monitor, before the
                    // strategy lookup below.
                    synchronized (anet.channel.SessionCenter.class) {
                        anet.channel.SessionCenter.init(application, appKey);
                    }
                    String str2 = "";
                    try {
                        str2 = ((anet.channel.strategy.f) anet.channel.strategy.e.a()).getFormalizeUrl(trim);
                    } catch (Throwable unused) {
                        // a failed lookup leaves an empty url
                    }
                    trim = str2 != null ? str2 : "http:".concat(trim);
                }
            }
            return trim;
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{str});
    }
}
