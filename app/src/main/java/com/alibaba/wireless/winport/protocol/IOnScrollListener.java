/*
 * Callback reporting the first visible item index and visible item count.
 */
package com.alibaba.wireless.winport.protocol;

public interface IOnScrollListener {
    void onScrollChanged(int firstVisibleItem, int visibleItemCount);
}
