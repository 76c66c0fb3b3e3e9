/*
 * Runs the exit animation of the splash view. dismissSplash chooses one of three endings:
 * immediate removal when the animation check disables it or throws, a short fade-and-grow in place
 * when no target id is given, or a flight toward a target. The flight is queued as a
 * PopAnimRunnable holding this animator, the view, the target id and the bubble strings.
 * findViewByTag locates a view by tag, and animateToTarget moves, resizes and fades the splash
 * onto a given view. Each method first offers the call to $surgeonFlag and returns when
 * InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OrangeConfig;

import de.greenrobot.event.EventBus;

import logging.GlobalFlags;

public final class SplashCloseAnimator {
    private static transient ISurgeon $surgeonFlag;

    // Moves and resizes the splash view onto the target view while fading it out.
    public static void animateToTarget(SplashCloseAnimator closeAnimator, SplashPresenter presenter, SplashView splashView, View targetView, String closeAnimTargetId, String bubbleS, String bubbleW) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{closeAnimator, presenter, splashView, targetView, 1000, closeAnimTargetId, bubbleS, bubbleW});
            return;
        }
        int[] startLocation = new int[2];
        splashView.getLocationOnScreen(startLocation);
        int[] targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);
        // Offsets are in screen coordinates, so both views may sit in different parents; the
        // updater moves the splash by these deltas from its position in its parent.
        int xDiff = targetLocation[0] - startLocation[0];
        int yDiff = targetLocation[1] - startLocation[1];
        int startWidth = splashView.getWidth();
        int startHeight = splashView.getHeight();
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();
        // With the pivot at the top-left corner, any scale on the view grows from the corner the
        // updater positions, not from the centre.
        splashView.setPivotX(0.0f);
        splashView.setPivotY(0.0f);
        // RoundOutlineProvider plus setClipToOutline crops the drawn content to that outline while
        // the bounds change.
        splashView.setOutlineProvider(new RoundOutlineProvider());
        splashView.setClipToOutline(true);
        long duration = 1000;
        // The value runs from 0 to 1000 over 1000 ms. BoundsAnimatorUpdater gets it along with the
        // start sizes, size deltas, start position in the parent, and screen offsets.
        ValueAnimator boundsAnimator = ValueAnimator.ofInt(0, 1000).setDuration(duration);
        boundsAnimator.addUpdateListener(new BoundsAnimatorUpdater(startWidth, targetWidth - startWidth, startHeight, targetHeight - startHeight, new int[]{(int) splashView.getX(), (int) splashView.getY()}, xDiff, yDiff, splashView));
        Animator alphaAnimator = ObjectAnimator.ofFloat(splashView, "alpha", 1.0f, 0.0f).setDuration(500);
        // The fade starts at 750 ms (3/4 of 1000) and lasts 500 ms, so it ends at 1250 ms, after
        // the bounds animation. The accelerating curve keeps the view mostly opaque early in the
        // fade.
        alphaAnimator.setStartDelay(duration * 3 / 4);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(boundsAnimator, alphaAnimator);
        set.start();
        set.addListener(new SplashAnimatorListener(presenter, bubbleS, bubbleW, closeAnimTargetId));
    }

    public final void fadeOutAndScale(SplashPresenter presenter, View view) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, presenter, view, 200});
            return;
        }
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(200);
        set.addAnimation(alpha);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the growth from 1.0 to 1.1 is centred on
        // the view. The set shares one interpolator and matches the 200 ms alpha.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
        scale.setDuration(200);
        set.addAnimation(scale);
        set.setAnimationListener(new SplashAnimationListener(presenter));
        view.startAnimation(set);
    }

    public final void dismissSplash(SplashPresenter presenter, SplashView splashView, String closeAnimTargetId, String bubbleS, String bubbleW) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, presenter, splashView, closeAnimTargetId, bubbleS, bubbleW});
        } else if (presenter == null || splashView == null) {
            EventBus.getDefault().post(new SplashVisibilityEvent(false));
        } else {
            // bringToFront keeps the closing splash drawn above its siblings in the decor view.
            splashView.bringToFront();
            splashView.onClose();
            boolean animSupported = true;
            // Id "5" lets $surgeonFlag supply the support decision directly.
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                animSupported = (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            } else {
                try {
                    // The level check applies only to builds that are not debuggable; in a debuggable one the
                    // animation stays enabled.
                    if (!GlobalFlags.isDebuggable()) {
                        // A device level above the configured support level disables the close animation
                        String level = OrangeConfig.getInstance().getConfig("1688_android_ux_config", "splash_anim_support_level", "-32768");
                        // With the default "-32768" used when the key is missing, any e.a() result
                        // above -32768 disables the animation. A non-numeric value throws in
                        // parseInt, and the catch below disables it too.
                        if (level != null) {
                            int supportLevel = Integer.parseInt(level);
                            if (com.ali.alihadeviceevaluator.e.a() > supportLevel) {
                                animSupported = false;
                            }
                        } else {
                            animSupported = false;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    animSupported = false;
                }
            }
            // The no-animation path removes the view through the presenter and posts the hidden
            // event at once.
            if (!animSupported) {
                presenter.removeSplashView();
                EventBus.getDefault().post(new SplashVisibilityEvent(false));
            } else if (TextUtils.isEmpty(closeAnimTargetId)) {
                fadeOutAndScale(presenter, splashView);
            } else {
                // View.post runs the flight on the UI thread after the current work, holding it
                // until the view is attached if it is not yet.
                splashView.post(new PopAnimRunnable(this, splashView, closeAnimTargetId, presenter, bubbleS, bubbleW));
            }
        }
    }

    public final View findViewByTag(View p, int tagkey, String tag) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, p, Integer.valueOf(tagkey), tag});
        } else if (p == null || TextUtils.isEmpty(tag)) {
            return null;
        } else {
            // The match uses equals on the tag stored under tagkey, so a tag that is not an equal
            // String never matches.
            if (tag.equals(p.getTag(tagkey))) {
                return p;
            }
            // The search is depth-first with children in index order, and the first match is
            // returned, so later duplicates are never reached.
            if ((p instanceof ViewGroup) && ((ViewGroup) p).getChildCount() > 0) {
                for (int i = 0; i < ((ViewGroup) p).getChildCount(); i++) {
                    View target = findViewByTag(((ViewGroup) p).getChildAt(i), tagkey, tag);
                    if (target != null) {
                        return target;
                    }
                }
            }
            return null;
        }
    }
}
