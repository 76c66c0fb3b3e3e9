package com.alibaba.wireless.weex.ui.component.nested;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.weex.ui.view.IRenderStatus;

import java.lang.ref.WeakReference;

/**
 * Host view of a WXNestedParent: a CoordinatorLayout that keeps a weak reference to the
 * component it shows, which WXNestedChild reads back with getComponent().
 */
public class WXCoordinatorLayout extends CoordinatorLayout implements IRenderStatus<WXNestedParent> {

    private WeakReference<WXNestedParent> mComponent;

    public WXCoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    public void holdComponent(WXNestedParent component) {
        mComponent = new WeakReference<>(component);
    }

    @Override
    public WXNestedParent getComponent() {
        return mComponent != null ? mComponent.get() : null;
    }
}
