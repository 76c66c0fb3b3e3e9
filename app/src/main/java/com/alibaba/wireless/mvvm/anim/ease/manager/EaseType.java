package com.alibaba.wireless.mvvm.anim.ease.manager;

import com.alibaba.wireless.mvvm.anim.ease.BounceInAnimator;
import com.alibaba.wireless.mvvm.anim.ease.BounceInDownAnimator;
import com.alibaba.wireless.mvvm.anim.ease.BounceInLeftAnimator;
import com.alibaba.wireless.mvvm.anim.ease.BounceInRightAnimator;
import com.alibaba.wireless.mvvm.anim.ease.BounceInUpAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeInAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeInDownAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeInLeftAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeInRightAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeInUpAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeOutAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeOutDownAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeOutLeftAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeOutRightAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FadeOutUpAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FlipInXAnimator;
import com.alibaba.wireless.mvvm.anim.ease.FlipYAnimator;
import com.alibaba.wireless.mvvm.anim.ease.PulseAnimator;
import com.alibaba.wireless.mvvm.anim.ease.RollInAnimator;
import com.alibaba.wireless.mvvm.anim.ease.RollOutAnimator;
import com.alibaba.wireless.mvvm.anim.ease.ZoomOutLeftAnimator;
import com.alibaba.wireless.mvvm.anim.ease.ZoomOutRightAnimator;
import com.alibaba.wireless.mvvm.anim.ease.ZoomOutUpAnimator;

/**
 * The named ease animations, each played by its animator class of the ease package; Null is no
 * animation. Names are used as they are written in bindings (for example "FadeIn").
 */
public enum EaseType {
    Null(null),
    BounceIn(BounceInAnimator.class),
    BounceInDown(BounceInDownAnimator.class),
    BounceInLeft(BounceInLeftAnimator.class),
    BounceInRight(BounceInRightAnimator.class),
    BounceInUp(BounceInUpAnimator.class),
    FadeIn(FadeInAnimator.class),
    FadeInDown(FadeInDownAnimator.class),
    FadeInLeft(FadeInLeftAnimator.class),
    FadeInRight(FadeInRightAnimator.class),
    FadeInUp(FadeInUpAnimator.class),
    FadeOut(FadeOutAnimator.class),
    FadeOutDown(FadeOutDownAnimator.class),
    FadeOutLeft(FadeOutLeftAnimator.class),
    FadeOutRight(FadeOutRightAnimator.class),
    FadeOutUp(FadeOutUpAnimator.class),
    FlipInX(FlipInXAnimator.class),
    FlipY(FlipYAnimator.class),
    Pulse(PulseAnimator.class),
    RollIn(RollInAnimator.class),
    RollOut(RollOutAnimator.class),
    ZoomOutLeft(ZoomOutLeftAnimator.class),
    ZoomOutRight(ZoomOutRightAnimator.class),
    ZoomOutUp(ZoomOutUpAnimator.class);

    private final Class<? extends BaseEaseAnimate> animatorClass;

    EaseType(Class<? extends BaseEaseAnimate> animatorClass) {
        this.animatorClass = animatorClass;
    }

    /** A new animator for this animation; null for Null. */
    public BaseEaseAnimate getAnimator() {
        if (animatorClass == null) {
            return null;
        }
        try {
            return animatorClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the animator " + animatorClass.getName(), e);
        }
    }
}
