/*
 * Builds TPClipManager instances for dependency injection: each get() call asks the stored
 * provider for a Project and passes it to a new TPClipManager.
 */
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TPClipManager_Factory implements Factory<TPClipManager> {
  private final Provider<Project> projectProvider;

  public TPClipManager_Factory(Provider<Project> projectProvider) {
    this.projectProvider = projectProvider;
  }

  @Override
  public TPClipManager get() {
    // A new manager is made on every call; nothing is cached here.
    return new TPClipManager(projectProvider.get());
  }

  public static TPClipManager_Factory create(Provider<Project> projectProvider) {
    return new TPClipManager_Factory(projectProvider);
  }
}
