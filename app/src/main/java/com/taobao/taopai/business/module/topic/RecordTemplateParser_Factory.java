/*
 * Dagger factory that builds a RecordTemplateParser from a Context provider and a
 * DownloadableContentCatalog provider. Each get queries both providers and returns a new parser,
 * create wraps the providers, and newInstance constructs a parser directly from values.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class RecordTemplateParser_Factory implements Factory<RecordTemplateParser> {
  private final Provider<Context> contextProvider;
  private final Provider<DownloadableContentCatalog> catalogProvider;

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
    Dog.watch(52, "com.google.dagger:dagger");
  }

  public RecordTemplateParser_Factory(
      Provider<Context> contextProvider, Provider<DownloadableContentCatalog> catalogProvider) {
    this.contextProvider = contextProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public RecordTemplateParser get() {
    // The providers are queried when a parser is requested, not when the factory is built, so each
    // parser receives the bindings current at that time.
    return new RecordTemplateParser(contextProvider.get(), catalogProvider.get());
  }

  public static RecordTemplateParser_Factory create(
      Provider<Context> contextProvider, Provider<DownloadableContentCatalog> catalogProvider) {
    return new RecordTemplateParser_Factory(contextProvider, catalogProvider);
  }

  public static RecordTemplateParser newInstance(
      Context context, DownloadableContentCatalog catalog) {
    return new RecordTemplateParser(context, catalog);
  }
}
