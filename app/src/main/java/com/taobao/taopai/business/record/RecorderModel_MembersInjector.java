/*
 * Injects a RecorderModel's dependencies: injectMembers takes one value from each provider and
 * passes it to the matching setter on the model.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.VideoOutputExtension;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecorderModel_MembersInjector implements MembersInjector<RecorderModel> {
  private Provider<Composition0> compositorProvider;

  private Provider<VideoOutputExtension> videoSourceProvider;

  @Override
  public void injectMembers(RecorderModel instance) {
    // The compositor is set before the video source, and each provider is asked once per call.
    injectSetCompositor(instance, compositorProvider.get());
    injectSetVideoSource(instance, videoSourceProvider.get());
  }

  /**
   * Static, so a caller can inject a value directly without going through a provider.
   */
  public static void injectSetCompositor(
      RecorderModel instance, Composition0 compositor) {
    instance.setCompositor(compositor);
  }

  public static void injectSetVideoSource(
      RecorderModel instance, VideoOutputExtension videoSource) {
    instance.setVideoSource(videoSource);
  }
}
