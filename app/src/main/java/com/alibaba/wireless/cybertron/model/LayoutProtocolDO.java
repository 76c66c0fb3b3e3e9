/*
 * Holds one page layout as a mutable value object: a list of CTComponentDO entries plus string
 * fields for bindings, style, title, page identity and caching, which can be serialized and
 * copied. Every method first asks InstrumentAPI.support whether the $surgeonFlag hook takes its
 * key string. If it does, the call and its arguments go to surgeon$dispatch and the class's own
 * body is skipped. Otherwise each getter or setter simply reads or writes one field. equals and
 * hashCode cover the same ten fields, and clone makes a shallow copy.
 */
package com.alibaba.wireless.cybertron.model;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

import logging.AppLog;

public class LayoutProtocolDO implements Serializable, Cloneable {
    /**
     * Static, so one hook is shared by all instances and is never written by serialization. When
     * support accepts a key, the method returns whatever surgeon$dispatch gives, cast to its
     * return type, so a value of the wrong type fails with ClassCastException at that cast.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Java serialization rejects bytes written under a different value, so changing this breaks
     * reading older serialized instances.
     */
    private static final long serialVersionUID = 75435907664103759L;
    /**
     * Defaults to 0 and is the only numeric field that takes part in equals and hashCode.
     */
    private long cacheTime;
    /**
     * Stores exactly the reference passed to setComponents, with no copy on either side, so later
     * edits through that list change this object's equality and hash.
     */
    private List<CTComponentDO> components;
    private String dataBinding;
    /**
     * Typed Object, so serializing this class fails with NotSerializableException unless the
     * stored value is Serializable.
     */
    private Object extraInfo;
    private String header;
    private boolean isRenderCache;
    private String name;
    private String pageId;
    private String pageLayoutType;
    /**
     * pageLifecycleId and traceId are public, have no accessors or dispatch check, and are left
     * out of equals and hashCode.
     */
    public String pageLifecycleId;
    private String pageUrl;
    private String prefetchPageDataCacheKey;
    private String renderType;
    private String spmb;
    private String styleBinding;
    private String title;
    public String traceId;

    @Override
    public boolean equals(Object obj) {
        // On the hook path the returned Boolean is unboxed, so a null return would throw
        // NullPointerException here.
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("31", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // Comparing getClass rather than using instanceof means a subclass instance never
            // equals a LayoutProtocolDO, which keeps equals symmetric.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            LayoutProtocolDO layoutProtocolDO = (LayoutProtocolDO) obj;
            // From here each field uses the same null-aware test: if this side is null the other
            // must be null too, otherwise String or List equals decides; both null passes, "a"
            // against null fails.
            if (this.cacheTime != layoutProtocolDO.cacheTime) {
                return false;
            }
            String name = this.name;
            if (name == null ? layoutProtocolDO.name != null : !name.equals(layoutProtocolDO.name)) {
                return false;
            }
            String renderType = this.renderType;
            if (renderType == null ? layoutProtocolDO.renderType != null : !renderType.equals(layoutProtocolDO.renderType)) {
                return false;
            }
            String spmb = this.spmb;
            if (spmb == null ? layoutProtocolDO.spmb != null : !spmb.equals(layoutProtocolDO.spmb)) {
                return false;
            }
            String title = this.title;
            if (title == null ? layoutProtocolDO.title != null : !title.equals(layoutProtocolDO.title)) {
                return false;
            }
            String pageId = this.pageId;
            if (pageId == null ? layoutProtocolDO.pageId != null : !pageId.equals(layoutProtocolDO.pageId)) {
                return false;
            }
            List<CTComponentDO> components = this.components;
            // List.equals compares element by element in order, so the result also depends on each
            // CTComponentDO's own equals.
            if (components == null ? layoutProtocolDO.components != null : !components.equals(layoutProtocolDO.components)) {
                return false;
            }
            String dataBinding = this.dataBinding;
            if (dataBinding == null ? layoutProtocolDO.dataBinding != null : !dataBinding.equals(layoutProtocolDO.dataBinding)) {
                return false;
            }
            String styleBinding = this.styleBinding;
            if (styleBinding == null ? layoutProtocolDO.styleBinding != null : !styleBinding.equals(layoutProtocolDO.styleBinding)) {
                return false;
            }
            String pageLayoutType = this.pageLayoutType;
            String otherPageLayoutType = layoutProtocolDO.pageLayoutType;
            // The last field's test is returned directly. header, pageUrl, extraInfo,
            // isRenderCache and prefetchPageDataCacheKey are never compared, so objects differing
            // only there count as equal.
            return pageLayoutType != null ? pageLayoutType.equals(otherPageLayoutType) : otherPageLayoutType == null;
        }
    }

