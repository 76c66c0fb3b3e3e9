/*
 * Dagger Factory that produces a FilterManager by pulling a Context, DataService,
 * DownloadableContentCache and TaopaiParams from their providers and passing them to
 * EditorModule.newFilterManager, refusing a null result. create() builds the factory from the four
 * providers, and get() then repeats the lookup on every call.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_NewFilterManagerFactory implements Factory<FilterManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<DownloadableContentCache> cacheProvider;

  private final Provider<TaopaiParams> paramsProvider;

  public EditorModule_NewFilterManagerFactory(Provider<Context> contextProvider,
      Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
    this.contextProvider = contextProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.cacheProvider = cacheProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public FilterManager get() {
    // The providers are read in parameter order on each call, so this factory keeps no
    // FilterManager between calls.
    return newFilterManager(contextProvider.get(), dataServiceProvider.get(), cacheProvider.get(), paramsProvider.get());
  }

  public static EditorModule_NewFilterManagerFactory create(Provider<Context> contextProvider,
      Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
    return new EditorModule_NewFilterManagerFactory(contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
  }

  /**
   * Usable without a factory instance when the four dependencies are already at hand.
   */
  public static FilterManager newFilterManager(Context context, DataService dataService,
      DownloadableContentCache contentCache, TaopaiParams params) {
    // A null from EditorModule becomes a NullPointerException carrying the message below, so a
    // null FilterManager never reaches the graph.
    return Preconditions.checkNotNull(EditorModule.newFilterManager(context, dataService, contentCache, params), "Cannot return null from a non-@Nullable @Provides method");
  }
}
