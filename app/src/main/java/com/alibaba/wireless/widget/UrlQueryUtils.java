/*
 * Reads or rewrites one parameter in the query part of a URL string using plain string splitting,
 * with no percent-decoding or encoding. Both methods take the segment after the first '?', up to
 * the next '?' or '#', as the query. They split it on '&' and each pair on '=', skipping empty
 * pairs; String.split drops trailing empty pieces, so "a?" has no query at all. Each method first
 * checks $surgeonFlag and, when InstrumentAPI.support accepts its id, returns the dispatched
 * result instead of running its body.
 */
package com.alibaba.wireless.widget;

import android.taobao.windvane.config.b_2;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class UrlQueryUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns the value of the first pair whose name equals key, "" for a bare name such as "k" or
     * "k=", or null when key is empty, there is no query or no pair matches. Example:
     * "a?x=1&y=2#f" with key "y" gives query "x=1&y=2" and pairs "x=1" and "y=2", and yields "2";
     * a pair "y=1=2" would yield "1".
     */
    public static String getQueryParam(String url, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{url, key});
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String[] arr = url.split("[?]");
        String query = "";
        if (arr.length > 1) {
            String[] args = arr[1].split("#");
            if (args.length != 0) {
                query = args[0];
            }
        }
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        String[] queries = query.split("&");
        for (int i = 0; i < queries.length; i++) {
            String param = queries[i];
            if (!TextUtils.isEmpty(param)) {
                String[] sss = param.split("=");
                String name = "";
                String value = "";
                if (sss.length != 0) {
                    name = sss[0];
                }
                if (sss.length > 1) {
                    value = sss[1];
                }
                if (name.equals(key)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the query pair by pair, putting value in place of every pair named key and keeping
     * the other pairs in order. If no pair matched, it appends key and value once at the end. The
     * URL comes back unchanged when key or value is empty or there is no query, so a key is never
     * added to a URL that lacks a query.
     */
    public static String replaceQueryParam(String url, String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{url, key, value});
        }
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return url;
        }
        String[] arr = url.split("[?]");
        String prefix = "";
        if (arr.length != 0) {
            prefix = arr[0];
        }
        String query = "";
        if (arr.length > 1) {
            String[] args = arr[1].split("#");
            if (args.length != 0) {
                query = args[0];
            }
        }
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        // Set by any match, so the step after the loop does not add a second copy of key.
        boolean isExit = false;
        String ret = "";
        String[] queries = query.split("&");
        for (int i = 0; i < queries.length; i++) {
            String param = queries[i];
            if (!TextUtils.isEmpty(param)) {
                String[] sss = param.split("=");
                String name = "";
                String value2 = "";
                if (sss.length != 0) {
                    name = sss[0];
                }
                if (sss.length > 1) {
                    value2 = sss[1];
                }
                if (name.equals(key)) {
                    isExit = true;
                    if (!TextUtils.isEmpty(value)) {
                        ret = b_2.b(ret, "&", name, "=", value);
                    }
                } else {
                    ret = b_2.b(ret, "&", name, "=", value2);
                }
            }
        }
        if (!isExit && !TextUtils.isEmpty(value)) {
            ret = b_2.b(ret, "&", key, "=", value);
        }
        if (!TextUtils.isEmpty(ret)) {
            return android.taobao.windvane.jsbridge.b_2.c(prefix, "?", ret);
        }
        return prefix;
    }
}
