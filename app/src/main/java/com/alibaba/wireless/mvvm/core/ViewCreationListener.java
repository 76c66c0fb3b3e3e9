/*
 * Declares a single-method callback that takes a View and its AttributeSet.
 */
package com.alibaba.wireless.mvvm.core;

import android.util.AttributeSet;
import android.view.View;

public interface ViewCreationListener {
    void onViewCreated(View view, AttributeSet attrs);
}
