/*
 * Dagger Factory for DownloadableContentCache: each get() takes a Context from its provider and
 * calls BusinessModule.getDownloadableContentCache. Callers receive whatever that method returns
 * on that call, after a non-null check.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {
    private final Provider<Context> contextProvider;

    public BusinessModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DownloadableContentCache get() {
        return getDownloadableContentCache(contextProvider.get());
    }

    public static BusinessModule_GetDownloadableContentCacheFactory create(
            Provider<Context> contextProvider) {
        return new BusinessModule_GetDownloadableContentCacheFactory(contextProvider);
    }

    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        // A null cache from the module method becomes a NullPointerException here, so the catalog
        // factory, which depends on this binding, never receives null.
        return Preconditions.checkNotNull(
                BusinessModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
