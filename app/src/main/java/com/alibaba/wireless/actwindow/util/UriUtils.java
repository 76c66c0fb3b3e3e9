/*
 * Provides URL string helpers: UTF-8 percent-decoding and encoding through java.net, and removing
 * a URL's query through android.net.Uri. Each method first passes its call to $surgeonFlag under
 * its own id when InstrumentAPI.support allows, and returns that result. Otherwise, null or empty
 * input gives null, and so does a caught exception.
 */
package com.alibaba.wireless.actwindow.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * UriUtils 工具
 */
public class UriUtils {
    private static transient ISurgeon $surgeonFlag;

    public static String decode(String str) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{str});
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        String result = null;
        try {
            // URLDecoder also turns '+' into a space, so "a+b%21" decodes to "a b!".
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encode(String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{str});
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        String result = null;
        try {
            // URLEncoder uses form encoding, so a space becomes '+' rather than %20: "a b/c"
            // becomes "a+b%2Fc".
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String urlWithoutQuery(String url) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            return uri.buildUpon().clearQuery().build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
