/*
 * Weex SDK instance that only adds a weak link back to its pop-layer Weex view.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.weextool;

import android.content.Context;

import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWeexView;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;

import java.lang.ref.WeakReference;

public class PopLayerWXSDKInstance extends AliWXSDKInstance {
    /**
     * Weak, so this instance does not keep the view alive; null until assigned, and get() may
     * return null afterwards.
     */
    public WeakReference<PopLayerWeexView> mPopLayerRef;

    public PopLayerWXSDKInstance(Context context) {
        super(context);
    }
}
