/*
 * Holds a page's configuration: ids, cache time, root and error components, combined dependencies,
 * components to preload, tracking parameters and display settings. Each getter and setter, and
 * equals, first asks InstrumentAPI.support whether $surgeonFlag handles that method's key. If it
 * does, the method returns or forwards through surgeon$dispatch instead of using the field. equals
 * and hashCode cover thirteen of the sixteen instance fields. pageLayoutType, preRenderCache and
 * prefetchPageDataCacheKey are left out of both, so configs that differ only there are equal and
 * hash alike.
 */
package com.alibaba.wireless.roc.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;
import java.util.Map;

public class PageConfigDO {
    private static transient ISurgeon $surgeonFlag;
    private long cacheTime;
    private List<CombineDependDO> combineDependencies;
    private ComponentDO errorComponent;
    private Object extraInfo;
    private String pageId;
    private String pageLayoutType;
    private String pid;
    private boolean preRenderCache;
    private String prefetchPageDataCacheKey;
    /**
     * Entries are compared element by element, in order, with ComponentDataDO.equals whenever
     * List.equals decides.
     */
    private List<ComponentDataDO> preloadComponentIds;
    private String renderType;
    private ComponentDO rootComponent;
    private String spmb;
    /**
     * Defaults keep title and type non-null in new objects, so they compare as "1688" and "normal"
     * until changed.
     */
    private String title = "1688";
    /**
     * No getter or setter in this class reads or writes type; here it matters only through equals
     * and hashCode.
     */
    private String type = "normal";
    private Map<String, Object> utParam;

