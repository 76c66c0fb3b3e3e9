/*
 * Builds URIs from a host and parameters, and merges query parameters from the global placeholder
 * config into an existing URI. mergeUriAndUrlSuffix reads tagConfig.urlSuffix from the JSON string
 * of GlobalPlaceholderManager. It parses both query strings with WVUrlUtil, lets suffix values
 * override existing ones, and rebuilds the URI's query from the merged map.
 */
package com.alibaba.wireless.search.util;

import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.aksearch.util.GlobalPlaceholderManager;

import java.util.HashMap;
import java.util.Map;

public class UriUtil {
  public static Uri buildUri(String host, HashMap<String, String> args) {
    if (null != args) {
      StringBuilder hostBuilder = new StringBuilder(host);
      // Keys and values are appended unencoded in HashMap order, then the trailing '&' is deleted,
      // or the '?' for an empty map; {a=1} on "h" gives "h?a=1".
      hostBuilder.append("?");

      for (String key : args.keySet()) {
        String value = args.get(key);
        hostBuilder.append(key);
        hostBuilder.append("=");
        hostBuilder.append(value);
        hostBuilder.append("&");
      }
      hostBuilder.deleteCharAt(hostBuilder.length() - 1);
      host = hostBuilder.toString();
    }
    return Uri.parse(host);

  }

  public static Uri mergeUriAndUrlSuffix(Uri source) {
    try {
      String global = GlobalPlaceholderManager.getInstance().getPlaceholderStr();
      if (global == null || global.isEmpty()) {
        // Null means nothing to merge: no config, no tagConfig, an empty suffix, or JSON that
        // fails to parse.
        return null;
      }
      JSONObject globalObj = JSON.parseObject(global);
      JSONObject tagConfig = globalObj.getJSONObject("tagConfig");
      if (tagConfig == null) {
        return null;
      }
      String urlSuffix = tagConfig.getString("urlSuffix");
      if (TextUtils.isEmpty(urlSuffix)) {
        return null;
      }
      Map<String, String> originalMap = WVUrlUtil.getParamMap(source.toString());
      Map<String, String> suffixMap = WVUrlUtil.getParamMap("?" + urlSuffix);
      originalMap.putAll(suffixMap); // urlSuffix 优先级更高
      return buildUriWithParams(source, originalMap);
    } catch (JSONException exception) {
      // do nothing
    }
    return null;
  }

  private static Uri buildUriWithParams(Uri originalUri, Map<String, String> params) {
    Uri.Builder builder = originalUri.buildUpon();
    // The old query is cleared because the merged map already holds the original parameters;
    // appendQueryParameter encodes each key and value.
    builder.clearQuery();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      builder.appendQueryParameter(entry.getKey(), entry.getValue());
    }
    return builder.build();
  }
}
