package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides DownloadableContentCatalog from BusinessFragmentModule.getDownloadableContentCatalog; unscoped, so each get() calls the module again.
 */
public final class BusinessFragmentModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {
    private final Provider<Context> contextProvider;
    private final Provider<DataService> serviceProvider;
    private final Provider<DownloadableContentCache> cacheProvider;
    private final Provider<TaopaiParams> paramsProvider;

    public BusinessFragmentModule_GetDownloadableContentCatalogFactory(Provider<Context> contextProvider, Provider<DataService> serviceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.cacheProvider = cacheProvider;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public DownloadableContentCatalog get() {
        return getDownloadableContentCatalog(contextProvider.get(), serviceProvider.get(), cacheProvider.get(), paramsProvider.get());
    }

    public static BusinessFragmentModule_GetDownloadableContentCatalogFactory create(Provider<Context> contextProvider, Provider<DataService> serviceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        return new BusinessFragmentModule_GetDownloadableContentCatalogFactory(contextProvider, serviceProvider, cacheProvider, paramsProvider);
    }

    public static DownloadableContentCatalog getDownloadableContentCatalog(Context context, DataService service, DownloadableContentCache cache, TaopaiParams params) {
        return Preconditions.checkNotNull(
                BusinessFragmentModule.getDownloadableContentCatalog(context, service, cache, params), "Cannot return null from a non-@Nullable @Provides method");
    }
}
