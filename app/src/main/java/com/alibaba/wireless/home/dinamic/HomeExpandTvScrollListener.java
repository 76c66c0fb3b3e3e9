/*
 * Callback fired when the banner's single auto-scroll pass ends.
 */
package com.alibaba.wireless.home.dinamic;

public interface HomeExpandTvScrollListener {
    void scrollEnd();
}
