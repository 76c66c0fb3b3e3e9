/*
 * Single-method callback through which a load reports a boolean status.
 */
package com.alibaba.wireless.home.newb.newDetail;

public interface LoadDataCallback {
    void onLoadedStatus(boolean z);
}
