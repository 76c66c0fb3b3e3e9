/*
 * Supplies the layout protocol for the find page with a cache-first policy, and inside the moments
 * screen it swaps saved list data into the response. setOptions turns on cache-before-network.
 * getDataFromCache returns whatever BackupStore holds for the scene name, but only if it is a
 * LayoutProtocolDO. onResponse rewrites list components before the base class handles the
 * response.
 */
package com.alibaba.wireless.privatedomain.find;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.ToastUtil;

import java.util.Map;

public class FindCyberRepertory extends LayoutProtocolRepertory{
    /**
     * True when the page is hosted inside MomentsActivity; only then is cacheData injected into
     * the response.
     */
    private boolean inner;
    private ListComponentData cacheData;

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    public FindCyberRepertory(boolean inner, ListComponentData cacheData) {
        this.inner = inner;
        this.cacheData = cacheData;
    }

    @Override
    public void setOptions(Map<String, String> options) {
        super.setOptions(options);
        if(options != null) {
            // Written into the caller's map after the base class has seen it; a null map is left
            // untouched.
            options.put("cyber_useCacheBeforeNet", "true");
        }
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        Object cacheObj = BackupStore.getInstance().getCache(getSceneName());

        if(cacheObj instanceof LayoutProtocolDO) {
            if(Global.isDebug()) {
                ToastUtil.showToast("LayoutProtocol hit cache, " + getSceneName());
            }
            return (LayoutProtocolDO)cacheObj;
        }
        return null;
    }

    @Override
    protected void onResponse(LayoutProtocolResponse response) {
        // Each component of type CyberTList gets the JSON-serialized cacheData as its component
        // data, so the list shows the snapshot kept from the outer page. Without inner or
        // cacheData, the response passes through unchanged.
        if(inner && cacheData != null) {
            if(response != null && response.getData() != null) {
                for(CTComponentDO ctComponentDO: response.getData().getComponents()) {
                    if("CyberTList".equals(ctComponentDO.getComponentType())) {
                        ctComponentDO.setComponentData(JSON.toJSONString(cacheData));
                    }
                }
            }
        }

        super.onResponse(response);
    }
}
