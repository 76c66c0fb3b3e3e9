/*
 * Callback pair, onShow and onHide, each receiving the component model, its view, the HaloEngine
 * and the component's int position.
 */
package com.alibaba.android.halo.base.hook;

import android.view.View;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;

/**
 * hook for component
 */
public interface IComponentHook {
    void onShow(UltronComponentModel componentModel, View view, HaloEngine haloEngine, int position);

    void onHide(UltronComponentModel componentModel, View view, HaloEngine haloEngine, int position);
}
