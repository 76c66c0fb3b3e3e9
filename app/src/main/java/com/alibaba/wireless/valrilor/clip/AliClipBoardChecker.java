/*
 * Returns the URL only if it uses http, https or wireless1688 and its host is 1688.com or a
 * subdomain, otherwise null. A wireless1688 plugin link is first unwrapped to its url query
 * parameter, and links carrying __weex__ must also carry __positionId__ and __pageId__.
 */
package com.alibaba.wireless.valrilor.clip;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Locale;

public class AliClipBoardChecker implements IClipBoardChecker {
    /**
     * Null unless a patch is installed; when it supports id "1", checkUrl returns its result
     * instead.
     */
    private static transient ISurgeon $surgeonFlag;

    public static String WH_WX = "__weex__";
    public static String WX_TPL = "__positionId__";
    public static String WX_PID = "__pageId__";

    @Override
    public String checkUrl(String url) {
        // hot-patch dispatch
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, url});
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        //只支持http、https、wireless1688
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Strings with no host, such as relative paths, are rejected here.
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) && !"wireless1688".equalsIgnoreCase(scheme)) {
            return null;
        }

        if (url.startsWith("wireless1688://ma.m.1688.com/plugin")) {
            String urlParam1 = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(urlParam1)) {
                return null;
            }
            url = urlParam1;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The unwrapped target is re-parsed and its scheme checked again.
        uri = Uri.parse(url);
        host = uri.getHost();
        scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) && !"wireless1688".equalsIgnoreCase(scheme)) {
            return null;
        }
        if (isDomainHost(host)) {
            if (!TextUtils.isEmpty(uri.getQueryParameter(WH_WX))) {
                String tpl = uri.getQueryParameter(WX_TPL);
                String pid = uri.getQueryParameter(WX_PID);
                if (TextUtils.isEmpty(tpl) || TextUtils.isEmpty(pid)) {
                    return null;
                }
            }

            return url;
        }

        return null;
    }

    private static boolean isDomainHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        // Requiring the dot lets m.1688.com pass while x1688.com fails.
        return h.equals("1688.com") || h.endsWith(".1688.com");
    }
}
