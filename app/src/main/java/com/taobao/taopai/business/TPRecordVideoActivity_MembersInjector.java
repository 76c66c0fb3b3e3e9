package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of TPRecordVideoActivity's seven @Inject fields, in the order they are declared.
 */
public final class TPRecordVideoActivity_MembersInjector implements MembersInjector<TPRecordVideoActivity> {
  private final Provider<RecorderBinding> bindingRecorderProvider;

  private final Provider<TPClipManager> mClipManagerProvider;

  private final Provider<FilterManager> filterMangerProvider;

  private final Provider<BeautyFilterManager> beautyFilterManagerProvider;

  private final Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private final Provider<RecorderModel> modelRecorderProvider;

  private final Provider<MusicPlayerManager> pasterMusicManagerProvider;

  public TPRecordVideoActivity_MembersInjector(Provider<RecorderBinding> bindingRecorderProvider,
      Provider<TPClipManager> mClipManagerProvider, Provider<FilterManager> filterMangerProvider,
      Provider<BeautyFilterManager> beautyFilterManagerProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<RecorderModel> modelRecorderProvider,
      Provider<MusicPlayerManager> pasterMusicManagerProvider) {
    this.bindingRecorderProvider = bindingRecorderProvider;
    this.mClipManagerProvider = mClipManagerProvider;
    this.filterMangerProvider = filterMangerProvider;
    this.beautyFilterManagerProvider = beautyFilterManagerProvider;
    this.faceTemplateManagerProvider = faceTemplateManagerProvider;
    this.modelRecorderProvider = modelRecorderProvider;
    this.pasterMusicManagerProvider = pasterMusicManagerProvider;
  }

  public static MembersInjector<TPRecordVideoActivity> create(
      Provider<RecorderBinding> bindingRecorderProvider, Provider<TPClipManager> mClipManagerProvider,
      Provider<FilterManager> filterMangerProvider,
      Provider<BeautyFilterManager> beautyFilterManagerProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<RecorderModel> modelRecorderProvider,
      Provider<MusicPlayerManager> pasterMusicManagerProvider) {
    return new TPRecordVideoActivity_MembersInjector(bindingRecorderProvider, mClipManagerProvider,
        filterMangerProvider, beautyFilterManagerProvider, faceTemplateManagerProvider,
        modelRecorderProvider, pasterMusicManagerProvider);
  }

  @Override
  public void injectMembers(TPRecordVideoActivity instance) {
    injectBindingRecorder(instance, bindingRecorderProvider.get());
    injectMClipManager(instance, mClipManagerProvider.get());
    injectFilterManger(instance, filterMangerProvider.get());
    injectBeautyFilterManager(instance, beautyFilterManagerProvider.get());
    injectFaceTemplateManager(instance, faceTemplateManagerProvider.get());
    injectModelRecorder(instance, modelRecorderProvider.get());
    injectPasterMusicManager(instance, pasterMusicManagerProvider.get());
  }

  public static void injectBindingRecorder(TPRecordVideoActivity instance,
      RecorderBinding bindingRecorder) {
    instance.bindingRecorder = bindingRecorder;
  }

  public static void injectMClipManager(TPRecordVideoActivity instance, TPClipManager mClipManager) {
    instance.mClipManager = mClipManager;
  }

  public static void injectFilterManger(TPRecordVideoActivity instance, FilterManager filterManger) {
    instance.filterManger = filterManger;
  }

  public static void injectBeautyFilterManager(TPRecordVideoActivity instance,
      BeautyFilterManager beautyFilterManager) {
    instance.beautyFilterManager = beautyFilterManager;
  }

  public static void injectFaceTemplateManager(TPRecordVideoActivity instance,
      FaceTemplateManager faceTemplateManager) {
    instance.faceTemplateManager = faceTemplateManager;
  }

  public static void injectModelRecorder(TPRecordVideoActivity instance,
      RecorderModel modelRecorder) {
    instance.modelRecorder = modelRecorder;
  }

  public static void injectPasterMusicManager(TPRecordVideoActivity instance,
      MusicPlayerManager pasterMusicManager) {
    instance.pasterMusicManager = pasterMusicManager;
  }
}
