/*
 * A FrameLayout that slides vertically by changing its translationY, kept between a minimum
 * (raised) and a maximum (lowered) set with config. Touches drive it directly: a down records the
 * raw Y, each move shifts the sheet by the finger's delta, and any other action snaps it to the
 * nearer bound with a 200 ms animation. One ObjectAnimator serves both the snaps and the entrance
 * in animTo. While it runs, drags are ignored, and when it ends the state listener's actionUp is
 * called.
 */
package com.alibaba.wireless.divine_imagesearch.result.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BottomSheetLayout extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private LayoutStateListener mLayoutStateListener;
    /**
     * A single animator is reused for every animated move; its values are replaced before each
     * start. Its isRunning state is what blocks drags and snaps while it runs.
     */
    protected ObjectAnimator mAnimY = ObjectAnimator.ofFloat(this, "translationY", 0.0f, 0.0f);
    private OnTranslateListener mOnTranslateListener;
    private int mPointerId;
    /**
     * Bounds for translationY. Until config is called, the sheet can move down without a practical
     * limit.
     */
    protected float mMinTranslationY = 0.0f;
    protected float mMaxTranslationY = Float.MAX_VALUE;
    /**
     * Raw screen Y of the last down or move, used to turn each move into a delta.
     */
    private float preY = 0.0f;

    /**
     * Called when the translationY animation ends, whether it was started by animTo, a snap or
     * smoothToBottom.
     */
    public interface LayoutStateListener {
        void actionUp();
    }

    /**
     * Receives the new translationY first and the current one second, before the view actually
     * moves.
     */
    public interface OnTranslateListener {
        void onTranslateY(float f, float f2);
    }

    public BottomSheetLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * The sheet starts hidden; animTo is what makes it visible.
     */
    private void init(Context context) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        setVisibility(View.GONE);
        this.mAnimY.addListener(new AnimatorListenerAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onAnimationEnd(Animator animator) {
                ISurgeon ipChange2 = $surgeonFlag;
                if (InstrumentAPI.support(ipChange2, "1")) {
                    ipChange2.surgeon$dispatch("1", new Object[]{this, animator});
                    return;
                }
                super.onAnimationEnd(animator);
                // The listener is usually set after construction, so it is looked up when the animation ends
                LayoutStateListener layoutStateListener = BottomSheetLayout.this.mLayoutStateListener;
                if (layoutStateListener != null) {
                    layoutStateListener.actionUp();
                }
            }
        });
    }

    /**
     * Moves by the finger delta, clamped to the bounds. The delta is taken modulo 200, so each
     * step keeps its sign but stays under 200 px: a delta of 250 moves 50, and -230 moves -30.
     */
    private void onBottomSheetDragging(float f) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            ipChange.surgeon$dispatch("3", new Object[]{this, f});
        } else {
            if (this.mAnimY.isRunning()) {
                return;
            }
            setLimitTranslationY((f % 200.0f) + getTranslationY());
        }
    }

    /**
     * Targets outside min..max are ignored. The animation is posted so it runs later, once the
     * parent has a height; it then slides from the parent's height to the target over 200 ms.
     */
    public void animTo(int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            ipChange.surgeon$dispatch("10", new Object[]{this, i});
        } else {
            if (i < this.mMinTranslationY || i > this.mMaxTranslationY) {
                return;
            }
            setVisibility(View.VISIBLE);
            post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon ipChange2 = $surgeonFlag;
                    if (InstrumentAPI.support(ipChange2, "1")) {
                        ipChange2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    BottomSheetLayout bottomSheetLayout = BottomSheetLayout.this;
                    bottomSheetLayout.mAnimY.setFloatValues(((View) bottomSheetLayout.getParent()).getHeight(), i);
                    BottomSheetLayout.this.mAnimY.setDuration(200L);
                    BottomSheetLayout.this.mAnimY.start();
                }
            });
        }
    }

    /**
     * Sets the translationY range and returns this for chaining. The values are not checked; with
     * min above max, setLimitTranslationY always yields min.
     */
    public BottomSheetLayout config(int i, int i2) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            return (BottomSheetLayout) ipChange.surgeon$dispatch("9", new Object[]{this, i, i2});
        }
        this.mMaxTranslationY = i2;
        this.mMinTranslationY = i;
        return this;
    }

    public ObjectAnimator getAnimY() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "11") ? (ObjectAnimator) ipChange.surgeon$dispatch("11", new Object[]{this}) : this.mAnimY;
    }

    /**
     * Exact float comparison, so this is true only when the sheet sits exactly on the bound, as
     * after a clamp or a finished snap.
     */
    public boolean isFloatOnBottom() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "14") ? ((Boolean) ipChange.surgeon$dispatch("14", new Object[]{this})).booleanValue() : getTranslationY() == this.mMaxTranslationY;
    }

    public boolean isFloatOnTop() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "13") ? ((Boolean) ipChange.surgeon$dispatch("13", new Object[]{this})).booleanValue() : getTranslationY() == this.mMinTranslationY;
    }

    public void onBottomSheetDragged() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            ipChange.surgeon$dispatch("4", new Object[]{this});
        } else {
            if (this.mAnimY.isRunning()) {
                return;
            }
            // Snaps to whichever end is closer. The halfway point is the midpoint of the range.
            // For example, with min 100 and max 900 the threshold is 500.
            if (getTranslationY() <= (this.mMaxTranslationY + this.mMinTranslationY) / 2.0f) {
                smoothTranslationY(this.mMinTranslationY);
            } else {
                smoothTranslationY(this.mMaxTranslationY);
            }
        }
    }

    /**
     * Consumes every event so the whole gesture stays here. Only DOWN and MOVE are told apart; UP,
     * CANCEL and any other action end the drag with a snap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            return ((Boolean) ipChange.surgeon$dispatch("2", new Object[]{this, motionEvent})).booleanValue();
        }
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                onBottomSheetDragged();
            } else {
                onBottomSheetDragging(motionEvent.getRawY() - this.preY);
                // preY is updated after each move, so the next delta is measured from this
                // position.
                this.preY = motionEvent.getRawY();
            }
        } else {
            this.preY = motionEvent.getRawY();
        }
        return true;
    }

    public void setLayoutStateListener(LayoutStateListener layoutStateListener) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "16")) {
            ipChange.surgeon$dispatch("16", new Object[]{this, layoutStateListener});
        } else {
            this.mLayoutStateListener = layoutStateListener;
        }
    }

    /**
     * Clamps into min..max: with min 100 and max 900, 1200 becomes 900 and 40 becomes 100.
     */
    public void setLimitTranslationY(float f) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            ipChange.surgeon$dispatch("6", new Object[]{this, f});
        } else {
            setTranslationY(Math.max(this.mMinTranslationY, Math.min(f, this.mMaxTranslationY)));
        }
    }

    public void setOnTranslateListener(OnTranslateListener onTranslateListener) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            ipChange.surgeon$dispatch("5", new Object[]{this, onTranslateListener});
        } else {
            this.mOnTranslateListener = onTranslateListener;
        }
    }

    /**
     * Overrides the view setter so every translation, including each animator frame, reaches the
     * translate listener. The listener runs before super, so getTranslationY still returns the old
     * value at that point.
     */
    @Override
    public void setTranslationY(float f) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "7")) {
            ipChange.surgeon$dispatch("7", new Object[]{this, f});
            return;
        }
        OnTranslateListener onTranslateListener = this.mOnTranslateListener;
        if (onTranslateListener != null) {
            onTranslateListener.onTranslateY(f, getTranslationY());
        }
        super.setTranslationY(f);
    }

    /**
     * Sets the range, then slides in to the minimum, the raised position.
     */
    @Deprecated
    public void showWithAnim(int i, int i2) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            ipChange.surgeon$dispatch("8", new Object[]{this, i, i2});
        } else {
            config(i, i2);
            animTo(i);
        }
    }

    public void smoothToBottom() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "15")) {
            ipChange.surgeon$dispatch("15", new Object[]{this});
        } else {
            smoothTranslationY(this.mMaxTranslationY);
        }
    }

    /**
     * Animates from the current position to f without clamping, so a target outside the bounds is
     * reached exactly as given.
     */
    public void smoothTranslationY(float f) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "12")) {
            ipChange.surgeon$dispatch("12", new Object[]{this, f});
        } else {
            this.mAnimY.setFloatValues(getTranslationY(), f);
            this.mAnimY.setDuration(200L);
            this.mAnimY.start();
        }
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }
}
