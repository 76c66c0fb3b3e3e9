/*
 * Dagger Factory that builds a RecorderModel. Each get() asks all twelve providers for a value.
 * Ten of them go to the RecorderModel constructor through newInstance. The compositor and video
 * source are then set through RecorderModel_MembersInjector, so the constructor cannot rely on
 * those two. This class adds no caching: whether values are shared depends on the providers, and
 * each get() builds a new model.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecorderModel_Factory implements Factory<RecorderModel> {
  /**
   * One provider per dependency, kept so values are fetched at each get() rather than when the
   * factory is built.
   */
  private final Provider<TaopaiParams> paramsProvider;

  private final Provider<IAudioCapture> audioCaptureProvider;

  private final Provider<TPClipManager> clipManagerProvider;

  private final Provider<Project> projectProvider;

  /**
   * Provider of the int array passed straight to the constructor as ratioPadding.
   */
  private final Provider<int[]> ratioPaddingProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  private final Provider<CompositionRecorder> recorderProvider;

  private final Provider<MusicPlayerManager> musicModuleProvider;

  private final Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private final Provider<FilterManager> filterManagerProvider;

  private final Provider<Composition0> compositorProvider;

  private final Provider<VideoOutputExtension> videoSourceProvider;

  /**
   * Stores the providers only; no provider is called until get().
   */
  public RecorderModel_Factory(
      Provider<TaopaiParams> paramsProvider,
      Provider<IAudioCapture> audioCaptureProvider,
      Provider<TPClipManager> clipManagerProvider,
      Provider<Project> projectProvider,
      Provider<int[]> ratioPaddingProvider,
      Provider<DownloadableContentCatalog> catalogProvider,
      Provider<CompositionRecorder> recorderProvider,
      Provider<MusicPlayerManager> musicModuleProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    this.paramsProvider = paramsProvider;
    this.audioCaptureProvider = audioCaptureProvider;
    this.clipManagerProvider = clipManagerProvider;
    this.projectProvider = projectProvider;
    this.ratioPaddingProvider = ratioPaddingProvider;
    this.catalogProvider = catalogProvider;
    this.recorderProvider = recorderProvider;
    this.musicModuleProvider = musicModuleProvider;
    this.faceTemplateManagerProvider = faceTemplateManagerProvider;
    this.filterManagerProvider = filterManagerProvider;
    this.compositorProvider = compositorProvider;
    this.videoSourceProvider = videoSourceProvider;
  }

  @Override
  public RecorderModel get() {
    // Constructor dependencies are fetched left to right, in parameter order, as Java evaluates
    // arguments.
    RecorderModel instance =
        newInstance(
            paramsProvider.get(),
            audioCaptureProvider.get(),
            clipManagerProvider.get(),
            projectProvider.get(),
            ratioPaddingProvider.get(),
            catalogProvider.get(),
            recorderProvider.get(),
            musicModuleProvider.get(),
            faceTemplateManagerProvider.get(),
            filterManagerProvider.get());
    // Member injection runs after the constructor returns, compositor first, then video source.
    RecorderModel_MembersInjector.injectSetCompositor(instance, compositorProvider.get());
    RecorderModel_MembersInjector.injectSetVideoSource(instance, videoSourceProvider.get());
    return instance;
  }

  /**
   * Static entry point that wraps the twelve providers in a new factory, equivalent to calling the
   * constructor.
   */
  public static RecorderModel_Factory create(
      Provider<TaopaiParams> paramsProvider,
      Provider<IAudioCapture> audioCaptureProvider,
      Provider<TPClipManager> clipManagerProvider,
      Provider<Project> projectProvider,
      Provider<int[]> ratioPaddingProvider,
      Provider<DownloadableContentCatalog> catalogProvider,
      Provider<CompositionRecorder> recorderProvider,
      Provider<MusicPlayerManager> musicModuleProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    return new RecorderModel_Factory(
        paramsProvider,
        audioCaptureProvider,
        clipManagerProvider,
        projectProvider,
        ratioPaddingProvider,
        catalogProvider,
        recorderProvider,
        musicModuleProvider,
        faceTemplateManagerProvider,
        filterManagerProvider,
        compositorProvider,
        videoSourceProvider);
  }

  /**
   * Builds a RecorderModel from ready values. It does not set the compositor or video source;
   * get() does that afterward, so other callers must inject them themselves.
   */
  public static RecorderModel newInstance(
      TaopaiParams params,
      IAudioCapture audioCapture,
      TPClipManager clipManager,
      Project project,
      int[] ratioPadding,
      DownloadableContentCatalog catalog,
      CompositionRecorder recorder,
      MusicPlayerManager musicModule,
      FaceTemplateManager faceTemplateManager,
      FilterManager filterManager) {
    return new RecorderModel(
        params,
        audioCapture,
        clipManager,
        project,
        ratioPadding,
        catalog,
        recorder,
        musicModule,
        faceTemplateManager,
        filterManager);
  }
}
