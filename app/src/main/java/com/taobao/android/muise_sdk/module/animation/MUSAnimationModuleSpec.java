/*
 * Turns a committed animation array into Android animators for one node. commit finds the node and
 * converts each JSON group into an AnimationProp. parseAnimation then builds one AnimatorSet per
 * group, in which every valid sub-item runs at once with the group's duration, delay and
 * interpolator. The sets are wrapped in an AnimationHolder attached to the node, which plays them
 * one after another once started. A group that fails to convert or build is skipped without
 * stopping the rest.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MUSModuleSpec
public class MUSAnimationModuleSpec {
    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    @OnDispatchMethod(uiThread = true)
    static void commit(MUSModule module, int nodeId, JSONArray animations) {
        // This returns before the node lookup, so an empty commit leaves any holder already on the
        // node untouched.
        if (animations == null || animations.isEmpty()) {
            return;
        }

        UINode uiNode = ((MUSDKInstance) module.getInstance()).findNodeById(nodeId);
        if (uiNode == null) {
            if (MUSLog.isOpen()){
                MUSLog.w("[AnimationModule] can't find uiNode with nodeId-" + nodeId);
            }
            return;
        }

        List<AnimatorSet> animatorSetList = new ArrayList<>(animations.size());
        for (int i = 0, size = animations.size(); i < size; i++) {
            JSONObject animJson = animations.getJSONObject(i);
            if (animJson != null && !animJson.isEmpty()) {
                try {
                    AnimationProp animationProp = JSON.toJavaObject(animJson, AnimationProp.class);
                    // Groups with no sub-items, or with a duration of zero or less, are skipped
                    // silently.
                    if (animationProp != null && animationProp.getAnimations() != null && !animationProp.getAnimations().isEmpty() && animationProp.getDuration() > 0) {
                        AnimatorSet animatorSet = parseAnimation(animationProp, uiNode);
                        if (animatorSet != null) {
                            animatorSetList.add(animatorSet);
                        }
                    }
                } catch (Exception e) {
                    MUSLog.e(e);
                }
            }
        }

        if (animatorSetList.isEmpty()) {
            return;
        }


        // No cancel actions are passed, so stop on this holder only ends the running set.
        AnimationHolder animationHolder = new AnimationHolder(animatorSetList,null);
        // The holder is only attached here; nothing in this method starts it.
        uiNode.setAnimationHolder(animationHolder);
    }

    @Nullable
    private static AnimatorSet parseAnimation(@NonNull AnimationProp animationProp, @NonNull UINode uiNode) {
        List<Animator> animationList = new ArrayList<>(animationProp.getAnimations().size());
        TimeInterpolator timeInterpolator = AnimationFactory.createTimeInterpolator(animationProp);

        // Last target value per animation type, used as the start of the next item of that type
        Map<String, Float> animationVisitor = new HashMap<>();
        for (AnimationSubProp animationSubProp : animationProp.getAnimations()) {
            // Items with a negative or absent end value are dropped, but a negative start value is
            // allowed and falls back to a default below.
            if (animationSubProp == null || !AnimationSubProp.isValid(animationSubProp.getValueTo())) {
                if (MUSLog.isOpen()) {
                    MUSLog.w("toValue is missing");
                }
                continue;
            }

            BaseAnimationFunc animation = AnimationFactory.createAnimation(animationSubProp, uiNode);
            if (animation == null) {
                continue;
            }

            // Check unique animation item
            Float lastTo = animationVisitor.get(animation.getAnimationType());
            // Take node opacity 1.0 and two opacity items going to 0.2 and then 0.8, neither with
            // a valueFrom. The first animates from 1.0 to 0.2 and the second from 0.2 to 0.8. The
            // map is per group and node opacity is read at commit time, so the next group starts
            // again from 1.0.
            float defaultFromValue = lastTo == null ? animation.getDefaultFromValue(uiNode) : lastTo;
            float fromValue = animationSubProp.getValueFrom();
            fromValue = AnimationSubProp.isValid(fromValue) ? fromValue : defaultFromValue;

            float toValue = animationSubProp.getValueTo();
            animationVisitor.put(animation.getAnimationType(), toValue);

            ValueAnimator objectAnimator = ValueAnimator.ofFloat(fromValue, animationSubProp.getValueTo());
            objectAnimator.setDuration(animationProp.getDuration());
            if (timeInterpolator != null) {
                objectAnimator.setInterpolator(timeInterpolator);
            }
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame's value lies between from and to and is passed unchanged to the
                    // type's applier.
                    animation.updateAnimation((Float) valueAnimator.getAnimatedValue());
                }
            });
            animationList.add(objectAnimator);

        }

        // A null result makes commit skip this group, for example when every item was invalid or
        // of an unknown type.
        if (animationList.isEmpty()) {
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The delay applies to the whole set; because the holder starts each set when the previous
        // one ends, the delay is counted from that end.
        animatorSet.setStartDelay(animationProp.getDelay());
        animatorSet.playTogether(animationList);

        return animatorSet;
    }
}
