/*
 * Reads the "nav_url" extra from an activity's intent and appends it, URL-encoded, to a url as a
 * refer query parameter. When that extra is empty, the activity's simple class name is used
 * instead.
 */
package com.alibaba.wireless.detail.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NavUtil {
    private static transient ISurgeon $surgeonFlag;

    public static String getNavUrl(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{activity});
        }
        return getNavUrl(activity.getIntent());
    }

    public static String getNavUrl(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{intent});
        }
        // A null intent gives an empty string, while a missing extra gives null from
        // getStringExtra; both count as empty in getRefer.
        if(intent == null) {
            return "";
        }
        return intent.getStringExtra("nav_url");
    }

    public static String getRefer(String url, Activity activity){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{url, activity});
        }
        // An empty url or a null activity returns the url unchanged.
        if(!TextUtils.isEmpty(url) && activity != null) {
            String nvg = NavUtil.getNavUrl(activity);
            if(TextUtils.isEmpty(nvg)) {
                // Without a nav url, the refer value is "__native_" plus the class name, so a
                // class named DetailActivity gives "__native_DetailActivity", and this value is
                // not encoded.
                nvg = "__native_" + activity.getClass().getSimpleName();
            } else{
                try {
                    nvg = URLEncoder.encode(nvg, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Picks the separator by whether a query already exists: "a.htm" becomes
            // "a.htm?refer=x", and "a.htm?y=1" becomes "a.htm?y=1&refer=x".
            if (url.contains("?")) {
                url += "&refer=" + nvg;
            } else {
                url += "?refer=" + nvg;
            }
        }
        return url;
    }
}
