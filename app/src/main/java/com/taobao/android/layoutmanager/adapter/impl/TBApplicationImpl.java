/*
 * Returns the main activity context as the context of the navigation tab host view, or null while
 * that view does not exist.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import android.content.Context;
import android.view.View;

import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IApplication;
import com.taobao.tao.navigation.Navigation;

public class TBApplicationImpl implements IApplication {
    @Override
    public Context getMainActivity() {
        View fragmentTabHost = Navigation.getFragmentTabHost();
        return fragmentTabHost != null ? fragmentTabHost.getContext() : null;
    }
}
