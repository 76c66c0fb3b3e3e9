package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides DownloadableContentCache from BusinessFragmentModule.getDownloadableContentCache; unscoped, so each get() calls the module again.
 */
public final class BusinessFragmentModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {
    private final Provider<Context> contextProvider;

    public BusinessFragmentModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DownloadableContentCache get() {
        return getDownloadableContentCache(contextProvider.get());
    }

    public static BusinessFragmentModule_GetDownloadableContentCacheFactory create(Provider<Context> contextProvider) {
        return new BusinessFragmentModule_GetDownloadableContentCacheFactory(contextProvider);
    }

    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        return Preconditions.checkNotNull(
                BusinessFragmentModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
