/*
 * Abstract base for home tab views that ties an optional MroTabManager to an EventBus event. The
 * view registers with the default EventBus when attached, then unregisters and stops the manager
 * when detached; while it is registered, each MroNewBBubbleEvent starts the manager. Subclasses
 * supply the text view and title; mroTabManager is protected, and while it is null both the event
 * and the detach step skip it. Each method first offers the call to $surgeonFlag through
 * InstrumentAPI.support.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.home.event.MroNewBBubbleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class V11BaseHomeTabView extends RelativeLayout implements TabViewV2.ICustomView, IHomeTabView {
    private static transient ISurgeon $surgeonFlag;
    protected MroTabManager mroTabManager;

    public V11BaseHomeTabView(Context context) {
        super(context);
    }

    public abstract AppCompatTextView getTextView();

    public abstract String getTitle();

    @Override // android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registration is tied to attachment, so the subscriber is only live while the view is in
        // a window.
        EventBus.getDefault().register(this);
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        MroTabManager mroTabManager = this.mroTabManager;
        if (mroTabManager != null) {
            // Stopped on every detach; on a later attach the view registers again, and a sticky
            // event that is still posted is delivered again and restarts the manager.
            mroTabManager.stop();
        }
    }

    /**
     * Sticky, so an event posted before this view was attached is delivered as soon as it
     * registers; delivery runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(MroNewBBubbleEvent mroNewBBubbleEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mroNewBBubbleEvent});
            return;
        }
        MroTabManager mroTabManager = this.mroTabManager;
        // With no manager set, the event is ignored.
        if (mroTabManager == null) {
            return;
        }
        mroTabManager.start();
    }

    public V11BaseHomeTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public V11BaseHomeTabView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
    }

    public V11BaseHomeTabView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
