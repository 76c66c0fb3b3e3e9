/*
 * Display and search data for a single hot word, copied field by field from the server's JSON by
 * fromJSON. Text fields are read as strings, and trackInfo is kept as a raw JSONObject rather than
 * parsed into TrackInfo.
 */
package com.alibaba.wireless.newdetail.widget.hotwords.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class Word {
    private static transient ISurgeon $surgeonFlag;

    public JSONObject trackInfo;
    public String source;
    public String url;
    public String verticalProductFlag;
    public String hotType;
    public String text;
    public String tabCode;
    public String keyword;
    public String className;
    public String keywordTrace;

    /**
     * 解析服务端返回的原始数据
     */
    public static Word fromJSON(JSONObject jsonObject) {
        // If the hook supports id "1", it builds the Word and the field copying below is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Word) surgeon.surgeon$dispatch("1", new Object[]{jsonObject});
        }
        // Every string field is null when its key is missing. trackInfo is read only when its key
        // exists.
        Word word = new Word();
        if (jsonObject.containsKey("trackInfo")) {
            word.trackInfo = jsonObject.getJSONObject("trackInfo");
        }
        word.source = jsonObject.getString("source");
        word.url = jsonObject.getString("url");
        word.verticalProductFlag = jsonObject.getString("verticalProductFlag");
        word.hotType = jsonObject.getString("hotType");
        word.text = jsonObject.getString("text");
        word.tabCode = jsonObject.getString("tabCode");
        word.keyword = jsonObject.getString("keyword");
        // 服务端字段名为 class
        word.className = jsonObject.getString("class");
        word.keywordTrace = jsonObject.getString("keywordTrace");
        return word;
    }
}
