/*
 * Animates a TelmeLia float view in and out. On entry it fades in and grows from its centre using
 * PopBounceInterpolator. On dismissal, popupDismiss searches the window's view tree for a view
 * tagged with the target id and computes that view's centre on screen. animationClose then fades
 * and shrinks the float view toward that point. When the close animation ends, the cell is
 * dismissed and a PopAnimationEvent is posted on the default EventBus.
 */
package com.alibaba.wireless.telmelia.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.telmelia.anim.PopAnimationEvent;
import com.alibaba.wireless.telmelia.anim.PopBounceInterpolator;

import de.greenrobot.event.EventBus;

public class PopGuideAnimation {
    public static final String KEY_ANIMATION = "animation";
    public static final String VALUE_DISABLED = "disabled";

    /**
     * Returns silently when the container is missing or its float view is not a View; duration is
     * passed through to animationEnter unchanged.
     */
    public void popupSetVisible(final TelmeLia telmeLia, int duration) {
        if (telmeLia.getContainer() != null && telmeLia.getContainer().getFloatView() instanceof View) {
            final View floatView = (View)telmeLia.getContainer().getFloatView();
            animationEnter(floatView, duration);
        }
    }

    public void animationEnter(final View floatView, int duration) {
        // 弹入
        AnimationSet showAnim = new AnimationSet(true);
        showAnim.setInterpolator(new PopBounceInterpolator());
        Animation anim0 = new AlphaAnimation(0f,1.0f);
        anim0.setDuration(duration);
        showAnim.addAnimation(anim0);
        // A pivot of 0.5 relative to self makes the view grow from its own centre; a 200x100 view
        // grows from (100, 50).
        Animation anim = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(duration);
        showAnim.addAnimation(anim);
        floatView.startAnimation(showAnim);
    }

    /**
     * The tag search and position read run on the main thread. The close animation or the
     * plain dismissal is then posted back through floatView.post. With no matching target,
     * including a null or empty targetId, the cell is dismissed without animation. Nothing happens
     * if the float view is not a View.
     */
    public void popupDismiss(final TelmeLia telmeLia, final String targetId, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (telmeLia.getContainer() != null && telmeLia.getContainer().getFloatView() instanceof View) {
                    final View floatView = (View)telmeLia.getContainer().getFloatView();
                    // The search starts at the root view, so the target may sit anywhere in the
                    // float view's window, not only inside the float view.
                    View targetView = findViewByTag(floatView.getRootView(), R.id.POP_ANIM_TARGET, targetId);
                    if (targetView != null) {
                        int[] location = new int[2];
                        targetView.getLocationOnScreen(location);
                        // Turns the target's top-left corner into its centre; a target at (40,
                        // 300) sized 80x60 gives (80, 330).
                        location[0] += targetView.getWidth() / 2;
                        location[1] += targetView.getHeight() / 2;
                        floatView.post(new Runnable() {
                            @Override
                            public void run() {
                                animationClose(telmeLia, floatView, location, duration, targetId);
                            }
                        });
                    } else {
                        floatView.post(new Runnable() {
                            @Override
                            public void run() {
                                telmeLia.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fades and shrinks to zero toward the pivot in location, given in screen coordinates, then
     * dismisses the cell.
     */
    private void animationClose(final TelmeLia telmeLia, final View floatView, int[] location, int duration,
                                final String targetId) {
        AnimationSet closeAnim = new AnimationSet(true);
        Animation anim0 = new AlphaAnimation(1.0f,0.0f);
        anim0.setDuration(duration);
        closeAnim.addAnimation(anim0);
        int[] selfLocation = new int[2];
        floatView.getLocationOnScreen(selfLocation);
        // ABSOLUTE pivot values are measured from the view's own top-left, so the float view's
        // screen position is subtracted; a target centre of (80, 330) with the float view at (20,
        // 100) gives a pivot of (60, 230).
        Animation anim = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.ABSOLUTE,location[0] - selfLocation[0],Animation.ABSOLUTE,location[1] - selfLocation[1]);
        anim.setDuration(duration);
        closeAnim.addAnimation(anim);
        floatView.startAnimation(closeAnim);
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 移除自己
                telmeLia.dismiss();
                // The event for targetId is posted only after dismiss has run.
                EventBus.getDefault().post(new PopAnimationEvent(1, targetId));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Depth-first pre-order search that visits children in index order and returns the first
     * match, or null when nothing matches, the view is null or the value is empty.
     */
    public View findViewByTag(View view, int key, String value) {
        if (view == null) {
            return null;
        }
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Calling equals on the non-empty value means a null tag simply fails to match, and a tag
        // that is not an equal String never matches.
        if (value.equals(view.getTag(key))) {
            return view;
        }

        if (view instanceof ViewGroup && ((ViewGroup)view).getChildCount() > 0) {
            ViewGroup vg = (ViewGroup)view;
            int childCount = vg.getChildCount();
            for(int i = 0; i < childCount; i++) {
                View target = findViewByTag(vg.getChildAt(i), key, value);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }
}
