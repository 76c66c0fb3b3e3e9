/*
 * Empty implementation of IFloatLifeCallBack, so a listener overrides only the lifecycle events it
 * needs.
 */
package com.alibaba.wireless.telmelia.core;

import android.view.ViewGroup;

public class DefaultFloatLifeCallBack implements IFloatLifeCallBack {
    @Override
    public void onShowed(ViewGroup parent) {

    }

    @Override
    public void onAttached(ViewGroup parent) {

    }

    @Override
    public void onDetached(ViewGroup parent) {

    }

    @Override
    public void onDismissed() {

    }
}
