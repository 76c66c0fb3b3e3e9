/*
 * Builds the show and dismiss animations for a TelmeLia's float view. playShowAnimation fades and
 * scales the view in from its centre. postDelayedDismiss posts a PopAnimRunnable to the main
 * looper, which finds a target view by tag through findViewByTag. startDismissAnimation then
 * shrinks and fades the float view toward that target's centre, and a DismissAnimationListener
 * dismisses the cell when the animation ends. Every method first offers the call to the
 * $surgeonFlag hook under its own id string.
 */
package com.alibaba.wireless.telmelia.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.animation.CustomBounceInterpolator;

public final class FloatAnimator {
    private static transient ISurgeon $surgeonFlag;

    public static void startDismissAnimation(FloatAnimator floatAnimator, TelmeLia telmeLia, View view, int[] iArr, int i, String str) {
        // getClass() only forces a NullPointerException when floatAnimator is null; the local path
        // uses the animator for nothing else.
        floatAnimator.getClass();
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{floatAnimator, telmeLia, view, iArr, new Integer(i), str});
            return;
        }
        // true makes the alpha and scale parts share one interpolator, and both get the same
        // duration i in milliseconds, so they end together.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration((long) i);
        animationSet.addAnimation(alphaAnimation);
        // Pivot type 0 is absolute, in the view's own pixels, so the screen point iArr is moved
        // into them by the view's own screen position.
        int[] selfLocation = new int[2];
        view.getLocationOnScreen(selfLocation);
        // Example: a target centre at screen (300, 800) and a float view at screen (100, 600) give
        // pivot (200, 200), and the view shrinks to nothing at that point.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 0, (float) (iArr[0] - selfLocation[0]), 0, (float) (iArr[1] - selfLocation[1]));
        scaleAnimation.setDuration((long) i);
        animationSet.addAnimation(scaleAnimation);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new DismissAnimationListener(telmeLia, str));
    }

    /**
     * Searches depth-first from view for the first view whose tag under key i equals str, testing
     * each node before its children and the children in index order. It returns null for a null
     * view, an empty str or no match. For example, if children 1 and 2 both match and child 0's
     * subtree does not, child 1 is returned.
     */
    public final View findViewByTag(View view, int i, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (View) iSurgeon.surgeon$dispatch("5", new Object[]{this, view, new Integer(i), str});
        }
        if (view != null) {
            // A null or empty str never matches, so the search ends here instead of comparing it
            // against tags.
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            if (str.equals(view.getTag(i))) {
                return view;
            }
            // A leaf view, or a group with no children, falls through to null when its own tag
            // differs.
            if ((view instanceof ViewGroup) && ((ViewGroup) view).getChildCount() > 0) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i2 = 0; i2 < childCount; i2++) {
                    View findViewByTag = findViewByTag(viewGroup.getChildAt(i2), i, str);
                    if (findViewByTag != null) {
                        return findViewByTag;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Runs the lookup and shrink animation on the main thread; the cell is dismissed either way
     * once a View is found.
     */
    public final void postDelayedDismiss(TelmeLia telmeLia, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, telmeLia, str, new Integer(500)});
            return;
        }
        // Posting to the main looper makes the lookup and animation run on the UI thread even when
        // this is called from another thread; nothing here waits 500 ms.
        new Handler(Looper.getMainLooper()).post(new PopAnimRunnable(this, telmeLia, str));
    }

    /**
     * Over 1000 ms, fades from 0 to 1 and scales from 0 to 1 about the float view's centre, where
     * pivot type 1 means relative to the view and 0.5 is its middle. A CustomBounceInterpolator is
     * shared by both parts. Nothing happens if there is no container or the float view isn't a
     * View.
     */
    public final void playShowAnimation(TelmeLia telmeLia) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, telmeLia, new Integer(1000)});
        } else if (telmeLia.getContainer() != null) {
            if (telmeLia.getContainer().getFloatView() instanceof View) {
                View view = (View) telmeLia.getContainer().getFloatView();
                int duration = 1000;
                ISurgeon iSurgeon2 = $surgeonFlag;
                // This second hook check, under id "2" and with the resolved view, lets the hook
                // replace only the building of the animation.
                if (InstrumentAPI.support(iSurgeon2, "2")) {
                    iSurgeon2.surgeon$dispatch("2", new Object[]{this, view, new Integer(duration)});
                    return;
                }
                AnimationSet animationSet = new AnimationSet(true);
                CustomBounceInterpolator customBounceInterpolator = new CustomBounceInterpolator();
                animationSet.setInterpolator(customBounceInterpolator);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration((long) duration);
                animationSet.addAnimation(alphaAnimation);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnimation.setDuration((long) duration);
                animationSet.addAnimation(scaleAnimation);
                view.startAnimation(animationSet);
            }
        }
    }
}
