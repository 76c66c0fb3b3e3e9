/*
 * Plain mutable bean for one hint entry. It holds the plain text, an optional leading icon, a
 * link, tracking info, a display type, and a fatigue code with its config. It also holds optional
 * styled segments. AiHintTextBinder reads the icon and segments, and expects each segment to be an
 * object with optional "text" and "color" keys.
 */
package com.alibaba.wireless.melvitro.entry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

/**
 * Entry Hint 文案 List
 */
public class FloatHintTextList {
    /**
     * Null or empty hides the leading icon in AiHintTextBinder; any other value is bound through
     * the image service.
     */
    private String preIcon;

    public String getPreIcon() {
        return preIcon;
    }

    public void setPreIcon(String preIcon) {
        this.preIcon = preIcon;
    }

    private String hintText;

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    private TrackInfoDo trackInfo;

    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }

    private String showType;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    private String fatigueCode;

    public String getFatigueCode() {
        return fatigueCode;
    }

    public void setFatigueCode(String fatigueCode) {
        this.fatigueCode = fatigueCode;
    }

    private JSONObject fatigueConfig;

    public JSONObject getFatigueConfig() {
        return fatigueConfig;
    }

    public void setFatigueConfig(JSONObject fatigueConfig) {
        this.fatigueConfig = fatigueConfig;
    }

    /**
     * When null, or when its segments add no characters, the binder falls back to the switcher's
     * plain text.
     */
    private JSONArray styleHintText;

    public JSONArray getStyleHintText() {
        return styleHintText;
    }

    public void setStyleHintText(JSONArray styleHintText) {
        this.styleHintText = styleHintText;
    }

}
