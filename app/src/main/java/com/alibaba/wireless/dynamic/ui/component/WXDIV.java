/*
 * Container component whose host view is a new FrameLayout built from the given context; all other
 * behavior is inherited from WXVContainer and WXComponent.
 */
package com.alibaba.wireless.dynamic.ui.component;

import android.content.Context;
import androidx.annotation.NonNull;
import android.widget.FrameLayout;

import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.dom.NDDomObject;

public class WXDIV extends WXVContainer<FrameLayout> {
    public WXDIV(NDSDKInstance nativeInstance, NDDomObject dom, WXVContainer parent) {
        super(nativeInstance, dom, parent);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        return new FrameLayout(context);
    }
}
