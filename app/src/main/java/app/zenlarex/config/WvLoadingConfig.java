/*
 * Holds the pushed loading blacklist, its switch and the single-container cluster list, and
 * answers whether a URI matches a cluster. WvConfigListener replaces these fields wholesale on
 * each push.
 */
package app.zenlarex.config;

import android.util.Log;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * h5加载配置
 */
public final class WvLoadingConfig {

    public static final class SingletonHolder {
        public static final WvLoadingConfig instance = new WvLoadingConfig();
    }

    /**
     * 单container配置
     */
    public JSONArray singleContainerClusters = null;
    /**
     * 黑名单列表
     */
    public JSONArray blackList = null;
    /**
     * 黑名单开关
     */
    public String switchValue = "";

    /**
     * Walks the clusters in order and returns true at the first match. Type host compares the URI
     * host exactly and case-sensitively, while type regEx searches the whole URI string ignoring
     * case, so the value "shop" matches any URI containing "SHOP". Other types are skipped. Any
     * error, such as a non-object entry, is logged and gives false, even if a later entry would
     * have matched.
     */
    public final boolean matchesClosedCluster(@NonNull Uri uri) {
        try {
            if (singleContainerClusters == null) {
                return false;
            }
            JSONObject cluster;
            for (int i = 0; i < singleContainerClusters.size(); i++) {
                cluster = (JSONObject)singleContainerClusters.get(i);
                String matchType = (String) cluster.get("type");
                String value = (String) cluster.get("value");
                if ("host".equals(matchType)) {
                    if (uri.getHost() != null && Objects.equals(uri.getHost(), value)) {
                        return true;
                    }

                } else if ("regEx".equals(matchType)) {
                    // Compiled on each call. A null or invalid pattern throws, which ends the
                    // whole check with false.
                    Pattern pattern = Pattern.compile(value, Pattern.CASE_INSENSITIVE);
                    if (pattern.matcher(uri.toString()).find()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AliWVLoadingConfig", "isSingleContainer error:" + e.getMessage());
        }
        return false;
    }
}
