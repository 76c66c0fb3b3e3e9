/*
 * Contract for the home cache service. It holds a slot for a preloaded view model, reads from
 * memory, disk, assets and a Cyber protocol cache, and writes V11 and V12 data to disk. Because it
 * extends IHomeService, implementers also receive the service lifecycle callbacks.
 */
package com.alibaba.wireless.homebase.service.base.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.cyber.v2.cache.ProtocolCache;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.vm.HomePageVM;

public interface ICacheService extends IHomeService {
    String SERVICE_NAME = "CacheService";
    void setPreloadVM(@NonNull HomePageVM vm);
    @Nullable
    HomePageVM getPreloadVM();
    @Nullable
    Object getDataFromMemory(HomeSceneBean bean);
    /**
     * Implementations may return null, as CacheServiceImpl does when the disk read throws.
     */
    @Nullable
    Object getDataFromDisk(String cacheStr);
    HomeSharedData getDataFromAssets(String cacheName);
    void saveV12DataToDisk(@NonNull String cacheName, @NonNull String data);
    void saveV11DataToDisk(@NonNull String cacheName, @NonNull String data);
    Protocol getCacheByCyber(ProtocolCache protocolCache, String cacheStr);
    void saveCacheByCyber(ProtocolCache protocolCache, String cacheStr, Protocol protocol);

}
