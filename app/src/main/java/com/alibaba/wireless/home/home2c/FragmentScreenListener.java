/*
 * Forwards screen-change callbacks from the autosize library to the home fragment's static
 * handler, passing along the fragment given at construction; activity changes fall back to the
 * interface's default behaviour.
 */
package com.alibaba.wireless.home.home2c;

import android.app.Activity;
import android.content.res.Configuration;

import com.taobao.android.autosize.OnScreenChangedListener;

public final class FragmentScreenListener implements OnScreenChangedListener {
    public final V10HomeFragment2C fragment;

    public FragmentScreenListener(V10HomeFragment2C v10HomeFragment2C) {
        fragment = v10HomeFragment2C;
    }

    @Override // com.taobao.android.autosize.OnScreenChangedListener
    public final void onActivityChanged(Activity activity, int i, Configuration configuration) {
        // The fragment is not involved here.
        OnScreenChangedListener.super.onActivityChanged(activity, i, configuration);
    }

    @Override // com.taobao.android.autosize.OnScreenChangedListener
    public final void onScreenChanged(int i, Configuration configuration) {
        V10HomeFragment2C.handleScreenChanged(fragment, i, configuration);
    }
}
