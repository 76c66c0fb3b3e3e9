/*
 * Base for per-type animators bound to one node. Package-level wrappers forward to abstract hooks
 * that name the type, supply a default start value and apply each animated value to the node.
 */
package com.taobao.android.muise_sdk.module.animation;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.ui.UINode;

public abstract class BaseAnimationFunc {

    private UINode node;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public BaseAnimationFunc(UINode node) {
        this.node = node;
    }

    /**
     * Values are applied to the node passed to the constructor, not to a caller-supplied one.
     */
    void updateAnimation(float factor) {
        onAnimationUpdate(node, factor);
    }

    float getDefaultFromValue(UINode uiNode) {
        return onGetDefaultFromValue(uiNode);
    }

    String getAnimationType() {
        return onGetAnimationType();
    }

    protected abstract String onGetAnimationType();

    protected abstract void onAnimationUpdate(UINode uiNode, float factor);

    protected abstract float onGetDefaultFromValue(UINode uiNode);
}
