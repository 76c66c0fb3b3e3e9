/*
 * Relays screen-change callbacks from the autosize library to the WorkbenchSwipeView given at
 * construction, so the view can resize itself; activity-change callbacks keep the interface's
 * default behaviour.
 */
package com.alibaba.wireless.workbench.component2019.toolLists;

import android.app.Activity;
import android.content.res.Configuration;

import com.taobao.android.autosize.OnScreenChangedListener;

public final class ScreenChangeListener implements OnScreenChangedListener {
    public final WorkbenchSwipeView workbenchView;

    public ScreenChangeListener(WorkbenchSwipeView wbView) {
        this.workbenchView = wbView;
    }

    @Override
    public final void onActivityChanged(Activity activity, int screenType, Configuration newConfig) {
        OnScreenChangedListener.super.onActivityChanged(activity, screenType, newConfig);
    }

    @Override
    public final void onScreenChanged(int screenType, Configuration newConfig) {
        // The view only posts its refresh to the main handler, so this callback is just a hand-off
        // and does no layout work itself.
        this.workbenchView.onScreenChanged(screenType, newConfig);
    }
}
