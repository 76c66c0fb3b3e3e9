/*
 * Dagger factory producing a Context by calling toContext on the module instance with the fragment
 * from the provider. The result is recomputed on every get.
 */
package com.taobao.taopai.business;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_ToContextFactory implements Factory<Context> {
  private final FragmentModule module;

  private final Provider<Fragment> fragmentProvider;

  public FragmentModule_ToContextFactory(FragmentModule module, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Context get() {
    return toContext(module, fragmentProvider.get());
  }

  public static FragmentModule_ToContextFactory create(FragmentModule module,
      Provider<Fragment> fragmentProvider) {
    return new FragmentModule_ToContextFactory(module, fragmentProvider);
  }

  /**
   * A fragment that is not attached returns null from getContext, which checkNotNull turns into a
   * NullPointerException. Because of this, the recorder component's context-dependent objects can
   * only be built while the fragment is attached.
   */
  public static Context toContext(FragmentModule instance, Fragment fragment) {
    return Preconditions.checkNotNull(instance.toContext(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
