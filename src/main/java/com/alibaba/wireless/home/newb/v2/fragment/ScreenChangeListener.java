/*
 * Routes screen size changes to a static handler chosen by mode. Mode 0 sends them to
 * NewBHomeFragmentV2.handleScreenChanged, and any other mode sends them to
 * WorkbenchSwipeViewV2.handleScreenChanged. The target is cast to the matching type, so mode and
 * target must be created together.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

import android.app.Activity;
import android.content.res.Configuration;

import com.alibaba.wireless.workbench.v2.nativecomponent.WorkbenchSwipeViewV2;
import com.taobao.android.autosize.OnScreenChangedListener;

public final class ScreenChangeListener
implements OnScreenChangedListener {
    public final int mode;
    public final Object target;

    public ScreenChangeListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Both branches make the same call, passing this listener along, so mode has no effect on
     * activity changes.
     */
    public final void onActivityChanged(Activity activity, int type, Configuration configuration) {
        switch (this.mode) {
            case 0: {
                com.taobao.android.autosize.c_2.a(this, activity, type, configuration);
                return;
            }
            default: {
                com.taobao.android.autosize.c_2.a(this, activity, type, configuration);
                return;
            }
        }
    }

    /**
     * A mismatched target, for example mode 0 with a WorkbenchSwipeViewV2, fails the cast with a
     * ClassCastException.
     */
    public final void onScreenChanged(int type, Configuration configuration) {
        switch (this.mode) {
            case 0: {
                NewBHomeFragmentV2.handleScreenChanged((NewBHomeFragmentV2)this.target, type, configuration);
                return;
            }
            default: {
                WorkbenchSwipeViewV2.handleScreenChanged((WorkbenchSwipeViewV2)this.target, type, configuration);
                return;
            }
        }
    }
}
