/*
 * Receives RecyclerView scroll deltas plus a lowFrequency flag set by the caller.
 */
package com.alibaba.wireless.home.findfactory.component;

import androidx.recyclerview.widget.RecyclerView;

public interface OnScrolledListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy, boolean lowFrequency);
}
