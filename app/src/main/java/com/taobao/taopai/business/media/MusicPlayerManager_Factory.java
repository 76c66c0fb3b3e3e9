/*
 * Dagger factory that builds a MusicPlayerManager from a Project pulled from the provider on each
 * get call; create is a static shortcut for the constructor.
 */
package com.taobao.taopai.business.media;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicPlayerManager_Factory implements Factory<MusicPlayerManager> {
  private final Provider<Project> projectProvider;

  public MusicPlayerManager_Factory(Provider<Project> projectProvider) {
    this.projectProvider = projectProvider;
  }

  @Override
  public MusicPlayerManager get() {
    // Nothing is cached: each call yields a new manager.
    return new MusicPlayerManager(projectProvider.get());
  }

  public static MusicPlayerManager_Factory create(Provider<Project> projectProvider) {
    return new MusicPlayerManager_Factory(projectProvider);
  }
}
