package com.alibaba.wireless.mellerel.uikit.scroll;

public enum WNCollapsingToolbarLayoutState {

    /**
     * Expanded state
     */
    EXPANDED,

    /**
     * Collapsed state
     */
    COLLAPSED,

    /**
     * Middle state
     */
    INTERNED
}
