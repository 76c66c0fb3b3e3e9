/*
 * Carries what is needed to open a plugin page: the page URL given at construction, plus a bundle
 * URL, page metadata and plugin metadata set later. It holds values without checks, so every field
 * except pageUrl stays null until its setter runs, and pageUrl itself may be null. Each accessor
 * first offers its call to the static $surgeonFlag dispatcher under its own key and uses the
 * dispatcher's result when that key is supported.
 */
package com.alibaba.wireless.plugin.runtime;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;

import java.io.Serializable;

public class PluginIntent implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    private String pageUrl;
    private String pageBundleUrl;
    /**
     * Since the class is Serializable, Java serialization of an intent throws
     * NotSerializableException when the PluginPage or PluginInfo it holds is not itself
     * serializable.
     */
    private PluginPage pageInfo;
    private PluginInfo pluginInfo;

    public PluginIntent(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageBundleUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return pageBundleUrl;
    }

    public PluginPage getPageInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (PluginPage) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return pageInfo;
    }

    public String getPageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return pageUrl;
    }

    public PluginInfo getPluginInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PluginInfo) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return pluginInfo;
    }

    public void setPageBundleUrl(String pageBundleUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, pageBundleUrl});
            return;
        }
        this.pageBundleUrl = pageBundleUrl;
    }

    /**
     * Setters store the reference as given, so later changes made to a passed PluginPage or
     * PluginInfo are seen through the getters.
     */
    public void setPageInfo(PluginPage pageInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, pageInfo});
            return;
        }
        this.pageInfo = pageInfo;
    }

    /**
     * Replacing the URL leaves the bundle URL and metadata untouched, so callers changing pages
     * must reset those fields themselves.
     */
    public void setPageUrl(String pageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pageUrl});
            return;
        }
        this.pageUrl = pageUrl;
    }

    public void setPluginInfo(PluginInfo pluginInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pluginInfo});
            return;
        }
        this.pluginInfo = pluginInfo;
    }

}
