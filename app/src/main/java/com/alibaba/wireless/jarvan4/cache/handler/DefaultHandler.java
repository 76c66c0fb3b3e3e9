/*
 * Gives empty or no-op defaults for every hook except writeCache, which stores a JSON object in
 * the BrateFenPool that BrateFenManager returns for getScene(). Subclasses override getScene() and
 * the hooks they need.
 */
package com.alibaba.wireless.jarvan4.cache.handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.jarvan4.cache.CacheItem;
import com.alibaba.wireless.jarvan4.cache.BrateFenManager;
import com.alibaba.wireless.jarvan4.cache.BrateFenPool;
import com.alibaba.wireless.net.NetRequest;

import java.util.List;
import java.util.Map;

public class DefaultHandler extends AbstractHandler {
    @Override
    public String getCacheKey() {
        return "";
    }

    @Override
    public boolean needFilter(List<String> list, String idStr) {
        return true;
    }

    @Override
    public NetRequest createNetRequest(Map<String, Object> params) {
        return null;
    }

    @Override
    public void writeCache(String cacheKey, JSONObject jo) {
        // The pool is chosen by getScene(), so a subclass writes into its own scene's pool by
        // overriding that method.
        BrateFenPool brateFenPool = BrateFenManager.getInstance().getCachePool(getScene());
        CacheItem cacheItem = new CacheItem(cacheKey);
        cacheItem.setData(jo);
        // Each write builds a fresh item whose expiry comes from cacheValidTime().
        cacheItem.setExpiredTime(cacheValidTime());
        brateFenPool.setCache(cacheKey,cacheItem);
    }

    @Override
    public void attachCache(JSONObject jo, Object params) {

    }

    @Override
    public String dataKeyPath() {
        return "";
    }

    @Override
    public String cacheKeyKeyPath() {
        return "";
    }

    public String getScene(){
        return "";
    }
}
