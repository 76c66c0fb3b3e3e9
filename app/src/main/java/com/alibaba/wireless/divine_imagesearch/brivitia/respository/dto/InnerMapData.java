/*
 * Holds nineteen nullable fields. These are ISHeaderProtocol lists for head and middle components,
 * a fastjson offerList array, fastjson objects for appAbInfo and extraInfo, and the rest as
 * strings. Each accessor first asks InstrumentAPI whether its key is supported for the shared
 * static ISurgeon. If so, it forwards the call with this object (plus the new value for setters);
 * otherwise it reads or assigns the field. No accessor converts, copies or validates anything, so
 * returned collections are the stored ones and flag or number fields stay text.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

@Keep
public class InnerMapData {
    /**
     * One flag serves all instances; once support is granted for a key, that accessor bypasses its
     * stored field on every object.
     */
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private JSONObject appAbInfo;
    @Nullable
    private JSONObject extraInfo;
    /**
     * hasMore is text, not a boolean, so callers must compare its string value; null means it was
     * never set.
     */
    @Nullable
    private String hasMore;
    /**
     * headComponents and middleComponents share the element type ISHeaderProtocol. Each is null
     * until set, which callers must tell apart from an empty list.
     */
    @Nullable
    private List<ISHeaderProtocol> headComponents;
    @Nullable
    private String imageSessionId;
    @Nullable
    private String isOverSeaNewUi;
    @Nullable
    private String language;
    @Nullable
    private List<ISHeaderProtocol> middleComponents;
    /**
     * offerList is a raw fastjson array, so its elements carry no compile-time type here.
     */
    @Nullable
    private JSONArray offerList;
    @Nullable
    private String optimizeParams;
    @Nullable
    private String pageId;
    @Nullable
    private String pageLifecycleId;
    @Nullable
    private String requestId;
    @Nullable
    private String reveal;
    /**
     * serverCost and time are strings, so any arithmetic on them needs parsing outside this class,
     * where non-numeric or null values must be handled.
     */
    @Nullable
    private String serverCost;
    @Nullable
    private String showStyleType;
    @Nullable
    private String spmb;
    @Nullable
    private String time;
    @Nullable
    private String tpp_trace;

    /**
     * This getter is unannotated, yet it returns null whenever appAbInfo was never set, since the
     * field has no initializer.
     */
    public JSONObject getAppAbInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (JSONObject) surgeon.surgeon$dispatch("30", new Object[]{this});
        }
        return this.appAbInfo;
    }

    public JSONObject getExtraInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (JSONObject) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.extraInfo;
    }

    public String getHasMore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (String) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return this.hasMore;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * object's headComponents.
     */
    public List<ISHeaderProtocol> getHeadComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            // The dispatch result is cast to the raw List type, so its elements are not checked
            // here. A wrong element type fails only where an element is used as ISHeaderProtocol.
            return (List) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.headComponents;
    }

    public String getImageSessionId() {
        ISurgeon surgeon = $surgeonFlag;
        // Key 32 is this getter's; key 33 belongs to getRequestId, not to the matching setter.
        if (InstrumentAPI.support(surgeon, "32")) {
            return (String) surgeon.surgeon$dispatch("32", new Object[]{this});
        }
        return this.imageSessionId;
    }

    public String getIsOverSeaNewUi() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (String) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return this.isOverSeaNewUi;
    }

    public String getLanguage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (String) surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        return this.language;
    }

    /**
     * Like getHeadComponents, this returns the live list under key 19, and its setter uses key 20.
     */
    public List<ISHeaderProtocol> getMiddleComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (List) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.middleComponents;
    }

    public JSONArray getOfferList() {
        ISurgeon surgeon = $surgeonFlag;
        // A supported key 24 yields the dispatched JSONArray and leaves offerList unread.
        if (InstrumentAPI.support(surgeon, "24")) {
            return (JSONArray) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        return this.offerList;
    }

    public String getOptimizeParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.optimizeParams;
    }

    public String getPageId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.pageId;
    }

    /**
     * pageLifecycleId uses the lowest key pair, 1 to read and 2 to write.
     */
    public String getPageLifecycleId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.pageLifecycleId;
    }

    @Nullable
    public String getRequestId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (String) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return this.requestId;
    }

    @Nullable
    public String getReveal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (String) surgeon.surgeon$dispatch("35", new Object[]{this});
        }
        return this.reveal;
    }

    public String getServerCost() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.serverCost;
    }

    @Nullable
    public String getShowStyleType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        return this.showStyleType;
    }

    public String getSpmb() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.spmb;
    }

    public String getTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.time;
    }

    public String getTpp_trace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.tpp_trace;
    }

    /**
     * Stores the given object by reference, so later changes the caller makes to it are visible
     * through getAppAbInfo.
     */
    public void setAppAbInfo(JSONObject appAbInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, appAbInfo});
            return;
        }
        this.appAbInfo = appAbInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }

    public void setHasMore(String hasMore) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, hasMore});
            return;
        }
        this.hasMore = hasMore;
    }

    /**
     * Keeps the caller's list as is; passing null sets the field to null, not to an empty list.
     */
    public void setHeadComponents(List<ISHeaderProtocol> headComponents) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, headComponents});
            return;
        }
        this.headComponents = headComponents;
    }

    public void setImageSessionId(String imageSessionId) {
        ISurgeon surgeon = $surgeonFlag;
        // Key 21 here pairs with getter key 32. Most setters here use their getter's key plus one,
        // for example 18 after 17 for headComponents.
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, imageSessionId});
            return;
        }
        this.imageSessionId = imageSessionId;
    }

    public void setIsOverSeaNewUi(String isOverSeaNewUi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, isOverSeaNewUi});
            return;
        }
        this.isOverSeaNewUi = isOverSeaNewUi;
    }

    public void setLanguage(String language) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, language});
            return;
        }
        this.language = language;
    }

    public void setMiddleComponents(List<ISHeaderProtocol> middleComponents) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, middleComponents});
            return;
        }
        this.middleComponents = middleComponents;
    }

    /**
     * A null array is stored as null; no empty array is substituted.
     */
    public void setOfferList(JSONArray offerList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, offerList});
            return;
        }
        this.offerList = offerList;
    }

    public void setOptimizeParams(String optimizeParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, optimizeParams});
            return;
        }
        this.optimizeParams = optimizeParams;
    }

    public void setPageId(String pageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, pageId});
            return;
        }
        this.pageId = pageId;
    }

    public void setPageLifecycleId(String pageLifecycleId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pageLifecycleId});
            return;
        }
        this.pageLifecycleId = pageLifecycleId;
    }

    public void setRequestId(@Nullable String requestId) {
        ISurgeon surgeon = $surgeonFlag;
        // When key 34 is supported, requestId keeps its old value and the new one goes only to the
        // dispatch call.
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, requestId});
            return;
        }
        this.requestId = requestId;
    }

    public void setReveal(@Nullable String reveal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, reveal});
            return;
        }
        this.reveal = reveal;
    }

    /**
     * Accepts any string, including non-numeric text, since nothing here parses it.
     */
    public void setServerCost(String serverCost) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, serverCost});
            return;
        }
        this.serverCost = serverCost;
    }

    public void setShowStyleType(@Nullable String showStyleType) {
        ISurgeon surgeon = $surgeonFlag;
        // Key 38 is the highest key used in this class; its getter uses 37.
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, showStyleType});
            return;
        }
        this.showStyleType = showStyleType;
    }

    public void setSpmb(String spmb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, spmb});
            return;
        }
        this.spmb = spmb;
    }

    public void setTime(String time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    public void setTpp_trace(String tpp_trace) {
        ISurgeon surgeon = $surgeonFlag;
        // As in every setter here, the dispatch gets a two-element Object array holding this
        // object first and the new value second.
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, tpp_trace});
            return;
        }
        this.tpp_trace = tpp_trace;
    }
}
