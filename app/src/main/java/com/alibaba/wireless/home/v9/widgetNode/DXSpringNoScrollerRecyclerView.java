/*
 * Extends DXNoScrollerRecyclerView with end-of-list tracking and a pull-past-the-end action. After
 * init, a scroll listener rechecks on every scroll whether the last item is visible and tells the
 * OnOverScrollStateListener only when that flag changes. An over-scroll decorator, created once,
 * opens mMoreUrl through NavRouter when the URL is non-empty and the list is dragged far enough
 * past its edge. Both touch methods ask the parent not to intercept, so this list keeps the
 * gesture.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.widget.overscroll.IOverScrollDecor;
import com.alibaba.wireless.home.widget.overscroll.IOverScrollUpdateListener;
import com.alibaba.wireless.home.widget.overscroll.OverScrollDecoratorHelper;
import com.taobao.android.dinamicx.view.DXLinearLayoutManager;

import app.nav2.NavRouter;

public class DXSpringNoScrollerRecyclerView extends DXNoScrollerRecyclerView {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Time of the last navigation; it throttles the over-scroll action to once per 200 ms.
     */
    private long mBounceBackTimeStamp = 0;
    /**
     * Starts false, so the first check that finds the last item visible fires the listener, while
     * a first check that finds it hidden fires nothing.
     */
    private boolean mIsLastItemVisible = false;
    private String mMoreUrl;
    private OnOverScrollStateListener mStateListener;
    private IOverScrollDecor overScrollDecor = null;

    public DXSpringNoScrollerRecyclerView(Context context) {
        super(context);
    }

    public DXSpringNoScrollerRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DXSpringNoScrollerRecyclerView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Does nothing unless the layout manager is a DXLinearLayoutManager.
     */
    private void updateReachEndState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof DXLinearLayoutManager) {
            DXLinearLayoutManager linearLayoutManager = (DXLinearLayoutManager) layoutManager;
            // With 8 items, the last visible position 7 is >= 7, so lastVisible is true; a
            // position of 6 gives false.
            boolean lastVisible = linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1;
            if (lastVisible != this.mIsLastItemVisible) {
                this.mIsLastItemVisible = lastVisible;
                OnOverScrollStateListener onOverScrollStateListener = this.mStateListener;
                if (onOverScrollStateListener != null) {
                    // The listener receives true when the last item is not visible and false once
                    // it is.
                    onOverScrollStateListener.onStateChanged(this, !lastVisible);
                }
            }
        }
    }

    /**
     * Each call adds another scroll listener, while the over-scroll decorator and its update
     * listener are created only on the first call.
     */
    public void init(String moreUrl, OnOverScrollStateListener onOverScrollStateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, moreUrl, onOverScrollStateListener});
            return;
        }
        this.mMoreUrl = moreUrl;
        this.mStateListener = onOverScrollStateListener;
        if (!TextUtils.isEmpty(moreUrl)) {
            // Base-class end-scroll interception is switched on only when a more URL is supplied;
            // an empty URL leaves its setting unchanged.
            super.scrollEndInterceptEvent(true);
        }
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                DXSpringNoScrollerRecyclerView.this.updateReachEndState();
            }
        });
        // mMoreUrl is read when each update arrives, so a later init with a new URL takes effect
        // without a new decorator.
        if (this.overScrollDecor == null) {
            this.overScrollDecor = OverScrollDecoratorHelper.setUpOverScroll(this, 1);
            this.overScrollDecor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // com.alibaba.wireless.home.widget.overscroll.IOverScrollUpdateListener
                public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, decor, state, offset});
                        return;
                    }
                    // Open the "more" page once pulled far enough past the end, at most once per 200 ms
                    if (!TextUtils.isEmpty(DXSpringNoScrollerRecyclerView.this.mMoreUrl) && offset < -100.0f && state == 3 && System.currentTimeMillis() - DXSpringNoScrollerRecyclerView.this.mBounceBackTimeStamp > 200) {
                        // The timestamp is updated before navigating, so further updates in the
                        // same pull are dropped. With navigation at t=1000, an update at t=1150 is
                        // skipped and one at t=1250 navigates again.
                        DXSpringNoScrollerRecyclerView.this.mBounceBackTimeStamp = System.currentTimeMillis();
                        NavRouter.create(null).navigate(Uri.parse(DXSpringNoScrollerRecyclerView.this.mMoreUrl));
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, motionEvent})).booleanValue();
        }
        // Sent on every intercept check and every touch event, so ancestors keep being told not to
        // steal the gesture for as long as this list receives events.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, motionEvent})).booleanValue();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(motionEvent);
    }

    /**
     * The boolean is true when the last item has scrolled out of view and false when it has come
     * into view.
     */
    public interface OnOverScrollStateListener {
        void onStateChanged(View view, boolean z);
    }
}
