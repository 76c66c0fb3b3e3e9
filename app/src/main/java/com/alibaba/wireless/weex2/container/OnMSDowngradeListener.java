package com.alibaba.wireless.weex2.container;

/**
 * Told when a Weex 2 page cannot render and its container falls back (downgrades) to another
 * way of showing the page.
 */
public interface OnMSDowngradeListener {
    void onDowngrade();
}
