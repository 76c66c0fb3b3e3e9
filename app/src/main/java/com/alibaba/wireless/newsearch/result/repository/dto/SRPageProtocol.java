/*
 * Holds a page-level response description: string identifiers and settings, loose JSON objects for
 * extra, A/B and header-style data, and a list of ComponentDo entries. Each accessor first asks
 * InstrumentAPI.support whether the shared static $surgeonFlag handles its numeric id. If it does,
 * the call goes to surgeon$dispatch with the receiver (and, for setters, the new value), and the
 * field is neither read nor written. Otherwise the accessor reads or writes its field directly.
 * Getters use odd ids and each matching setter uses the next even id, for example getTraceId "5"
 * and setTraceId "6".
 */
package com.alibaba.wireless.newsearch.result.repository.dto;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs; nothing here checks, trims or converts values on the way in or out.
 */
public class SRPageProtocol {

    // Hot-patch hook; when a patch supports an accessor id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    private String name;
    private String title;

    private String traceId;

    private String pageLifecycleId;

    private String pageUrl;

    private String pageId;

    private String sceneName;

    private String pageLayoutType;

    /**
     * Kept as an untyped JSONObject; this class interprets none of its keys.
     */
    private JSONObject extraInfo;

    private String spma;

    private String spmb;

    /**
     * time and cacheTime stay strings; no parsing or format check happens in this class, so any
     * text, empty or null, is accepted.
     */
    private String time;

    private JSONObject appAbInfo;

    /**
     * Stored as given: it may be null, empty or hold null entries, and nothing here guards against
     * any of these.
     */
    private List<ComponentDo> components;

    private String cacheTime;

    private String renderType;

    private String styleBinding;

    private String hitRealtimeRefreshExp;

    private JSONObject headerStyle;

    public JSONObject getAppAbInfo() {
        // When dispatched, the patch's result is cast to JSONObject here, so a patch returning
        // another type fails with ClassCastException in this getter rather than at the caller.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the stored reference itself, so changes a caller makes to this JSONObject are
        // seen by every later reader of this page object.
        return appAbInfo;
    }

    public String getCacheTime() {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return (String) $surgeonFlag.surgeon$dispatch("29", new Object[]{this});
        }
        return cacheTime;
    }

    public List<ComponentDo> getComponents() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            // The dispatch result is cast to the raw List type, so element types are not checked
            // at this point; a wrong element only fails when it is used as a ComponentDo.
            return (List) $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
        return components;
    }

    public JSONObject getExtraInfo() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        // Same reference behaviour as the other JSON getters: no copy is made.
        return extraInfo;
    }

    public JSONObject getHeaderStyle() {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("37", new Object[]{this});
        }
        return headerStyle;
    }

    public String getHitRealtimeRefreshExp() {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            return (String) $surgeonFlag.surgeon$dispatch("35", new Object[]{this});
        }
        return hitRealtimeRefreshExp;
    }

    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return name;
    }

    public String getPageId() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return pageId;
    }

    public String getPageLayoutType() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return pageLayoutType;
    }

    public String getPageLifecycleId() {
        // pageLifecycleId uses ids "3" and "4", next to the A/B info pair "1" and "2"; the ids
        // follow no field or name order.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return pageLifecycleId;
    }

    public String getPageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return pageUrl;
    }

    public String getRenderType() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return (String) $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
        }
        return renderType;
    }

    public String getSceneName() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return sceneName;
    }

    public String getSpma() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return spma;
    }

    public String getSpmb() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return spmb;
    }

    public String getStyleBinding() {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return (String) $surgeonFlag.surgeon$dispatch("33", new Object[]{this});
        }
        return styleBinding;
    }

    public String getTime() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        return time;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return title;
    }

    public String getTraceId() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return traceId;
    }

    /**
     * Setters pass the receiver first and the new value second in a two-element array; when
     * dispatched, the patch's return value is dropped.
     */
    public void setAppAbInfo(JSONObject appAbInfo) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, appAbInfo});
            // Without this return, the field would also be assigned after the patch ran; with it,
            // the patch alone decides the effect of the call.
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
     * The list is stored by reference, not copied, so later changes to the caller's list also
     * change this page's components.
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

    /**
     * As with the other JSON setters, the object is kept by reference; passing null clears the
     * stored style.
     */
    public void setHeaderStyle(JSONObject headerStyle) {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            $surgeonFlag.surgeon$dispatch("38", new Object[]{this, headerStyle});
            return;
        }
        this.headerStyle = headerStyle;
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

    /**
     * The value is stored unchanged; no pairing with spmb is enforced, so either can be set
     * without the other.
     */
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

    /**
     * Takes any string, including null; no timestamp format is checked before it is stored.
     */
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
     * Uses id "6", the pair of getTraceId's "5"; a new accessor given an id already used in this
     * class would be routed to the same patched handler.
     */
    public void setTraceId(String traceId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, traceId});
            return;
        }
        this.traceId = traceId;
    }
}
