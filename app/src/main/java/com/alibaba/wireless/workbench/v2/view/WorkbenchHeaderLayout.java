/*
 * Header layout that follows a partner scroll only while isIsBeingDragged() is false and
 * offsetting is enabled. In every case it forwards each partner scroll to its registered
 * listeners, which are kept until removed or until the view is detached.
 */
package com.alibaba.wireless.workbench.v2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchHeaderLayout extends HeaderLayout {
    /**
     * When false, the base class gets no partner scroll start, scroll or end calls, so the header
     * stays put, yet listeners still receive onPartnerScrolled.
     */
    private boolean enableOffset = true;
    /**
     * A plain list, so adding the same listener twice makes it fire twice, and one remove call
     * drops only one entry.
     */
    private final List<IHeaderLayoutPartnerScrollListener> listenerList = new ArrayList<>();
    public WorkbenchHeaderLayout(Context context) {
        super(context);
    }

    public WorkbenchHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderLayoutPartnerScrollListener(IHeaderLayoutPartnerScrollListener listener) {
        listenerList.add(listener);
    }

    public void removeHeaderLayoutPartnerScrollListener(IHeaderLayoutPartnerScrollListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach every listener is gone and must be added again if the view is reattached.
        listenerList.clear();
    }

    @Override
    public void onPartnerScrollEnd(int endOffsetPX) {
        if (!isIsBeingDragged() && enableOffset) {
            super.onPartnerScrollEnd(endOffsetPX);
        }
    }

    @Override
    public void onPartnerScrollStart() {
        if (!isIsBeingDragged() && enableOffset) {
            super.onPartnerScrollStart();
        }
    }

    @Override
    public void onPartnerScrolled(int offsetPX, boolean isVerticalScroll, int scrollOrientationY) {
        if (!isIsBeingDragged() && enableOffset) {
            super.onPartnerScrolled(offsetPX, isVerticalScroll, scrollOrientationY);
        }

        for (IHeaderLayoutPartnerScrollListener listener : listenerList) {
            listener.onPartnerScrolled(offsetPX, isVerticalScroll, scrollOrientationY);
        }
    }

    public void setEnableOffset(boolean enableOffset) {
        this.enableOffset = enableOffset;
    }
}
