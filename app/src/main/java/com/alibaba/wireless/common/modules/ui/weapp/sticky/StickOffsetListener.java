/*
 * Callback pair for a sticky offset: a candidate child index with its top, then an end signal.
 */
package com.alibaba.wireless.common.modules.ui.weapp.sticky;

public interface StickOffsetListener {

    public void onComputeStickyOffset(int couldBeTopViewIndex, int childTop);

    public void onComputeStickyOffsetEnd();
}
