/*
 * Contract a home fragment offers its host: current fragment, foreground and top-of-scroll state,
 * reload, refresh reset, back-to-top, and sticky-scroll listener registration.
 */
package com.alibaba.wireless.home.homepage;

import androidx.fragment.app.Fragment;

import java.util.Map;

public interface IHomeFragment {
    Fragment getCurrentFragment();

    boolean isForeground();

    /**
     * ScrollView 顶部
     */
    boolean isScrollInTop();

    void reload(boolean force, Map<String, String> map);

    void resetRefresh();

    void scrollBackTop();

    void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener);

    String getPrefixPageName();
}
