/*
 * A header whose response to its partner's scrolling can be switched off, either while it is being
 * dragged or through setEnableOffset, while registered listeners still hear every partner scroll.
 * CoordinatorLayout attaches HomeHeaderBehavior to it by default through the annotation. Listeners
 * are held until they are removed or until the view detaches, which drops them all, so they must
 * be added again after reattaching.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

@CoordinatorLayout.DefaultBehavior(HomeHeaderBehavior.class)
public class HomeHeaderLayout extends HeaderLayout {
    // 热修复补丁分发入口
    private static transient ISurgeon $surgeonFlag;
    private boolean enableOffset = true;
    private final List<IHeaderLayoutPartnerScrollListener> listenerList = new ArrayList<>();

    public HomeHeaderLayout(Context context) {
        super(context);
    }

    public HomeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPartnerScrolled(int deltaY, boolean curNestedPreScrollHasLocked, int avoidOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, deltaY, curNestedPreScrollHasLocked, avoidOffset});
            return;
        }
        // The base offset handling runs only when the header is not being dragged and offsets are
        // enabled; the listener loop below runs in every case.
        if (!isIsBeingDragged() && enableOffset) {
            super.onPartnerScrolled(deltaY, curNestedPreScrollHasLocked, avoidOffset);
        }

        // Adding or removing a listener from inside this callback would change the list
        // mid-iteration and throw ConcurrentModificationException.
        for (IHeaderLayoutPartnerScrollListener listener : listenerList) {
            listener.onPartnerScrolled(deltaY, curNestedPreScrollHasLocked, avoidOffset);
        }
    }

    @Override
    public void onPartnerScrollEnd(int velocity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, velocity});
            return;
        }
        // Uses the same gate as onPartnerScrolled, but the end event is not forwarded to
        // listeners.
        if (!isIsBeingDragged() && enableOffset) {
            super.onPartnerScrollEnd(velocity);
        }
    }

    @Override
    public void onPartnerScrollStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (!isIsBeingDragged() && enableOffset) {
            super.onPartnerScrollStart();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Cleared after the base detach, so no listener outlives this attachment to the window.
        listenerList.clear();
    }

    public void addHeaderLayoutPartnerScrollListener(IHeaderLayoutPartnerScrollListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        // Duplicates are allowed, so a listener added twice is called twice per scroll, and one
        // remove call drops only one occurrence.
        listenerList.add(listener);
    }

    public void removeHeaderLayoutPartnerScrollListener(IHeaderLayoutPartnerScrollListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        listenerList.remove(listener);
    }

    public void setEnableOffset(boolean enableOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, enableOffset});
            return;
        }
        // When false, partner start, scroll and end no longer move the header, but listeners keep
        // receiving the scroll deltas.
        this.enableOffset = enableOffset;
    }
}
