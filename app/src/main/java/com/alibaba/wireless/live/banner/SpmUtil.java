/*
 * String helpers for spm tracking values: setting the spm query parameter of a URL, replacing the
 * last dot-separated segment of an spm, and reading spm back from a URL.
 */
package com.alibaba.wireless.live.banner;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

public class SpmUtil {

    /**
     * Returns url unchanged if either argument is empty. With no spm parameter, spm is appended;
     * otherwise the query is rebuilt in first-occurrence key order with spm replaced. Example:
     * "?a=1&spm=x.y" with spm "z" becomes "?a=1&spm=z". A repeated key keeps only its first value.
     */
    public static String appendUriQuery(String url, String spm) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spm)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder;
            if (TextUtils.isEmpty(uri.getQueryParameter("spm"))) {
                builder = uri.buildUpon().appendQueryParameter("spm", spm);
            } else {
                Uri tempUri = uri;
                Set<String> paramsSet = tempUri.getQueryParameterNames();
                builder = uri.buildUpon().clearQuery();
                Iterator it = paramsSet.iterator();

                while(it.hasNext()) {
                    String key = (String)it.next();
                    if ("spm".equals(key)) {
                        builder.appendQueryParameter(key, spm);
                    } else {
                        builder.appendQueryParameter(key, tempUri.getQueryParameter(key));
                    }
                }
            }

            url = builder.build().toString();
        }

        return url;
    }

    public static String appendSpmD(String parentSpmC, String spmD) {
        // Example: parentSpmC "a.b.c.d" with spmD "e" gives "a.b.c.e"; passing "" as the middle
        // argument keeps the second-to-last segment. An empty argument returns parentSpmC
        // unchanged.
        return !TextUtils.isEmpty(parentSpmC) && !TextUtils.isEmpty(spmD) ? appendSpmD(parentSpmC.split("\\."), "", spmD) : parentSpmC;
    }

    /**
     * Segments are copied and dot-joined, except that the last becomes spmD and the second-to-last
     * becomes parentSpmC when those are non-empty. A null array yields "".
     */
    public static String appendSpmD(String[] spmsp, String parentSpmC, String spmD) {
        if (spmsp == null) {
            return "";
        } else {
            StringBuilder c = new StringBuilder();

            for(int i = 0; i < spmsp.length; ++i) {
                if (i == spmsp.length - 1 && !TextUtils.isEmpty(spmD)) {
                    c.append(spmD);
                } else if (i == spmsp.length - 2 && !TextUtils.isEmpty(parentSpmC)) {
                    c.append(parentSpmC);
                } else {
                    c.append(spmsp[i]);
                }

                if (i != spmsp.length - 1) {
                    c.append(".");
                }
            }

            return c.toString();
        }
    }

    /**
     * Returns null for an empty url or for one without an spm parameter.
     */
    public static String getSpmInUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            Uri uri = Uri.parse(url);

            return !TextUtils.isEmpty(url) ? uri.getQueryParameter("spm") : null;
        }
    }
}
