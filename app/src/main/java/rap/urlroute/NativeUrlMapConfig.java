/*
 * Keeps source-to-target URL mappings and rewrites a URI that matches one of them. getInstance
 * creates the single instance and calls init with a group and key, and parseConfig replaces
 * urlMaps when it receives the config JSON. resolveUrl finds the mapping whose normalized source
 * equals the normalized URI, then carries over the URI's query and fragment. Inside this class,
 * urlMaps is cleared, filled and scanned only while the class lock is held.
 */
package rap.urlroute;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.pojo.UrlMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.nav.intercept.SpacexConfig;
import util.UrlUtils;

public final class NativeUrlMapConfig extends SpacexConfig {


    public static NativeUrlMapConfig getInstance() {
        if (instance == null) {
            synchronized (NativeUrlMapConfig.class) {
                if (instance == null) {
                    NativeUrlMapConfig config = new NativeUrlMapConfig();
                    // init runs inside the lock so only one thread loads the config; instance is
                    // published only after init finishes.
                    config.init("com.alibaba.mobile.rap", "native_capability_map");
                    // instance is volatile, so other threads see the fully initialized object once
                    // it is assigned.
                    instance = config;
                }
            }
        }
        return instance;
    }

    public static volatile NativeUrlMapConfig instance;

    public final ArrayList<UrlMap> urlMaps = new ArrayList<UrlMap>();

    public NativeUrlMapConfig() {

    }

    @Override
    public void parseConfig(JSON json) {
        super.parseConfig(json);
        // A null config keeps the previous mappings, whereas a failed or empty parse clears them
        // below.
        if (json == null) return;
        List<UrlMap> list = null;
        try {
            // The JSON is serialized again and parsed as an array of UrlMap. A parse failure is
            // printed and leaves list null.
            list = JSON.parseArray(json.toJSONString(), UrlMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            Iterator<UrlMap> iterator = list.iterator();
            while (iterator.hasNext()) {
                UrlMap urlMap = iterator.next();
                // Entries that are null or have an empty source or target are dropped, so lookups
                // never see them.
                if (!checkUrlMap(urlMap)) {
                    iterator.remove();
                }
            }
        }
        synchronized (NativeUrlMapConfig.class) {
            // The clear and the add run under the same lock that findMatchedUrlMap holds, so a
            // lookup never sees a half-filled list.
            urlMaps.clear();
            if (list != null && list.size() > 0) {
                urlMaps.addAll(list);
            }
        }
    }

    private boolean checkUrlMap(UrlMap urlMap) {
        if (urlMap == null) return false;
        if (TextUtils.isEmpty(urlMap.getSource()) || TextUtils.isEmpty(urlMap.getTarget())) return false;
        return true;
    }

    /**
     * 解析路由
     */
    public String resolveUrl(Uri uri) {
        UrlMap matchedUrlMap = findMatchedUrlMap(uri);
        if (matchedUrlMap == null) return null;
        // The incoming URI's encoded query is appended to the target first, then its encoded
        // fragment, so both survive the rewrite.
        return UrlUtils.appendFragment(UrlUtils.appendQuery(matchedUrlMap.getTarget(), uri.getEncodedQuery()), uri.getEncodedFragment());
    }

    private UrlMap findMatchedUrlMap(Uri uri) {
        if (uri == null) return null;
        synchronized (NativeUrlMapConfig.class) {
            for (UrlMap urlMap : urlMaps) {
                // Both sides go through getStandardUrl, and the first matching mapping in config
                // order wins.
                if (UrlUtils.getStandardUrl(urlMap.getSource()).equals(UrlUtils.getStandardUrl(uri.toString()))) {
                    return urlMap;
                }
            }
        }
        return null;
    }


}
