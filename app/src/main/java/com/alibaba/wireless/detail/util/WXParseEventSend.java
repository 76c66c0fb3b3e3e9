/*
 * Waits for two signals, in either order: the container's first pre-draw, when it has been
 * measured, and the number of components. When both are in, it posts a StartWeexProcess event on
 * the default EventBus with the component manager, the width given to each component and the
 * container height. setComponent has to be called before the second signal arrives, or the event
 * carries a null manager.
 */
package com.alibaba.wireless.detail.util;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.wireless.detail.core.component.WXComponet;
import com.alibaba.wireless.detail.core.manager.ComponentManager;

import de.greenrobot.event.EventBus;

public class WXParseEventSend {

    private boolean mIsUIOK;
    private boolean mIsDataOK;

    private int mComponentSize;
    private ViewGroup mViewGroup;
    private ComponentManager mComponentManager;

    public WXParseEventSend() {}

    public void setViewContainer(ViewGroup viewGroup) {
        mViewGroup = viewGroup;

        // The listener removes itself, so it runs only once; returning false cancels that one draw
        // pass.
        mViewGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mViewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                mIsUIOK = true;

                sendEvent();
                return false;
            }
        });
    }

    public void setComponentDataSize(int componentSize) {
        mComponentSize = componentSize;
        mIsDataOK = true;
        sendEvent();
    }

    public void setComponent(ComponentManager componentManager) {
        mComponentManager = componentManager;
    }

    private void sendEvent() {
        // The size check avoids a division by zero. For example, a measured width of 1080 with 3
        // components gives each component 360. A later setComponentDataSize call after both
        // signals posts the event again.
        if (mIsUIOK && mIsDataOK && mComponentSize > 0) {
            EventBus
                    .getDefault()
                    .post(new WXComponet.StartWeexProcess(mComponentManager,
                            mViewGroup.getMeasuredWidth() / mComponentSize, mViewGroup.getMeasuredHeight()));
        }
    }
}
