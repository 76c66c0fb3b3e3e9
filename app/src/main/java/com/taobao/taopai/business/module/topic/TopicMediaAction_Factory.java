/*
 * Dagger-style factory that builds TopicMediaAction from four providers, either as an injected
 * Factory through create and get or directly through the static newInstance. Neither path caches
 * the result, so the caller owns each action returned.
 */
package com.taobao.taopai.business.module.topic;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicMediaAction_Factory implements Factory<TopicMediaAction> {
  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
    Dog.watch(52, "com.google.dagger:dagger");
  }

  private final Provider<TopicMediaAction.TopicCallback> callbackProvider;

  private final Provider<RecordTemplateParser> parserProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  public TopicMediaAction_Factory(Provider<TopicMediaAction.TopicCallback> callbackProvider,
      Provider<RecordTemplateParser> parserProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCatalog> catalogProvider) {
    this.callbackProvider = callbackProvider;
    this.parserProvider = parserProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public TopicMediaAction get() {
    // Each call builds a new action and resolves the callback, data service and catalog providers
    // again. The parser provider is passed on unresolved, so the action decides when, or whether,
    // to obtain a parser.
    return new TopicMediaAction(callbackProvider.get(), parserProvider, dataServiceProvider.get(), catalogProvider.get());
  }

  public static TopicMediaAction_Factory create(Provider<TopicMediaAction.TopicCallback> callbackProvider,
      Provider<RecordTemplateParser> parserProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCatalog> catalogProvider) {
    return new TopicMediaAction_Factory(callbackProvider, parserProvider, dataServiceProvider, catalogProvider);
  }

  public static TopicMediaAction newInstance(TopicMediaAction.TopicCallback callback,
      Provider<RecordTemplateParser> parserProvider, DataService dataService,
      DownloadableContentCatalog catalog) {
    return new TopicMediaAction(callback, parserProvider, dataService, catalog);
  }
}
