/*
 * Adapts the backup-store cache callback so that a cached object is handed to the recommend
 * component.
 */
package com.alibaba.wireless.guess.component;

import androidx.annotation.NonNull;

import com.alibaba.wireless.roc.store.BackupStore;

public final class CacheLoadCallback implements BackupStore.AsyncGetCacheCallback {
    @NonNull public final NewRecommendComponent component;

    public CacheLoadCallback(@NonNull final NewRecommendComponent component) {
        this.component = component;
    }

    @Override
    public final void onObjectGetCallback(final String key, final Object cacheData) {
        // The cache key is ignored; cacheData, which may be null, goes to onDataOrNoData with the
        // stored component.
        NewRecommendComponent.onDataOrNoData(component, cacheData);
    }
}
