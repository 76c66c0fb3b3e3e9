/*
 * Hosts a BarrageView that is screen-wide and 84 dp tall, and once attached, smooth-scrolls it
 * toward adapter position 9999 with a SnapSmoothScroller. It intercepts all touches: a single tap
 * is mapped to the barrage child under the finger and clicked, and clicks on the container are
 * forwarded to the BarrageView. Attaching posts cycleTask after 100 ms. Detaching cancels it,
 * clears isRunning and jumps back to position 0, so each reattach restarts from the start.
 * cycleTask does nothing until setData has supplied dataList.
 */
package com.alibaba.wireless.melvitro.view.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

import app.scroll2.SnapSmoothScroller;

public class FloatingBarrageView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private BarrageView barrageView;
    private List<Object> dataList = null;
    private GestureDetector detector;
    /**
     * True once cycleTask has started a smooth scroll, which blocks any second start. Only
     * onDetachedFromWindow resets it.
     */
    private boolean isRunning = false;
    /**
     * Target adapter position handed to the scroller.
     */
    private int barrageSize = 9999;
    private SnapSmoothScroller scroller;

    public FloatingBarrageView(Context context) {
        this(context, null);
    }

    /**
     * Called from the three-argument constructor, which every constructor reaches. After
     * construction, barrageView, scroller and detector are therefore set unless the surgeon hook
     * took this call over.
     */
    private void initBarrage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.barrageView = new BarrageView(getContext());
        setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                FloatingBarrageView.this.barrageView.performClick();
            }
        });
        // The width is the full screen width, whatever the parent's width is.
        addView(this.barrageView, new FrameLayout.LayoutParams(DensityUtil2.getScreenWidth(), DensityUtil2.dp2px(84.0f)));
        this.scroller = new SnapSmoothScroller(getContext());
        this.detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
            public final boolean onSingleTapUp(MotionEvent motionEvent) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    return ((Boolean) iSurgeon2.surgeon$dispatch("1", new Object[]{this, motionEvent})).booleanValue();
                }
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Forward the tap to the barrage item under the touch point
                View child = FloatingBarrageView.this.barrageView.findChildViewUnder(x, y);
                if (child != null) {
                    child.performClick();
                }
                // SimpleOnGestureListener returns false here, so onTouchEvent also passes the
                // event on to FrameLayout. FrameLayout may then fire the container click listener
                // as well.
                return super.onSingleTapUp(motionEvent);
            }
        });
    }

    /**
     * Returns the largest entry, starting from 0, so an empty or all-negative array gives 0. For
     * example, {3, 7} gives 7.
     */
    public int getLastItemPosition(int[] positions) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this, positions})).intValue();
        }
        int max = 0;
        for (int position : positions) {
            max = Math.max(max, position);
        }
        return max;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // A scroll is scheduled only when none is running and an adapter exists, which means
        // setData has run.
        if (!this.isRunning) {
            RecyclerView recyclerView = this.barrageView;
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                this.barrageView.getAdapter().notifyDataSetChanged();
                // The data set is refreshed first. cycleTask then runs 100 ms later on Handler_'s
                // handler and rechecks all of its own preconditions.
                Handler_.getHandler().postDelayed(this.cycleTask, 100L);
            }
        }
        super.onAttachedToWindow();
    }

    @Override // android.widget.FrameLayout, android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, motionEvent})).booleanValue();
        }
        // Claiming every touch means the BarrageView receives no touches directly and cannot be
        // dragged. Taps reach its items only through the gesture detector.
        return true;
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The pending task is removed first, so a post from an earlier attach cannot start a
        // scroll after detaching.
        Handler_.getHandler().removeCallbacks(this.cycleTask);
        this.isRunning = false;
        BarrageView barrageView = this.barrageView;
        if (barrageView != null) {
            // Jumping to 0 means the next attach scrolls from the first item again.
            barrageView.scrollToPosition(0);
        }
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, motionEvent})).booleanValue();
        }
        // The detector sees every event. Only when it reports consumption does the FrameLayout
        // handling get skipped.
        if (this.detector.onTouchEvent(motionEvent)) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setData(List<Object> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, list});
            return;
        }
        // Stored so that cycleTask can tell that data has been supplied.
        this.dataList = list;
        // Uses barrageView without a null check, so initBarrage must have run first. Each call
        // replaces the adapter.
        this.barrageView.initDatas(list);
    }

    public FloatingBarrageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FloatingBarrageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initBarrage();
    }

    /**
     * Although declared after the constructors, this instance field is initialized before the
     * constructor body runs, so it already exists when onAttachedToWindow posts it.
     */
    private final Runnable cycleTask = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void run() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            FloatingBarrageView floatingBarrageView = FloatingBarrageView.this;
            // Every precondition must hold. The isRunning test keeps a repeated post from starting
            // a second scroll on top of a running one.
            if (floatingBarrageView.barrageView != null && floatingBarrageView.barrageView.getLayoutManager() != null && floatingBarrageView.dataList != null && floatingBarrageView.scroller != null && !floatingBarrageView.isRunning) {
                floatingBarrageView.scroller.setTargetPosition(floatingBarrageView.barrageSize);
                // The flag is set before the scroll starts, and nothing in this class clears it
                // when the scroll ends.
                floatingBarrageView.isRunning = true;
                floatingBarrageView.barrageView.getLayoutManager().startSmoothScroll(floatingBarrageView.scroller);
            }
        }
    };
}
