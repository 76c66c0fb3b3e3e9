/*
 * Declares a public and an internal setter, each taking one View.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public abstract void setEmptyView(View emptyView);

    public abstract void setEmptyViewInternal(View emptyView);
}
