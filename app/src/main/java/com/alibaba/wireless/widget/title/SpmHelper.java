/*
 * Rewrites dot-separated spm strings and the spm query parameter of URLs. Some helpers edit a bare
 * spm string: replaceLastSegment feeds joinSegments, and replaceDotSegment works only on exactly
 * four parts. The others parse a URL with android.net.Uri, rebuild its query with every other
 * parameter carried over, and swap the spm value or one of its dot segments. Every method first
 * checks the shared $surgeonFlag with InstrumentAPI.support under its own key and, if supported,
 * returns the result of surgeon$dispatch instead of running its body. Most methods return their
 * input unchanged when it is null or empty.
 */
package com.alibaba.wireless.widget.title;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Iterator;
import java.util.Set;

public final class SpmHelper {

    /**
     * Read at the start of every method below, each with its own string key from "1" to "6",
     * before any of its own logic runs.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 按"."分割后，用 mainPV 替换末尾一段
     */
    public static String replaceLastSegment(String spmSegment, String mainPV) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            return (String) ipChange.surgeon$dispatch("2", new Object[]{spmSegment, mainPV});
        }
        if (!TextUtils.isEmpty(spmSegment) && !TextUtils.isEmpty(mainPV)) {
            // String.split drops trailing empty strings, so "a.b.c.d" with "x" gives "a.b.c.x" but
            // "a.b." gives "a.x". A string without dots becomes just mainPV. Passing "" as segment
            // leaves the second-to-last part as it was.
            final String[] split = spmSegment.split("\\.");
            return joinSegments(split, "", mainPV);
        }
        return spmSegment;
    }


    /**
     * 用"."拼接各段；target 非空时替换最后一段，segment 非空时替换倒数第二段
     */
    public static String joinSegments(String[] spmSegments, String segment, String target) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return (String) ipChange.surgeon$dispatch("3", new Object[]{spmSegments, segment, target});
        }
        // An empty array also yields "", because the loop below never runs.
        if (spmSegments == null) {
            return "";
        }
        StringBuilder spmBuilder = new StringBuilder();
        for (int i = 0; i < spmSegments.length; i++) {
            // The last index is checked first, so with one element only target can apply, since
            // length-2 is then -1. Example: ["a","b","c"] with segment "s" and target "t" gives
            // "a.s.t".
            if (i == spmSegments.length - 1 && !TextUtils.isEmpty(target)) {
                spmBuilder.append(target);
            } else if (i == spmSegments.length - 2 && !TextUtils.isEmpty(segment)) {
                spmBuilder.append(segment);
            } else {
                spmBuilder.append(spmSegments[i]);
            }

            // Dots go between parts only, never after the last one.
            if (i != spmSegments.length - 1) {
                spmBuilder.append(".");
            }
        }

        return spmBuilder.toString();
    }

    /**
     * 给url设置spm的值
     */
    public static String setSpmParam(String url, String spmValue) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return (String) ipChange.surgeon$dispatch("1", new Object[]{url, spmValue});
        }
        String finalUrl = url;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spmValue)) {
            final Uri uri = Uri.parse(url);
            // When there is no spm, the parameter is appended and the rest of the
            // query is kept as it is.
            if (uri.getQueryParameter("spm") == null) {
                finalUrl = uri.buildUpon().appendQueryParameter("spm", spmValue).build().toString();
            } else {
                // This branch is also taken when spm is present but empty, as in "spm=", because
                // getQueryParameter then returns "" rather than null.
                final Set<String> queryParameterNames = uri.getQueryParameterNames();
                // The query is cleared and every name re-appended once with its first value from
                // getQueryParameter, so "a=1&a=2&spm=x" becomes "a=1&spm=<new>". Values are
                // decoded on read and encoded again on append.
                Uri.Builder uriBuilder = uri.buildUpon().clearQuery();

                Iterator<String> it = queryParameterNames.iterator();

                String key;

                while (it.hasNext()) {
                    key = it.next();
                    if ("spm".equals(key)) {
                        // spm is written in the same place in the loop as the other names, rather
                        // than appended at the end.
                        uriBuilder.appendQueryParameter(key, spmValue);
                    } else {
                        uriBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }

                finalUrl = uriBuilder.build().toString();
            }

            return finalUrl;
        } else {
            return finalUrl;
        }
    }

    /**
     * 把spm的第2段改值 a.b.c.d
     */
    public static String setSpmSecondSegment(String url, String spmValue) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            return (String) ipChange.surgeon$dispatch("5", new Object[]{url, spmValue});
        }
        String finalUrl = url;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spmValue)) {
            final Uri uri = Uri.parse(url);
            final String spm = uri.getQueryParameter("spm");
            // Unlike setSpmParam, a missing or empty spm leaves the URL untouched and nothing is
            // appended.
            if (TextUtils.isEmpty(spm)) {
                return finalUrl;
            }
            final Set<String> queryParameterNames = uri.getQueryParameterNames();
            Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
            Iterator<String> it = queryParameterNames.iterator();

            String key;
            while (it.hasNext()) {
                key = it.next();
                if ("spm".equals(key)) {
                    // Only index 1 is swapped: "a.b.c.d" with "x" gives "a.x.c.d". A spm without a
                    // dot has no index 1 and is kept as it is.
                    String[] split = uri.getQueryParameter(key).split("\\.");
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        if (i == 1) {
                            sb.append(spmValue);
                        } else {
                            sb.append(split[i]);
                        }
                        if (i < split.length - 1) {
                            sb.append(".");
                        }
                    }
                    uriBuilder.appendQueryParameter(key, sb.toString());
                } else {
                    // The other parameters are copied the same way as in setSpmParam, each keeping
                    // only its first value.
                    uriBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            finalUrl = uriBuilder.build().toString();

            return finalUrl;
        } else {
            return finalUrl;
        }
    }

    /**
     * 把spm的第index段改值
     */
    public static String setSpmSegment(int index, String url, String spmValue) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            // The dispatch array puts index last, after url and spmValue.
            return (String) ipChange.surgeon$dispatch("4", new Object[]{url, spmValue, index});
        }
        String finalUrl = url;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spmValue)) {
            final Uri uri = Uri.parse(url);
            final String spm = uri.getQueryParameter("spm");
            if (TextUtils.isEmpty(spm)) {
                return finalUrl;
            }
            final Set<String> queryParameterNames = uri.getQueryParameterNames();
            Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
            Iterator<String> it = queryParameterNames.iterator();

            String key;
            while (it.hasNext()) {
                key = it.next();
                if ("spm".equals(key)) {
                    String[] split = uri.getQueryParameter(key).split("\\.");
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        // An index outside 0 to length-1 matches nothing, so the spm is rebuilt
                        // from its original parts; index 5 leaves "a.b.c.d" as it is.
                        if (i == index) {
                            sb.append(spmValue);
                        } else {
                            sb.append(split[i]);
                        }
                        if (i < split.length - 1) {
                            sb.append(".");
                        }
                    }
                    uriBuilder.appendQueryParameter(key, sb.toString());
                } else {
                    uriBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            finalUrl = uriBuilder.build().toString();
            return finalUrl;
        } else {
            return finalUrl;
        }
    }

    /**
     * 按照.进行切割，只处理4段的值，replace之后再拼接
     */
    public static String replaceDotSegment(int index, String targetProperty, String targetValue) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            return (String) ipChange.surgeon$dispatch("6", new Object[]{targetProperty, targetValue, index});
        }
        if (!TextUtils.isEmpty(targetProperty) && !TextUtils.isEmpty(targetValue)) {
            String[] split = targetProperty.split("\\.");
            // Anything that does not split into exactly four parts, such as "a.b.c", is returned
            // unchanged.
            if (split.length != 4) {
                return targetProperty;
            }

            // Index 2 with "x" turns "a.b.c.d" into "a.b.x.d". An index outside 0 to 3 leaves the
            // array as it is.
            for (int i = 0; i < split.length; i++) {
                if (i == index) {
                    split[i] = targetValue;
                    break;
                }
            }

            StringBuilder sb = new StringBuilder();
            if (split.length > 0) {
                // The four parts are joined back with dots, and no dot follows the last part.
                sb.append(split[0]);
                for (int i = 1; i < split.length; i++) {
                    sb.append(".");
                    sb.append(split[i]);
                }
            }
            return sb.toString();
        } else {
            return targetProperty;
        }
    }
}
