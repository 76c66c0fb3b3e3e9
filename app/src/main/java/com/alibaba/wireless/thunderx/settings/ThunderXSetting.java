/*
 * Matches an incoming Uri against one configured host and path, and turns its query parameters
 * into request params for the linked mtop setting. compare must pass before parseParams is useful,
 * and parseParams returns null when any required query value is absent.
 */
package com.alibaba.wireless.thunderx.settings;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.utils.KeyGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * ThunderXSetting 动态拦截业务对象
 */
public class ThunderXSetting implements ISettingComparer {

    public final String host;
    public final String path;
    public final String key;

    public boolean enable;
    public MtopSetting mtopSetting;

    public ThunderXSetting(String host, String path) {
        this.host = host;
        this.path = path;
        // Built from host and path the same way ThunderXSettings.getSetting builds its lookup key,
        // so the two agree.
        this.key = KeyGenerator.generatKey(host, path);
    }

    @Override
    public boolean compare(Uri uri, Intent intent) {
        if (enable && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(path) && host.equals(uri.getHost()) && path.equals(uri.getPath())) {
            return true;
        }
        return false;
    }

    @Override
    public Map<String, Object> parseParams(Uri uri, Intent intent) {
        Map<String, Object> params = new HashMap<>();
        // With no mtop setting or no static params there is nothing to request, so the result is
        // null rather than an empty map.
        if (mtopSetting != null && mtopSetting.staticParams != null && mtopSetting.staticParams.size() > 0) {
            synchronized (mtopSetting.staticParams) {
                for (String key : mtopSetting.staticParams) {
                    // "queryName|paramName" maps a query parameter to a differently named param
                    String pKey;
                    if (key.contains("|")) {
                        String[] temp = key.split("\\|");
                        key = temp[0];
                        pKey = temp[1];
                    } else {
                        pKey = key;
                    }
                    String pValue = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(pValue)) {
                        params.put(pKey, pValue);
                    } else {
                        // One missing or empty value voids the whole map. For example, params
                        // ["id", "offerId|oid"] with ?id=5 give null, while ?id=5&offerId=7 gives
                        // {id=5, oid=7}.
                        params = null;
                        break;
                    }
                }
            }
        } else {
            params = null;
        }
        return params;
    }

}
