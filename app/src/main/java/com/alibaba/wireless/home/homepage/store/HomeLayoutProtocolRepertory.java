/*
 * Layout-protocol repository for the home page that reads and writes its cache through HomeStore.
 * It forces cache-before-network loading and treats a reply without components as invalid. On
 * failure it still hands the listener a layout: the BackupStore copy under HomeStore.CACHE_KEY if
 * one exists, otherwise HomeStore's local page config.
 */
package com.alibaba.wireless.home.homepage.store;

import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.store.BackupStore;

import java.util.Map;

public class HomeLayoutProtocolRepertory extends LayoutProtocolRepertory {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public void setOptions(Map<String, String> options) {
        super.setOptions(options);
        // This runs after the superclass call, so the key ends up "true" whatever the superclass
        // stored for it.
        this.options.put("cyber_useCacheBeforeNet", "true");
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        // The request is not consulted; every request gets HomeStore's backup home-page config.
        return HomeStore.getInstance().getBackupHomePageConfig();
    }

    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse response) {
        HomeStore.getInstance().cacheHomePage(response.getData());
    }

    @Override
    protected boolean validateLayoutProtocol(LayoutProtocolResponse response) {
        // A reply with a null or empty component list is rejected instead of rendered.
        if (response == null || response.getData() == null || response.getData().getComponents() == null || response.getData().getComponents().isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onFail() {
        super.onFail();
        LayoutProtocolDO backup = (LayoutProtocolDO) BackupStore.getInstance().getCache(HomeStore.CACHE_KEY);
        if (backup != null && listener != null) {
            listener.onRequestSuccess(backup);
        } else if (listener != null) {
            listener.onRequestSuccess(HomeStore.getLocalPageConfig(HomeStore.CACHE_KEY));
        }
    }
}
