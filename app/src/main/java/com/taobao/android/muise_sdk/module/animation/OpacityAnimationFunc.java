/*
 * Animates a node's opacity. By default it starts from the opacity stored in the node's info and
 * writes each frame's value through setOpacity.
 */
package com.taobao.android.muise_sdk.module.animation;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.ui.UINode;

public class OpacityAnimationFunc extends BaseAnimationFunc {

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public OpacityAnimationFunc(UINode node) {
        super(node);
    }

    @Override
    protected String onGetAnimationType() {
        return AnimConstants.AnimationType.TYPE_OPACITY;
    }

    @Override
    protected void onAnimationUpdate(UINode uiNode, float factor) {
        // Frame values outside 0 to 1 are ignored rather than clamped, so with a target of 1.5
        // opacity stays unchanged for those frames.
        if (factor < 0 || factor > 1) {
            return;
        }

        uiNode.setOpacity(factor);
    }

    @Override
    protected float onGetDefaultFromValue(UINode uiNode) {
        return uiNode.getNodeInfo().getOpacity();
    }
}
