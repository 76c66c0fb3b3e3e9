/*
 * Turns dot-separated strings and URLs into capitalized camel-case names. toCamelCase drops each
 * '.' and upper-cases the character after it, and toCapitalizeCamelCase also upper-cases the first
 * letter. urlToCamelCase joins the host, the path segments and the part of the last segment before
 * its first dot into one name. Every method returns null for null input.
 */
package com.alibaba.wireless.behavior.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

public class RHBCamelCaseUtil {
    private static transient ISurgeon $surgeonFlag;
    private static final char SEPARATOR = '.';

    /**
     * Example: "detail.page.v2" becomes "detailPageV2". Repeated or trailing dots simply drop out,
     * since the flag only upper-cases the next non-dot character, so "a..b" gives "aB".
     */
    public static String toCamelCase(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4",
                    new Object[]{str});
        }

        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        boolean upperCase = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == SEPARATOR) {
                upperCase = true;
            } else if (upperCase) {
                sb.append(Character.toUpperCase(c));
                upperCase = false;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * substring(0, 1) needs at least one character, so a string that is empty after camel-casing,
     * such as "" or ".", throws.
     */
    public static String toCapitalizeCamelCase(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2",
                    new Object[]{str});
        }

        if (str == null) {
            return null;
        }
        str = toCamelCase(str);
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Upper-cases only the first character and keeps any dots, unlike toCapitalizeCamelCase; an
     * empty string throws for the same substring reason.
     */
    public static String toCapitalizeNoLowCamelCase(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3",
                    new Object[]{str});
        }

        if (str == null) {
            return null;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Returns null for an empty URL. Example: host "m.shop" and path "/list/detail/item.html" give
     * "MShop", "List", "Detail" and "Item", so the result is "MShopListDetailItem".
     */
    public static String urlToCamelCase(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1",
                    new Object[]{url});
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            result.append(toCapitalizeCamelCase(host));
        }
        List<String> pathSegmentList = new ArrayList<>();
        pathSegmentList = uri.getPathSegments();
        if (null != pathSegmentList && pathSegmentList.size() != 0) {
            // Stops one short of the end so the last segment is handled only once, below.
            for (int i = 0; i < pathSegmentList.size() - 1; i++) {
                String path = pathSegmentList.get(i);
                if (!TextUtils.isEmpty(path)) {
                    result.append(toCapitalizeCamelCase(path));
                }
            }
        }
        String last = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(last)) {
            // With a dot, only the text before the first dot is kept and its inner case is left
            // alone, so ".html" style suffixes are dropped; a segment starting with a dot adds
            // nothing.
            if (last.contains(".")) {
                String[] tmp = last.split("\\.");
                if (tmp != null && tmp.length > 0 && !TextUtils.isEmpty(tmp[0])) {
                    result.append(toCapitalizeNoLowCamelCase(tmp[0]));
                }
            } else {
                result.append(toCapitalizeCamelCase(last));
            }
        }
        return result.toString();
    }
}
