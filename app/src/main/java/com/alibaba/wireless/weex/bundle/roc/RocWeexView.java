/*
 * Subclass of AirWeexView that adds no members of its own, handing its context and view callback
 * straight to the parent constructor.
 */
package com.alibaba.wireless.weex.bundle.roc;

import android.content.Context;

import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.air.AirWeexView;

public class RocWeexView extends AirWeexView {
    public RocWeexView(Context context, IWeexView.OnViewCallback onViewCallback) {
        super(context, onViewCallback);
    }
}
