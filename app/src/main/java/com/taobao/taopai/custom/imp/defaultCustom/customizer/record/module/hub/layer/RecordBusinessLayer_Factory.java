/*
 * Dagger factory that builds a RecordBusinessLayer from five providers. get() pulls a value from
 * each provider and calls the constructor, so every call returns a new layer. create only wraps
 * the providers, and newInstance builds a layer straight from given values without any provider.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordBusinessLayer_Factory implements Factory<RecordBusinessLayer> {
  /**
   * Supplies the parent view; the layer takes its context from it and finds its panes and buttons
   * under it.
   */
  private final Provider<View> contentViewProvider;

  private final Provider<Fragment> fragmentProvider;

  private final Provider<TaopaiParams> paramsProvider;

  private final Provider<RecorderModel> recorderModelProvider;

  private final Provider<MediaEditorSession> editorSessionProvider;

  public RecordBusinessLayer_Factory(Provider<View> contentViewProvider,
      Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<MediaEditorSession> editorSessionProvider) {
    this.contentViewProvider = contentViewProvider;
    this.fragmentProvider = fragmentProvider;
    this.paramsProvider = paramsProvider;
    this.recorderModelProvider = recorderModelProvider;
    this.editorSessionProvider = editorSessionProvider;
  }

  @Override
  public RecordBusinessLayer get() {
    // Providers are read in constructor order; whether two layers share a dependency depends on
    // whether its provider returns the same instance each time.
    return new RecordBusinessLayer(contentViewProvider.get(), fragmentProvider.get(), paramsProvider.get(), recorderModelProvider.get(), editorSessionProvider.get());
  }

  public static RecordBusinessLayer_Factory create(Provider<View> contentViewProvider,
      Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<MediaEditorSession> editorSessionProvider) {
    return new RecordBusinessLayer_Factory(contentViewProvider,fragmentProvider,paramsProvider,recorderModelProvider,editorSessionProvider);
  }

  /**
   * Skips the providers, for callers that already hold all five dependencies.
   */
  public static RecordBusinessLayer newInstance(View byParent, Fragment fragment,
      TaopaiParams taopaiParams, RecorderModel recorderModel, MediaEditorSession mediaEditorSession) {
    return new RecordBusinessLayer(byParent, fragment,taopaiParams, recorderModel, mediaEditorSession);
  }
}
