/*
 * A listener that is told which view and which group item changed.
 */
package com.ali.user.mobile.ui.widget;

import android.view.View;

/**
 * 输入框发生变化
 * @Filename AULineGroupItemChanged
 */

public interface AULineGroupItemChanged {
    void itemChanged(View v, AULineGroupItemInterface item);
}
