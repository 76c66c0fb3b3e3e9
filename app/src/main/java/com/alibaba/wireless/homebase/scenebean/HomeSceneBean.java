/*
 * Describes one home-page scene: its names, the asset names of its protocols, a container type, a
 * component factory and the protocols held in memory. Cached protocols are stored as ready
 * objects. Prefetched protocols can be stored as objects, or the string setters parse them from
 * JSON with fastjson. Each prefetch parse that yields an object also derives spmb from it, so spmb
 * follows the last such parse unless setSpmb overwrites it. The container type and component
 * factory are not taken by the constructor and stay null until their setters run.
 */
package com.alibaba.wireless.homebase.scenebean;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.utils.ProtocolUtils;

public class HomeSceneBean {

    private String mServerScene;
    protected String sceneName;
    protected String containerType;
    protected String protocolAssetName;
    protected String layoutProtocolAssetName;
    protected IPageComponentFactory componentFactory;
    /**
     * Cached protocol kept as a plain Object, so readers must cast it back to the type that was
     * stored. Null means nothing is cached, which is what isCachedProtocolExist tests.
     */
    protected Object cachedProtocol = null;
    protected LayoutProtocolDO cachedLayoutProtocol = null;

    protected LayoutProtocolDO prefetchLayoutProtocol = null;
    protected Protocol prefetchProtocol = null;
    /**
     * Derived from the latest prefetch protocol parsed by a string setter. The Obj setters leave
     * it unchanged.
     */
    private String spmb;
    protected String cacheName;
    protected boolean isRecommendPrefetch;



    public HomeSceneBean(String sceneName, String cacheName, String protocolAssetName, String layoutProtocolAssetName, String mServerScene, boolean isRecommendPrefetch){
        this.sceneName = sceneName;
        this.cacheName = cacheName;
        this.protocolAssetName = protocolAssetName;
        this.layoutProtocolAssetName = layoutProtocolAssetName;
        this.mServerScene = mServerScene;
        this.isRecommendPrefetch = isRecommendPrefetch;
    }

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

    public String getLayoutProtocolAssetName(){
        return layoutProtocolAssetName;
    }

    public LayoutProtocolDO getPrefetchLayoutProtocol() {
        return prefetchLayoutProtocol;
    }

    public Protocol getPrefetchProtocol() {
        return prefetchProtocol;
    }

    public String getProtocolAssetName(){
        return protocolAssetName;
    }

    public String getSceneName(){
        return sceneName;
    }

    public String getServerScene() {
        return mServerScene;
    }

    public String getSpmb() {
        return spmb;
    }

    public boolean isCachedLayoutProtocolExist(){
        return cachedLayoutProtocol != null;
    }

    public boolean isCachedProtocolExist(){
        return cachedProtocol != null;
    }
    public boolean isRecommendPrefetch(){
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

    public void setLayoutProtocolAssetName(String layoutProtocolAssetName){
        this.layoutProtocolAssetName = layoutProtocolAssetName;
    }

    /**
     * Parses the JSON into a layout protocol, stores it as the prefetched layout and refreshes
     * spmb from it. Returns the parsed object, or null when parsing throws.
     */
    public LayoutProtocolDO setPrefetchLayoutProtocol(String json) {
        LayoutProtocolDO lpdo = null;
        try{
            lpdo = JSON.parseObject(json, LayoutProtocolDO.class);
            prefetchLayoutProtocol = lpdo;
            // If parsing yields null, the stored layout becomes null and spmb keeps its earlier
            // value.
            if(prefetchLayoutProtocol != null){
               spmb = ProtocolUtils.getSpmbFromPrefetchPageLayout(lpdo);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            prefetchLayoutProtocol = null;
        }
        return lpdo;
    }

    /**
     * Stores an already built layout protocol without updating spmb.
     */
    public void setPrefetchLayoutProtocolObj(LayoutProtocolDO prefetchLayoutProtocol) {
        this.prefetchLayoutProtocol = prefetchLayoutProtocol;
    }

    /**
     * Same flow as the layout variant, but for the page protocol. Both write the same spmb field,
     * so the later call wins.
     */
    public Protocol setPrefetchProtocol(String json) {
        Protocol protocol = null;
        try{
            protocol = JSON.parseObject(json, Protocol.class);
            prefetchProtocol = protocol;
            if(prefetchProtocol != null){
                spmb = ProtocolUtils.getSpmbFromPrefetchPageLayout(protocol);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            prefetchProtocol = null;
        }
        return protocol;
    }

    public void setPrefetchProtocolObj(Protocol protocolObj) {
        this.prefetchProtocol = protocolObj;
    }

    public void setProtocolAssetName(String protocolAssetName){
        this.protocolAssetName = protocolAssetName;
    }

    public void setSceneName(String sceneName){
        this.sceneName = sceneName;
    }

    public void setSpmb(String spmb) {
        this.spmb = spmb;
    }
}
