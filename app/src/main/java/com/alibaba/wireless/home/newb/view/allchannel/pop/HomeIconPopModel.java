/*
 * Holds one icon entry parsed from a JSON object: a title and an image to display, a URL to open,
 * an spmd segment used in tracking ids, and an optional tracking object. Parsing happens once in
 * the constructor. The setters can overwrite any field later, and isExpo is a plain flag with no
 * effect inside this class.
 */
package com.alibaba.wireless.home.newb.view.allchannel.pop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class HomeIconPopModel {
    private String spmd;
    private String title;
    private String img;
    private String targetUrl;
    private JSONObject trackInfo;
    
    private boolean isExpo;
    
    /**
     * Missing or empty string keys become "", so the four string getters return non-null values
     * unless a setter stores null. With a null argument, every field stays null. trackInfo is kept
     * as found and may be null.
     */
    public HomeIconPopModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            spmd = TextUtils.isEmpty(jsonObject.getString("spmd")) ? "" : jsonObject.getString("spmd");
            title = TextUtils.isEmpty(jsonObject.getString("title")) ? "" : jsonObject.getString("title");
            img = TextUtils.isEmpty(jsonObject.getString("img")) ? "" : jsonObject.getString("img");
            targetUrl = TextUtils.isEmpty(jsonObject.getString("targetUrl")) ? "" : jsonObject.getString("targetUrl");
            
            trackInfo = jsonObject.getJSONObject("trackInfo");
        }
    }
    
    public String getImg() {
        return img;
    }
    
    public String getSpmd() {
        return spmd;
    }
    
    public String getTargetUrl() {
        return targetUrl;
    }
    
    public String getTitle() {
        return title;
    }
    
    public JSONObject getTrackInfo() {
        return trackInfo;
    }
    
    public boolean isExpo() {
        return isExpo;
    }
    
    public void setExpo(boolean expo) {
        isExpo = expo;
    }
    
    public void setImg(String img) {
        this.img = img;
    }
    
    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }
    
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setTrackInfo(JSONObject trackInfo) {
        this.trackInfo = trackInfo;
    }
}
