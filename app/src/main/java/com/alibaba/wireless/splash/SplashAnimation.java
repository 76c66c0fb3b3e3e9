/*
 * Closes the splash view with one of two animations and then notifies the rest of the app through
 * EventBus. close picks the path: immediate removal when the device check fails, a fade-and-grow
 * when no tag is given or no view carries it, and otherwise a move-and-resize onto the view whose
 * POP_ANIM_TARGET tag matches. When a controller and view are given, each path calls
 * removeSplashReal once it finishes and posts a HomeAnimBubbleTabEvent; the tagged path also posts
 * either a PopAnimationEvent or a sticky HomeBubbleAnimStartEvent. The two duration fields are the
 * only instance state.
 */
package com.alibaba.wireless.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.telmelia.anim.PopAnimationEvent;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.orange.OrangeConfig;

import de.greenrobot.event.EventBus;

public class SplashAnimation {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Fade length in milliseconds used by animationAlphaClose.
     */
    private int DURATION_ALPHA = 200;
    /**
     * Length in milliseconds of the move-and-resize in animationScaleClose, which also sets its
     * fade timing.
     */
    private int DURATION_SCALE = 1000;

    public void close(SplashController splashController, SplashView splashView, String tag, String targetBubble, String targetBubbleWhite) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, splashController, splashView, tag, targetBubble, targetBubbleWhite});
            return;
        }

        // Without a controller or view nothing can be removed, so only the no-bubble event is
        // posted.
        if (splashController == null || splashView == null) {
            EventBus.getDefault().post(new HomeAnimBubbleTabEvent(false));
            return;
        }
        // The view is drawn above its siblings and told it is closing before any branch runs, so
        // every path starts from the same state.
        splashView.bringToFront();
        splashView.onClose();
        // Devices that fail supportAnimation lose the splash at once with no animation.
        if (!supportAnimation()) {
            splashController.removeSplashReal();
            EventBus.getDefault().post(new HomeAnimBubbleTabEvent(false));
            return;
        }
        // With no tag there is no target to move onto, so the plain fade is used.
        if (TextUtils.isEmpty(tag)) {
            animationAlphaClose(splashController, splashView, DURATION_ALPHA);
            return;
        }
        // The tree search runs through splashView.post on the view's UI thread. Its result is
        // handed back through splashView.post, so the animation starts on the view's UI thread.
        // When no view matches, it falls back to the fade.
        splashView.post(() -> {
            // Searching from getRootView covers the whole hierarchy the splash is attached to, not
            // only the splash's own children.
            View target = findViewByTag(splashView.getRootView(), R.id.POP_ANIM_TARGET, tag);
            if (target != null) {
                splashView.post(() -> animationScaleClose(splashController, splashView, target, DURATION_SCALE, tag, targetBubble, targetBubbleWhite));
            } else {
                splashView.post(() -> animationAlphaClose(splashController, splashView, DURATION_ALPHA));
            }
        });
    }

    private void animationAlphaClose(SplashController splashController, View view, int duration) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, splashController, view, duration});
            return;
        }

        // Fades from opaque to clear while growing to 110% about the centre, both over the same
        // duration; passing true shares one interpolator so the two run in step.
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(duration);
        animationSet.addAnimation(alphaAnimation);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        animationSet.addAnimation(scaleAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animation animation) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }

                // The splash is removed only after the fade finishes, so it stays on screen for
                // the whole animation.
                splashController.removeSplashReal();
                EventBus.getDefault().post(new HomeAnimBubbleTabEvent(false));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }

            }
        });
        view.startAnimation(animationSet);
    }

    private void animationScaleClose(SplashController splashController, View splashView, View targetView, int duration, String tag, String targetBubble, String targetBubbleWhite) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, splashController, splashView, targetView, duration, tag, targetBubble, targetBubbleWhite});
            return;
        }

        // Screen-space offsets from splash to target; added to the splash's own x and y they give
        // where its top-left corner lands. For example, a splash at screen (0, 0) with x 0 and a
        // target at (40, 900) ends at x 40, y 900.
        int[] location = new int[2];
        splashView.getLocationOnScreen(location);
        int[] nextLocation = new int[2];
        targetView.getLocationOnScreen(nextLocation);
        int deltaX = nextLocation[0] - location[0];
        int deltaY = nextLocation[1] - location[1];
        float startX = splashView.getX();
        float startY = splashView.getY();
        int startWidth = splashView.getWidth();
        int startHeight = splashView.getHeight();
        int endWidth = targetView.getWidth();
        int endHeight = targetView.getHeight();
        // Size changes to apply over the move; a 1080x1920 splash shrinking onto a 120x120 target
        // gives -960 and -1800.
        int deltaWidth = endWidth - startWidth;
        int deltaHeight = endHeight - startHeight;
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        // Gives the view rounded 9dp corners based on its current size, and setClipToOutline below
        // clips drawing to that shape.
        splashView.setOutlineProvider(new ViewOutlineProvider() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void getOutline(View view, Outline outline) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, outline});
                    return;
                }

                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dipToPixel(9.0f));
            }
        });
        splashView.setClipToOutline(true);

        // moves and resizes the splash view onto the target view
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, duration).setDuration(duration);
        valueAnimator.addUpdateListener((ValueAnimator animation) -> {
            // The animator counts milliseconds from 0 to duration, so dividing gives a 0 to 1
            // fraction; with duration 1000 at value 250 the fraction is 0.25, and a 1080-wide
            // splash heading for a 120-wide target is 1080 - 960 * 0.25 = 840 wide.
            float fraction = (float) ((int) animation.getAnimatedValue()) / (float) duration;
            int currentX = (int) (startX + deltaX * fraction);
            int currentY = (int) (startY + deltaY * fraction);
            // Size changes go through layout params, so each frame requests a new layout rather
            // than just a redraw.
            ViewGroup.LayoutParams layoutParams = splashView.getLayoutParams();
            layoutParams.width = (int) (startWidth + deltaWidth * fraction);
            layoutParams.height = (int) (startHeight + deltaHeight * fraction);
            splashView.setLayoutParams(layoutParams);
            splashView.setX(currentX);
            splashView.setY(currentY);
        });

        // The fade starts at three quarters of the move and lasts half of it: with duration 1000
        // it runs from 750 ms to 1250 ms, so the splash is still visible when it reaches the
        // target and finishes fading after it stops there.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(splashView, "alpha", 1.0f, 0).setDuration(duration / 2);
        alphaAnimator.setStartDelay(duration * 3L / 4);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, alphaAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }

                // The set ends only after both animators finish, so with duration 1000 removal
                // comes at about 1250 ms.
                splashController.removeSplashReal();
                // With neither bubble string set, the tab gets false and a PopAnimationEvent
                // carries the tag; otherwise the tab gets true and a sticky
                // HomeBubbleAnimStartEvent is posted, which EventBus keeps for subscribers that
                // register later.
                if (TextUtils.isEmpty(targetBubble) && TextUtils.isEmpty(targetBubbleWhite)) {
                    EventBus.getDefault().post(new HomeAnimBubbleTabEvent(false));
                    EventBus.getDefault().post(new PopAnimationEvent(1, tag));
                } else {
                    EventBus.getDefault().post(new HomeAnimBubbleTabEvent(true));
                    EventBus.getDefault().postSticky(new HomeBubbleAnimStartEvent(tag, targetBubble, targetBubbleWhite));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, animation});
                    return;
                }

            }
        });
    }

    /**
     * Depth-first pre-order search returning the first view whose tag under tagId equals tag; a
     * view is checked before its children, so an ancestor match wins over its descendants. A
     * stored tag that is null or not an equal String never matches, because String.equals rejects
     * it.
     */
    private View findViewByTag(View parent, int tagId, String tag) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, parent, tagId, tag});
        }

        if (parent == null || TextUtils.isEmpty(tag)) {
            return null;
        }
        if (tag.equals(parent.getTag(tagId))) {
            return parent;
        } else if (parent instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) parent;
            if (root.getChildCount() > 0) {
                int childCount = root.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = findViewByTag(root.getChildAt(i), tagId, tag);
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Debug builds always animate. Otherwise the device animates only when
     * AliHardware.getDeviceLevel() is at most the number read from the splash_anim_support_level
     * key, with the given default string parsed when the key is missing.
     */
    private boolean supportAnimation() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        try {
            if (Global.isDebug()) {
                return true;
            }
            String value = OrangeConfig.getInstance().getConfig("1688_android_ux_config", "splash_anim_support_level", "-32768");
            // A null value gives false, and a non-numeric value throws, is caught below, and also
            // gives false.
            if (value == null) {
                return false;
            }
            int level = Integer.parseInt(value);
            return AliHardware.getDeviceLevel() <= level;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
