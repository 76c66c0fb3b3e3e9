/*
 * Holds two link strings, url and linkUrl, for a featured block. They are filled either from a
 * fastjson JSONObject through parser or one at a time through the setters. Every method first
 * offers the call to the static ISurgeon hook under its own string key. When the hook supports
 * that key, it takes the call and the plain field access is skipped.
 */
package com.alibaba.wireless.home.dinamic.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 精选模块数据解析
 * */
public class HomeMroFeaturedModel {
    /**
     * Static hook shared by all instances and checked at the top of each method; nothing in this
     * class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;

    private String url;



    private String linkUrl;


    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return linkUrl;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return url;
    }



    /**
     * Reads "url" first and then "linkUrl". A missing key yields null through fastjson getString.
     * If publicJsonObject is null, the exception is caught before either field is written, so both
     * keep their earlier values.
     */
    public void parser(JSONObject publicJsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, publicJsonObject});
            return;
        }
        try {
            // This assignment happens before linkUrl is read, so a failure on the next line would
            // leave a new url next to an old linkUrl.
            this.url = publicJsonObject.getString("url");
            this.linkUrl = publicJsonObject.getString("linkUrl");
        } catch (Exception e) {

        }
    }
    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        this.url = url;
    }



}
