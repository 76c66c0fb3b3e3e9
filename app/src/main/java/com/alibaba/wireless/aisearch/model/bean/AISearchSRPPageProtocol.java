/*
 * Holds the page-level data for an AI search results page as a mutable bean with eighteen private
 * fields, each read and written only through its own getter and setter. Every accessor first asks
 * InstrumentAPI.support whether the shared static $surgeonFlag handles that method's string key.
 * If it does, the call goes to surgeon$dispatch and the field is not touched; otherwise the
 * accessor reads or writes the field directly. A field's getter and setter use adjacent keys, the
 * getter odd and the setter even, covering "1" to "36". No method validates, copies or defaults a
 * value, so every field stays null until its setter runs.
 */
package com.alibaba.wireless.aisearch.model.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.repository.dto.ComponentDo;

import java.util.List;

public class AISearchSRPPageProtocol {
    /**
     * Static and transient, so all instances share it and default Java serialization leaves it
     * out; every accessor in the class checks it before reaching its field.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Kept as a raw fastjson JSONObject, not a typed class, so whatever keys it carries reach
     * callers through the getter unchanged.
     */
    private JSONObject appAbInfo;
    /**
     * The time-like values here and in the time field are plain strings; nothing in this class
     * parses or checks their format, so a malformed value only fails where a caller converts it.
     */
    private String cacheTime;
    /**
     * Both the getter and the setter pass this list by reference, so edits a caller makes to the
     * returned list change the bean's content.
     */
    private List<ComponentDo> components;
    private JSONObject extraInfo;
    private String hitRealtimeRefreshExp;
    private String name;
    private String pageId;
    private String pageLayoutType;
    private String pageLifecycleId;
    private String pageUrl;
    private String renderType;
    private String sceneName;
    private String spma;
    private String spmb;
    private String styleBinding;
    private String time;
    private String title;
    private String traceId;

    public JSONObject getAppAbInfo() {
        // Key "1" pairs with "2" in setAppAbInfo; when the dispatcher handles this key, the stored
        // field is never read.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // Because getters take no parameters, the argument array holds only this. The result
            // is cast to the declared return type, so the dispatcher must return a JSONObject or
            // null, or a ClassCastException follows.
            return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.appAbInfo;
    }

    public String getCacheTime() {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return (String) $surgeonFlag.surgeon$dispatch("29", new Object[]{this});
        }
        return this.cacheTime;
    }

    public List<ComponentDo> getComponents() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            // The cast is to a raw List, so element types are not checked here; a list of other
            // objects would only fail later, where elements are used as ComponentDo.
            return (List) $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
        // Returns the stored reference itself, not a copy, and is null if setComponents was never
        // called.
        return this.components;
    }

    public JSONObject getExtraInfo() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return this.extraInfo;
    }

    public String getHitRealtimeRefreshExp() {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            return (String) $surgeonFlag.surgeon$dispatch("35", new Object[]{this});
        }
        return this.hitRealtimeRefreshExp;
    }

    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.name;
    }

    public String getPageId() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.pageId;
    }

    public String getPageLayoutType() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return this.pageLayoutType;
    }

    public String getPageLifecycleId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.pageLifecycleId;
    }

    public String getPageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.pageUrl;
    }

    public String getRenderType() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return (String) $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
        }
        return this.renderType;
    }

    public String getSceneName() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.sceneName;
    }

    public String getSpma() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return this.spma;
    }

    public String getSpmb() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return this.spmb;
    }

    public String getStyleBinding() {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return (String) $surgeonFlag.surgeon$dispatch("33", new Object[]{this});
        }
        return this.styleBinding;
    }

    public String getTime() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        return this.time;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.title;
    }

    public String getTraceId() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.traceId;
    }

    public void setAppAbInfo(JSONObject appAbInfo) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // A dispatched setter passes this plus the new value. The early return below means
            // that whenever the dispatcher handles key "2", the field keeps its old value.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, appAbInfo});
            return;
        }
        this.appAbInfo = appAbInfo;
    }

    public void setCacheTime(String cacheTime) {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            $surgeonFlag.surgeon$dispatch("30", new Object[]{this, cacheTime});
            return;
        }
        this.cacheTime = cacheTime;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getComponents.
     */
    public void setComponents(List<ComponentDo> components) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, components});
            return;
        }
        this.components = components;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }

    public void setHitRealtimeRefreshExp(String hitRealtimeRefreshExp) {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            $surgeonFlag.surgeon$dispatch("36", new Object[]{this, hitRealtimeRefreshExp});
            return;
        }
        this.hitRealtimeRefreshExp = hitRealtimeRefreshExp;
    }

    public void setName(String name) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setPageId(String pageId) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, pageId});
            return;
        }
        this.pageId = pageId;
    }

    public void setPageLayoutType(String pageLayoutType) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, pageLayoutType});
            return;
        }
        this.pageLayoutType = pageLayoutType;
    }

    /**
     * Like every setter here, this accepts null and overwrites any earlier value with no check.
     */
    public void setPageLifecycleId(String pageLifecycleId) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, pageLifecycleId});
            return;
        }
        this.pageLifecycleId = pageLifecycleId;
    }

    public void setPageUrl(String pageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, pageUrl});
            return;
        }
        this.pageUrl = pageUrl;
    }

    public void setRenderType(String renderType) {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32", new Object[]{this, renderType});
            return;
        }
        this.renderType = renderType;
    }

    public void setSceneName(String sceneName) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, sceneName});
            return;
        }
        this.sceneName = sceneName;
    }

    public void setSpma(String spma) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, spma});
            return;
        }
        this.spma = spma;
    }

    public void setSpmb(String spmb) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, spmb});
            return;
        }
        this.spmb = spmb;
    }

    public void setStyleBinding(String styleBinding) {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            $surgeonFlag.surgeon$dispatch("34", new Object[]{this, styleBinding});
            return;
        }
        this.styleBinding = styleBinding;
    }

    public void setTime(String time) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    /**
     * The traceId pair uses keys "5" to read and "6" to write, following the same odd-getter,
     * even-setter scheme as every other field.
     */
    public void setTraceId(String traceId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, traceId});
            return;
        }
        this.traceId = traceId;
    }
}
