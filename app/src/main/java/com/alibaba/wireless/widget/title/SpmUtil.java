/*
 * Rewrites spm tracking strings made of dot-separated segments, either inside a URL's spm query
 * parameter or as bare strings. The URL methods parse with android.net.Uri and return the input
 * unchanged when a required argument is empty. Otherwise they clear the query and add back each
 * distinct parameter name with its decoded first value, changing only the spm value. The string
 * methods split on literal dots, replace segments by position and join the rest with dots. No
 * fields are kept, so calls are independent of each other and of their order.
 */
package com.alibaba.wireless.widget.title;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class SpmUtil {

    public static String appendUriQuery(String url, String spmcd) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spmcd)) {
            return url;
        }

        Uri oldUri = Uri.parse(url);
        Uri newUri = null;
        // A missing spm takes the append path, so other parameters keep their original
        // encoding here.
        if (oldUri.getQueryParameter("spm") == null) {
            newUri = oldUri.buildUpon().appendQueryParameter("spm", spmcd).build();
        } else {
            // Rebuild path: a name that occurs more than once comes back with only its first
            // value, because getQueryParameter returns the first match.
            Set<String> paramNames = oldUri.getQueryParameterNames();
            Uri.Builder builder1 = oldUri.buildUpon().clearQuery();
            for (String s : paramNames) {
                if ("spm".equals(s)) {
                    builder1.appendQueryParameter(s, spmcd);
                } else {
                    builder1.appendQueryParameter(s, oldUri.getQueryParameter(s));
                }
            }
            newUri = builder1.build();
        }

        return newUri.toString();
    }


    /**
     * Replaces only the last dot segment, since the empty spmc passed on leaves the second-to-last
     * segment alone. Example: "a.b.c.d" with spmd "x" gives "a.b.c.x", and a single segment "c"
     * gives "x".
     */
    public static String appendSpmD(String spmcd, String spmd) {
        if (TextUtils.isEmpty(spmcd) || TextUtils.isEmpty(spmd)) {
            return spmcd;
        }

        String[] cdSplit = spmcd.split("\\.");

        return appendSpmD(cdSplit, "", spmd);
    }


    /**
     * 追加或替换 spm-d
     *
     * @param spmcd spmc.spmd
     * @param spmc  spmc,为空的时候默认替换 spmd
     * @param spmd  spmd
     */
    public static String appendSpmD(String[] spmcd, String spmc, String spmd) {
        // A null array gives an empty string, and so does an empty array, because the loop never
        // runs.
        if (spmcd == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < spmcd.length; i++) {
            // The last index takes spmd and the one before it takes spmc, each only when
            // non-empty. With one element i == length - 2 never holds, so only spmd can apply.
            // Example: {"a","b","c","d"} with spmc "y" and spmd "z" gives "a.b.y.z".
            if (i == spmcd.length - 1 && !TextUtils.isEmpty(spmd)) {
                builder.append(spmd);
            } else if (i == spmcd.length - 2 && !TextUtils.isEmpty(spmc)) {
                builder.append(spmc);
            } else {
                builder.append(spmcd[i]);
            }

            // A dot follows every segment except the last, so no trailing dot is produced.
            if (i != spmcd.length - 1) {
                builder.append(".");
            }

        }

        return builder.toString();
    }

    /**
     * 替换 url 中 spm 参数的任意一段
     *
     * @param url   url
     * @param spmc  替换后的内容
     * @param index 要替换的段的下标
     */
    public static String replaeSpmAny(String url, String spmc, int index) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spmc)) {
            return url;
        }

        Uri oldUri = Uri.parse(url);
        // A missing or empty spm leaves the URL as given rather than adding one.
        if (TextUtils.isEmpty(oldUri.getQueryParameter("spm"))) {
            return url;
        }
        Uri newUri = null;

        Set<String> paramNames = oldUri.getQueryParameterNames();
        Uri.Builder builder1 = oldUri.buildUpon().clearQuery();
        for (String s : paramNames) {
            if ("spm".equals(s)) {
                // Java's split drops trailing empty segments, so "a.b." yields two parts and loses
                // its final dot when rejoined.
                String[] oldSpm = oldUri.getQueryParameter(s).split("\\.");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < oldSpm.length; i++) {
                    // An index outside 0..length-1 matches nothing, so spm keeps its segments
                    // while the query is still rebuilt. Example: spm "a.b.c.d", index 2 and spmc
                    // "x" give "a.b.x.d".
                    if (i == index) {
                        builder.append(spmc);
                    } else {
                        builder.append(oldSpm[i]);
                    }

                    if (i < oldSpm.length - 1) {
                        builder.append(".");
                    }

                }
                builder1.appendQueryParameter(s, builder.toString());
            } else {
                builder1.appendQueryParameter(s, oldUri.getQueryParameter(s));
            }
        }
        newUri = builder1.build();

        return newUri.toString();
    }

    /**
     * 替换 url 中 spm 参数的 spm-b
     *
     * @param url  url
     * @param spmB spmB
     */
    public static String replaceSpmB(String url, String spmB) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spmB)) {
            return url;
        }

        Uri oldUri = Uri.parse(url);
        if (TextUtils.isEmpty(oldUri.getQueryParameter("spm"))) {
            return url;
        }
        Uri newUri = null;

        Set<String> paramNames = oldUri.getQueryParameterNames();
        Uri.Builder builder1 = oldUri.buildUpon().clearQuery();
        for (String s : paramNames) {
            if ("spm".equals(s)) {
                String[] oldSpm = oldUri.getQueryParameter(s).split("\\.");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < oldSpm.length; i++) {
                    // Position 1 is fixed here, so an spm with a single segment keeps its value.
                    // Example: "a.b.c.d" with spmB "y" gives "a.y.c.d".
                    if (i == 1) {
                        builder.append(spmB);
                    } else {
                        builder.append(oldSpm[i]);
                    }

                    if (i < oldSpm.length - 1) {
                        builder.append(".");
                    }

                }
                builder1.appendQueryParameter(s, builder.toString());
            } else {
                builder1.appendQueryParameter(s, oldUri.getQueryParameter(s));
            }
        }
        newUri = builder1.build();

        return newUri.toString();
    }

    /**
     * 替换四段式 spm 中指定下标的一段，其他格式原样返回
     */
    public static String updateSpmAny(String oldSpm, String spmC, int index) {
        if (TextUtils.isEmpty(oldSpm) || TextUtils.isEmpty(spmC)) {
            return oldSpm;
        }
        String spmFormat = null;
        String[] spmSplics = oldSpm.split("\\.");
        // Only exactly four segments are rewritten; "a.b.c" comes back as given.
        if (spmSplics.length != 4) {
            return oldSpm;
        }

        // The loop stops at the matching index, and an index outside 0..3 changes nothing.
        // Example: "a.b.c.d" with "x" and index 0 gives "x.b.c.d".
        for (int i = 0; i < spmSplics.length; i++) {
            if (i == index) {
                spmSplics[i] = spmC;
                break;
            }
        }
        spmFormat = String.join(".", spmSplics);

        return spmFormat;
    }
}
