/*
 * Lets a container view report its scroll and touch state from a body view taken as a
 * NestedRecyclerView, and gives that view a NestedLinearLayoutManager when needed. Each overridden
 * method first asks InstrumentAPI whether $surgeonFlag supports its key. If it does, the whole
 * call, with the receiver and arguments, goes to surgeon$dispatch and that result is returned;
 * otherwise the local body runs. onInitView must run before canChildScrollUp, because
 * canChildScrollUp reads the mRecyclerView field that onInitView sets.
 */
package com.alibaba.wireless.orderlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;

public class MFloorContainerView extends HaloUltronContainer {
    private static transient ISurgeon $surgeonFlag;
    private NestedLinearLayoutManager mLinearLayoutManager;
    private NestedRecyclerView mRecyclerView;

    public MFloorContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean canChildScrollUp() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            // The child counts as able to scroll up if either the base container says so or the
            // nested list is not at its top. For example, a base result of false with the list
            // scrolled down one row gives true.
            return super.canChildScrollUp() || !this.mRecyclerView.isReachTop();
        }
        return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            // While refreshing, the event is reported as handled and never passed to super, so
            // child views get no touches; otherwise normal dispatch decides.
            return isRefreshing() || super.dispatchTouchEvent(motionEvent);
        }
        return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, motionEvent})).booleanValue();
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            return R.layout.layout_order_container;
        }
        return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
    }

    @Override
    public void onInitView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, attributeSet});
            return;
        }
        super.onInitView(context, attributeSet);
        // The body view is cast, so the layout must supply a NestedRecyclerView as the body, or a
        // ClassCastException is thrown here.
        this.mRecyclerView = (NestedRecyclerView) getBodyView();
        // A layout manager is created and linked only when getLastRecyclerView returns null;
        // otherwise the existing setup is left as it is.
        if (this.mRecyclerView.getLastRecyclerView() == null) {
            this.mLinearLayoutManager = new NestedLinearLayoutManager(getContext(), 0);
            // The manager is given the recycler view before being installed on it, so each holds a
            // reference to the other.
            this.mLinearLayoutManager.setRecyclerView(this.mRecyclerView);
            this.mRecyclerView.setLayoutManager(this.mLinearLayoutManager);
        }
    }
}
