/*
 * Holds the settings for one home-page scene: its cache and bundled asset names, a container type
 * and component factory, plus protocol objects that are either cached or prefetched. The
 * constructor fixes the names and the prefetch flag, and every other field is filled in later
 * through setters. The two prefetch setters parse a JSON string with fastjson, store the result,
 * and take spmb from it through ProtocolUtils. Both setters write the same spmb field, so the last
 * one that parses to a non-null result decides its value.
 */
package com.alibaba.wireless.home.v10.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.utils.ProtocolUtils;

public class HomeSceneBean {
    private String sceneName;
    private String cacheName;
    private IPageComponentFactory componentFactory;
    private String containerType;
    private String protocolAssetName;
    private String layoutProtocolAssetName;
    /**
     * Typed as Object, so any protocol form can be cached here; isCachedProtocolExist only tests
     * it for null.
     */
    private Object cachedProtocol = null;
    private LayoutProtocolDO cachedLayoutProtocol = null;
    /**
     * Set only by the constructor; no setter exists.
     */
    private boolean isRecommendPrefetch;
    private LayoutProtocolDO prefetchLayoutProtocol = null;
    private Protocol prefetchProtocol = null;
    /**
     * Written by setSpmb and by both prefetch setters, whichever runs last.
     */
    private String spmb;

    public String getCacheName() {
        return cacheName;
    }

    public LayoutProtocolDO getCachedLayoutProtocol() {
        return cachedLayoutProtocol;
    }

    public Object getCachedProtocol() {
        return cachedProtocol;
    }

    public IPageComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public String getContainerType() {
        return containerType;
    }

    public String getLayoutProtocolAssetName() {
        return layoutProtocolAssetName;
    }

    public LayoutProtocolDO getPrefetchLayoutProtocol() {
        return prefetchLayoutProtocol;
    }

    public Protocol getPrefetchProtocol() {
        return prefetchProtocol;
    }

    public String getProtocolAssetName() {
        return protocolAssetName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getSpmb() {
        return spmb;
    }

    public boolean isCachedLayoutProtocolExist() {
        return cachedLayoutProtocol != null;
    }

    public boolean isCachedProtocolExist() {
        return cachedProtocol != null;
    }

    public boolean isRecommendPrefetch() {
        return isRecommendPrefetch;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setCachedLayoutProtocol(LayoutProtocolDO cachedLayoutProtocol) {
        this.cachedLayoutProtocol = cachedLayoutProtocol;
    }

    public void setCachedProtocol(Object cachedProtocol) {
        this.cachedProtocol = cachedProtocol;
    }

    public void setComponentFactory(IPageComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public void setLayoutProtocolAssetName(String layoutProtocolAssetName) {
        this.layoutProtocolAssetName = layoutProtocolAssetName;
    }

    /**
     * Returns the parsed layout, or null when the JSON parses to null or parsing throws; the field
     * is assigned before spmb is derived.
     */
    public LayoutProtocolDO setPrefetchLayoutProtocol(String prefetchData) {
        LayoutProtocolDO layoutProtocolDO = null;
        try {
            layoutProtocolDO = JSON.parseObject(prefetchData, LayoutProtocolDO.class);
            this.prefetchLayoutProtocol = layoutProtocolDO;
            // A null parse result still clears prefetchLayoutProtocol but leaves the earlier spmb
            // in place.
            if(layoutProtocolDO != null) {
                this.spmb = ProtocolUtils.getSpmbFromPrefetchPageLayout(layoutProtocolDO);
            }
        } catch (Exception e) {
            // If parsing throws, the field is cleared and null is returned. If ProtocolUtils
            // throws instead, the already-parsed object is still returned while the field is
            // cleared.
            e.printStackTrace();
            this.prefetchLayoutProtocol = null;
        }
        return layoutProtocolDO;
    }

    /**
     * Same flow as the layout variant, with Protocol as the parse target; this is an overload of
     * getSpmbFromPrefetchPageLayout.
     */
    public Protocol setPrefetchProtocol(String prefetchData) {
        Protocol protocol = null;
        try {
            protocol = JSON.parseObject(prefetchData, Protocol.class);
            this.prefetchProtocol = protocol;
            if(protocol != null) {
                this.spmb = ProtocolUtils.getSpmbFromPrefetchPageLayout(protocol);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.prefetchProtocol = null;
        }
        return protocol;
    }

    public void setProtocolAssetName(String protocolAssetName) {
        this.protocolAssetName = protocolAssetName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSpmb(String spmb) {
        this.spmb = spmb;
    }

    /**
     * Container type, component factory, cached and prefetched protocols, and spmb all start unset
     * here.
     */
    public HomeSceneBean(String sceneName, String cacheName, String protocolAssetName, String layoutProtocolAssetName, boolean isRecommendPrefetch) {
        this.sceneName = sceneName;
        this.cacheName = cacheName;
        this.protocolAssetName = protocolAssetName;
        this.layoutProtocolAssetName = layoutProtocolAssetName;
        this.isRecommendPrefetch = isRecommendPrefetch;
    }
}
