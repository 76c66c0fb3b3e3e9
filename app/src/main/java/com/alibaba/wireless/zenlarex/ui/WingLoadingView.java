/*
 * Shows a looping loading animation of four image views that each spin about the vertical axis and
 * fade, first in sequence and then back in reverse, with an optional progress bar and an optional
 * title bar. Visibility drives everything: the setVisibility override starts the animation when
 * the view becomes VISIBLE, and stops it and restores the images when it becomes INVISIBLE or
 * GONE, while show and hide wrap that override. A single AnimatorSet is built on the first start
 * and reused, and its listener restarts it at each end until mCanceled is set or the view stops
 * being VISIBLE. When title showing is on, each start looks for an existing title bar in the
 * activity content and otherwise adds a WingTitleView.
 */
package com.alibaba.wireless.zenlarex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.wireless.R;

public class WingLoadingView extends FrameLayout {
    private ImageView mImage_1;
    private ImageView mImage_6;
    private ImageView mImage_8_1;
    private ImageView mImage_8_2;

    private ProgressBar mProgressBar;

    /**
     * Built lazily on the first start and kept for the life of the view, so later starts replay
     * the same animators.
     */
    private AnimatorSet animatorSet;
    private final static int DURATION = 200;
    /**
     * Set by the end routine and by the set's cancel callback; the end listener reads it to decide
     * whether to loop again.
     */
    private boolean mCanceled;
    /**
     * Backs isRefreshing: set true on show or on a change to VISIBLE, and false on hide or on a
     * change to INVISIBLE or GONE.
     */
    private boolean isRefreshing = false;
    /**
     * Title bar found in the view tree or created here; once set, checkTitle stops searching, so
     * the same view is reused on later starts.
     */
    private View mTitle;
    /**
     * Read on every start, so setShowTitle affects only later starts, not one already running.
     */
    private boolean mShowTitle;

    public WingLoadingView(Context context) {
        super(context);

        initViews(context);
    }

    public WingLoadingView(Context context, boolean isShowTitle) {
        super(context);

        // Must be set before initViews, because initViews ends in show(), which starts the
        // animation and reads this flag at once.
        mShowTitle = isShowTitle;
        initViews(context);
    }

    public WingLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public WingLoadingView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    // Depth-first search of the view tree for an existing title bar view.
    private void checkTitle(View root) {
        if (mTitle != null)
            return;
        if (!(root instanceof ViewGroup))
            return;

        // The match is on the runtime class name, and the ViewGroup check above returns first, so
        // only a ViewGroup can be matched.
        if (root.getClass().toString().contains("AlibabaTitleBarView")) {
            mTitle = root;
            return;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = ((ViewGroup) root).getChildAt(i);
            // Stops recursing into later siblings once a match has been found deeper in the tree.
            if (mTitle == null)
                checkTitle(v);
        }
    }

    /**
     * The forward pass turns rotation from 0 to 360 degrees and alpha from 1.0 to 0.3; rotateback
     * swaps the ends, giving 360 to 0 and 0.3 to 1.0.
     */
    private ObjectAnimator createAnimator(View view, String property, int delay, boolean rotateback) {
        ObjectAnimator animator = null;
        if (property.equals("rotationY")) {
            animator = ObjectAnimator.ofFloat(view, property, rotateback ? 360 : 0, rotateback ? 0 : 360);
        } else if (property.equals("alpha")) {
            animator = ObjectAnimator.ofFloat(view, property, rotateback ? 0.3f : 1.0f, rotateback ? 1.0f : 0.3f);
        }
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        return animator;
    }

