/*
 * Maps parsed animation properties to runtime objects. A sub-property's type selects the object
 * that applies values to the node, and a group's timing-function name selects an interpolator. Any
 * string it does not recognise yields null, so callers skip the item or keep a default.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.ui.UINode;

class AnimationFactory {
    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    /**
     * Only "opacity" is recognised, and parseAnimation drops any sub-item for which this returns
     * null.
     */
    @Nullable
    static BaseAnimationFunc createAnimation(@NonNull AnimationSubProp animationProp, @NonNull UINode uiNode) {
        switch (animationProp.getType()) {
            case AnimConstants.AnimationType.TYPE_OPACITY:
                return new OpacityAnimationFunc(uiNode);
            default:
                return null;
        }
    }

    /**
     * When this returns null, parseAnimation sets no interpolator and the animator keeps its
     * default one.
     */
    @Nullable
    static TimeInterpolator createTimeInterpolator(@NonNull AnimationProp animation) {
        switch (animation.getTimeFunction()) {
            case AnimConstants.TimeFunction.LINEAR:
                return new LinearInterpolator();
            default:
                return null;
        }
    }
}