    /**
     * Requires the exact same class and compares thirteen fields; rootComponent, errorComponent
     * and combineDependencies defer to their own equals. For preloadComponentIds, the negated
     * clause is true only when one side is null and the other is an empty list; in every other
     * case the null-safe List.equals decides. So null vs [] is equal, [] vs [] is equal through
     * List.equals, and null vs [x] is not.
     */
    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("31", new Object[]{this, o})).booleanValue();
        }
        // a null preload list and an empty one count as equal
        return this == o || o != null && getClass() == o.getClass() && this.cacheTime == ((PageConfigDO) o).cacheTime && (this.pid != null ? this.pid.equals(((PageConfigDO) o).pid) : ((PageConfigDO) o).pid == null) && (this.pageId != null ? this.pageId.equals(((PageConfigDO) o).pageId) : ((PageConfigDO) o).pageId == null) && (this.extraInfo != null ? this.extraInfo.equals(((PageConfigDO) o).extraInfo) : ((PageConfigDO) o).extraInfo == null) && (this.utParam != null ? this.utParam.equals(((PageConfigDO) o).utParam) : ((PageConfigDO) o).utParam == null) && (this.rootComponent != null ? this.rootComponent.equals(((PageConfigDO) o).rootComponent) : ((PageConfigDO) o).rootComponent == null) && (this.errorComponent != null ? this.errorComponent.equals(((PageConfigDO) o).errorComponent) : ((PageConfigDO) o).errorComponent == null) && (this.combineDependencies != null ? this.combineDependencies.equals(((PageConfigDO) o).combineDependencies) : ((PageConfigDO) o).combineDependencies == null) && (!((this.preloadComponentIds != null || ((PageConfigDO) o).preloadComponentIds == null || ((PageConfigDO) o).preloadComponentIds.size() != 0) && (((PageConfigDO) o).preloadComponentIds != null || this.preloadComponentIds == null || this.preloadComponentIds.size() != 0)) || (this.preloadComponentIds != null ? this.preloadComponentIds.equals(((PageConfigDO) o).preloadComponentIds) : ((PageConfigDO) o).preloadComponentIds == null)) && (this.renderType != null ? this.renderType.equals(((PageConfigDO) o).renderType) : ((PageConfigDO) o).renderType == null) && (this.spmb != null ? this.spmb.equals(((PageConfigDO) o).spmb) : ((PageConfigDO) o).spmb == null) && (this.title != null ? this.title.equals(((PageConfigDO) o).title) : ((PageConfigDO) o).title == null) && (this.type != null ? this.type.equals(((PageConfigDO) o).type) : ((PageConfigDO) o).type == null);
    }

    /**
     * Uses the same thirteen fields in the same order as equals, with multiplier 31 and 0 for
     * null. It reads the fields directly, with no dispatch check.
     */
    @Override
    public int hashCode() {
        // Folds the long into an int by XOR-ing its high and low 32 bits. Example: cacheTime
        // 4294967297 (2^32+1) gives 1 ^ 1 = 0, while 4294967296 (2^32) gives 1.
        int result = (int) (cacheTime ^ (cacheTime >>> 32));
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
        result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
        result = 31 * result + (utParam != null ? utParam.hashCode() : 0);
        result = 31 * result + (rootComponent != null ? rootComponent.hashCode() : 0);
        result = 31 * result + (errorComponent != null ? errorComponent.hashCode() : 0);
        result = 31 * result + (combineDependencies != null ? combineDependencies.hashCode() : 0);
        // A null preload list and an empty one are equal, so both hash as 0.
        result = 31 * result + (preloadComponentIds != null && !preloadComponentIds.isEmpty()
                ? preloadComponentIds.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (spmb != null ? spmb.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public long getCacheTime() {
        // The dispatched Object is cast to Long and unboxed to the primitive return type.
        return InstrumentAPI.support($surgeonFlag, "5") ? ((Long) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).longValue() : this.cacheTime;
    }

    public List<CombineDependDO> getCombineDependencies() {
        return InstrumentAPI.support($surgeonFlag, "13") ? (List) $surgeonFlag.surgeon$dispatch("13", new Object[]{this}) : this.combineDependencies;
    }

    public ComponentDO getErrorComponent() {
        return InstrumentAPI.support($surgeonFlag, "11") ? (ComponentDO) $surgeonFlag.surgeon$dispatch("11", new Object[]{this}) : this.errorComponent;
    }

    public Object getExtraInfo() {
        return InstrumentAPI.support($surgeonFlag, "25") ? $surgeonFlag.surgeon$dispatch("25", new Object[]{this}) : this.extraInfo;
    }

    public String getPageId() {
        return InstrumentAPI.support($surgeonFlag, "23") ? (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this}) : this.pageId;
    }

    public String getPageLayoutType() {
        return InstrumentAPI.support($surgeonFlag, "27") ? (String) $surgeonFlag.surgeon$dispatch("27", new Object[]{this}) : this.pageLayoutType;
    }

    public String getPid() {
        return InstrumentAPI.support($surgeonFlag, "3") ? (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.pid;
    }

    public String getPrefetchPageDataCacheKey() {
        return InstrumentAPI.support($surgeonFlag, "29") ? (String) $surgeonFlag.surgeon$dispatch("29", new Object[]{this}) : this.prefetchPageDataCacheKey;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter what equals and hashCode
     * see.
     */
    public List<ComponentDataDO> getPreloadComponentIds() {
        return InstrumentAPI.support($surgeonFlag, "21") ? (List) $surgeonFlag.surgeon$dispatch("21", new Object[]{this}) : this.preloadComponentIds;
    }

    public String getRenderType() {
        return InstrumentAPI.support($surgeonFlag, "15") ? (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this}) : this.renderType;
    }

    public ComponentDO getRootComponent() {
        return InstrumentAPI.support($surgeonFlag, "9") ? (ComponentDO) $surgeonFlag.surgeon$dispatch("9", new Object[]{this}) : this.rootComponent;
    }

    public String getSpmb() {
        return InstrumentAPI.support($surgeonFlag, "17") ? (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this}) : this.spmb;
    }

    public String getTitle() {
        return InstrumentAPI.support($surgeonFlag, "19") ? (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this}) : this.title;
    }

    public Map<String, Object> getUtParam() {
        return InstrumentAPI.support($surgeonFlag, "7") ? (Map) $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : this.utParam;
    }

    public boolean isPreRenderCache() {
        // The dispatched Object is cast to Boolean and unboxed.
        return InstrumentAPI.support($surgeonFlag, "1") ? ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue() : this.preRenderCache;
    }

    public void setCacheTime(long cacheTime) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            // cacheTime is autoboxed to Long to fit the Object[] argument array.
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, cacheTime});
            return;
        }
        this.cacheTime = cacheTime;
    }

    public void setCombineDependencies(List<CombineDependDO> combineDependencies) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, combineDependencies});
            return;
        }
        this.combineDependencies = combineDependencies;
    }

    public void setErrorComponent(ComponentDO errorComponent) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, errorComponent});
            return;
        }
        this.errorComponent = errorComponent;
    }

    public void setExtraInfo(Object extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }

    public void setPageId(String pageId) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, pageId});
            return;
        }
        this.pageId = pageId;
    }

    /**
     * pageLayoutType is outside equals and hashCode, so setting it never changes equality or hash.
     */
    public void setPageLayoutType(String pageLayoutType) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, pageLayoutType});
            return;
        }
        this.pageLayoutType = pageLayoutType;
    }

    public void setPid(String pid) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, pid});
            return;
        }
        this.pid = pid;
    }

    /**
     * preRenderCache is not compared or hashed, so toggling it leaves equality unchanged.
     */
    public void setPreRenderCache(boolean preRenderCache) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, preRenderCache});
            return;
        }
        this.preRenderCache = preRenderCache;
    }

    /**
     * The prefetch cache key is likewise excluded from equals and hashCode.
     */
    public void setPrefetchPageDataCacheKey(String prefetchPageDataCacheKey) {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            $surgeonFlag.surgeon$dispatch("30", new Object[]{this, prefetchPageDataCacheKey});
            return;
        }
        this.prefetchPageDataCacheKey = prefetchPageDataCacheKey;
    }

    /**
     * Stores the caller's list reference. Swapping null for an empty list, or the reverse, keeps
     * both equals and hashCode the same.
     */
    public void setPreloadComponentIds(List<ComponentDataDO> preloadComponentIds) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, preloadComponentIds});
            return;
        }
        this.preloadComponentIds = preloadComponentIds;
    }

    public void setRenderType(String renderType) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, renderType});
            return;
        }
        this.renderType = renderType;
    }

    public void setRootComponent(ComponentDO rootComponent) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, rootComponent});
            return;
        }
        this.rootComponent = rootComponent;
    }

    public void setSpmb(String spmb) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, spmb});
            return;
        }
        this.spmb = spmb;
    }

    /**
     * Passing null replaces the "1688" default; equals and hashCode then treat title as null.
     */
    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    /**
     * Stored by reference; equality on this field uses Map.equals over its entries.
     */
    public void setUtParam(Map<String, Object> utParam) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, utParam});
            return;
        }
        this.utParam = utParam;
    }
}