    private void doActionRefreshingAnimation() {
        mCanceled = false;
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator rotateY1_1 = createAnimator(mImage_1, "rotationY", 0, false);
            ObjectAnimator rotateY1_6 = createAnimator(mImage_6, "rotationY", 0, false);
            ObjectAnimator rotateY8_1 = createAnimator(mImage_8_1, "rotationY", 0, false);
            ObjectAnimator rotateY8_2 = createAnimator(mImage_8_2, "rotationY", 0, false);

            ObjectAnimator alpha1_1 = createAnimator(mImage_1, "alpha", 0, false);
            ObjectAnimator alpha1_6 = createAnimator(mImage_6, "alpha", 0, false);
            ObjectAnimator alpha8_1 = createAnimator(mImage_8_1, "alpha", 0, false);
            ObjectAnimator alpha8_2 = createAnimator(mImage_8_2, "alpha", 0, false);

            ObjectAnimator rotateY8_2back = createAnimator(mImage_8_2, "rotationY", 100, true);
            ObjectAnimator rotateY8_1back = createAnimator(mImage_8_1, "rotationY", 100, true);
            ObjectAnimator rotateY1_6back = createAnimator(mImage_6, "rotationY", 100, true);
            ObjectAnimator rotateY1_1back = createAnimator(mImage_1, "rotationY", 100, true);

            ObjectAnimator alpha8_2back = createAnimator(mImage_8_2, "alpha", 100, true);
            ObjectAnimator alpha8_1back = createAnimator(mImage_8_1, "alpha", 100, true);
            ObjectAnimator alpha1_6back = createAnimator(mImage_6, "alpha", 100, true);
            ObjectAnimator alpha1_1back = createAnimator(mImage_1, "alpha", 100, true);



            // Each image's rotation and fade run together, and the before calls chain the forward
            // pass 1, 6, 8_1, 8_2 and the back pass 8_2, 8_1, 6, 1. Child start delays count from
            // when the previous step ends, so with 200 ms steps and 100 ms back delays the forward
            // steps start at 0, 200, 400 and 600 ms and the back steps at 700, 1000, 1300 and 1600
            // ms. One pass therefore ends at 1800 ms.
            animatorSet.play(rotateY1_1).with(alpha1_1);
            animatorSet.play(rotateY1_6).with(alpha1_6);
            animatorSet.play(rotateY8_1).with(alpha8_1);
            animatorSet.play(rotateY8_2).with(alpha8_2);
            animatorSet.play(rotateY1_1).before(rotateY1_6);
            animatorSet.play(rotateY1_6).before(rotateY8_1);
            animatorSet.play(rotateY8_1).before(rotateY8_2);
            animatorSet.play(rotateY8_1).before(rotateY8_2back);
            animatorSet.play(rotateY8_2back).with(alpha8_2back);
            animatorSet.play(rotateY8_1back).with(alpha8_1back);
            animatorSet.play(rotateY1_6back).with(alpha1_6back);
            animatorSet.play(rotateY1_1back).with(alpha1_1back);
            animatorSet.play(rotateY8_2back).before(rotateY8_1back);
            animatorSet.play(rotateY8_1back).before(rotateY1_6back);
            animatorSet.play(rotateY1_6back).before(rotateY1_1back);
            // Set on the whole set, so it is applied to every child animator.
            animatorSet.setInterpolator(new AccelerateInterpolator(0.5f));
        }
        // Earlier listeners are removed, so only one listener is attached at a time.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCanceled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Loops by restarting the same set from its own end callback; a cancel, or the
                // view having left VISIBLE, breaks the loop and leaves mCanceled set.
                if (mCanceled || getVisibility() != VISIBLE) {
                    mCanceled = true;
                } else {
                    animation.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }
        });
        animatorSet.start();

        if (mShowTitle) {
            // getRoot casts the context to Activity and the content view to FrameLayout, so title
            // mode requires an activity context.
            checkTitle(getRoot());
            // A missing or non-visible existing title is replaced by a new WingTitleView.
            if (mTitle == null || mTitle.getVisibility() != VISIBLE)
                mTitle = new WingTitleView(getContext());

            // A title found elsewhere in the tree already has a parent and is left in place; only
            // a newly made one is added here, and only once.
            if (mTitle.getParent() == null)
                addView(mTitle);
        }
    }

    private ViewGroup getRoot() {
        return (FrameLayout) ((Activity) getContext()).findViewById(
                android.R.id.content);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the inflated layout to this view and returns this view, so
        // the lookups below search its children.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.zenlarex_loading_1688, this);

        mImage_1 = (ImageView) rootView
                .findViewById(R.id.loading1688_1);
        mImage_6 = (ImageView) rootView
                .findViewById(R.id.loading1688_6);

        mImage_8_1 = (ImageView) rootView
                .findViewById(R.id.loading1688_8_1);

        mImage_8_2 = (ImageView) rootView
                .findViewById(R.id.loading1688_8_2);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        // Starts the animation during construction; the view is VISIBLE by default, so show takes
        // its direct-start branch.
        show();
    }

    public void doActionEndRefreshingAnimation() {
        // Listeners are removed before end() so the end callback cannot restart the loop.
        mCanceled = true;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
        }
    }

    public void hide() {
        // Stops and resets directly as well, because the setVisibility override does nothing when
        // the view is already GONE.
        doActionEndRefreshingAnimation();
        reset1688Loading();
        setVisibility(View.GONE);
        isRefreshing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so it does not keep restarting on a detached view.
        doActionEndRefreshingAnimation();
    }

    public void reset1688Loading() {
        // clearAnimation clears only view animations, not the property animators; the image
        // resources are set back to their defaults.
        mImage_1.clearAnimation();
        mImage_1.setImageResource(R.drawable.loading_shuzi_1);
        mImage_6.clearAnimation();
        mImage_6.setImageResource(R.drawable.loading_shuzi_6);
        mImage_8_1.clearAnimation();
        mImage_8_2.clearAnimation();
        mImage_8_1.setImageResource(R.drawable.loading_shuzi_8);
        mImage_8_2.setImageResource(R.drawable.loading_shuzi_8);
    }

    public void setProgress(int progress) {
        // The bar is made visible on the first call and stays visible; nothing here hides it
        // again.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change, so repeated calls with the same value neither restart nor
        // reset the animation.
        if (visibility != getVisibility()) {
            if (visibility == View.VISIBLE) {
                doActionRefreshingAnimation();
                isRefreshing = true;
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                doActionEndRefreshingAnimation();
                reset1688Loading();
                isRefreshing = false;
            }
        }
        // The actual visibility change is applied last, after the animation has been started or
        // stopped.
        super.setVisibility(visibility);
    }

    public void show() {
        // The animation starts directly only when the view is already VISIBLE, because then the
        // override skips its own start.
        if (getVisibility() == View.VISIBLE) {
            doActionRefreshingAnimation();
        }
        setVisibility(View.VISIBLE);
        // Needed for the already-VISIBLE case, where the override skips setting the flag.
        isRefreshing = true;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setLoadingBackground(int color) {
        // Expects the inflated layout to contain a view with id mainview.
        View content = findViewById(R.id.mainview);
        content.setBackgroundColor(color);
    }

    public void setShowTitle(boolean isShowTitle) {
        mShowTitle = isShowTitle;
    }
}
