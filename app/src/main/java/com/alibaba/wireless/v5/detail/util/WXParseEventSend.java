/*
 * Posts one StartWeexProcess event on the default EventBus once the container has reached its
 * first pre-draw and the component count has been supplied, in either order. Each component gets
 * an equal share of the container's measured width and its full measured height. setComponent must
 * run before the event fires for the manager to be included.
 */
package com.alibaba.wireless.v5.detail.util;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.wireless.v5.detail.component.ComponentManager;
import com.alibaba.wireless.v5.detail.component.WXComponet;

import de.greenrobot.event.EventBus;

public class WXParseEventSend {

    private ComponentManager mComponentManager; // 共享的数据
    private boolean mIsDataOK;
    private boolean mIsUIOK;
    private int mComponentSize;
    private ViewGroup mViewGroup;

    public void setViewContainer(ViewGroup contain) {
        this.mViewGroup = contain;
        mViewGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it fire only once; returning false cancels
                // this drawing pass.
                mViewGroup.getViewTreeObserver().removeOnPreDrawListener(this);

                mIsUIOK = true;

                sendEvent();

                return false;
            }
        });
    }

    /**
     * Calling this again after the container is ready posts another event with the new count.
     */
    public void setComponentDataSize(int componentSize) {// 注意，componentSize存在复数可能
        this.mComponentSize = componentSize;
        mIsDataOK = true;

        sendEvent();
    }

    public void setComponent(ComponentManager componentManager) {
        this.mComponentManager = componentManager;
    }

    // 视图已测量且数据就绪后才发送事件
    private void sendEvent() {
        if (mIsUIOK && mIsDataOK) {
            // A zero or negative count posts nothing, which also avoids dividing by zero. Example:
            // width 900 with 3 components gives 300 per component.
            if (mComponentSize > 0) {
                EventBus.getDefault().post(
                    new WXComponet.StartWeexProcess(mComponentManager, mViewGroup.getMeasuredWidth() / mComponentSize, mViewGroup
                        .getMeasuredHeight()));
            }
        }
    }
}
