/*
 * Abstract bottom-sheet content that slides its container in and out and scales an optional
 * background view supplied by an IContentEventHandler. create records the screen and peak heights,
 * registers a lifecycle observer and builds the ScrollAdapterLayout, whose inner listener routes
 * scroll questions to overridable hooks and top enter/exit to setContentState. Showing posts a
 * ShowAnimRunnable, and dismissing (unless atPeakBottom) builds a dismiss AnimatorSet on first
 * use; each cancels the other's running set, and both sets are cached in public fields and
 * restarted later. Peak callbacks rescale the background during a drag and switch the corner
 * radius at full height. State changes go as plain integers both to the event handler and to
 * setContentState.
 */
package com.alibaba.wireless.bottomsheet.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.wireless.actwindow.view.RoundFrameLayout;
import com.alibaba.wireless.actwindow.view.sheet.ScrollAdapterLayout;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.util3.ScreenUtils;

import app.bottomsheet.PeakStatusUtil;

import java.lang.ref.WeakReference;

/**
 * 原生底部弹层内容容器
 */
public abstract class NativeSheetContent extends DefaultSheetContent {

    /**
     * Created in initScrollLayout, so it stays null until create has run; onPeakStatusChanged
     * checks for that.
     */
    public ScrollAdapterLayout scrollLayout;
    /**
     * Each set is built on first use and only restarted afterwards, so the tops, heights, scales
     * and background view captured at build time are not recomputed.
     */
    public AnimatorSet showAnimator, dismissAnimator;
    /**
     * Taken once from the event handler in setEventHandler; when null, only the container moves.
     */
    public View bgView;

    public ContentLifecycleObserver lifecycleObserver;

    /**
     * pivotX is half the real screen width (1080 px gives 540). The start scales are the
     * background's scale when the handler was set; endScale and midScale stay 0 until the first
     * show animation computes them, and the dismiss animation starts the background from endScale.
     */
    public float pivotX, startScaleX, startScaleY, endScale = 0, midScale = 0;
    /**
     * Heights in px read in create; peakHeight belongs to the first supported status.
     */
    public float screenHeight, fullPeakHeight, peakHeight;
    public IContentEventHandler eventHandler;
    /**
     * Held in a field because the dismiss listener is created once and cannot capture the
     * arguments of later calls.
     */
    private Runnable pendingDismissRunnable;

    public NativeSheetContent(Handler handler, SheetConfig config) {
        super(null, handler, config);
    }

    @Override
    public final void showWithAnimation() {
        // Acts only while the container is not visible, so a second call during or after a show
        // does nothing. INVISIBLE hides the container while keeping its layout slot, and posting
        // defers reading its top and measured height to a later message on the view's queue.
        if (contentContainer != null && contentContainer.getVisibility() != View.VISIBLE) {
            contentContainer.setVisibility(View.INVISIBLE);
            contentContainer.post(new ShowAnimRunnable(this));
        }
    }

    @Override
    public void create(Activity activity) {
        super.create(activity);

        // The observer holds the content only weakly; hosts that are not a ComponentActivity get
        // no observer, so release is not triggered from here for them.
        if (activity instanceof ComponentActivity) {
            lifecycleObserver = new ContentLifecycleObserver(new WeakReference<NativeSheetContent>(this));
            ((ComponentActivity) activity).getLifecycle().addObserver(lifecycleObserver);
        }

        pivotX = (float) ((ScreenUtils.getRealScreenWidth(activity)) / 2.0);
        screenHeight = ScreenUtils.getRealScreenHeight(activity);
        fullPeakHeight = PeakStatusUtil.getHeight(PeakStatus.FULL);
        // get(0) needs at least one supported status; an empty list throws here.
        peakHeight = PeakStatusUtil.getHeight(config.getSupportStatuses().get(0));

        initScrollLayout();
    }

