/*
 * Callback through which an app bar reports a new collapsing state together with its layout,
 * current offset and range.
 */
package com.alibaba.wireless.mellerel.uikit.scroll;

import com.google.android.material.appbar.AppBarLayout;

public interface IWNAppBarLayoutStateListener {
    void onChanged(WNCollapsingToolbarLayoutState newState, AppBarLayout appBarLayout, int offset, int range);
}
