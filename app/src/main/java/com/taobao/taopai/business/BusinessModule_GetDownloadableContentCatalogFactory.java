/*
 * Dagger Factory that builds a DownloadableContentCatalog from four dependencies: a Context, a
 * DataService, a DownloadableContentCache and the TaopaiParams. get() resolves each provider in
 * that order, passes all four to BusinessModule.getDownloadableContentCatalog and rejects a null
 * result. The factory caches nothing itself; any reuse depends on a wrapper placed around it by
 * the component.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {
    private final Provider<Context> contextProvider;

    private final Provider<DataService> dataServiceProvider;

    private final Provider<DownloadableContentCache> cacheProvider;

    private final Provider<TaopaiParams> paramsProvider;

    /**
     * Providers are stored unresolved, so no dependency is created until get() is called.
     */
    public BusinessModule_GetDownloadableContentCatalogFactory(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        this.contextProvider = contextProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.cacheProvider = cacheProvider;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public DownloadableContentCatalog get() {
        // Each call resolves all four providers again, so an unwrapped factory hands the module
        // method whatever the providers return this time.
        return getDownloadableContentCatalog(contextProvider.get(), dataServiceProvider.get(), cacheProvider.get(), paramsProvider.get());
    }

    public static BusinessModule_GetDownloadableContentCatalogFactory create(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        return new BusinessModule_GetDownloadableContentCatalogFactory(contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
    }

    public static DownloadableContentCatalog getDownloadableContentCatalog(Context context, DataService service, DownloadableContentCache cache, TaopaiParams params) {
        return Preconditions.checkNotNull(
                BusinessModule.getDownloadableContentCatalog(context, service, cache, params), "Cannot return null from a non-@Nullable @Provides method");
    }
}
