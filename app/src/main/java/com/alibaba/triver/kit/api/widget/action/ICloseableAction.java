package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

/**
 * closeable action in window
 */
public interface ICloseableAction {
    /**
     * The listener runs when the close control of this action is clicked.
     */
    void setOnCloseClickListener(View.OnClickListener listener);
}
