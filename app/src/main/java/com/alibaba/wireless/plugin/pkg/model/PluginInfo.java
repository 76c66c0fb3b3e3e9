/*
 * A serializable plugin description whose identity rests only on appKey: equals and hashCode
 * ignore every other field, so two instances with the same key but different versions or pages are
 * equal and fall in the same hash bucket. The other members are plain getters and setters. Every
 * method first asks InstrumentAPI.support whether the static ISurgeon takes its key; if so, it
 * returns or does only what dispatch yields, passing this and any argument in an Object array.
 * Each method in the class passes a different key.
 */
package com.alibaba.wireless.plugin.pkg.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class PluginInfo implements Serializable {

    /**
     * Static and transient, so it is shared by all instances and kept out of the serialized form.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The only field equals and hashCode read; keep it fixed while an instance sits in a
     * hash-based set or serves as a map key, or lookups by the new hash will miss it.
     */
    private String appKey;
    private String appName;
    private String assetsRootUrl;
    private String categoryCode;
    private String icon;
    private boolean isDefault;
    private String jssdkVersion;
    /**
     * Stored and returned as the same list reference, so changes made through the list from
     * getPages show up in this object.
     */
    private List<PluginPage> pages;
    private String version;

    /**
     * Two distinct instances are equal only when the other's key is non-empty and equal to this
     * one's; for example keys "a" and "a" give true, while two distinct instances whose keys are
     * both null give false, though each still equals itself through the identity check.
     */
    public boolean equals(Object o) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            // Exact class match rather than instanceof, so an instance of a subclass never equals
            // a plain PluginInfo.
            if (o != null && getClass() == o.getClass()) {
                PluginInfo pluginInfo = (PluginInfo) o;
                // The other side is read through its getter, so a dispatched getAppKey on it takes
                // part in the comparison, while this side reads the field directly.
                if (TextUtils.isEmpty(pluginInfo.getAppKey())) {
                    return false;
                }
                // Called on the other key, known non-empty here, so a null this.appKey yields
                // false instead of a NullPointerException.
                return pluginInfo.getAppKey().equals(this.appKey);
            }
            return false;
        }
    }

    public String getAppKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.appKey;
    }

    public String getAppName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.appName;
    }

    public String getAssetsRootUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.assetsRootUrl;
    }

    public String getCategoryCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.categoryCode;
    }

    public String getIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.icon;
    }

    public String getJssdkVersion() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.jssdkVersion;
    }

    public List<PluginPage> getPages() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (List) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.pages;
    }

    public String getVersion() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.version;
    }

    /**
     * Agrees with equals because equal distinct instances share a non-empty appKey and thus the
     * same String hash; a null key gives 0.
     */
    public int hashCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return ((Integer) iSurgeon.surgeon$dispatch("20", new Object[]{this})).intValue();
        }
        String appKey = this.appKey;
        if (appKey != null) {
            return appKey.hashCode();
        }
        return 0;
    }

    public boolean isDefault() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return this.isDefault;
    }

    public void setAppKey(String appKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, appKey});
            return;
        }
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    public void setAssetsRootUrl(String assetsRootUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, assetsRootUrl});
            return;
        }
        this.assetsRootUrl = assetsRootUrl;
    }

    public void setCategoryCode(String categoryCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, categoryCode});
            return;
        }
        this.categoryCode = categoryCode;
    }

    /**
     * The boolean is boxed with Boolean.valueOf because dispatch takes its arguments as an Object
     * array.
     */
    public void setDefault(boolean isDefault) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(isDefault)});
            return;
        }
        this.isDefault = isDefault;
    }

    public void setIcon(String icon) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    public void setJssdkVersion(String jssdkVersion) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, jssdkVersion});
            return;
        }
        this.jssdkVersion = jssdkVersion;
    }

    public void setPages(List<PluginPage> pages) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, pages});
            return;
        }
        this.pages = pages;
    }

    public void setVersion(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, version});
            return;
        }
        this.version = version;
    }
}
