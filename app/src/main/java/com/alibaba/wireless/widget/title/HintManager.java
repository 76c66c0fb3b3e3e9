/*
 * Keeps the search box hint, its tracking JSON and a "word" JSON in one lazily created shared
 * instance whose setters only store references. getSearchBtnClickInfo bundles the tracking and
 * word objects, and getWordSearchUrl builds a search URL from the word's "url" merged with query
 * pairs from its tagConfig "urlSuffix".
 */
package com.alibaba.wireless.widget.title;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * hint信息管理器
 */

public class HintManager {
    /**
     * Starts as "" so getHint returns an empty string rather than null until setHint is called.
     */
    private String hint = "";
    private JSONObject trackInfo;
    private JSONObject word;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile HintManager sInstance;

    public static HintManager getInstance() {
        if (sInstance == null) {
            synchronized (HintManager.class) {
                if (sInstance == null) {
                    sInstance = new HintManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取hint信息
     *
     * @return hint
     */
    public String getHint() {
        return hint;
    }

    /**
     * 获取hint埋点信息
     *
     * @return trackInfo
     */
    public JSONObject getTrackInfo() {
        return trackInfo;
    }

    /**
     * Returns a new object each call holding the current references, which may be null.
     */
    public JSONObject getSearchBtnClickInfo() {
        JSONObject data = new JSONObject();
        data.put("trackInfo", trackInfo);
        data.put("word", word);
        return data;
    }


    /**
     * 设置hint埋点信息
     *
     * @param trackInfo
     */
    public void setTrackInfo(JSONObject trackInfo) {
        this.trackInfo = trackInfo;
    }

    /**
     * 设置hint信息
     *
     * @param hint
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getWordSearchUrl() {
        // Without a non-empty "url" the result is "".
        if (word != null && word.containsKey("url") && !TextUtils.isEmpty(word.getString("url"))) {
            String urlSuffix = null;
            if(word.containsKey("tagConfig")) {
                JSONObject tagConfig = word.getJSONObject("tagConfig");
                if(tagConfig != null && tagConfig.containsKey("urlSuffix") && !TextUtils.isEmpty(tagConfig.getString("urlSuffix"))) {
                    urlSuffix = tagConfig.getString("urlSuffix");
                }
            }
            String[] urlQueryArray = null;
            if (urlSuffix != null) {
                // Each piece must contain "="; "a=" splits to one element and is skipped, and
                // "a=b=c" keeps only a→b.
                urlQueryArray = urlSuffix.split("&");
            }
            StringBuilder url = new StringBuilder(word.getString("url"));
            if (urlQueryArray != null && urlQueryArray.length != 0) {
                Map<String, String> paramNewMap = new HashMap<>(urlQueryArray.length);
                for (String querySet : urlQueryArray) {
                    String[] queryKV = querySet.split("=");
                    //确保key和val可用
                    if (queryKV.length >= 2) {
                        paramNewMap.put(queryKV[0], queryKV[1]);
                    }
                }
                Uri currentUri = Uri.parse(url.toString());
                // Existing parameters keep their order with suffix values replacing theirs; e.g.
                // "x?a=1&b=2" with suffix "b=3&c=4" gives "x?a=1&b=3&c=4". Repeated keys collapse
                // to their first value.
                Uri.Builder builder = currentUri.buildUpon().clearQuery();
                Set<String> paramKeys = currentUri.getQueryParameterNames();
                for (String paramKey : paramKeys) {
                    String paramValue = currentUri.getQueryParameter(paramKey);
                    if (paramNewMap.containsKey(paramKey)) {
                        paramValue = paramNewMap.get(paramKey);
                        // Removing the used key stops the loop below from appending it a second
                        // time.
                        paramNewMap.remove(paramKey);
                    }
                    builder.appendQueryParameter(paramKey, paramValue);
                }
                // Remaining new keys are appended in HashMap order, which is not defined.
                for (String paramKey : paramNewMap.keySet()) {
                    builder.appendQueryParameter(paramKey, paramNewMap.get(paramKey));
                }
                return builder.toString();

            } else {
                return url.toString();
            }
        }
        return "";
    }


    public void setWord(JSONObject word) {
        this.word = word;
    }
}
