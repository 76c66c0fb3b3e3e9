/*
 * Builds Android property animators that move a TNode's view or component from one style to
 * another, for single nodes and for groups of nodes. buildSingleAnimationInternal sets duration,
 * delay and an interpolator parsed from the option's type string, looks up the target node through
 * the engine, and asks createAnimator for one animator per style field that actually changes. The
 * per-property factories return null when start equals end, and addToAnimationList drops those.
 * When a TargetStatus is passed, as buildAppearAnimation does, each property runs from the
 * option's style value toward the node's target layout values instead of from the view's current
 * state, and an optional completion transition is applied afterwards as a zero-length set.
 */
package com.taobao.tao.flexbox.layoutmanager.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.taobao.tao.flexbox.layoutmanager.core.Component;
import com.taobao.tao.flexbox.layoutmanager.core.TNode;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.tao.flexbox.layoutmanager.resolver.viewparam.ViewParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画
 */
public class TNodeAnimation {
    public TNodeAnimation() {
    }

    /**
     * Animates layout width rather than a view property: each frame pushes the interpolated int
     * into the node's Component via setAnimationWidth. Returns null when start equals end, e.g.
     * 100 to 100, so the caller adds nothing.
     */
    public static Animator createWidthAnimator(final TNode node, int start, int end) {
        if (start == end) {
            return null;
        } else {
            ValueAnimator wa = ValueAnimator.ofInt(new int[]{start, end});
            wa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int w = (Integer)animation.getAnimatedValue();
                    // The component is looked up on every frame, so a component attached after the
                    // animator was built still receives updates; a null component just skips that
                    // frame.
                    Component c = node.getComponent();
                    if(c != null){
                        c.setAnimationWidth(w);
                    }
                }
            });
            return wa;
        }
    }

    /**
     * Works like the width animator but drives setAnimationHeight; returns null when the two
     * heights match.
     */
    public static Animator createHeightAnimator(final TNode node, int start, int end) {
        if (start == end) {
            return null;
        } else {
            // Unlike the width path, the component is captured once here, so frames go to the
            // component the node had at build time, and nothing is updated if it was null then.
            final Component component = node.getComponent();
            ValueAnimator ha = ValueAnimator.ofInt(new int[]{start, end});
            ha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer)animation.getAnimatedValue();
                    if(component != null){
                        component.setAnimationHeight(h);
                    }
                }
            });
            return ha;
        }
    }

    /**
     * Animates the view's backgroundColor with ARGB interpolation, so each color channel blends
     * separately instead of the packed int being interpolated as one number.
     */
    public static Animator createBackgroundColorAnimator(TNode node, int startColor, int endColor) {
        if (startColor == endColor) {
            return null;
        } else {
            ObjectAnimator colorAnimator = null ;

            // ObjectAnimator.ofArgb exists only from API 21, so on older devices this returns null
            // and the color does not animate.
            if(android.os.Build.VERSION.SDK_INT >= 21){
                colorAnimator = ObjectAnimator.ofArgb(node.getView() , "backgroundColor" , new int[]{startColor , endColor});
            }

            return colorAnimator;
        }
    }

    public static Animator createAlphaAnimator(TNode node, float startAlpha, float endAlpha) {
        if (startAlpha == endAlpha) {
            return null;
        } else {
            View view = node.getView();
            return ObjectAnimator.ofFloat(view, "alpha", new float[]{startAlpha, endAlpha});
        }
    }

    /**
     * The scale, rotation and translation factories follow one pattern: null when start equals
     * end, otherwise an ObjectAnimator on the matching View property between the two values.
     */
    public static Animator createScaleXAnimator(TNode node, float startScaleX, float endScaleX) {
        if (startScaleX == endScaleX) {
            return null;
        } else {
            View view = node.getView();
            return ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{startScaleX, endScaleX});
        }
    }

    public static Animator createScaleYAnimator(TNode node, float startScaleY, float endScaleY) {
        if (startScaleY == endScaleY) {
            return null;
        } else {
            View view = node.getView();
            return ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{startScaleY, endScaleY});
        }
    }

    /**
     * Reads the start angle from the view itself, so only the end value is passed; null when there
     * is no view or the view is already at the end angle.
     */
    public static Animator createRotateXAnimator(TNode node, float endRotateX) {
        View view = node.getView();
        if (view == null) {
            return null;
        } else {
            float startRotateX = view.getRotationX();
            return startRotateX == endRotateX ? null : ObjectAnimator.ofFloat(view, View.ROTATION_X, new float[]{startRotateX, endRotateX});
        }
    }

    public static Animator createRotateYAnimator(TNode node, float endRotateY) {
        View view = node.getView();
        if (view == null) {
            return null;
        } else {
            float startRotateY = view.getRotationY();
            return startRotateY == endRotateY ? null : ObjectAnimator.ofFloat(view, View.ROTATION_Y, new float[]{startRotateY, endRotateY});
        }
    }

    public static Animator createRotateAnimator(TNode node, float startDegree, float endDegree) {
        if (startDegree == endDegree) {
            return null;
        } else {
            View view = node.getView();
            return ObjectAnimator.ofFloat(view, View.ROTATION, new float[]{startDegree, endDegree});
        }
    }

    public static Animator createTranslateXAnimator(TNode node, float startTranslateX, float endTranslateX) {
        if (startTranslateX == endTranslateX) {
            return null;
        } else {
            View view = node.getView();
            return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{startTranslateX, endTranslateX});
        }
    }

    public static Animator createTranslateYAnimator(TNode node, float startTranslateY, float endTranslateY) {
        if (startTranslateY == endTranslateY) {
            return null;
        } else {
            View view = node.getView();
            return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{startTranslateY, endTranslateY});
        }
    }

    /**
     * Starts from the view's current value like the rotate X/Y factories, and also returns null
     * below API 21, where View.getTranslationZ is unavailable.
     */
    public static Animator createTranslateZAnimator(TNode node, float endTranslateZ) {
        View view = node.getView();
        if (view != null && Build.VERSION.SDK_INT >= 21) {
            float startTranslateZ = view.getTranslationZ();
            return startTranslateZ == endTranslateZ ? null : ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[]{startTranslateZ, endTranslateZ});
        } else {
            return null;
        }
    }
    
    /**
     * Layout values a node is heading to; passing one reverses createAnimator's direction so
     * styles run from the option's values toward these.
     */
    static class TargetStatus {
    	ViewParams viewParams; //view的目标参数
    	int targetWidth; //view的目标宽度
    	int targetHeight; //view的目标高度
    }

    /**
     * The option's styles act as starting values here, and the node animates from them to
     * viewParams, targetWidth and targetHeight.
     */
    public static AnimatorSet buildAppearAnimation(TNodeEngine engine, int nodeId, AnimationOption option, ViewParams viewParams, int targetWidth, int targetHeight) {
    	TargetStatus s = new TargetStatus();
    	s.viewParams = viewParams;
    	s.targetWidth = targetWidth;
    	s.targetHeight = targetHeight;
    	return buildSingleAnimationInternal(engine, nodeId, option, s);
    }
    
    
    /**
     * Animates from the view's current state to the option's styles, because no TargetStatus is
     * given.
     */
    public static AnimatorSet buildSingleAnimation(TNodeEngine engine, int nodeId, AnimationOption option) {
    	return buildSingleAnimationInternal(engine, nodeId, option, null);
    }
    
    /**
     * Returns a configured AnimatorSet even when no animators are added; starting it then only
     * fires its listeners.
     */
    public static AnimatorSet buildSingleAnimationInternal(TNodeEngine engine, int nodeId, AnimationOption option, TargetStatus targetStatus ){
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration((long)option.duration);//持续时间
        TNodeAnimation.Type type = getInterpolatorByType(option.type);//插值器
        animatorSet.setInterpolator(type.interpolator);
        animatorSet.setStartDelay((long)option.delay);//延迟时间
                           
        // An option id of 0 means the option targets the node passed in; any other id names a
        // different node, e.g. nodeId 5 with option.id 8 animates node 8.
        int targetId = option.id == 0 ? nodeId : option.id;
        final TNode node = engine.getNode(targetId);
        
        // An unknown node yields an empty set that still carries duration, delay and interpolator.
        if(node == null) {
        	return animatorSet;
        }
                
        List animators;
        // Every child animator gets the same repeat count and repeat mode, and the set's
        // interpolator and duration apply to all of them.
        if(option.styles != null) {//从A样式变换到B样式
            animators = createAnimator(node, option.styles, type.reverse, option.repeat, targetStatus);
            animatorSet.playTogether(animators);
        }

        if(option.complete != null) {//动画结束后需要应用的animation
            final AnimationTransition transition = option.complete;
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                // Applies the completion transition instantly: a zero-duration, zero-delay set
                // with no repeat and no reverse, so the view snaps to those values once the main
                // animation ends. The same TargetStatus is passed, so appear animations finish
                // relative to the same targets.
                public void onAnimationEnd(Animator animation) {
                    List animators = TNodeAnimation.createAnimator(node, transition, false, 0, targetStatus);
                    AnimatorSet animatorSet1 = new AnimatorSet();
                    animatorSet1.setDuration(0L);
                    animatorSet1.setStartDelay(0L);
                    animatorSet1.playTogether(animators);
                    animatorSet1.start();
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        
    	return animatorSet;
    }

    /**
     * Pairs nodeIds and options by index, so options must have at least as many entries as
     * nodeIds; extra options are ignored. With sequential true each node's set starts after the
     * previous one finishes, otherwise all start together.
     */
    public static AnimatorSet buildAnimation(TNodeEngine node, List<Integer> nodeIds, List<AnimationOption> options, boolean sequential) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList();

        for(int i = 0; i < nodeIds.size(); ++i) {
            AnimationOption o = options.get(i);
            Integer nodeId = nodeIds.get(i);
            AnimatorSet singleAnimatorSet = buildSingleAnimation(node, nodeId, o);
            animators.add(singleAnimatorSet);
        }

        if(sequential) {
            animatorSet.playSequentially(animators);
        } else {
            animatorSet.playTogether(animators);
        }

        return animatorSet;
    }

    /**
     * Only ValueAnimator carries repeat settings; mode 2 is ValueAnimator.REVERSE, playing back
     * and forth, and mode 1 is RESTART. A repeat of 0 plays once.
     */
    private static void setRepeatCountAndMode(Animator animator, boolean reverse, int repeat) {
        if(animator instanceof ValueAnimator) {
            ((ValueAnimator)animator).setRepeatCount(repeat);
            ((ValueAnimator)animator).setRepeatMode(reverse?2:1);
        }

    }

    /**
     * A null animator means there is nothing to animate for that property, so it is dropped and
     * the list holds only real changes.
     */
    private static void addToAnimationList(List<Animator> animators, Animator animator, boolean reverse, int repeat) {
        if(animator != null) {
            setRepeatCountAndMode(animator, reverse, repeat);
            animators.add(animator);
        }

    }

    //创建ValueAnimator
    private static List<Animator> createAnimator(TNode node, AnimationTransition animationTransition, boolean reverse, int repeat, TargetStatus targetStatus) {
        // Without a view nothing can be animated, and null is returned instead of a list.
        View view = node.getView();
        if (view == null) {
            return null;
        }
        ArrayList animators = new ArrayList();
        // A backgroundColor of 1 skips color animation; any other value is animated. Without a
        // TargetStatus the start color is read from the current background, and if that is not a
        // ColorDrawable the start is 0.
        if(animationTransition.backgroundColor != 1) {//backgroundColor
            Animator animator;
            if(targetStatus != null) {
            	animator = createBackgroundColorAnimator(node, animationTransition.backgroundColor, targetStatus.viewParams.backgroundColor);
            } else {
                Drawable od = view.getBackground();
                animator = createBackgroundColorAnimator(node,
                                        od != null && od instanceof ColorDrawable ? ((ColorDrawable) od).getColor() : 0,
                                        animationTransition.backgroundColor);
            }
            addToAnimationList(animators, animator, reverse, repeat);
        }

        // Width and height use -1, and opacity uses -1.0, to skip the property.
        if(animationTransition.width != -1) {//width
            // Example without TargetStatus: a 200 px wide view and a style width of 300 give an
            // animator from 200 to 300; with a TargetStatus of width 300 and style width 0 it runs
            // from 0 to 300.
            addToAnimationList(animators, targetStatus != null ? createWidthAnimator(node, animationTransition.width, targetStatus.targetWidth) : createWidthAnimator(node, view.getWidth(), animationTransition.width), reverse, repeat);
        }

        if(animationTransition.height != -1) { //height
            addToAnimationList(animators, targetStatus != null ? createHeightAnimator(node, animationTransition.height, targetStatus.targetHeight) : createHeightAnimator(node, view.getHeight(), animationTransition.height), reverse, repeat);
        }

        if(animationTransition.opacity != -1.0F) {
        	addToAnimationList(animators, targetStatus != null ? createAlphaAnimator(node, animationTransition.opacity, targetStatus.viewParams.alpha) : createAlphaAnimator(node, view.getAlpha(), animationTransition.opacity), reverse, repeat);
        }

        PointF centerOffset = animationTransition.centerOffset;
        Transform transform = animationTransition.transform;
        // The pivot is set before any transform animator is built, so rotation and scale turn
        // around centerOffset; when centerOffset is null the view keeps its existing pivot.
        if(transform != null) {
            setPivot(node, centerOffset);
            // A rotate animator is requested whenever a transform exists, even if only scale or
            // translate was given; rotate 0 on a view already at 0 yields null. In the appear case
            // the identity values are the targets: rotation 0, scale 1, translation 0.
            addToAnimationList(animators, targetStatus != null ? createRotateAnimator(node, transform.rotate, 0f) : createRotateAnimator(node, view.getRotation(), transform.rotate), reverse, repeat);
            PointF scale;
            if((scale = transform.scale) != null) {
                addToAnimationList(animators, targetStatus != null ? createScaleXAnimator(node, scale.x, 1) : createScaleXAnimator(node, view.getScaleX(), scale.x), reverse, repeat);
                addToAnimationList(animators, targetStatus != null ? createScaleYAnimator(node, scale.y, 1) : createScaleYAnimator(node, view.getScaleY(), scale.y), reverse, repeat);
            }

            PointF translate;
            if((translate = transform.translate) != null) {
                addToAnimationList(animators, targetStatus != null ? createTranslateXAnimator(node, translate.x, 0) : createTranslateXAnimator(node, view.getTranslationX(), translate.x), reverse, repeat);
                addToAnimationList(animators, targetStatus != null ? createTranslateYAnimator(node, translate.y, 0) : createTranslateYAnimator(node, view.getTranslationY(), translate.y), reverse, repeat);
            }
        }

        return animators;
    }

    private static void setPivot(TNode node, PointF centerOffset) {
        View view = node.getView();
        if(view != null && centerOffset != null) {
            view.setPivotX(centerOffset.x);
            view.setPivotY(centerOffset.y);
        }

    }

    /**
     * Parses a pipe-separated type string such as "ease-in|reverse", which sets reverse and picks
     * an AccelerateInterpolator. Tokens are read left to right, so with several curve names the
     * last one wins; unknown tokens are ignored, and an empty string or one holding only "reverse"
     * ends up linear.
     */
    private static Type getInterpolatorByType(String animationType) {
        Type type = new Type();
        if(TextUtils.isEmpty(animationType)) {
            animationType = "linear";
        }

        String[] parts = animationType.split("\\|");
        Interpolator interpolator = null;
        String[] partCount = parts;
        int length = parts.length;

        for(int i = 0; i < length; ++i) {
            String part = partCount[i];
            switch(part) {
            case "reverse":
                type.reverse = true;
                break;
            case "ease-in-out":
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case "ease":
            case "ease-out":
                interpolator = new DecelerateInterpolator();
                break;
            case "ease-in":
                interpolator = new AccelerateInterpolator();
                break;
            case "linear":
            	interpolator = new LinearInterpolator();
            	break;
            }
               
            
        }

        type.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
        return type;
    }

    /**
     * Result of parsing a type string: whether repeats play in reverse, and the interpolator for
     * the whole set.
     */
    static class Type {
        boolean reverse = false;
        Interpolator interpolator;

        Type() {
        }
    }
}
