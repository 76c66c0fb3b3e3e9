/*
 * Builds a cache identity for an AIR data request from its URL, so that URLs differing only in
 * skipped or ignored parameters map to the same key. The query-less URL is hashed directly if it
 * matches a simple-AIR rule. Otherwise the parameter names are filtered by a fixed skip list, then
 * by an ignore list taken from the URL's own __ignorequery__ parameter or, failing that, from the
 * URL mapping settings. The remaining names are sorted and appended with their values before MD5
 * hashing.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.preload.AirUrlMappdingSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AirHelper {

    private static final String TAG = "air_helper";

    /**
     * 返回数据请求的唯一标示
     */
    public static final String getAirIdentity(String url) {
        try {
            // An empty or null URL gets a random UUID, so such requests never share an identity.
            if (TextUtils.isEmpty(url)) {
                return UUID.randomUUID().toString();
            }
            String removeQueryParam = RocUtils.removeQueryParam(url);
            // A simple-AIR match ignores every query parameter, so all URLs with the same base
            // produce the same hash.
            if (RocServiceSettings.containsSimpleAir(removeQueryParam)) {
                Log.v(TAG, "命中简单AIR简单规则 , url : " + removeQueryParam);
                return MD5.getNewMD5(removeQueryParam.getBytes());
            }
            Uri parseUrl = Uri.parse(url);
            List<String> query = new ArrayList<String>();
            if (parseUrl.getQueryParameterNames() != null && parseUrl.getQueryParameterNames().size() > 0) {
                // Parameter names come from a set, so a repeated name appears once; the fixed
                // names below are always dropped from the key, whatever the ignore lists say.
                for (String q : parseUrl.getQueryParameterNames()) {
                    if ("__ignorequery__".equals(q)) {
                        continue;
                    }
                    if ("spm".equals(q)) {
                        continue;
                    }
                    if ("__wxpreload__".equals(q)) {
                        continue;
                    }
                    if ("__existtitle__".equals(q)) {
                        continue;
                    }
                    if ("traceId".equals(q)) {
                        continue;
                    }
                    if ("extStr".equals(q)) {
                        continue;
                    }
                    if ("scm".equals(q)) {
                        continue;
                    }
                    if ("__track_scene".equals(q)) {
                        continue;
                    }
                    if ("sceneId".equals(q)) {
                        continue;
                    }
                    query.add(q);
                }
            }
            /**
             * 1.获取ignore query
             */
            List<String> ignoreQueryList = new ArrayList<String>();
            String ignoreQuery = parseUrl.getQueryParameter("__ignorequery__");
            if (!TextUtils.isEmpty(ignoreQuery)) {
                // Several names are joined with "!", e.g. __ignorequery__=a!b ignores both a and
                // b.
                if (ignoreQuery.contains("!")) {
                    String[] array = ignoreQuery.split("!");
                    if (array != null && array.length > 0) {
                        for (int i = 0; i < array.length; i++) {
                            ignoreQueryList.add(array[i]);
                        }
                    }
                } else {
                    ignoreQueryList.add(ignoreQuery);
                }

            }

            /**
             * 2. 通过AirURlMapping 获取ignore query
             */
            if (ignoreQueryList.size() == 0) {
                // Consulted only when the URL supplied no ignore list, so a URL-level list takes
                // precedence over the mapping settings.
                AirUrlMappdingSettings airSettings = RocServiceSettings.getAirurlmapping().get(removeQueryParam);
                if (airSettings != null && airSettings.ignorearr != null && airSettings.ignorearr.length > 0) {
                    for (String it : airSettings.ignorearr) {
                        ignoreQueryList.add(it);
                    }
                }
            }
            /**
             * 3. 获取cachekey
             */
            List<String> queryList = new ArrayList<String>();
            if (ignoreQueryList.size() > 0) {
                for (String keyName : query) {
                    if (!ignoreQueryList.contains(keyName)) {
                        queryList.add(keyName);
                    }
                }
            } else {
                queryList.addAll(query);
            }
            // Sorting makes the key independent of parameter order: ?b=2&a=1 and ?a=1&b=2 both
            // yield "<base>|a:1|b:2|".
            Collections.sort(queryList);
            StringBuffer sb = new StringBuffer();
            sb.append(removeQueryParam);
            sb.append("|");
            for (String q : queryList) {
                sb.append(q);
                sb.append(":");
                // getQueryParameter returns the first value of a repeated parameter.
                sb.append("" + parseUrl.getQueryParameter(q));
                sb.append("|");
            }
            String cacheKey = sb.toString();
            if (Global.isDebug()) {
                Log.d(TAG, "url : " + url);
                Log.d(TAG, "cachekey : " + cacheKey);
            }
            return MD5.getNewMD5(cacheKey.getBytes());
        } catch (Exception e) {
            // Debug builds rethrow the error; release builds fall back to hashing the whole URL,
            // which is non-empty at this point.
            if (Global.isDebug()) {
                throw e;
            } else {
                return MD5.getNewMD5(url.getBytes());
            }

        }
    }
}
