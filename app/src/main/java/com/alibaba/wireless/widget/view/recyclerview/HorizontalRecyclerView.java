/*
 * RecyclerView subclass that installs its own LinearLayoutManager in every constructor and lets
 * callers scale horizontal fling speed. The manager is an anonymous subclass that turns off
 * predictive item animations and catches IndexOutOfBoundsException thrown during layout or
 * horizontal scrolling, printing it instead of letting it propagate. fling multiplies only the X
 * velocity by flingSpeedRatio before handing it to the parent class. Each method first checks
 * InstrumentAPI for its key and forwards to surgeon$dispatch when that key is supported.
 */
package com.alibaba.wireless.widget.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.SafeRecyclerView;

public class HorizontalRecyclerView extends SafeRecyclerView {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Multiplier for horizontal fling velocity; the default of 1.0 leaves flings unchanged.
     */
    private double flingSpeedRatio = 1.0d;

    public HorizontalRecyclerView(Context context) {
        super(context);
        setSafeLayoutManager();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSafeLayoutManager();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSafeLayoutManager();
    }

    private void setSafeLayoutManager() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final boolean supportsPredictiveItemAnimations() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                }
                // Returning false makes RecyclerView run item animations without the predictive
                // pre-layout pass.
                return false;
            }

            @Override
            public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, recycler, state});
                    return;
                }
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    // The exception is printed and swallowed, so this layout pass simply ends
                    // early instead of crashing the view.
                    e.printStackTrace();
                }
            }

            @Override
            public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(dx), recycler, state})).intValue();
                }
                try {
                    return super.scrollHorizontallyBy(dx, recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    // Reporting 0 tells RecyclerView that no distance was consumed, so scrolling
                    // stops for this step.
                    return 0;
                }
            }
        };
        setLayoutManager(layoutManager);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(velocityX), Integer.valueOf(velocityY)})).booleanValue();
        }
        // Example: velocityX 3000 with ratio 0.5 becomes 1500; the cast truncates toward zero, so
        // -1001 becomes -500. velocityY is passed through unchanged.
        return super.fling((int) (((double) velocityX) * this.flingSpeedRatio), velocityY);
    }

    public void setFlingSpeedRatio(double flingSpeedRatio2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Double.valueOf(flingSpeedRatio2)});
        } else {
            // Applies from the next fling on; no range is checked, so a negative ratio reverses
            // horizontal flings and 0 removes their horizontal part.
            this.flingSpeedRatio = flingSpeedRatio2;
        }
    }
}
