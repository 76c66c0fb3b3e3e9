/*
 * Dagger factory for the content view. Each get asks the provider for the fragment and calls
 * FragmentModule.getContentView, caching nothing.
 */
package com.taobao.taopai.business;

import android.view.View;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_GetContentViewFactory implements Factory<View> {
  private final Provider<Fragment> fragmentProvider;

  public FragmentModule_GetContentViewFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public View get() {
    return getContentView(fragmentProvider.get());
  }

  public static FragmentModule_GetContentViewFactory create(Provider<Fragment> fragmentProvider) {
    return new FragmentModule_GetContentViewFactory(fragmentProvider);
  }

  public static View getContentView(Fragment fragment) {
    // checkNotNull turns a null view into a NullPointerException carrying this message, because
    // the binding is not marked nullable. A fragment with no view fails earlier, inside
    // getContentView itself.
    return Preconditions.checkNotNull(FragmentModule.getContentView(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
