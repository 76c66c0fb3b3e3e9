/*
 * Adapts the backup-store cache callback so that a cached object is applied to the recommend
 * component together with a tracing span.
 */
package com.alibaba.wireless.guess.component;

import androidx.annotation.NonNull;

import com.alibaba.wireless.roc.store.BackupStore;
import com.taobao.analysis.v3.FalcoBusinessSpan;

public final class CacheSpanCallback implements BackupStore.AsyncGetCacheCallback {
    @NonNull public final NewRecommendComponent component;
    @NonNull public final FalcoBusinessSpan span;

    public CacheSpanCallback(@NonNull final NewRecommendComponent component, @NonNull final FalcoBusinessSpan span) {
        this.component = component;
        this.span = span;
    }

    @Override
    public final void onObjectGetCallback(final String key, final Object cacheData) {
        // The key is unused; the component, span and raw cache object are passed on to
        // applyLocalCache unchanged.
        NewRecommendComponent.applyLocalCache(component, span, cacheData);
    }
}
