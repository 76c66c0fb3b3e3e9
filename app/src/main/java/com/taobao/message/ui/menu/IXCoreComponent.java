/*
 * Declares a two-step view contract: build a view from an inflater and optional parent, then
 * receive a view once it is created.
 */
package com.taobao.message.ui.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public interface IXCoreComponent {

    View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container);

    /**
     * On view created
     */
    void onViewCreated(View view);
}
