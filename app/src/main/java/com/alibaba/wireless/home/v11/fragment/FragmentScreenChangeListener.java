/*
 * Connects screen-change events to a home fragment. onScreenChanged passes the held fragment, the
 * int argument and the new configuration to BaseHomeFragment.handleScreenChanged.
 * onActivityChanged defers to the library's default handling in ScreenChangedDefaults.
 */
package com.alibaba.wireless.home.v11.fragment;

import android.app.Activity;
import android.content.res.Configuration;

import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.ScreenChangedDefaults;

public final class FragmentScreenChangeListener implements OnScreenChangedListener {
    /**
     * Fixed at construction; every screen change is applied to this fragment.
     */
    public final BaseHomeFragment fragment;

    @Override
    public final void onActivityChanged(Activity activity, int orientation, Configuration newConfig) {
        ScreenChangedDefaults.onActivityChanged(this, activity, orientation, newConfig);
    }

    public FragmentScreenChangeListener(BaseHomeFragment baseHomeFragment) {
        this.fragment = baseHomeFragment;
    }

    @Override
    public final void onScreenChanged(int i, Configuration configuration) {
        BaseHomeFragment.handleScreenChanged(this.fragment, i, configuration);
    }
}
