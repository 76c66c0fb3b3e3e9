/*
 * Sets the clip manager, music manager, recorder model and RecordBinding fields on a
 * SocialRecordVideoActivityV2. create() or the constructor stores four providers without calling
 * them, and injectMembers() then pulls one value from each and writes it through the matching
 * static method. Those static methods can also be called on their own by code that already holds
 * the values, skipping the providers.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.social.viewbinding.RecordBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialRecordVideoActivityV2_MembersInjector
    implements MembersInjector<SocialRecordVideoActivityV2> {
  private Provider<TPClipManager> mClipManagerProvider;

  private Provider<MusicPlayerManager> mMusicManagerProvider;

  private Provider<RecorderModel> modelRecorderProvider;

  private Provider<RecordBinding> mRecordBindingProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs, so a provider
   * may depend on objects that exist only later.
   */
  public SocialRecordVideoActivityV2_MembersInjector(
      Provider<TPClipManager> mClipManagerProvider,
      Provider<MusicPlayerManager> mMusicManagerProvider,
      Provider<RecorderModel> modelRecorderProvider,
      Provider<RecordBinding> mRecordBindingProvider) {
    this.mClipManagerProvider = mClipManagerProvider;
    this.mMusicManagerProvider = mMusicManagerProvider;
    this.modelRecorderProvider = modelRecorderProvider;
    this.mRecordBindingProvider = mRecordBindingProvider;
  }

  public static MembersInjector<SocialRecordVideoActivityV2> create(
      Provider<TPClipManager> mClipManagerProvider,
      Provider<MusicPlayerManager> mMusicManagerProvider,
      Provider<RecorderModel> modelRecorderProvider,
      Provider<RecordBinding> mRecordBindingProvider) {
    return new SocialRecordVideoActivityV2_MembersInjector(
        mClipManagerProvider, mMusicManagerProvider, modelRecorderProvider, mRecordBindingProvider);
  }

  /**
   * The binding is fetched last, after the clip manager, music manager and model have been
   * requested from their providers.
   */
  @Override
  public void injectMembers(SocialRecordVideoActivityV2 instance) {
    injectMClipManager(instance, mClipManagerProvider.get());
    injectMMusicManager(instance, mMusicManagerProvider.get());
    injectModelRecorder(instance, modelRecorderProvider.get());
    injectMRecordBinding(instance, mRecordBindingProvider.get());
  }

  public static void injectMClipManager(
      SocialRecordVideoActivityV2 instance, TPClipManager mClipManager) {
    instance.mClipManager = mClipManager;
  }

  public static void injectMMusicManager(
      SocialRecordVideoActivityV2 instance, MusicPlayerManager mMusicManager) {
    instance.mMusicManager = mMusicManager;
  }

  public static void injectModelRecorder(
      SocialRecordVideoActivityV2 instance, RecorderModel modelRecorder) {
    instance.modelRecorder = modelRecorder;
  }

  /**
   * Assigns the binding as given with no null check, overwriting any value the field held; the
   * field must be visible to this package.
   */
  public static void injectMRecordBinding(
      SocialRecordVideoActivityV2 instance, RecordBinding mRecordBinding) {
    instance.mRecordBinding = mRecordBinding;
  }
}
