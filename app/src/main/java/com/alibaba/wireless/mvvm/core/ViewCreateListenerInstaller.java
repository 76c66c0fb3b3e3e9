/*
 * Produces the LayoutInflater built by LayoutInflaterHoneyComb from the given inflater, the stored
 * view-creation listener and a ViewNameResolver created fresh on each call.
 */
package com.alibaba.wireless.mvvm.core;

import android.view.LayoutInflater;

public class ViewCreateListenerInstaller {
    private final ViewCreationListener listener;

    public ViewCreateListenerInstaller(ViewCreationListener listener) {
        this.listener = listener;
    }

    public LayoutInflater installWith(final LayoutInflater layoutInflater) {
        ViewNameResolver viewNameResolver = new ViewNameResolver();

        return LayoutInflaterHoneyComb.create(layoutInflater, listener, viewNameResolver);
    }
}
