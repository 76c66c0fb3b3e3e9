/*
 * Model of one hot word returned by the server. fromJSON turns a fastjson object into an optional
 * TrackInfo, a link URL and an optional Word, delegating the nested objects to their own fromJSON
 * methods.
 */
package com.alibaba.wireless.newdetail.widget.hotwords.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class NewdHotWord {
    private static transient ISurgeon $surgeonFlag;

    public TrackInfo trackInfo;
    public String linkUrl;
    public Word word;

    /**
     * 解析服务端返回的原始数据
     */
    public static NewdHotWord fromJSON(JSONObject jsonObject) {
        // If the hook supports id "1", it produces the result in place of the parsing below.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NewdHotWord) surgeon.surgeon$dispatch("1", new Object[]{jsonObject});
        }
        // jsonObject must be non-null. Nested objects are parsed only when their key is present,
        // so trackInfo and word stay null otherwise. linkUrl is null when its key is missing.
        NewdHotWord newdHotWord = new NewdHotWord();
        if (jsonObject.containsKey("trackInfo")) {
            newdHotWord.trackInfo = TrackInfo.fromJSON(jsonObject.getJSONObject("trackInfo"));
        }
        newdHotWord.linkUrl = jsonObject.getString("linkUrl");
        if (jsonObject.containsKey("word")) {
            newdHotWord.word = Word.fromJSON(jsonObject.getJSONObject("word"));
        }
        return newdHotWord;
    }
}
