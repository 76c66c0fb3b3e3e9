/*
 * A horizontal list layout whose smooth scrolling brings the target item to the middle of the
 * list, not just into view, at a pace set by screen density. Each smoothScrollToPosition call
 * builds a new CenterSmoothScroller, and that scroller's two overrides supply the centering offset
 * and the speed.
 */
package com.alibaba.wireless.detail_ng.components.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 横向 LayoutManager，平滑滚动时将目标 item 滚动到居中位置
 */
public class CenterLayoutManager extends LinearLayoutManager {
    /**
     * When InstrumentAPI.support reports that this hook handles a method's id, that method passes
     * its arguments to surgeon$dispatch and returns the hook's result instead of running its own
     * body.
     */
    private static transient ISurgeon $surgeonFlag;

    public CenterLayoutManager(Context context) {
        // Lays out horizontally and not reversed, and turns off item prefetch for lists built with
        // this constructor; the XML constructor keeps the default prefetch.
        super(context, HORIZONTAL, false);
        setItemPrefetchEnabled(false);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, state, position});
            return;
        }

        // A null RecyclerView makes this a no-op.
        if (recyclerView != null) {
            CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            this.startSmoothScroll(smoothScroller);
        }
    }

    public static final class CenterSmoothScroller extends LinearSmoothScroller {
        private static transient ISurgeon $surgeonFlag;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int
                snapPreference) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, viewStart, viewEnd, boxStart, boxEnd, snapPreference});
            }
            // Gives the distance from the item's center to the box's center, using integer halves.
            // With a box of 0..1000 and an item at 700..900 this is 500 - 800 = -300, which moves
            // the item 300 px toward the start so it sits centered; snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Float) surgeon.surgeon$dispatch("2", new Object[]{this, displayMetrics});
            }
            // Sets the milliseconds per pixel: at 440 dpi this is about 0.45 ms, so a 1000 px
            // scroll takes roughly 455 ms.
            return 200.0F / (float) displayMetrics.densityDpi;
        }
    }
}
