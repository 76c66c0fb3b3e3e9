/*
 * Single-method callback that implementers use to reload their bottom bar.
 */
package com.alibaba.wireless.detail_nested.status;

public interface StatusUpdateListener {
    void bottomBarReload();
}
