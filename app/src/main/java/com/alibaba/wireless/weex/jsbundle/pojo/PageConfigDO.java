/*
 * Describes one page: its ids, cache time, tracking parameters, a root and a fallback component
 * tree, two dependency lists, a list of ComponentDataDO entries and display settings. equals and
 * hashCode descend into both ComponentDO trees, the CombineDependDO lists and the ComponentDataDO
 * list, so comparing two pages compares their whole layouts. Fields are plain mutable state set
 * one by one through setters, without checks; title and type start with fixed strings and the rest
 * start null or zero.
 */
package com.alibaba.wireless.weex.jsbundle.pojo;

import java.util.List;
import java.util.Map;

public class PageConfigDO {
    private String pid;
    private String pageId;
    private String prefetchPageDataCacheKey;
    /**
     * Declared as Object, so equality and hash follow whatever class the stored value has.
     */
    private Object extraInfo;
    private long cacheTime;
    private Map<String, Object> utParam;
    private ComponentDO rootComponent;
    /**
     * A second, separate tree, compared and hashed as fully as rootComponent.
     */
    private ComponentDO errorComponent;//当服务端数据不正确时作为fallback展示的组件
    private List<CombineDependDO> combineDependencies;
    private List<CombineDependDO> firstScreenDependencies;
    private String renderType;
    /**
     * Null and an empty list count as equal for this field only; null against empty for either
     * dependency list still makes two pages unequal.
     */
    private List<ComponentDataDO> preloadComponentIds;
    private String spmb;
    /**
     * Both start non-null, so a fresh page compares them with String.equals and hashes them as
     * strings unless a null is set.
     */
    private String title = "1688";
    private String type = "normal";
    private String pageLayoutType;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public Map<String, Object> getUtParam() {
        return utParam;
    }

    public void setUtParam(Map<String, Object> utParam) {
        this.utParam = utParam;
    }

    public ComponentDO getRootComponent() {
        return rootComponent;
    }

    public void setRootComponent(ComponentDO rootComponent) {
        this.rootComponent = rootComponent;
    }

    public ComponentDO getErrorComponent() {
        return errorComponent;
    }

    public void setErrorComponent(ComponentDO errorComponent) {
        this.errorComponent = errorComponent;
    }

    public List<CombineDependDO> getCombineDependencies() {
        return combineDependencies;
    }

    public void setCombineDependencies(List<CombineDependDO> combineDependencies) {
        this.combineDependencies = combineDependencies;
    }

    public List<CombineDependDO> getFirstScreenDependencies() {
        return firstScreenDependencies;
    }

    public void setFirstScreenDependencies(List<CombineDependDO> firstScreenDependencies) {
        this.firstScreenDependencies = firstScreenDependencies;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getSpmb() {
        return spmb;
    }

    public void setSpmb(String spmb) {
        this.spmb = spmb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ComponentDataDO> getPreloadComponentIds() {
        return preloadComponentIds;
    }

    public void setPreloadComponentIds(List<ComponentDataDO> preloadComponentIds) {
        this.preloadComponentIds = preloadComponentIds;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getPageLayoutType() {
        return pageLayoutType;
    }

    public void setPageLayoutType(String pageLayoutType) {
        this.pageLayoutType = pageLayoutType;
    }

    public String getPrefetchPageDataCacheKey() {
        return prefetchPageDataCacheKey;
    }

    public void setPrefetchPageDataCacheKey(String prefetchPageDataCacheKey) {
        this.prefetchPageDataCacheKey = prefetchPageDataCacheKey;
    }

    /**
     * Leaves pageLayoutType and prefetchPageDataCacheKey out of the comparison. hashCode covers
     * the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PageConfigDO pcdo = (PageConfigDO)o;
        // cacheTime is the cheapest test and goes first; the trees and lists follow, so two pages
        // that differ only in renderType, spmb, title or type still go through a full comparison
        // of both component trees.
        if (cacheTime != pcdo.cacheTime) return false;
        if (pid != null ? !pid.equals(pcdo.pid) : pcdo.pid != null) return false;
        if (pageId != null ? !pageId.equals(pcdo.pageId) : pcdo.pageId != null) return false;
        if (extraInfo != null ? !extraInfo.equals(pcdo.extraInfo) : pcdo.extraInfo != null) return false;
        if (utParam != null ? !utParam.equals(pcdo.utParam) : pcdo.utParam != null) return false;
        if (rootComponent != null ? !rootComponent.equals(pcdo.rootComponent) : pcdo.rootComponent != null) return false;
        if (errorComponent != null ? !errorComponent.equals(pcdo.errorComponent) : pcdo.errorComponent != null) return false;
        if (combineDependencies != null ? !combineDependencies.equals(pcdo.combineDependencies) : pcdo.combineDependencies != null) return false;
        if (firstScreenDependencies != null ? !firstScreenDependencies.equals(pcdo.firstScreenDependencies) : pcdo.firstScreenDependencies != null) return false;
        // Returns false only when three things hold: the pair is not this-null with other-empty,
        // not this-empty with other-null, and a null-safe equals finds the lists different. Trace:
        // this null and other an empty list makes the first group false, so the check passes; this
        // null and other holding one entry makes all three true and returns false.
        if ((preloadComponentIds != null || pcdo.preloadComponentIds == null || pcdo.preloadComponentIds.size() != 0) && (pcdo.preloadComponentIds != null || preloadComponentIds == null || preloadComponentIds.size() != 0)&& (preloadComponentIds != null ? !preloadComponentIds.equals(pcdo.preloadComponentIds) : pcdo.preloadComponentIds != null)) return false;
        if (renderType != null ? !renderType.equals(pcdo.renderType) : pcdo.renderType != null) return false;
        if (spmb != null ? !spmb.equals(pcdo.spmb) : pcdo.spmb != null) return false;
        if (title != null ? !title.equals(pcdo.title) : pcdo.title != null) return false;
        return type != null ? type.equals(pcdo.type) : pcdo.type == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit value into 32 bits by XOR of its high and low halves, the same mix
        // Long.hashCode uses; for cacheTime 1L << 32 the halves are 1 and 0, giving 1, and for 5
        // it gives 5.
        int result = (int) (cacheTime ^ (cacheTime >>> 32));
        // Each later field multiplies the running value by 31 before adding, with int overflow
        // wrapping; the fourteen hashed fields are the ones equals compares, so equal pages hash
        // alike.
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
        result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
        result = 31 * result + (utParam != null ? utParam.hashCode() : 0);
        // Hashing the root and error trees visits every node of both, so this costs time on large
        // pages and changes when any nested component changes.
        result = 31 * result + (rootComponent != null ? rootComponent.hashCode() : 0);
        result = 31 * result + (errorComponent != null ? errorComponent.hashCode() : 0);
        result = 31 * result + (combineDependencies != null ? combineDependencies.hashCode() : 0);
        result = 31 * result
                + (firstScreenDependencies != null ? firstScreenDependencies.hashCode() : 0);
        // A null preload list and an empty one are equal, so both hash as 0.
        result = 31 * result + (preloadComponentIds != null && !preloadComponentIds.isEmpty()
                ? preloadComponentIds.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (spmb != null ? spmb.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
