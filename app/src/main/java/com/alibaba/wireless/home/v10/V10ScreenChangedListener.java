/*
 * Forwards screen callbacks from the autosize library: a screen-type change goes, with the held
 * fragment, to the static V10HomeFragment.onFoldScreenChanged, and an activity change is passed
 * with this listener unchanged to c_2.a.
 */
package com.alibaba.wireless.home.v10;

import android.app.Activity;
import android.content.res.Configuration;

import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.c_2;

public final class V10ScreenChangedListener implements OnScreenChangedListener {

    /**
     * Passed back as the first argument on every screen change and held for the listener's
     * lifetime.
     */
    public final V10HomeFragment fragment;

    public V10ScreenChangedListener(V10HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScreenChanged(int screenType, Configuration configuration) {
        V10HomeFragment.onFoldScreenChanged(this.fragment, screenType, configuration);
    }

    @Override
    public final void onActivityChanged(Activity activity, int currentSize, Configuration config) {
        c_2.a(this, activity, currentSize, config);
    }
}
