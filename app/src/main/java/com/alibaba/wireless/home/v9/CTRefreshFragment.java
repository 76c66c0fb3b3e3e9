/*
 * Declares a single no-argument reload() operation that implementers must provide.
 */
package com.alibaba.wireless.home.v9;

public interface CTRefreshFragment {
    void reload();
}
