/*
 * Sets the clip manager, music manager and recorder model fields on a
 * SocialRecordVideoActivityRefactor. An instance from create() holds providers and pulls one value
 * from each per injectMembers call. The static methods each assign a single field directly, which
 * lets a component pass values it already holds without building an injector, as
 * DaggerRecorderComponent3 does.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialRecordVideoActivityRefactor_MembersInjector
    implements MembersInjector<SocialRecordVideoActivityRefactor> {
  private Provider<TPClipManager> mClipManagerProvider;

  private Provider<MusicPlayerManager> mMusicManagerProvider;

  private Provider<RecorderModel> modelRecorderProvider;

  public SocialRecordVideoActivityRefactor_MembersInjector(
      Provider<TPClipManager> mClipManagerProvider,
      Provider<MusicPlayerManager> mMusicManagerProvider,
      Provider<RecorderModel> modelRecorderProvider) {
    this.mClipManagerProvider = mClipManagerProvider;
    this.mMusicManagerProvider = mMusicManagerProvider;
    this.modelRecorderProvider = modelRecorderProvider;
  }

  public static MembersInjector<SocialRecordVideoActivityRefactor> create(
      Provider<TPClipManager> mClipManagerProvider,
      Provider<MusicPlayerManager> mMusicManagerProvider,
      Provider<RecorderModel> modelRecorderProvider) {
    return new SocialRecordVideoActivityRefactor_MembersInjector(
        mClipManagerProvider, mMusicManagerProvider, modelRecorderProvider);
  }

  /**
   * Each call asks every provider again; whether the same objects come back depends on how those
   * providers cache.
   */
  @Override
  public void injectMembers(SocialRecordVideoActivityRefactor instance) {
    injectMClipManager(instance, mClipManagerProvider.get());
    injectMMusicManager(instance, mMusicManagerProvider.get());
    injectModelRecorder(instance, modelRecorderProvider.get());
  }

  /**
   * Assigns the value as given with no null check; the field must be visible to this package for
   * the assignment to compile.
   */
  public static void injectMClipManager(
      SocialRecordVideoActivityRefactor instance, TPClipManager mClipManager) {
    instance.mClipManager = mClipManager;
  }

  public static void injectMMusicManager(
      SocialRecordVideoActivityRefactor instance, MusicPlayerManager mMusicManager) {
    instance.mMusicManager = mMusicManager;
  }

  public static void injectModelRecorder(
      SocialRecordVideoActivityRefactor instance, RecorderModel modelRecorder) {
    instance.modelRecorder = modelRecorder;
  }
}
