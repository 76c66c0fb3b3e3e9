/*
 * Holds one page's description (identity, title, layout, analytics values spma and spmb, its
 * ordered component list, caching and render settings) as a mutable bean. Values arrive either
 * through the all-fields constructor or the no-arg constructor followed by setters, and are read
 * back through getters. Every method except the constructors first checks whether a replacement
 * body is registered under its own string id, and hands the call to that hook if so. equals and
 * hashCode define identity over ten of the thirteen fields, and copy builds a new instance that
 * shares the same nested objects.
 */
package com.alibaba.wireless.cyber.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class PageProtocol {
    // Hot-patch hook, located by name by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;
    private String name;
    private String title;
    private String pageUrl;
    private String pageId;
    private String sceneName;
    private String pageLayoutType;
    /**
     * Free-form JSON payload. It is not part of equals or hashCode, so two pages that differ only
     * here still compare equal.
     */
    private JSONObject extraInfo;
    private String spma;
    private String spmb;
    /**
     * Kept in the caller's order and by reference. It takes part in equality through List.equals,
     * which compares elements pairwise and in order, so reordering the components makes pages
     * unequal.
     */
    private List<ComponentProtocol> components;
    /**
     * Kept as raw text; nothing in this class parses or checks it.
     */
    private String cacheTime;
    private String renderType;
    private String styleBinding;

    /**
     * Every field stays null until a setter runs, so getters on a fresh instance return null.
     */
    public PageProtocol() {
        super();
    }

    /**
     * Stores each argument as given, with no null checks and no copying. The parameter order must
     * stay in step with the call in copy(), because most arguments share the String type and a
     * swap would still compile.
     */
    public PageProtocol(String name,
                        String title,
                        String pageUrl,
                        String pageId,
                        String sceneName,
                        String pageLayoutType,
                        JSONObject extraInfo,
                        String spma,
                        String spmb,
                        List<ComponentProtocol> components,
                        String cacheTime,
                        String renderType,
                        String styleBinding) {
        this.name = name;
        this.title = title;
        this.pageUrl = pageUrl;
        this.pageId = pageId;
        this.sceneName = sceneName;
        this.pageLayoutType = pageLayoutType;
        this.extraInfo = extraInfo;
        this.spma = spma;
        this.spmb = spmb;
        this.components = components;
        this.cacheTime = cacheTime;
        this.renderType = renderType;
        this.styleBinding = styleBinding;
    }

    /**
     * Produces a shallow copy. The components list and the extraInfo object are the same instances
     * as in this page, so changing them through the copy also changes the original.
     */
    public PageProtocol copy() {
        // When InstrumentAPI.support reports a handler for this method's id, the call goes to
        // surgeon$dispatch with this as the first array element and its result is cast back.
        // Otherwise the plain body below runs. Ids are unique within this class, "1" to "29".
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (PageProtocol) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return new PageProtocol(name,
                title,
                pageUrl,
                pageId,
                sceneName,
                pageLayoutType,
                extraInfo,
                spma,
                spmb,
                components,
                cacheTime,
                renderType,
                styleBinding);
    }

    /**
     * Compares name, title, pageId, spma, spmb, components, cacheTime, renderType, styleBinding
     * and pageLayoutType. pageUrl, sceneName and extraInfo are ignored, so pages differing only in
     * those count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, o});
        }
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance never equals a plain
        // PageProtocol, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        PageProtocol that = (PageProtocol) o;

        // Null-safe pattern: two nulls match, one null against a value does not, otherwise
        // String.equals decides.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null)
            return false;
        if (spma != null ? !spma.equals(that.spma) : that.spma != null) return false;
        if (spmb != null ? !spmb.equals(that.spmb) : that.spmb != null) return false;
        if (components != null ? !components.equals(that.components) : that.components != null)
            return false;
        if (cacheTime != null ? !cacheTime.equals(that.cacheTime) : that.cacheTime != null)
            return false;
        if (renderType != null ? !renderType.equals(that.renderType) : that.renderType != null)
            return false;
        if (styleBinding != null ? !styleBinding.equals(that.styleBinding) : that.styleBinding != null)
            return false;
        // The last field's comparison is returned directly instead of being followed by return
        // true.
        return pageLayoutType != null ? pageLayoutType.equals(that.pageLayoutType) : that.pageLayoutType == null;
    }

    /**
     * Uses exactly the ten fields that equals checks, so equal pages always hash alike. Adding a
     * field to one method without the other would break HashMap and HashSet lookups.
     */
    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (int) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Each null field adds 0. For example, if only pageLayoutType is set, every earlier step
        // is 31*0+0, and the result equals pageLayoutType.hashCode(). The int products wrap
        // silently on overflow, which is fine for a hash.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
        result = 31 * result + (spma != null ? spma.hashCode() : 0);
        result = 31 * result + (spmb != null ? spmb.hashCode() : 0);
        result = 31 * result + (components != null ? components.hashCode() : 0);
        result = 31 * result + (cacheTime != null ? cacheTime.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (styleBinding != null ? styleBinding.hashCode() : 0);
        result = 31 * result + (pageLayoutType != null ? pageLayoutType.hashCode() : 0);
        return result;
    }

    /**
     * Like every getter here, it returns the stored reference when no hook is registered for its
     * id.
     */
    public String getName () {
    	if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return name;
    }

    /**
     * After a dispatch the method returns at once, so the hook alone decides whether the field is
     * written.
     */
    public void setName (String name) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this,name});
            return;
        }
        this.name = name;
    }

    public String getTitle () {
    	if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return title;
    }

    public void setTitle (String title) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this,title});
            return;
        }
        this.title = title;
    }

    public String getPageUrl () {
    	if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return pageUrl;
    }

    public void setPageUrl (String pageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this,pageUrl});
            return;
        }
        this.pageUrl = pageUrl;
    }

    public String getPageId () {
    	if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return pageId;
    }

    public void setPageId (String pageId) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this,pageId});
            return;
        }
        this.pageId = pageId;
    }

    public String getSceneName() {
    	if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this,sceneName});
            return;
        }
        this.sceneName = sceneName;
    }

    public String getPageLayoutType() {
    	if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return pageLayoutType;
    }

    public void setPageLayoutType(String pageLayoutType) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this,pageLayoutType});
            return;
        }
        this.pageLayoutType = pageLayoutType;
    }

    /**
     * Returns the live JSONObject, not a copy, so a caller's edits change this page's state
     * directly.
     */
    public JSONObject getExtraInfo() {
    	if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this,extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }

    public String getSpma () {
    	if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return spma;
    }

    public void setSpma (String spma) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this,spma});
            return;
        }
        this.spma = spma;
    }

    public String getSpmb () {
    	if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (String) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return spmb;
    }

    public void setSpmb (String spmb) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this,spmb});
            return;
        }
        this.spmb = spmb;
    }

    /**
     * Returns the live list that equals and hashCode read, so adding or removing elements changes
     * this page's equality and hash. That matters if the page is already a key in a hash-based
     * collection.
     */
    public List<ComponentProtocol> getComponents () {
    	if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (List<ComponentProtocol>) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return components;
    }

    public void setComponents (List<ComponentProtocol> components) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this,components});
            return;
        }
        this.components = components;
    }

    public String getCacheTime () {
    	if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (String) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        return cacheTime;
    }

    public void setCacheTime (String cacheTime) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this,cacheTime});
            return;
        }
        this.cacheTime = cacheTime;
    }

    public String getRenderType () {
    	if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (String) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        return renderType;
    }

    public void setRenderType (String renderType) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this,renderType});
            return;
        }
        this.renderType = renderType;
    }

    public String getStyleBinding () {
    	if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (String) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }
        return styleBinding;
    }

    /**
     * Like the other setters, it accepts null, and a null styleBinding then counts as matching
     * only another null in equals.
     */
    public void setStyleBinding (String styleBinding) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this,styleBinding});
            return;
        }
        this.styleBinding = styleBinding;
    }

}
