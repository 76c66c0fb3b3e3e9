/*
 * Shows a full-size loading overlay in which four inflated image views play a looping sequence of
 * animators: each image flips around its Y axis while fading, one after another, and then the
 * sequence runs back in reverse order. show() starts or restarts the animation and makes the
 * layout visible. hide() ends it, restores the images and sets the layout GONE, and
 * onDetachedFromWindow ends it as well. The animation keeps looping through its end listener as
 * long as it was not canceled and the layout stays VISIBLE. When an activity has been set and
 * showTitle(true) was called before show(), show() also searches the activity content for a title
 * bar view and adds one to this layout when needed.
 */
package com.alibaba.wireless.widget.loadinglayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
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
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.monitor.procedure.ViewToken;

/**
 * 1688数字翻转加载动画布局
 *
 */
@TargetApi(11)
public class Loading1688Layout extends FrameLayout implements ILoadingLayout {
    private AlibabaTitleBarView mTitle;
    private boolean mShowTitle;
    /**
     * Set true by show() and false by hide(); isRefreshing() reports this flag without asking the
     * animator.
     */
    private boolean isRefreshing = false;
    /**
     * Used only to reach the activity content view when a title is requested; it is null until
     * setAcitivty is called, and while null the title step is skipped.
     */
    private Activity mAcitivty;

