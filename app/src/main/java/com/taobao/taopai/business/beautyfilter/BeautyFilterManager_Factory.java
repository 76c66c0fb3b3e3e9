// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory, the
// Dagger factory of the tree's BeautyFilterManager beside it (as the tree's RecorderModel_Factory): each get() builds a
// manager from its providers' current values.
package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeautyFilterManager_Factory implements Factory<BeautyFilterManager> {
  private final Provider<View> contentViewProvider;

  private final Provider<TaopaiParams> paramsProvider;

  private final Provider<RecorderModel> recorderModelProvider;

  private final Provider<FilterManager> filterManagerProvider;

  public BeautyFilterManager_Factory(
      Provider<View> contentViewProvider,
      Provider<TaopaiParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<FilterManager> filterManagerProvider) {
    this.contentViewProvider = contentViewProvider;
    this.paramsProvider = paramsProvider;
    this.recorderModelProvider = recorderModelProvider;
    this.filterManagerProvider = filterManagerProvider;
  }

  @Override
  public BeautyFilterManager get() {
    return new BeautyFilterManager(
        contentViewProvider.get(),
        paramsProvider.get(),
        recorderModelProvider.get(),
        filterManagerProvider.get());
  }

  public static BeautyFilterManager_Factory create(
      Provider<View> contentViewProvider,
      Provider<TaopaiParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<FilterManager> filterManagerProvider) {
    return new BeautyFilterManager_Factory(
        contentViewProvider, paramsProvider, recorderModelProvider, filterManagerProvider);
  }
}
