/*
 * Models one component of a page layout as a serializable tree node, where children holds nested
 * components of the same type. Besides its plain string fields, it derives several answers from
 * keys inside the extraInfo and styleBinding JSON objects: the refresh flag, the cache strategy,
 * the cache switch, the template version, the floating flag and the real renderer, which builds on
 * the template version. Every method first asks InstrumentAPI whether the static handler supports
 * that method's string key. If it does, the call and its arguments go to the handler, whose result
 * is returned instead of the local body's. equals/hashCode and areContentsTheSame give two
 * different notions of sameness.
 */
package com.alibaba.wireless.cyber.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Cyber主要组件模型对象
 */
public class ComponentProtocol implements Serializable {
    private String id;
    private String type;
    private String componentType;
    private String templateUrl;
    private String version;
    private String renderType;
    private String dataBinding;
    /**
     * Key-value bag read by the derived getters: shouldRefreshComponent, dataLoadStrategy,
     * dinamicTemplateVersion and cacheConfig.needCache. It may stay null, and each reader treats
     * null as "key absent".
     */
    private com.alibaba.fastjson.JSONObject extraInfo;
    private String spmc;
    private String arrangement;
    private String prefetchPageLayout;
    /**
     * Nested components; because equals and hashCode include this list, equality and hashing
     * recurse through the whole subtree.
     */
    private List<ComponentProtocol> children;
    /**
     * Primitive, so false until set; it takes no part in any comparison.
     */
    private boolean supportSSR;
    private JSONObject styleBinding;
    private JSONObject componentData;
    /**
     * Not set by any constructor, only by setLayoutBinding, and ignored by equals, hashCode and
     * areContentsTheSame.
     */
    private JSONObject layoutBinding;

    public ComponentProtocol() {
    }

    /**
     * Assigns every field except layoutBinding, storing the given list and JSON objects by
     * reference.
     */
    public ComponentProtocol(String id, String type, String componentType, String templateUrl, String version, String renderType, String dataBinding, JSONObject extraInfo, String spmc, String arrangement, String prefetchPageLayout, List<ComponentProtocol> children, boolean supportSSR, JSONObject styleBinding, JSONObject componentData) {
        this.id = id;
        this.type = type;
        this.componentType = componentType;
        this.templateUrl = templateUrl;
        this.version = version;
        this.renderType = renderType;
        this.dataBinding = dataBinding;
        this.extraInfo = extraInfo;
        this.spmc = spmc;
        this.arrangement = arrangement;
        this.prefetchPageLayout = prefetchPageLayout;
        this.children = children;
        this.supportSSR = supportSSR;
        this.styleBinding = styleBinding;
        this.componentData = componentData;
    }

    /**
     * Leaves every other field at its default (null or false), so getRealRenderType here depends
     * only on renderType, with templateUrl empty forcing "dinamic2" for dinamic-style types.
     */
    public ComponentProtocol(String componentType, String renderType, String arrangement) {
        this.componentType = componentType;
        this.renderType = renderType;
        this.arrangement = arrangement;
    }

    /**
     * Only componentType, type, renderType, version and arrangement are assigned from these arguments.
     */
    public ComponentProtocol(String componentType, String type, String renderType, String version, String arrangement) {
        this.componentType = componentType;
        this.type = type;
        this.version = version;
        this.renderType = renderType;
        this.arrangement = arrangement;
    }

