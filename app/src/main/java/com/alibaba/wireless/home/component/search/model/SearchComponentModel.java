/*
 * Holds the search bar's link settings and its analytics SPM strings. setConfig stores a Config
 * whose scan, photo-search and search-input links the getters return; each getter falls back to ""
 * while no Config is set. setSpmCnt reads the "spm-cnt" value from the first layout's click
 * tracking data. It then derives the scan, search-photo and search-button SPMs from the first
 * three segments of that value, and their getters return "" until it has run. Every method first
 * checks InstrumentAPI for its key and, when supported, forwards to $surgeonFlag instead.
 */
package com.alibaba.wireless.home.component.search.model;

import android.taobao.windvane.jsbridge.api.e;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.title.Config;

import androidx.annotation.NonNull;

public class SearchComponentModel {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts empty; setSpmCnt treats a non-empty value as already computed.
     */
    private String spmCnt = "";
    private String scanSpm = "";
    private String searchPhotoSpm = "";
    private String searchButtonSpm = "";

    public Config mConfig;

    public void setConfig(Config config) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, config});
            return;
        }
        mConfig = config;
    }

    @NonNull
    public String getScanLink() {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        if (mConfig == null) {
            return "";
        }
        return mConfig.scanLink;
    }

    @NonNull
    public String getSearchInputUrl() {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        if (mConfig == null) {
            return "";
        }
        return mConfig.getSearchInputUrl();
    }

    @NonNull
    public String getPhotoSearchLink() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        if (mConfig == null) {
            return "";
        }
        return mConfig.photoSearchLink;
    }

    public void setSpmCnt(JSONArray layouts) {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, layouts});
            return;
        }
        // Once a spm-cnt has been found, later calls return at once, so the derived SPMs come from
        // the first layouts that carried one. While it is still empty, each call tries again.
        if (spmCnt.length() != 0) {
            return;
        }

        JSONObject spmJo = null;
        // Only the first layout is read, along the path trackInfo, uiTrackInfo,
        // home_search_hot_a_word_click, args, "spm-cnt"; if any level is missing, spmCnt stays
        // empty.
        JSONObject searchLayout = layouts != null ? (JSONObject) layouts.get(0) : null;
        JSONObject trackInfo = searchLayout != null ? searchLayout.getJSONObject("trackInfo") : null;
        JSONObject uiTrackInfo = trackInfo != null ? trackInfo.getJSONObject("uiTrackInfo") : null;
        JSONObject spmClick = uiTrackInfo != null ? uiTrackInfo.getJSONObject("home_search_hot_a_word_click") : null;
        if (spmClick != null) {
            spmJo = spmClick.getJSONObject("args");
        }
        if(spmJo != null && spmJo.get("spm-cnt") != null){
            spmCnt = (String) spmJo.get("spm-cnt");
        }

        // With an empty or short spmCnt the prefix is "", so e.c is given "" together with each
        // suffix.
        String prefix = getSpmABC(spmCnt);
        searchButtonSpm = e.c(prefix, "searchbutton");
        scanSpm = e.c(prefix, "scan");
        searchPhotoSpm = e.c(prefix, "searchphoto");
    }

    @NonNull
    public String getSpmCnt() {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return spmCnt;
    }

    @NonNull
    public String getSpmABC(String spmcntStr) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, spmcntStr});
        }
        // Only values with at least four dot-separated segments yield a prefix. For "a.b.c.d" the
        // loop appends "a", "b" and "c", each followed by a dot, giving "a.b.c."; "a.b.c" or ""
        // gives "".
        String[] spmcntArr = spmcntStr.split("\\.");
        StringBuilder prefixSb = new StringBuilder();
        if (spmcntArr.length >= 4) {
            int i = 0;
            while(i < spmcntArr.length && i < 3) {
                prefixSb.append(spmcntArr[i]);
                if (i != spmcntArr.length - 1) {
                    prefixSb.append(".");
                }

                ++i;
            }
        }

        return prefixSb.toString();
    }

    @NonNull
    public String getScanSpm() {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return scanSpm;
    }

    @NonNull
    public String getSearchPhotoSpm() {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return searchPhotoSpm;
    }

    @NonNull
    public String getSearchButtonSpm() {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return searchButtonSpm;
    }
}
