/*
 * Builds and runs slide animations that move a view in or out along its Y axis by its own height.
 * Each getDefault… method creates its ObjectAnimator on the first call and returns that same
 * instance on later calls. The distance is the view's height, or the title bar height dimension if
 * the view has not been measured yet. hideLayout and showLayout retarget the given animator, give
 * it a 250 ms duration and an interpolator, and run it; a null animator just switches visibility
 * at once.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 动画工具类
 *
 */
public class IMAnimatorUtil {

    private Animator bottomInAnimator;

    private Animator upInAnimator;

    private Animator bottomOutAnimator;

    private Animator upOutAnimator;

    /**
     * Fallback distance, read from application resources when the instance is created and used
     * whenever view.getHeight() is still 0 because layout has not run.
     */
    private int defaultHeight = (int) SysUtil.sApp.getResources().getDimension(R.dimen.aliwx_title_bar_height);

    private static final int DURATION = 250;

    static {
        ReportUtil.addClassCallTime(-257098128);
    }

    public Animator getDefaultBottomInAnimator(View view) {
        // The distance is fixed on the first call; a later call with another view or height
        // returns the same animator, though hideLayout and showLayout retarget it.
        if (bottomInAnimator == null)
            bottomInAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight() == 0 ? defaultHeight : view.getHeight(), 0);
        return bottomInAnimator;
    }

    public Animator getDefaultUpInAnimator(View view) {
        if (upInAnimator == null)
            upInAnimator = ObjectAnimator.ofFloat(view, "translationY", -(view.getHeight() == 0 ? defaultHeight : view.getHeight()), 0);
        return upInAnimator;
    }

    public Animator getDefaultBottomOutAnimator(View view) {
        if (bottomOutAnimator == null)
            bottomOutAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight() == 0 ? defaultHeight : view.getHeight());
        return bottomOutAnimator;
    }

    public Animator getDefaultUpOutAnimator(View view) {
        if (upOutAnimator == null)
            upOutAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -(view.getHeight() == 0 ? defaultHeight : view.getHeight()));
        return upOutAnimator;
    }

    public void hideLayout(final View view, Animator outAnimator) {

        if (outAnimator == null) {
            view.setVisibility(View.GONE);
        } else {
            outAnimator.setTarget(view);
            outAnimator.setDuration(DURATION);
            // Exits accelerate away, while entries in showLayout decelerate into place.
            outAnimator.setInterpolator(new AccelerateInterpolator());
            // The listener is added after start() and removes itself when the animation ends,
            // so reusing the same animator does not stack GONE callbacks.
            outAnimator.start();
            outAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showLayout(final View view, Animator inAnimator) {

        if (inAnimator == null) {
            view.setVisibility(View.VISIBLE);
        } else {
            // The view is made visible before start so that it is drawn for the whole slide-in.
            view.setVisibility(View.VISIBLE);
            inAnimator.setTarget(view);
            inAnimator.setDuration(DURATION);
            inAnimator.setInterpolator(new DecelerateInterpolator());
            inAnimator.start();
        }
    }

}
