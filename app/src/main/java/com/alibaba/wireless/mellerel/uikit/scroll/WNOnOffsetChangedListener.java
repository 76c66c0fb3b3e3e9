/*
 * Turns AppBarLayout offset changes into a collapse state and broadcasts it to the listeners
 * registered in WNAppBarLayoutListenerManager. An offset of 0 is EXPANDED, an absolute offset at
 * or beyond the total scroll range is COLLAPSED, and anything in between is INTERNED. Each
 * listener also receives the change since the last broadcast. The add, remove and clear methods
 * forward to the shared static registry, so they affect every instance.
 */
package com.alibaba.wireless.mellerel.uikit.scroll;

import com.google.android.material.appbar.AppBarLayout;

public class WNOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Updated only after a broadcast, so while no listeners are registered the delta keeps
     * measuring from the last notified offset.
     */
    private int preVerticalOffset = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        WNCollapsingToolbarLayoutState currentState = WNCollapsingToolbarLayoutState.INTERNED;
        //appbarlayout的竖直偏移量为0这个时候是没有折叠
        if (verticalOffset == 0) {
            currentState = WNCollapsingToolbarLayoutState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            currentState = WNCollapsingToolbarLayoutState.COLLAPSED;
        }
        onChanged(currentState, appBarLayout, verticalOffset);
    }

    /**
     * 监听状态选择的时候回调,我们知道状态的变化
     *
     * @param appBarLayout   appBar组件
     * @param verticalOffset 垂直偏移量
     */
    private void onChanged(WNCollapsingToolbarLayoutState currState, AppBarLayout appBarLayout, int verticalOffset) {
        if (WNAppBarLayoutListenerManager.isEmpty()) {
            return;
        }
        for (IWNAppBarLayoutStateListener listener : WNAppBarLayoutListenerManager.sAppBarLayoutStateListeners) {
            // With a previous offset of -40 and a new one of -100, listeners receive a delta of
            // -60.
            listener.onChanged(currState, appBarLayout, verticalOffset, verticalOffset - preVerticalOffset);
        }
        preVerticalOffset = verticalOffset;
    }

    public void clear() {
        WNAppBarLayoutListenerManager.clear();
    }

    public void addAppBarLayoutStateListener(IWNAppBarLayoutStateListener listener) {
        WNAppBarLayoutListenerManager.addAppBarLayoutStateListener(listener);
    }

    public void removeAppBarLayoutStateListener(IWNAppBarLayoutStateListener listener) {
        WNAppBarLayoutListenerManager.removeAppBarLayoutStateListener(listener);
    }
}
