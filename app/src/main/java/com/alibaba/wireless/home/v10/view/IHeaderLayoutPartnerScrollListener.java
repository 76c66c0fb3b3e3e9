/*
 * Receives partner scroll updates: delta, whether scrolled, and vertical offset.
 */
package com.alibaba.wireless.home.v10.view;

public interface IHeaderLayoutPartnerScrollListener {
    void onPartnerScrolled(int dy, boolean hasScrolled, int scrollY);
}
