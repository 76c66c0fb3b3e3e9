package com.alibaba.wireless.home.widget.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.widget.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Attaches an over-scroll effect to a RecyclerView. With ORIENTATION_HORIZONTAL a drag past the
 * left end gives positive offsets and past the right end negative ones (vertical: top and bottom).
 */
public final class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /** The view moves by this part of the finger's movement while over-scrolled. */
    private static final float DRAG_RATIO = 0.5f;
    private static final long BOUNCE_BACK_DURATION = 300L;

    private OverScrollDecoratorHelper() {
    }

    public static IOverScrollDecor setUpOverScroll(final RecyclerView recyclerView, int orientation) {
        final boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
        IOverScrollDecoratorAdapter adapter = new IOverScrollDecoratorAdapter() {
            @Override
            public boolean isInAbsoluteStart() {
                return horizontal ? !recyclerView.canScrollHorizontally(-1) : !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return horizontal ? !recyclerView.canScrollHorizontally(1) : !recyclerView.canScrollVertically(1);
            }

            @Override
            public View getView() {
                return recyclerView;
            }
        };
        return new Decor(adapter, horizontal);
    }

    private static final class Decor implements IOverScrollDecor, View.OnTouchListener {
        private final IOverScrollDecoratorAdapter adapter;
        private final boolean horizontal;
        private IOverScrollUpdateListener listener;
        private int state = STATE_IDLE;
        private float lastTouch = Float.NaN;
        private float offset;
        private ValueAnimator bounceBack;

        Decor(IOverScrollDecoratorAdapter adapter, boolean horizontal) {
            this.adapter = adapter;
            this.horizontal = horizontal;
            adapter.getView().setOnTouchListener(this);
            adapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        @Override
        public View getView() {
            return adapter.getView();
        }

        @Override
        public int getCurrentState() {
            return state;
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void detach() {
            getView().setOnTouchListener(null);
            getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float pos = horizontal ? event.getRawX() : event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch = pos;
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    if (Float.isNaN(lastTouch)) {
                        lastTouch = pos;
                        return false;
                    }
                    float delta = pos - lastTouch;
                    lastTouch = pos;
                    if (state == STATE_IDLE || state == STATE_BOUNCE_BACK) {
                        if (delta > 0 && adapter.isInAbsoluteStart()) {
                            startDrag(STATE_DRAG_START_SIDE);
                        } else if (delta < 0 && adapter.isInAbsoluteEnd()) {
                            startDrag(STATE_DRAG_END_SIDE);
                        } else {
                            return false;
                        }
                    }
                    float next = offset + delta * DRAG_RATIO;
                    // Dragging back past the resting place ends the over-scroll.
                    if ((state == STATE_DRAG_START_SIDE && next <= 0) || (state == STATE_DRAG_END_SIDE && next >= 0)) {
                        moveTo(0);
                        setState(STATE_IDLE);
                        return false;
                    }
                    moveTo(next);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastTouch = Float.NaN;
                    if (state == STATE_DRAG_START_SIDE || state == STATE_DRAG_END_SIDE) {
                        bounceBack();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private void startDrag(int dragState) {
            if (bounceBack != null) {
                bounceBack.cancel();
            }
            setState(dragState);
        }

        private void bounceBack() {
            setState(STATE_BOUNCE_BACK);
            bounceBack = ValueAnimator.ofFloat(offset, 0f);
            bounceBack.setDuration(BOUNCE_BACK_DURATION);
            bounceBack.setInterpolator(new DecelerateInterpolator());
            bounceBack.addUpdateListener(animation -> moveTo((Float) animation.getAnimatedValue()));
            bounceBack.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        setState(STATE_IDLE);
                    }
                }
            });
            bounceBack.start();
        }

        private void moveTo(float newOffset) {
            offset = newOffset;
            if (horizontal) {
                getView().setTranslationX(newOffset);
            } else {
                getView().setTranslationY(newOffset);
            }
            if (listener != null) {
                listener.onOverScrollUpdate(this, state, newOffset);
            }
        }

        private void setState(int newState) {
            state = newState;
            if (listener != null) {
                listener.onOverScrollUpdate(this, newState, offset);
            }
        }
    }
}
