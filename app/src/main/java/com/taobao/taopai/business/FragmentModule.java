/*
 * Dagger bindings that turn a Fragment into its Context, and into the window's content view found
 * through the fragment's root view.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import dagger.Provides;

@dagger.Module
public class FragmentModule {
  @Provides
  public Context toContext(Fragment fragment) {
    return fragment.getContext();
  }

  @Provides
  static View getContentView(Fragment fragment){
    return fragment.getView().getRootView().findViewById(android.R.id.content);
  }
}
