/*
 * Comparison helpers for the container: compareVersion orders dotted version strings numerically
 * part by part, isPathSame treats a trailing "htm" as equal to "html", and isUrlSame builds on
 * isPathSame to decide whether a URL matches a base URL by host, path and the base's query
 * parameters. Each method defers to $surgeonFlag.surgeon$dispatch when InstrumentAPI.support
 * reports its id.
 */
package com.alibaba.wireless.container.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ContainerUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns 1, 0 or -1; both arguments must be non-null, and any parts that differ as strings
     * must parse as ints, or Integer.parseInt throws NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("1", new Object[]{version1, version2})).intValue();
        } else if (version1.equals(version2)) {
            return 0;
        } else {
            String[] parts1 = version1.split("\\.");
            String[] parts2 = version2.split("\\.");
            int length1 = parts1.length;
            int length2 = parts2.length;
            int minLength;
            if (length1 <= length2) {
                minLength = length1;
            } else {
                minLength = length2;
            }

            int i;
            // Parts that are equal as strings are skipped without parsing; "01" against "1" parses
            // to equal ints, so the loop moves on. For "1.2.10" against "1.2.9" it returns 1 at
            // the third part because 10 > 9.
            for(i = 0; i < minLength; ++i) {
                if (!parts1[i].equals(parts2[i])) {
                    if (Integer.parseInt(parts1[i]) > Integer.parseInt(parts2[i])) {
                        return 1;
                    }

                    if (Integer.parseInt(parts1[i]) < Integer.parseInt(parts2[i])) {
                        return -1;
                    }
                }
            }

            // When all shared parts are equal, the longer string wins, so "1.2.0" ranks above
            // "1.2" even though its extra part is zero.
            if (length1 != length2) {
                return length1 > length2 ? 1 : -1;
            } else {
                return 0;
            }
        }
    }

    public static boolean isPathSame(String pathA, String pathB) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("2", new Object[]{pathA, pathB})).booleanValue();
        } else {
            // Null or empty on either side gives false; "/a/b.htm" and "/a/b.html" match because
            // "l" is appended to any path ending in "htm" before the equals check.
            return !TextUtils.isEmpty(pathA) && !TextUtils.isEmpty(pathB) ? (pathA.endsWith("htm") ? pathA + "l" : pathA).equals(pathB.endsWith("htm") ? pathB + "l" : pathB) : false;
        }
    }

    public static boolean isUrlSame(String baseUrl, String url) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("3", new Object[]{baseUrl, url})).booleanValue();
        } else if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(url)) {
            Uri baseUri = Uri.parse(baseUrl);
            Uri uri = Uri.parse(url);
            if (baseUri != null && uri != null) {
                if (!TextUtils.isEmpty(baseUri.getHost()) && !TextUtils.isEmpty(uri.getHost())) {
                    // Hosts must match exactly, but the scheme and port are not compared, so http
                    // and https forms of the same host and path can still match.
                    if (!baseUri.getHost().equals(uri.getHost())) {
                        return false;
                    } else if (!TextUtils.isEmpty(baseUri.getPath()) && !TextUtils.isEmpty(uri.getPath())) {
                        if (!isPathSame(baseUri.getPath(), uri.getPath())) {
                            return false;
                        } else {
                            // Only the base URL's parameters are checked: each must appear in url
                            // with the same value, and extra parameters in url are ignored. For
                            // example, base "?a=1" matches "?a=1&b=2", but base "?a=1&b=2" does
                            // not match "?a=1".
                            for (String name : baseUri.getQueryParameterNames()) {
                                String value = baseUri.getQueryParameter(name);
                                if (!value.equals(uri.getQueryParameter(name))) {
                                    return false;
                                }
                            }

                            return true;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