    public long getCacheTime() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return this.cacheTime;
    }

    public List<CTComponentDO> getComponents() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (List) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.components;
    }

    public String getDataBinding() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return this.dataBinding;
    }

    public Object getExtraInfo() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return $surgeonFlag.surgeon$dispatch("30", new Object[]{this});
        }
        return this.extraInfo;
    }

    public String getHeader() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return this.header;
    }

    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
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
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        return this.pageLayoutType;
    }

    public String getPageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return this.pageUrl;
    }

    public String getPrefetchPageDataCacheKey() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return (String) $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
        return this.prefetchPageDataCacheKey;
    }

    public String getRenderType() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.renderType;
    }

    public String getSpmb() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.spmb;
    }

    public String getStyleBinding() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return this.styleBinding;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.title;
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("32", new Object[]{this})).intValue();
        }
        // Uses exactly the ten fields that equals checks, so equal objects always get equal
        // hashes.
        long cacheTime = this.cacheTime;
        String name = this.name;
        int i = 0;
        // Starts from cacheTime folded to an int by XOR-ing its high and low 32-bit halves, then
        // for each of the next nine fields multiplies by 31 and adds that field's hash, or 0 when
        // null, with silent int overflow. For example, 4294967296 folds to 1 (high half 1, low
        // half 0), the same as cacheTime 1.
        int hashCode = ((((((((((((((((((int) (cacheTime ^ (cacheTime >>> 32))) * 31) + (name != null ? name.hashCode() : 0)) * 31) + (this.renderType != null ? this.renderType.hashCode() : 0)) * 31) + (this.spmb != null ? this.spmb.hashCode() : 0)) * 31) + (this.title != null ? this.title.hashCode() : 0)) * 31) + (this.pageId != null ? this.pageId.hashCode() : 0)) * 31) + (this.components != null ? this.components.hashCode() : 0)) * 31) + (this.dataBinding != null ? this.dataBinding.hashCode() : 0)) * 31) + (this.styleBinding != null ? this.styleBinding.hashCode() : 0)) * 31;
        // The already multiplied sum still needs pageLayoutType's hash added; i stays 0 when it is
        // null.
        String pageLayoutType = this.pageLayoutType;
        if (pageLayoutType != null) {
            i = pageLayoutType.hashCode();
        }
        return hashCode + i;
    }

    public boolean isRenderCache() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.isRenderCache;
    }

    public void setCacheTime(long cacheTime) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // The long is boxed with Long.valueOf to fit the Object[] argument array, and the
            // field is not written here when the hook takes the call.
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Long.valueOf(cacheTime)});
            return;
        }
        this.cacheTime = cacheTime;
    }

    public void setComponents(List<CTComponentDO> components) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, components});
            return;
        }
        // No copy or null check, so null is stored as given and getComponents returns it
        // unchanged.
        this.components = components;
    }

    public void setDataBinding(String dataBinding) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, dataBinding});
            return;
        }
        this.dataBinding = dataBinding;
    }

    /**
     * Any object is accepted, and it does not affect equality or hashing.
     */
    public void setExtraInfo(Object extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }

    public void setHeader(String header) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, header});
            return;
        }
        this.header = header;
    }

    public void setName(String name) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, name});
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
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, pageLayoutType});
            return;
        }
        this.pageLayoutType = pageLayoutType;
    }

    public void setPageUrl(String pageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, pageUrl});
            return;
        }
        this.pageUrl = pageUrl;
    }

    public void setPrefetchPageDataCacheKey(String prefetchPageDataCacheKey) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, prefetchPageDataCacheKey});
            return;
        }
        // Stored as given and not part of equals or hashCode.
        this.prefetchPageDataCacheKey = prefetchPageDataCacheKey;
    }

    public void setRenderCache(boolean isRenderCache) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(isRenderCache)});
            return;
        }
        // The flag changes neither equals nor hashCode, so toggling it leaves an object's equality
        // unchanged.
        this.isRenderCache = isRenderCache;
    }

    public void setRenderType(String renderType) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, renderType});
            return;
        }
        this.renderType = renderType;
    }

    public void setSpmb(String spmb) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, spmb});
            return;
        }
        this.spmb = spmb;
    }

    public void setStyleBinding(String styleBinding) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, styleBinding});
            return;
        }
        this.styleBinding = styleBinding;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    @Override
    @NonNull
    public LayoutProtocolDO clone() {
        // On the hook path the returned object is cast and handed back as is, so it is not
        // necessarily a field-by-field copy of this one.
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return (LayoutProtocolDO) $surgeonFlag.surgeon$dispatch("33", new Object[]{this});
        }
        try {
            // Object.clone copies each field's reference, so the clone shares the same components
            // list and extraInfo object with this one. Only those two can change under both
            // objects, since Strings are immutable.
            return (LayoutProtocolDO) super.clone();
        } catch (CloneNotSupportedException e) {
            AppLog.errorText("LayoutProtocolDO", "clone fail " + e);
            return new LayoutProtocolDO();
        }
    }
}
