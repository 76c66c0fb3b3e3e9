/*
 * Holds a preload request as a parameter map plus API name, version and two flags, and decides
 * when two requests count as the same preload. equals needs equal API_NAME and VERSION, and String
 * "url" entries that isUrlSame matches by host, path and selected query values. isPathSame treats
 * a trailing "htm" like "html". hashCode and toString use API_NAME alone. Each method first hands
 * off to surgeon$dispatch when InstrumentAPI.support reports its id, and returns that result
 * instead of running its body.
 */
package com.alibaba.wireless.container.zenlarex.preload.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Set;

public class H5PreloadRequest extends HashMap<String, Object> {
    private static transient ISurgeon $surgeonFlag;
    public String API_NAME = null;
    public String VERSION = null;
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /**
     * Adds "l" to a path ending in "htm" before an exact, case-sensitive comparison, so "/p/a.htm"
     * and "/p/a.html" both become "/p/a.html" and match; an empty path on either side gives false.
     */
    private boolean isPathSame(String url1, String url2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, url1, url2});
        }

        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return  false;
        }

        if (url1.endsWith("htm")) {
            url1 = url1 + "l";
        }
        if (url2.endsWith("htm")) {
            url2 = url2 + "l";
        }
        return url1.equals(url2);
    }

    private boolean isUrlSame(String url1, String url2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, url1, url2});
        }

        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return false;
        }
        Uri uri1 = Uri.parse(url1);
        Uri uri2 = Uri.parse(url2);
        if (uri1 == null || uri2 == null ||
                TextUtils.isEmpty(uri1.getHost()) || TextUtils.isEmpty(uri2.getHost())) {
            return  false;
        }


        if (uri1.getHost().equals(uri2.getHost())) {
            if (TextUtils.isEmpty(uri1.getPath()) || TextUtils.isEmpty(uri2.getPath())) {
                return false;
            }

            // Only __pageId__ and cms_id present in the first URL are compared, and other
            // parameters are ignored, so "?cms_id=7&t=1" matches "?cms_id=7&t=2" but not
            // "?cms_id=8".
            if (isPathSame(uri1.getPath(), uri2.getPath())) {
                Set<String> paramNames1 = uri1.getQueryParameterNames();
                for (String name : paramNames1) {
                    if ("__pageId__".equals(name) || "cms_id".equals(name)) {
                        if (!uri1.getQueryParameter(name).equals(uri2.getQueryParameter(name))) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, o});
        }

        if (!(o instanceof H5PreloadRequest)) {
            return false;
        }
        H5PreloadRequest request = (H5PreloadRequest)o;
        try {
            // A null API_NAME or VERSION throws inside the try, which is caught and returns false;
            // a missing or non-String "url" on either side also gives false.
            if (API_NAME.equals(request.API_NAME) &&
                    VERSION.equals(request.VERSION) &&
                    get("url") instanceof String &&
                    request.get("url") instanceof String) {
                return isUrlSame((String)get("url"), (String)request.get("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        // Equal requests always share API_NAME, so hashing on it alone agrees with equals;
        // requests that differ only by URL share a bucket.
        return API_NAME.hashCode();
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        return API_NAME;
    }
}
