/*
 * Parses a template's metadata JSON once, in the constructor, into a list of segments and a list
 * of audio entries. It keeps both the raw string and the parsed object, and bizInfo entries are
 * looked up from the parsed object on demand.
 */
package com.taobao.ugcvision.liteeffect.facade;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ugcvision.liteeffect.script.ae.parser.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateMeta {
    /**
     * 原始json
     */
    private String mMetaJson;
    /**
     * 原始jsonObject
     */
    private JSONObject mMetaJsonObject;
    /**
     * 模板分段信息
     */
    private List<Segment> mSegments = new ArrayList<>();
    /**
     * 模板音频信息
     */
    private List<AudioInfo> mAudios = new ArrayList<>();

    public TemplateMeta(String metaJson) {
        mMetaJson = metaJson;
        try {
            // Any exception during parsing is printed and swallowed. The lists then keep whatever
            // entries were added before it and are otherwise empty, never null.
            mMetaJsonObject = JSONObject.parseObject(metaJson);
            // A missing segments or audios array just leaves that list empty.
            JSONArray segmentsArray = mMetaJsonObject.getJSONArray("segments");
            if (segmentsArray != null) {
                for (int i = 0; i < segmentsArray.size(); i++) {
                    mSegments.add(new Segment(segmentsArray.getJSONObject(i)));
                }
            }
            JSONArray audiosArray = mMetaJsonObject.getJSONArray("audios");
            if (audiosArray != null) {
                for (int i = 0; i < audiosArray.size(); i++) {
                    mAudios.add(new AudioInfo(audiosArray.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<Segment> getSegments() {
        return mSegments;
    }

    public List<AudioInfo> getAudios() {
        return mAudios;
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    public JSONObject getBizInfo(String key) {
        return JsonUtils.getObject(mMetaJsonObject, "bizInfo", key);
    }

    public static class Segment {
        public String shortDesc;

        public Segment(JSONObject jsonObject) {
            // A null array element still yields a Segment, with shortDesc left null.
            if (jsonObject == null) {
                return;
            }
            shortDesc = jsonObject.getString("shortDesc");
        }
    }

    public static class AudioInfo {
        public String audioId;
        public String audioType;
        public String vendorType;

        public AudioInfo(JSONObject jsonObject) {
            // A null array element yields an AudioInfo whose three fields all stay null.
            if (jsonObject == null) {
                return;
            }
            audioId = jsonObject.getString("audioId");
            audioType = jsonObject.getString("audioType");
            vendorType = jsonObject.getString("vendorType");
        }
    }
}