    public boolean getShouldRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        // When the handler claims this key, its return value is cast to this method's type and the
        // local logic below never runs; the same guard opens every method in the class.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        if (extraInfo == null) {
            return false;
        }
        // Only the exact string "true" counts; a missing key, null extraInfo or any other text
        // gives false. This pairs with updateShouldRefresh, which writes the flag as a string.
        return "true".equals(extraInfo.getString("shouldRefreshComponent"));
    }

    public void updateShouldRefresh(boolean refresh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, refresh});
            return;
        }

        // Creates extraInfo lazily so the flag can be stored even on a bare instance; afterwards
        // extraInfo is non-null, which changes how equals and areContentsTheSame compare this
        // object.
        if (extraInfo == null) {
            extraInfo = new com.alibaba.fastjson.JSONObject();
        }
        extraInfo.put("shouldRefreshComponent", refresh ? "true" : "false");
    }


    public boolean isLoadCacheFirst() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }

        if (extraInfo == null) {
            return false;
        }
        // Exact, case-sensitive match: {"dataLoadStrategy":"loadDataWithCache"} gives true, while
        // any other value or a missing key gives false.
        return "loadDataWithCache".equals(extraInfo.getString("dataLoadStrategy"));
    }

    public String getTemplateVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        // A non-empty dinamicTemplateVersion in extraInfo overrides the version field. With
        // version "3" and extraInfo {"dinamicTemplateVersion":"5"} the result is "5"; with that
        // key empty or absent it is "3", and it may be null if version is null.
        if (extraInfo != null) {
            String latestVersion = extraInfo.getString("dinamicTemplateVersion");
            if (!TextUtils.isEmpty(latestVersion)) {
                return latestVersion;
            }
        }
        return version;
    }

    /**
     * Maps the declared render type to the renderer to use. Any value starting with "dinamic"
     * falls back to "dinamic2" unless templateUrl is non-empty and ends with ".zip", componentType
     * is non-empty and getTemplateVersion() is non-empty, in which case it is "dinamic3". For
     * example, "pelrito" with "a.zip", type "card" and version "3" gives "dinamic3"; the same
     * with "a.js" gives "dinamic2". Only "native" maps to itself; null and every other value give
     * "unknown". "pelrito" is handled like a value starting with "dinamic".
     */
    public String getRealRenderType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }

        String realRenderType;
        // 如果是dinamic、pelrito，按照规则降级
        if (renderType != null && (renderType.startsWith("dinamic") || "pelrito".equals(renderType))) {
            // 如果模版地址和容器类型均存在则按照新流程
            if (!TextUtils.isEmpty(this.templateUrl) && this.templateUrl.endsWith(".zip") && !TextUtils.isEmpty(this.componentType) && !TextUtils.isEmpty(getTemplateVersion())) {
                realRenderType = "dinamic3";
            } else {
                realRenderType = "dinamic2";
            }
        } else if ("native".equals(renderType)) {
            realRenderType = "native";
        } else {
            realRenderType = "unknown";
        }

        return realRenderType;
    }

    public List<ComponentProtocol> getChildren() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (List<ComponentProtocol>) surgeon.surgeon$dispatch("34", new Object[]{this});
        }

        return children;
    }

    public void setChildren(List<ComponentProtocol> children) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this, children});
            return;
        }

        this.children = children;
    }

    public boolean getNeedCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }

        boolean needCache = true;
        JSONObject cacheConfig = null;
        // Starts from true, so caching stays on unless extraInfo.cacheConfig explicitly has
        // needCache. {"cacheConfig":{"needCache":false}} gives false; no cacheConfig, or a
        // cacheConfig without that key, gives true.
        if (extraInfo != null && extraInfo.containsKey("cacheConfig")) {
            cacheConfig = extraInfo.getJSONObject("cacheConfig");
        }
        if (cacheConfig != null && cacheConfig.containsKey("needCache")) {
            needCache = cacheConfig.getBoolean("needCache");
        }
        return needCache;
    }

    public boolean isFloatingComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }

        // Any non-empty layoutType string marks the component as floating; the value itself is not
        // inspected.
        return styleBinding != null && !TextUtils.isEmpty(styleBinding.getString("layoutType"));
    }

    @Override
    public boolean equals(Object component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, component});
        }

        if (this == component)
            return true;
        // The exact class check means a subclass instance never equals a ComponentProtocol, even
        // with identical fields.
        if (component == null || getClass() != component.getClass())
            return false;
        if (!(component instanceof ComponentProtocol))
            return false;
        ComponentProtocol item = (ComponentProtocol) component;
        // type, prefetchPageLayout, componentData, layoutBinding and supportSSR are left out.
        // extraInfo is compared by its serialized JSON text rather than by map equality, and
        // children are compared element by element through List.equals, which recurses into each
        // child.
        return Objects.equals(this.id, item.id) &&
                Objects.equals(this.componentType, item.componentType) &&
                Objects.equals(this.renderType, item.renderType) &&
                Objects.equals(this.templateUrl, item.templateUrl) &&
                Objects.equals(this.version, item.version) &&
                Objects.equals(this.dataBinding, item.dataBinding) &&
                Objects.equals(this.styleBinding, item.styleBinding) &&
                ((this.extraInfo == null) ? item.extraInfo == null : item.extraInfo != null && this.extraInfo.toJSONString().equals(item.extraInfo.toJSONString())) &&
                Objects.equals(this.spmc, item.spmc) &&
                Objects.equals(this.children, item.children) &&
                Objects.equals(this.arrangement, item.arrangement);
    }

    /**
     * Reads item's fields directly, so item must not be null. Unlike equals, it includes type and
     * prefetchPageLayout but skips styleBinding and children, so two nodes whose subtrees differ
     * can still report the same contents.
     */
    public boolean areContentsTheSame(ComponentProtocol item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, item});
        }

        return Objects.equals(item.id, this.id) &&
                Objects.equals(item.type, this.type) &&
                Objects.equals(item.componentType, this.componentType) &&
                Objects.equals(item.templateUrl, this.templateUrl) &&
                Objects.equals(item.version, this.version) &&
                Objects.equals(item.renderType, this.renderType) &&
                Objects.equals(item.dataBinding, this.dataBinding) &&
                ((item.extraInfo == null) ? this.extraInfo == null : this.extraInfo != null && item.extraInfo.toJSONString().equals(this.extraInfo.toJSONString())) &&
                Objects.equals(item.spmc, this.spmc) &&
                Objects.equals(item.arrangement, this.arrangement) &&
                Objects.equals(item.prefetchPageLayout, this.prefetchPageLayout);
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }

        // Standard 31-multiplier fold over the same fields equals compares; an all-null instance
        // hashes to 0, and int overflow simply wraps. extraInfo and styleBinding contribute their
        // map hash codes here.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (componentType != null ? componentType.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (templateUrl != null ? templateUrl.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (dataBinding != null ? dataBinding.hashCode() : 0);
        result = 31 * result + (styleBinding != null ? styleBinding.hashCode() : 0);
        result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
        result = 31 * result + (spmc != null ? spmc.hashCode() : 0);
        result = 31 * result + (children != null ? children.hashCode() : 0);
        result = 31 * result + (arrangement != null ? arrangement.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }

        // Plain concatenation, so componentType "card" with template version "5" gives "card_5",
        // and null parts print as "null".
        return componentType +
                "_" + getTemplateVersion();
    }

    /**
     * The accessors from here down only guard and then read or write their field, with no copying
     * or validation.
     */
    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }

        return id;
    }

    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, id});
            return;
        }

        this.id = id;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }

        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, type});
            return;
        }

        this.type = type;
    }

    public String getComponentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
        }

        return componentType;
    }

    public void setComponentType(String componentType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, componentType});
            return;
        }

        // Together with templateUrl and version, this feeds the "dinamic3" test in
        // getRealRenderType.
        this.componentType = componentType;
    }

    public String getTemplateUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this});
        }

        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, templateUrl});
            return;
        }

        // Only values ending in ".zip" can lead getRealRenderType to "dinamic3".
        this.templateUrl = templateUrl;
    }

    public String getVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
        }

        return version;
    }

    public void setVersion(String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, version});
            return;
        }

        // Returned by getTemplateVersion only when extraInfo carries no non-empty
        // dinamicTemplateVersion.
        this.version = version;
    }

    public String getRenderType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (String) surgeon.surgeon$dispatch("22", new Object[]{this});
        }

        return renderType;
    }

    public void setRenderType(String renderType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, renderType});
            return;
        }

        // Changes what getRealRenderType reports: "native" maps to itself, while unrecognised
        // values become "unknown".
        this.renderType = renderType;
    }

    public JSONObject getExtraInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (JSONObject) surgeon.surgeon$dispatch("26", new Object[]{this});
        }

        // Returns the stored object itself, so a caller's edits to it change the results of the
        // derived getters and the comparisons.
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, extraInfo});
            return;
        }

        // Replacing the object drops any flag written earlier by updateShouldRefresh; passing null
        // makes all the derived getters fall back to their defaults.
        this.extraInfo = extraInfo;
    }

    public String getSpmc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (String) surgeon.surgeon$dispatch("28", new Object[]{this});
        }

        return spmc;
    }

    public void setSpmc(String spmc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, spmc});
            return;
        }

        // Part of equals, hashCode and areContentsTheSame.
        this.spmc = spmc;
    }

    public String getArrangement() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (String) surgeon.surgeon$dispatch("30", new Object[]{this});
        }

        return arrangement;
    }

    public void setArrangement(String arrangement) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, arrangement});
            return;
        }

        // Part of equals, hashCode and areContentsTheSame alike.
        this.arrangement = arrangement;
    }

    public String getPrefetchPageLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return (String) surgeon.surgeon$dispatch("32", new Object[]{this});
        }

        return prefetchPageLayout;
    }

    public void setPrefetchPageLayout(String prefetchPageLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, prefetchPageLayout});
            return;
        }

        // Counted only by areContentsTheSame, not by equals or hashCode.
        this.prefetchPageLayout = prefetchPageLayout;
    }

    public boolean getSupportSSR() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (Boolean) surgeon.surgeon$dispatch("36", new Object[]{this});
        }

        return supportSSR;
    }

    public void setSupportSSR(boolean supportSSR) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this, supportSSR});
            return;
        }

        this.supportSSR = supportSSR;
    }

    public JSONObject getStyleBinding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return (JSONObject) surgeon.surgeon$dispatch("38", new Object[]{this});
        }

        return styleBinding;
    }

    public void setStyleBinding(JSONObject styleBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, styleBinding});
            return;
        }

        // Drives isFloatingComponent through its layoutType key and takes part in equals and
        // hashCode, but not in areContentsTheSame.
        this.styleBinding = styleBinding;
    }

    public JSONObject getComponentData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            return (JSONObject) surgeon.surgeon$dispatch("40", new Object[]{this});
        }

        return componentData;
    }

    public void setComponentData(JSONObject componentData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this, componentData});
            return;
        }

        // Carried data only; none of the comparison methods look at it.
        this.componentData = componentData;
    }

    public JSONObject getLayoutBinding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            return (JSONObject) surgeon.surgeon$dispatch("42", new Object[]{this});
        }

        return layoutBinding;
    }

    public void setLayoutBinding(JSONObject layoutBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this, layoutBinding});
            return;
        }

        // Also outside every comparison, so changing it never alters equality or hash.
        this.layoutBinding = layoutBinding;
    }

    public String getDataBinding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (String) surgeon.surgeon$dispatch("24", new Object[]{this});
        }

        return dataBinding;
    }

    public void setDataBinding(String dataBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, dataBinding});
            return;
        }

        // Included in all three comparisons, so changing it after the object sits in a hash-based
        // collection changes its hash.
        this.dataBinding = dataBinding;
    }

    /**
     * Being static, one handler serves every instance, and every method reads it before running
     * its own body. Static fields are not written by Java serialization, so it never travels with
     * a serialized component.
     */
    private static transient ISurgeon $surgeonFlag;

}
