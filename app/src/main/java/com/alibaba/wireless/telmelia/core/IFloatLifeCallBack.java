/*
 * Callbacks reporting that a float view was shown in, attached to or detached from a parent, or
 * dismissed.
 */
package com.alibaba.wireless.telmelia.core;

import android.view.ViewGroup;

public interface IFloatLifeCallBack {

    void onShowed(ViewGroup parent);

    void onAttached(ViewGroup parent);

    void onDetached(ViewGroup parent);

    void onDismissed();
}
