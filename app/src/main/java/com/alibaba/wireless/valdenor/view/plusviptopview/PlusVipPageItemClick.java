/*
 * Click callback; the top page view uses it to stop auto scroll.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

public interface PlusVipPageItemClick {
    void pageItemClick();
}
