/*
 * Connects a NewBHomeFragment to the autosize screen-change callbacks. Screen changes go to the
 * fragment's static fold-device config handler, and activity changes go to the library's default
 * handling.
 */
package com.alibaba.wireless.home.newb.fragment;

import android.app.Activity;
import android.content.res.Configuration;

import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.ScreenChangedListenerDefaults;

public final class NewBHomeScreenChangedListener implements OnScreenChangedListener {
    public final NewBHomeFragment fragment;

    public NewBHomeScreenChangedListener(NewBHomeFragment newBHomeFragment) {
        this.fragment = newBHomeFragment;
    }

    public final void onActivityChanged(Activity activity, int i, Configuration configuration) {
        ScreenChangedListenerDefaults.onActivityChanged(this, activity, i, configuration);
    }

    public final void onScreenChanged(int i, Configuration configuration) {
        // Passes the held fragment, the raw int and the Configuration on unchanged, so the
        // fragment decides how to react.
        NewBHomeFragment.callAdaptFoldDeviceConfigChanged(this.fragment, i, configuration);
    }
}