    public Loading1688Layout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Searches depth-first below view for the first title bar view and caches it in mTitle; once
     * mTitle is set, every further call returns at once.
     */
    private void checkTitle(View view) {
        if (mTitle != null)
            return;

        // Non-group views end the branch here, before the type check below, so a match is recorded
        // only when the title bar view is itself a ViewGroup.
        if (view instanceof ViewGroup == false)
            return;

        if (view instanceof AlibabaTitleBarView) {
            mTitle = (AlibabaTitleBarView) view;
            return;
        }

        ViewGroup viewGroup = (ViewGroup) view;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            // Stops descending into the remaining siblings once a deeper call has found a title.
            if (mTitle == null) {
                checkTitle(child);
            }
        }
    }

    /**
     * Length in milliseconds of each single flip or fade animator.
     */
    private static final int DURATION = 200;
    private AnimatorSet animatorSet;
    /**
     * Shared by the end listener and doActionEndRefreshingAnimation to decide whether the set may
     * restart itself.
     */
    private boolean mCanceled;
    private ImageView mImage_1;
    private ImageView mImage_6;
    private ImageView mImage_8_1;
    private ImageView mImage_8_2;
    private ProgressBar mProgressBar;

    /**
     * Builds one animator on the view's rotationY property (0 to 360 degrees) or its alpha
     * property (1.0 to 0.3); isReverse swaps start and end, so a reverse alpha animator runs from
     * 0.3 back to 1.0.
     */
    private ObjectAnimator createAnimator(View view, String type,
                                          int startDelay, boolean isReverse) {
        ObjectAnimator objectAnimator = null;
        if (type.equals("rotationY")) {
            objectAnimator = ObjectAnimator.ofFloat(
                    view,
                    type,
                    new float[] { isReverse ? 360.0F : 0.0F,
                            isReverse ? 0.0F : 360.0F });
        } else if (type.equals("alpha")) {
            objectAnimator = ObjectAnimator.ofFloat(view, type,
                    new float[] { isReverse ? 0.3F : 1.0F,
                            isReverse ? 1.0F : 0.3F });
        }
        objectAnimator.setDuration(DURATION);
        objectAnimator.setStartDelay(startDelay);
        return objectAnimator;
    }

    /**
     * Inflates the layout directly into this view, keeps the four images and the progress bar, and
     * calls show(), so the overlay is visible and animating as soon as it is built; mAcitivty is
     * still null at this point, so no title is added.
     */
    private void initViews(Context context) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.loading_1688, this);
        this.mImage_1 = ((ImageView) viewGroup.findViewById(R.id.loading1688_1));
        this.mImage_6 = ((ImageView) viewGroup.findViewById(R.id.loading1688_6));
        this.mImage_8_1 = ((ImageView) viewGroup.findViewById(R.id.loading1688_8_1));
        this.mImage_8_2 = ((ImageView) viewGroup.findViewById(R.id.loading1688_8_2));
        this.mProgressBar = ((ProgressBar) viewGroup.findViewById(R.id.progress));
        show();
        this.setTag(ViewToken.APM_VIEW_TOKEN,"ignore_view");
    }

    /**
     * Builds the animator set only once and reuses it; each later call just replaces the listener
     * and restarts the set.
     */
    private void doActionRefreshingAnimation() {
        mCanceled = false;
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();

            ObjectAnimator ao1 = createAnimator(mImage_1, "rotationY", 0,
                    false);
            ObjectAnimator ao6 = createAnimator(mImage_6, "rotationY", 0,
                    false);
            ObjectAnimator ao8_1 = createAnimator(mImage_8_1, "rotationY",
                    0, false);
            ObjectAnimator ao8_2 = createAnimator(mImage_8_2, "rotationY",
                    0, false);

            ObjectAnimator ao1_alpha = createAnimator(mImage_1, "alpha", 0,
                    false);
            ObjectAnimator ao6_alpha = createAnimator(mImage_6, "alpha", 0,
                    false);
            ObjectAnimator ao8_1_alpha = createAnimator(mImage_8_1, "alpha",
                    0, false);
            ObjectAnimator ao8_2_alpha = createAnimator(mImage_8_2, "alpha",
                    0, false);

            ObjectAnimator re_ao8_2 = createAnimator(mImage_8_2, "rotationY",
                    100, true);
            ObjectAnimator re_ao8_1 = createAnimator(mImage_8_1, "rotationY",
                    100, true);
            ObjectAnimator re_ao6 = createAnimator(mImage_6, "rotationY",
                    100, true);
            ObjectAnimator re_ao1 = createAnimator(mImage_1, "rotationY", 100,
                    true);

            ObjectAnimator re_ao8_2_alpha = createAnimator(mImage_8_2,
                    "alpha", 100, true);
            ObjectAnimator re_ao8_1_alpha = createAnimator(mImage_8_1,
                    "alpha", 100, true);
            ObjectAnimator re_ao6_alpha = createAnimator(mImage_6, "alpha",
                    100, true);
            ObjectAnimator re_ao1_alpha = createAnimator(mImage_1, "alpha",
                    100, true);

            // Each flip runs together with the fade of the same image.
            animatorSet.play(ao1).with(ao1_alpha);
            animatorSet.play(ao6).with(ao6_alpha);
            animatorSet.play(ao8_1).with(ao8_1_alpha);
            animatorSet.play(ao8_2).with(ao8_2_alpha);

            // Timeline in 200 ms steps: mImage_1 flips at 0–200 ms, mImage_6 at 200–400 ms and
            // mImage_8_1 at 400–600 ms; mImage_8_2 then starts at 600 ms.
            animatorSet.play(ao1).before(ao6);
            animatorSet.play(ao6).before(ao8_1);

            animatorSet.play(ao8_1).before(ao8_2);
            // The reverse chain hangs off the end of ao8_1, not ao8_2, so re_ao8_2 begins at 700
            // ms (600 ms plus its 100 ms delay).
            animatorSet.play(ao8_1).before(re_ao8_2);
            animatorSet.play(re_ao8_2).with(re_ao8_2_alpha);
            animatorSet.play(re_ao8_1).with(re_ao8_1_alpha);
            animatorSet.play(re_ao6).with(re_ao6_alpha);
            animatorSet.play(re_ao1).with(re_ao1_alpha);

            // Reverse order is 8_2, 8_1, 6, 1, each starting 100 ms after the previous one ends:
            // 700–900, 1000–1200, 1300–1500 and 1600–1800 ms.
            animatorSet.play(re_ao8_2).before(re_ao8_1);
            animatorSet.play(re_ao8_1).before(re_ao6);
            animatorSet.play(re_ao6).before(re_ao1);

            // Applies to every child animator in the set; it changes the pace within each step,
            // not the start times above.
            animatorSet.setInterpolator(new AccelerateInterpolator(0.5F));
        }

        // Earlier listeners are removed, so only one listener is attached at a time.
        animatorSet.removeAllListeners();
        // Restarting the whole set from onAnimationEnd is what makes the sequence loop; the loop
        // stops once a cancel has been seen or the layout is no longer VISIBLE, and the listener
        // then marks itself canceled.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationCancel(Animator animator) {
                mCanceled = true;
            }

            public void onAnimationEnd(Animator animator) {
                if ((mCanceled) || (getVisibility() != View.VISIBLE)) {
                    mCanceled = true;
                } else {
                    animator.start();
                }
            }

            public void onAnimationStart(Animator animator) {
                mCanceled = false;
            }
        });

        animatorSet.start();
        // The title step runs after the set starts, and only when both an activity and
        // showTitle(true) are present.
        if ((mAcitivty != null) && (mShowTitle)) {
            checkTitle(getRoot());
            // A title that was not found or is not VISIBLE is replaced by a new title bar view,
            // which the parent check below then adds to this layout; a found, visible title
            // already has a parent and stays where it is.
            if ((mTitle == null) || (mTitle.getVisibility() != View.VISIBLE)) {
                mTitle = new AlibabaTitleBarView(getContext());
            }
            if (mTitle.getParent() == null) {
                addView(mTitle);
            }
        }
    }

    /**
     * Needs mAcitivty to be non-null; it is called only from the guarded title branch.
     */
    private ViewGroup getRoot() {
        return (FrameLayout) mAcitivty.findViewById(android.R.id.content);
    }

    public Loading1688Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Loading1688Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * mCanceled is set and the listeners are removed before end(), so the onAnimationEnd that
     * end() triggers cannot restart the set.
     */
    public void doActionEndRefreshingAnimation() {
        mCanceled = true;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        doActionEndRefreshingAnimation();
    }

    /**
     * Puts the original drawables back on all four images; clearAnimation acts on view animations,
     * not on the property animators above.
     */
    public void reset1688Loading() {
        mImage_1.clearAnimation();
        mImage_1.setImageResource(R.drawable.loading_shuzi_1);

        mImage_6.clearAnimation();
        mImage_6.setImageResource(R.drawable.loading_shuzi_6);

        mImage_8_1.clearAnimation();
        mImage_8_2.clearAnimation();
        mImage_8_1.setImageResource(R.drawable.loading_shuzi_8);
        mImage_8_2.setImageResource(R.drawable.loading_shuzi_8);
    }

    @Override
    public void hide() {
        // Ending the animation before setting GONE keeps the end listener from restarting it.
        doActionEndRefreshingAnimation();
        reset1688Loading();
        setVisibility(View.GONE);
        isRefreshing = false;
    }

    @Override
    public boolean isRefreshing() {
        return isRefreshing;
    }

    @Override
    public void setAcitivty(Activity activity) {
        this.mAcitivty = activity;

    }

    @Override
    public void setLoadingBackground(int backgroundColor) {
        // Colours the inflated child with id mainview, not this FrameLayout itself.
        findViewById(R.id.mainview).setBackgroundColor(backgroundColor);
    }

    @Override
    public void setProgress(int progress) {
        // The first call makes the bar visible; progress is measured against the bar's max, which
        // defaults to 100 for a ProgressBar.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void show() {
        // The animation starts before the view becomes VISIBLE; the end listener checks visibility
        // only when the first pass ends, about 1.8 s later, by which time this call has set it.
        doActionRefreshingAnimation();
        setVisibility(View.VISIBLE);
        isRefreshing = true;
    }

    @Override
    public void showTitle(boolean isShow) {
        // Only stores the flag; it takes effect at the next show(), where the title step runs.
        this.mShowTitle = isShow;
    }

}
