/*
 * Reads, inserts or replaces the spm query parameter of a URL, and rewrites the trailing segments
 * of a dot-separated spm string. appendUriQuery parses the URL with android Uri and either appends
 * spm or rebuilds the whole query. appendSpmD splits a string on dots and hands the parts to its
 * array overload, which swaps in new last and second-to-last segments. Every method is static and
 * no state is shared.
 */
package com.alibaba.wireless.guess.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class SpmUtil {

    /**
     * Returns url unchanged when url or spm is empty. Example: "a?x=1" with spm "b" becomes
     * "a?x=1&spm=b", and "a?spm=old&x=1" becomes "a?spm=b&x=1". In the rebuild path each key is
     * written once with its first value, so a key repeated in the original keeps only that value.
     */
    public static String appendUriQuery(String url, String spm){
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spm)) {
            Uri uri = Uri.parse(url);
            String currentValue = uri.getQueryParameter("spm");
            Uri newUri = null;
            // Only an absent spm takes the simple append path; rebuilding is needed
            // because the builder cannot replace a single parameter.
            if (currentValue == null) {
                newUri = uri.buildUpon().appendQueryParameter("spm", spm).build();
            } else {
                Set<String> params = uri.getQueryParameterNames();
                Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String key : params) {
                    if ("spm".equals(key)) {
                        builder.appendQueryParameter(key, spm);
                    } else {
                        String value = uri.getQueryParameter(key);
                        builder.appendQueryParameter(key, value);
                    }
                }
                newUri = builder.build();
            }
            return newUri.toString();
        }
        return url;
    }
    /**
     * The split takes a regex, so the dot is escaped to match literally. Passing "" for the middle
     * argument keeps the second-to-last segment, so only the last changes: "a.b.c" with "x" gives
     * "a.b.x". Empty input returns dStr as is.
     */
    public static String appendSpmD(String dStr,String spmBO){
        if (!TextUtils.isEmpty(dStr) && !TextUtils.isEmpty(spmBO)) {
            String[] arrs = dStr.split("\\.");
            return appendSpmD(arrs,"",spmBO);
        } else {
            return dStr;
        }
    }

    /**
     * Joins the parts with dots, putting newDSpmBO in the last slot and newDSpmCT in the one
     * before it, each only when non-empty. Example: ["a","b","c","d"] with "ct" and "bo" gives
     * "a.b.ct.bo". A null array gives "" and an empty array also gives "". With one part, only the
     * last-slot rule can apply.
     */
    public static String appendSpmD(String[] spmParts,String newDSpmCT,String newDSpmBO){
        if (spmParts == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < spmParts.length; x++) {
            if (x == spmParts.length-1 && !TextUtils.isEmpty(newDSpmBO)) {
                sb.append(newDSpmBO);
            } else if (x == spmParts.length-2 && !TextUtils.isEmpty(newDSpmCT)) {
                sb.append(newDSpmCT);
            } else {
                sb.append(spmParts[x]);
            }

            // A dot goes only between parts, never after the last.
            if (x != spmParts.length-1) {
                sb.append(".");
            }
        }

        return sb.toString();
    }

    /**
     * Returns null both for an empty url and for a URL with no spm parameter.
     */
    public static String getSpmInUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String spm = null;
        if (!TextUtils.isEmpty(url)) {
            spm = uri.getQueryParameter("spm");
        }

        return spm;
    }
}
