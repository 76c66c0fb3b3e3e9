/*
 * Callbacks a multi-choice popup uses to report submit, per-value selection, reset and dismissal.
 */
package com.alibaba.wireless.home.findfactory.view;

import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public interface MultiActionListener {

    void onSubmit();

    void onSelected(PropertyValue value);

    void onReset();

    void onDismiss();
}
