/*
 * Forwards each app bar offset change, with the app bar and its offset, to
 * BackToTopManager.onAppBarOffsetChanged for the manager given at construction.
 */
package com.alibaba.wireless.workbench.v2.header;

import com.google.android.material.appbar.AppBarLayout;

public final class WorkHeaderOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final BackToTopManager backToTopManager;

    public WorkHeaderOffsetListener(BackToTopManager backToTopManager) {
        this.backToTopManager = backToTopManager;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        BackToTopManager.onAppBarOffsetChanged(this.backToTopManager, appBarLayout, i);
    }
}
