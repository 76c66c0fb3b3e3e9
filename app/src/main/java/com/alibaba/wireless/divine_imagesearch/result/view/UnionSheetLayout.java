/*
 * Lets the sheet share vertical drags with a RecyclerView inside it. onInterceptTouchEvent takes
 * over a gesture from the children in three cases: a clear downward pull on a raised sheet whose
 * list is already at its top, any clear vertical drag while the sheet is lowered, or any move
 * while the sheet sits between its bounds. Gestures it takes go to the inherited onTouchEvent. The
 * list is supplied by a ScrollConflictProvider that the owner sets.
 */
package com.alibaba.wireless.divine_imagesearch.result.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UnionSheetLayout extends BottomSheetLayout {
    private static transient ISurgeon $surgeonFlag;
    private float mPreX;
    private float mPreY;
    private ScrollConflictProvider mScrollConflictProvider;
    /**
     * Local Y of the last down, in this view's coordinates, reused for moves while the sheet is
     * lowered.
     */
    private float mPreDownY = 0.0f;

    public interface ScrollConflictProvider {
        RecyclerView getRecyclerView();
    }

    public UnionSheetLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            return ((Boolean) ipChange.surgeon$dispatch("2", new Object[]{this, motionEvent})).booleanValue();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.mPreDownY = motionEvent.getY();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && getTranslationY() == this.mMaxTranslationY) {
            motionEvent.setLocation(motionEvent.getX(), this.mPreDownY);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return ((Boolean) ipChange.surgeon$dispatch("1", new Object[]{this, motionEvent})).booleanValue();
        }
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                float deltaY = Math.abs(motionEvent.getRawY() - this.mPreY);
                // A move counts as a vertical drag when its Y travel since the down exceeds both
                // its X travel and the touch slop. For example, 30 px down and 10 px across, with
                // a slop of 24, qualifies.
                boolean isVerticalDrag = deltaY > Math.abs(motionEvent.getRawX() - this.mPreX) && deltaY > ((float) ViewConfiguration.get(getContext()).getScaledTouchSlop());
                if (isVerticalDrag && getTranslationY() == this.mMinTranslationY) {
                    // A downward pull on a raised sheet is taken only if the list cannot scroll
                    // further up. Otherwise the list keeps the gesture and scrolls back toward its
                    // top.
                    if (motionEvent.getRawY() - this.mPreY > 0.0f) {
                        ScrollConflictProvider scrollConflictProvider = this.mScrollConflictProvider;
                        if (scrollConflictProvider != null && scrollConflictProvider.getRecyclerView() != null && !this.mScrollConflictProvider.getRecyclerView().canScrollVertically(-1)) {
                            return true;
                        }
                    }
                } else if ((isVerticalDrag && getTranslationY() == this.mMaxTranslationY) || (getTranslationY() != this.mMinTranslationY && getTranslationY() != this.mMaxTranslationY)) {
                    return true;
                }
            }
            return false;
        }
        // A down is never intercepted, so children still get the start of every gesture; only its
        // start point is stored.
        this.mPreY = motionEvent.getRawY();
        this.mPreX = motionEvent.getRawX();
        return false;
    }

    public void setScrollConflictProvider(ScrollConflictProvider scrollConflictProvider) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            ipChange.surgeon$dispatch("3", new Object[]{this, scrollConflictProvider});
        } else {
            this.mScrollConflictProvider = scrollConflictProvider;
        }
    }

    public UnionSheetLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
