/*
 * Receives each partner scroll offset that WorkbenchHeaderLayout forwards to its listeners.
 */
package com.alibaba.wireless.workbench.v2.view;

public interface IHeaderLayoutPartnerScrollListener {

    void onPartnerScrolled(int offsetPX, boolean isVerticalScroll, int scrollOrientationY);
}
