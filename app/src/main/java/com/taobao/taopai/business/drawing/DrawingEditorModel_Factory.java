/*
 * Dagger factory for DrawingEditorModel: get builds a model from the current values of the three
 * providers, create wraps the providers in a factory, and newInstance builds a model directly from
 * plain values.
 */
package com.taobao.taopai.business.drawing;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tixel.api.stage.compat.CompositionClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrawingEditorModel_Factory implements Factory<DrawingEditorModel> {
  /**
   * The providers are read only when get is called, not when the factory is made.
   */
  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  private final Provider<CompositionClient> compositionProvider;

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
    Dog.watch(52, "com.google.dagger:dagger");
  }

  public DrawingEditorModel_Factory(Provider<Context> contextProvider,
      Provider<String> nameProvider, Provider<CompositionClient> compositionProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
    this.compositionProvider = compositionProvider;
  }

  /**
   * Each call constructs a separate model, which again finds or creates the named group and resets
   * the document's view box.
   */
  @Override
  public DrawingEditorModel get() {
    return new DrawingEditorModel(
        contextProvider.get(), nameProvider.get(), compositionProvider.get());
  }

  public static DrawingEditorModel_Factory create(Provider<Context> contextProvider,
      Provider<String> nameProvider, Provider<CompositionClient> compositionProvider) {
    return new DrawingEditorModel_Factory(contextProvider, nameProvider, compositionProvider);
  }

  public static DrawingEditorModel newInstance(
      Context context, String name, CompositionClient composition) {
    return new DrawingEditorModel(context, name, composition);
  }
}
