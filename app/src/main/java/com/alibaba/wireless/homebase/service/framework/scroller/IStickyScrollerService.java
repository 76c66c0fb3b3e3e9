/*
 * Home-page service contract for sticky scrolling, registered under SERVICE_NAME. It is itself a
 * stick-scroll listener, so it can relay scroll values to its own listeners. initAnimationManager
 * wires scroll tracking onto a nested recycler view for a fragment, and resetBottomBarStatus
 * re-sends a value for an index.
 */
package com.alibaba.wireless.homebase.service.framework.scroller;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.homebase.service.IHomeService;

public interface IStickyScrollerService extends IHomeService, AnimationManagerV2.OnStickScrollListener {
    public static final String SERVICE_NAME = "IStickyScrollerService";

    void addOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener);

    void initAnimationManager(@NonNull NestedRecyclerView nestedRecyclerView, @NonNull Fragment fragment, int i);

    void removeOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener);

    void resetBottomBarStatus(int i);
}
