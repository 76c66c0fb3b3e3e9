/*
 * Describes one banner with a title, a description and three further string fields, plus a
 * fastjson JSONObject that holds poplayerConfig as loose key-value data rather than typed fields.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import com.alibaba.fastjson.JSONObject;

public class VoteBannerModel {
    private String actionImg;
    private String description;
    private String icon;
    private String tagImg;
    private String title;
    /**
     * Kept as a raw JSONObject, so its keys are not checked here; readers look values up by name
     * and must handle both missing keys and a null object.
     */
    private JSONObject poplayerConfig;
    public void setActionImg(String actionImg) {
         this.actionImg = actionImg;
     }
     public String getActionImg() {
         return actionImg;
     }

    public void setDescription(String description) {
         this.description = description;
     }
     public String getDescription() {
         return description;
     }

    public void setIcon(String icon) {
         this.icon = icon;
     }
     public String getIcon() {
         return icon;
     }

    public void setTagImg(String tagImg) {
         this.tagImg = tagImg;
     }
     public String getTagImg() {
         return tagImg;
     }

    public void setTitle(String title) {
         this.title = title;
     }
     public String getTitle() {
         return title;
     }

    public void setPoplayerConfig(JSONObject poplayerConfig) {
        this.poplayerConfig = poplayerConfig;
    }

    public JSONObject getPoplayerConfig() {
        return poplayerConfig;
    }
}
