/*
 * Lazily created, process-wide holder for the current hot word. Callers store the word JSON, its
 * track info and a link URL through the setters and read them back with toJson, getLinkUrl or
 * buildUrl. The fields are public and the setters are not synchronized, so all callers share one
 * unguarded state. Each method first offers the call to the surgeon hook and, when the hook
 * supports that method's id, returns the hook's result instead of running its own body.
 */
package com.alibaba.wireless.widget.title;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public final class HotWordHolder {
    /**
     * The field is volatile so the double-checked lock in getInstance hands other threads a fully
     * built object.
     */
    public static volatile HotWordHolder instance;
    private static transient ISurgeon $surgeonFlag;
    public String linkUrl = "";
    public JSONObject trackInfo;
    public JSONObject word;

    public static HotWordHolder getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HotWordHolder) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (HotWordHolder.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new HotWordHolder();
                }
            }
        }
        return instance;
    }

    public final String buildUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        JSONObject word = this.word;
        // It returns an empty string when there is no word, no "url" key or an empty url, so
        // callers never get null from this path.
        if (word == null || !word.containsKey("url") || TextUtils.isEmpty(this.word.getString("url"))) {
            return "";
        }
        String[] suffixPairs = null;
        if (this.word.containsKey("tagConfig")) {
            JSONObject tagConfig = this.word.getJSONObject("tagConfig");
            if (tagConfig != null && tagConfig.containsKey("urlSuffix") && !TextUtils.isEmpty(tagConfig.getString("urlSuffix"))) {
                // For example, "a=1&b=2" splits into "a=1" and "b=2".
                suffixPairs = tagConfig.getString("urlSuffix").split("&");
            }
        }
        StringBuilder builder = new StringBuilder(this.word.getString("url"));
        if (suffixPairs == null || suffixPairs.length == 0) {
            return builder.toString();
        }
        HashMap<String, String> suffixMap = new HashMap<>();
        for (String pair : suffixPairs) {
            // A pair without "=" yields one element and is skipped. "a=1=2" keeps only "1", and a
            // repeated key keeps its last value.
            String[] keyValue = pair.split("=");
            if (keyValue.length >= 2) {
                suffixMap.put(keyValue[0], keyValue[1]);
            }
        }
        // Existing parameters keep their place and take the suffix value; the remaining suffix entries are appended.
        Uri uri = Uri.parse(builder.toString());
        Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
        // getQueryParameterNames returns each name once and getQueryParameter returns its first
        // value, so repeated parameters collapse to one. For example, url "x?a=0&c=3" with suffix
        // "a=1&b=2" becomes "x?a=1&c=3&b=2".
        for (String name : uri.getQueryParameterNames()) {
            String queryParameter = uri.getQueryParameter(name);
            if (suffixMap.containsKey(name)) {
                queryParameter = suffixMap.get(name);
                suffixMap.remove(name);
            }
            uriBuilder.appendQueryParameter(name, queryParameter);
        }
        // Leftover suffix entries follow HashMap iteration order, not their order in urlSuffix.
        for (String name : suffixMap.keySet()) {
            uriBuilder.appendQueryParameter(name, suffixMap.get(name));
        }
        return uriBuilder.toString();
    }

    public final String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? (String) surgeon.surgeon$dispatch("2", new Object[]{this}) : this.linkUrl;
    }

    public final void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, linkUrl});
        } else {
            this.linkUrl = linkUrl;
        }
    }

    public final void setTrackInfo(JSONObject trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, trackInfo});
        } else {
            this.trackInfo = trackInfo;
        }
    }

    /**
     * The JSON is rebuilt on each call from the current fields, so later setter calls are not
     * reflected in JSON returned earlier.
     */
    public final JSONObject toJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (JSONObject) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        JSONObject json = new JSONObject();
        json.put("trackInfo", this.trackInfo);
        json.put("word", this.word);
        return json;
    }

    public final void setWord(JSONObject word) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, word});
        } else {
            this.word = word;
        }
    }
}
