package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides FilterManager from RecorderModule.newFilterManager; unscoped, so each get() calls the module again.
 */
public final class RecorderModule_NewFilterManagerFactory implements Factory<FilterManager> {
    private final Provider<Context> contextProvider;
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<DownloadableContentCache> dlcProvider;
    private final Provider<DataService> dataServiceProvider;

    public RecorderModule_NewFilterManagerFactory(Provider<Context> contextProvider, Provider<TaopaiParams> paramsProvider, Provider<DownloadableContentCache> dlcProvider, Provider<DataService> dataServiceProvider) {
        this.contextProvider = contextProvider;
        this.paramsProvider = paramsProvider;
        this.dlcProvider = dlcProvider;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public FilterManager get() {
        return newFilterManager(contextProvider.get(), paramsProvider.get(), dlcProvider.get(), dataServiceProvider.get());
    }

    public static RecorderModule_NewFilterManagerFactory create(Provider<Context> contextProvider, Provider<TaopaiParams> paramsProvider, Provider<DownloadableContentCache> dlcProvider, Provider<DataService> dataServiceProvider) {
        return new RecorderModule_NewFilterManagerFactory(contextProvider, paramsProvider, dlcProvider, dataServiceProvider);
    }

    public static FilterManager newFilterManager(Context context, TaopaiParams params, DownloadableContentCache dlc, DataService dataService) {
        return Preconditions.checkNotNull(
                RecorderModule.newFilterManager(context, params, dlc, dataService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
