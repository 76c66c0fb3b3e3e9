/*
 * Supplies RecordBusinessBinding instances through the Factory interface. The constructor only
 * stores nine providers. get() resolves each provider and passes the values, in declaration order,
 * to the @Inject constructor of RecordBusinessBinding. That constructor looks up views, reads the
 * customizer registry, configures the recorder's beauty settings and wires listeners, so each
 * get() runs that full setup again on a new binding.
 */
package com.taobao.taopai.social.viewbinding;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.tixel.api.android.camera.CameraClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordBusinessBinding_Factory
    implements Factory<RecordBusinessBinding> {
  /**
   * The nine fields match the RecordBusinessBinding constructor parameters one to one.
   * contentViewProvider must yield a view that already contains the ids the binding looks up,
   * because its constructor uses them at once.
   */
  private final Provider<View> contentViewProvider;
  private final Provider<TaopaiParams> taopaiParamsProvider;
  private final Provider<Project> projectProvider;
  private final Provider<RecorderModel> recorderModelProvider;
  private final Provider<CameraClient> cameraClientProvider;
  private final Provider<RecordActionCallback> recordActionCallbackProvider;
  private final Provider<FilterManager> filterManagerProvider;
  private final Provider<FaceTemplateManager> faceTemplateManagerProvider;
  private final Provider<BeautyFilterManager> beautyFilterManagerProvider;

  public RecordBusinessBinding_Factory(
      Provider<View> contentViewProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<Project> projectProvider, Provider<RecorderModel> recorderModelProvider, Provider<CameraClient> cameraClientProvider, Provider<RecordActionCallback> recordActionCallbackProvider, Provider<FilterManager> filterManagerProvider, Provider<FaceTemplateManager> faceTemplateManagerProvider, Provider<BeautyFilterManager> beautyFilterManagerProvider) {
    this.contentViewProvider = contentViewProvider;
    this.taopaiParamsProvider = taopaiParamsProvider;
    this.projectProvider = projectProvider;
    this.recorderModelProvider = recorderModelProvider;
    this.cameraClientProvider = cameraClientProvider;
    this.recordActionCallbackProvider = recordActionCallbackProvider;
    this.filterManagerProvider = filterManagerProvider;
    this.faceTemplateManagerProvider = faceTemplateManagerProvider;
    this.beautyFilterManagerProvider = beautyFilterManagerProvider;
  }

  @Override
  public RecordBusinessBinding get() {
    // Java evaluates the arguments left to right, so every provider runs, in this order, before
    // the binding's own constructor starts its setup.
    return new RecordBusinessBinding(contentViewProvider.get(), taopaiParamsProvider.get(), projectProvider.get(), recorderModelProvider.get(), cameraClientProvider.get(), recordActionCallbackProvider.get(), filterManagerProvider.get(), faceTemplateManagerProvider.get(), beautyFilterManagerProvider.get());
  }

  /**
   * Returns a new factory over the same nine providers, with the same effect as calling the
   * constructor.
   */
  public static RecordBusinessBinding_Factory create(
      Provider<View> contentViewProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<Project> projectProvider, Provider<RecorderModel> recorderModelProvider, Provider<CameraClient> cameraClientProvider, Provider<RecordActionCallback> recordActionCallbackProvider, Provider<FilterManager> filterManagerProvider, Provider<FaceTemplateManager> faceTemplateManagerProvider, Provider<BeautyFilterManager> beautyFilterManagerProvider) {
    return new RecordBusinessBinding_Factory(contentViewProvider, taopaiParamsProvider, projectProvider, recorderModelProvider, cameraClientProvider, recordActionCallbackProvider, filterManagerProvider, faceTemplateManagerProvider, beautyFilterManagerProvider);
  }
}
