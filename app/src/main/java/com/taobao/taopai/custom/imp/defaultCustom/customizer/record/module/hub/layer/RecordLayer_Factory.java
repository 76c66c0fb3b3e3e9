/*
 * Dagger factory that builds a RecordLayer from the same five provider types used for the business
 * layer. RecordLayer's constructor takes seven arguments, so get() fills three view positions from
 * the single content view provider. create only stores the providers, and newInstance takes all
 * seven values directly.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordLayer_Factory implements Factory<RecordLayer> {
  private final Provider<View> contentViewProvider;

  private final Provider<Fragment> fragmentProvider;

  private final Provider<TaopaiParams> paramsProvider;

  private final Provider<RecorderModel> recorderModelProvider;

  private final Provider<MediaEditorSession> editorSessionProvider;

  public RecordLayer_Factory(Provider<View> contentViewProvider,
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
  public RecordLayer get() {
    // contentViewProvider is queried three times, once each for the foot container, the head
    // container and the content view positions. The three are the same view only if the provider
    // returns the same instance each time.
    return new RecordLayer(contentViewProvider.get(),fragmentProvider.get(), paramsProvider.get(), recorderModelProvider.get(), editorSessionProvider.get(), contentViewProvider.get(), contentViewProvider.get());
  }

  public static RecordLayer_Factory create(Provider<View> contentViewProvider,
      Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<MediaEditorSession> editorSessionProvider) {
    return new RecordLayer_Factory(contentViewProvider,  fragmentProvider,paramsProvider,recorderModelProvider,editorSessionProvider);
  }

  /**
   * Unlike get(), this lets the caller pass three different views for the foot container, head
   * container and content view.
   */
  public static RecordLayer newInstance(View instructionLyFootContainer, Fragment fragment,
      TaopaiParams taopaiParams, RecorderModel recorderModel, MediaEditorSession mediaEditorSession,
      View instructionLyHeadContainer, View contentView) {
    return new RecordLayer(instructionLyFootContainer, fragment,taopaiParams, recorderModel, mediaEditorSession, instructionLyHeadContainer, contentView);
  }
}
