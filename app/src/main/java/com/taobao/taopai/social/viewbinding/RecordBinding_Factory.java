/*
 * Builds RecordBinding instances for dependency injection by holding one Provider per constructor
 * argument and resolving them only when get() is called. Nothing is resolved at construction, so
 * the dependencies can be bound before they exist. Each get() asks all seven providers again and
 * passes the results by position into a fresh RecordBinding. The static create method has the same
 * effect as the constructor.
 */
package com.taobao.taopai.social.viewbinding;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.tixel.api.android.camera.CameraClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordBinding_Factory
    implements Factory<RecordBinding> {
  /**
   * Field order mirrors the RecordBinding constructor's parameter order, and get() depends on that
   * order, so adding or moving a dependency means changing the fields, both signatures and the
   * get() call together.
   */
  private final Provider<View> contentViewProvider;
  private final Provider<TaopaiParams> paramsProvider;
  private final Provider<RecorderModel> recorderModelProvider;
  private final Provider<TPClipManager> tpClipManagerProvider;
  private final Provider<CameraClient> cameraClientProvider;
  private final Provider<RecordActionCallback> recordActionCallbackProvider;
  private final Provider<RecordBusinessBinding> businessBindingProvider;

  public RecordBinding_Factory(
      Provider<View> contentViewProvider, Provider<TaopaiParams> paramsProvider, Provider<RecorderModel> recorderModelProvider, Provider<TPClipManager> tpClipManagerProvider, Provider<CameraClient> cameraClientProvider, Provider<RecordActionCallback> recordActionCallbackProvider, Provider<RecordBusinessBinding> businessBindingProvider) {
    this.contentViewProvider = contentViewProvider;
    this.paramsProvider = paramsProvider;
    this.recorderModelProvider = recorderModelProvider;
    this.tpClipManagerProvider = tpClipManagerProvider;
    this.cameraClientProvider = cameraClientProvider;
    this.recordActionCallbackProvider = recordActionCallbackProvider;
    this.businessBindingProvider = businessBindingProvider;
  }

  @Override
  public RecordBinding get() {
    // Each call constructs a new RecordBinding; whether the arguments are shared across calls is
    // decided by the providers, not here.
    return new RecordBinding(contentViewProvider.get(), paramsProvider.get(), recorderModelProvider.get(), tpClipManagerProvider.get(), cameraClientProvider.get(), recordActionCallbackProvider.get(), businessBindingProvider.get());
  }

  /**
   * Returns a new factory over the same seven providers, with the same effect as calling the
   * constructor.
   */
  public static RecordBinding_Factory create(
      Provider<View> contentViewProvider, Provider<TaopaiParams> paramsProvider, Provider<RecorderModel> recorderModelProvider, Provider<TPClipManager> tpClipManagerProvider, Provider<CameraClient> cameraClientProvider, Provider<RecordActionCallback> recordActionCallbackProvider, Provider<RecordBusinessBinding> businessBindingProvider) {
    return new RecordBinding_Factory(contentViewProvider, paramsProvider, recorderModelProvider, tpClipManagerProvider, cameraClientProvider, recordActionCallbackProvider, businessBindingProvider);
  }
}