    @Override
    public final void dismissAnimated(final Runnable dismissRunnable) {
        // When the container is missing or not visible, nothing runs, not even the dismiss
        // runnable.
        if (contentContainer != null && contentContainer.getVisibility() == View.VISIBLE) {
            // Slides from the current top down by the full measured height, e.g. top 800 and
            // height 1200 end at y 2000.
            ObjectAnimator anim = ObjectAnimator.ofFloat(contentContainer, "y", contentContainer.getTop(), contentContainer.getTop() + contentContainer.getMeasuredHeight());
            // With atPeakBottom the dismiss callback runs at once and no state change is reported
            // to the event handler or setContentState.
            if (atPeakBottom) {
                dismissRunnable.run();
                if (dismissCallback != null) {
                    dismissCallback.afterDismiss();
                }
            }
            if (!atPeakBottom) {
                // The dismiss animator is built once and reused; later dismisses replay the same
                // targets and run the dismissRunnable passed to the latest call.
                pendingDismissRunnable = dismissRunnable;
                // A show still running is cancelled first so two sets do not drive y and scale at
                // once; that cancel reports state 3 through ShowAnimListener.
                if (showAnimator != null && showAnimator.isRunning()) {
                    showAnimator.cancel();
                }
                if (dismissAnimator == null) {
                    dismissAnimator = new AnimatorSet();
                    if (bgView != null) {
                        // The background plays the show in reverse, from endScale back to the
                        // scales recorded when the handler was set.
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(bgView, "scaleX", endScale, startScaleX);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(bgView, "scaleY", endScale, startScaleY);
                        dismissAnimator.playTogether(anim, animatorX, animatorY);
                    } else {
                        dismissAnimator.playTogether(anim);
                    }
                    dismissAnimator.setDuration(300);
                    dismissAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Animator.cancel fires onAnimationEnd after onAnimationCancel, so a
                            // dismiss cancelled by a new show still reaches this point, runs the
                            // pending runnable and reports state 5 again.
                            pendingDismissRunnable.run();
                            if (dismissCallback != null) {
                                dismissCallback.afterDismiss();
                            }
                            if (eventHandler != null) {
                                eventHandler.onStateChange(5, null);
                            }
                            setContentState(5);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            if (eventHandler != null) {
                                eventHandler.onStateChange(6, null);
                            }
                            setContentState(6);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            if (eventHandler != null) {
                                eventHandler.onStateChange(5, null);
                            }
                            setContentState(5);
                        }
                    });
                    dismissAnimator.start();
                } else {
                    dismissAnimator.start();
                }
            }
        }
    }

    /**
     * init scroll helper layout
     */
    public void initScrollLayout() {
        // The listener adapts ScrollAdapterLayout callbacks to this class: scroll questions go to
        // overridable hooks, entering the top sets state 2 and leaving it sets state 1. initParams
        // receives the config and listener before the layout is attached and handed to
        // bindContent.
        scrollLayout = new ScrollAdapterLayout(activity);
        ScrollAdapterLayout.IInnerEventListener listener = new ScrollAdapterLayout.IInnerEventListener() {
            @Override
            public boolean canChildScrollVertically(int orientation, float velocityX, float velocityY) {
                // Arguments are passed on in a different order: velocities first, orientation
                // last.
                return canChildScrollVertically2(velocityX, velocityY, orientation);
            }

            @Override
            public int onChildDelegateScrollState(float dx, float dy) {
                return resolveScrollState(dx, dy);
            }

            @Override
            public void onEnterTop() {
                setContentState(2);
            }

            @Override
            public void onExitTop() {
                setContentState(1);
            }
        };
        scrollLayout.initParams(config, listener);
        attachContent(scrollLayout);
        bindContent(scrollLayout);
    }

    /**
     * set listener
     */
    public final void setEventHandler(IContentEventHandler eventHandler) {
        // eventHandler must not be null, since onGetBgView is called on it. Call this before the
        // first show: the show set is built once and only animates the background if bgView is
        // already set.
        this.eventHandler = eventHandler;

        bgView = eventHandler.onGetBgView();

        if (bgView != null) {
            float pivotX = bgView.getPivotX();
            float pivotY = bgView.getPivotY();
            // The show animation starts the background from these scales and the dismiss animation
            // returns it to them.
            startScaleX = bgView.getScaleX();
            startScaleY = bgView.getScaleY();
        }
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();

        // Stops lifecycle callbacks once the dialog is gone; the observer also removes itself on
        // destroy.
        if (activity instanceof ComponentActivity && lifecycleObserver != null) {
            ((ComponentActivity) activity).getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    @Override
    public final void onPeakFull(boolean isFull) {
        // Acts only when the full state really changes, so corners are not reset on every
        // callback. When leaving full with no radius, no corners are restored, but peakFull
        // is still updated.
        if (roundLayout != null && peakFull != isFull) {
            if (isFull) {
                roundLayout.setRadius(RoundFrameLayout.CornerRadii.EMPTY);
                roundLayout.invalidate();
                setSeekBarVisible(false);
            } else if (radius != null) {
                roundLayout.setRadius(radius);
                roundLayout.invalidate();

                setSeekBarVisible(true);
            }
        }
        peakFull = isFull;
    }

    @Override
    public final void onPeakOffsetChange(View bottomSheet, float slideOffset, BottomSheetBehavior<?> behavior) {
        super.onPeakOffsetChange(bottomSheet, slideOffset, behavior);
        // Only negative offsets resize the background; the scale goes from the fraction left at
        // the peak toward 1 as the sheet sinks. With peakHeight 600 and fullPeakHeight 1600,
        // offset -0.5 gives currentPeak 300 and scale 1300/1600 = 0.8125, while offset -1 gives
        // scale 1.
        if (slideOffset < 0 && bgView != null) {
            float currentPeak = peakHeight + slideOffset * peakHeight;
            Float scale = (fullPeakHeight - currentPeak) / fullPeakHeight;

            bgView.setScaleX(scale);
            bgView.setScaleY(scale);
            // Pivot at top centre, so the background scales toward its top edge, the same pivot
            // ShowAnimListener sets.
            bgView.setPivotX(pivotX);
            bgView.setPivotY(0);

        }
    }

    @Override
    public void onPeakStatusChanged(PeakStatus newStatus) {
        super.onPeakStatusChanged(newStatus);
        if (scrollLayout != null) {
            // Forwarded so the scroll layout tracks the current peak status.
            scrollLayout.updatePeakStatus(newStatus);
        }
    }

    /**
     * can delegate event scroll vertically
     * default is disable
     */
    public boolean canChildScrollVertically2(float velocityX, float velocityY, int ot) {
        // Hook for the scroll layout listener; false for every input unless overridden.
        return false;
    }

    /**
     * attach the sheet content to the scroll layout
     */
    public abstract void bindContent(ScrollAdapterLayout currentStatusHolder);

    /**
     * when the event can not delegate
     */
    public int resolveScrollState(float velocityX, float velocityY) {
        // Hook for the scroll layout listener; -1 for every input unless overridden.
        return -1;
    }

    /**
     * Receives the numeric states from the show animation (4 at start, 3 at end or cancel) and
     * from the dismiss animation (6 at start, 5 at end or cancel); onGetBgView is read once, in
     * setEventHandler.
     */
    public interface IContentEventHandler {

        /**
         * handle popup state changed events
         */
        void onStateChange(int state, Object arg);

        /**
         * create current view adapter
         */
        ISheetContentAdapter onCreateAdapter(String name, IContentEventHandler listener);

        /**
         * get the background view
         */
        View onGetBgView();
    }

    // called when the host activity is destroyed; subclasses may free resources
    public void release() {

    }

    // state hook for subclasses
    public void setContentState(int state) {

    }

    public static class ContentLifecycleObserver implements LifecycleObserver {

        /**
         * Weak so that the observer, held by the activity's lifecycle, does not keep the content
         * reachable.
         */
        public final WeakReference<NativeSheetContent> contentRef;

        public ContentLifecycleObserver(WeakReference<NativeSheetContent> contentRef) {
            this.contentRef = contentRef;
        }

        @SuppressLint("RestrictedApi")
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void onDestroy() {
            // Does nothing once the content has been collected; otherwise it releases the content
            // and then unregisters itself from the activity's lifecycle.
            if (contentRef != null && contentRef.get() != null) {
                contentRef.get().release();

                if (contentRef.get().activity instanceof ComponentActivity) {
                    ((ComponentActivity) contentRef.get().activity).getLifecycle().removeObserver(this);
                }
            }
        }
    }
}
