/*
 * Runs view animations requested through the TNode action service: animate handles one transition,
 * while sequenceTransition and parallelTransition handle an array of them, run one after another
 * or all at once. Each transition's "target" integer and "options" object are parsed into an
 * AnimationOption, turned into an AnimatorSet by TNodeAnimation, and passed to executeAnimation.
 * executeAnimation reports a "succeed" flag through the context callback.
 */
package com.taobao.tao.flexbox.layoutmanager.module;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;
import com.taobao.tao.flexbox.layoutmanager.animation.AnimationOption;
import com.taobao.tao.flexbox.layoutmanager.animation.OptionParser;
import com.taobao.tao.flexbox.layoutmanager.animation.TNodeAnimation;
import com.taobao.tao.flexbox.layoutmanager.log.TNodeLog;

import java.util.ArrayList;
import java.util.List;

public class AnimationModule implements TNodeActionService.IActionServiceNativeModule {
    public static void sequenceTransition(final TNodeActionService.TNodeModuleActionContext context) {
        multiAnimate(context, true);
    }

    public static void parallelTransition(final TNodeActionService.TNodeModuleActionContext context) {
        multiAnimate(context, false);
    }

    /**
     * Arguments that are not a JSONArray return without any callback.
     */
    private static void multiAnimate(final TNodeActionService.TNodeModuleActionContext context, boolean sequence) {
        if (context.args instanceof JSONArray) {
            JSONArray array = (JSONArray) context.args;
            List<Integer> targetList = new ArrayList<>();
            List<AnimationOption> optionList = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject transition = array.getJSONObject(i);
                int target;
                AnimationOption option;
                // A null entry or a failed parse throws here and that entry is skipped. Both adds
                // happen only after a successful parse, so the two lists stay index-aligned. For
                // example, three entries with a bad second one give two targets and two options.
                try {
                    target = transition.getIntValue("target");
                    option = OptionParser.parseOption(
                            context.engine, target, transition.getJSONObject("options"));
                } catch (Exception e) {
                    TNodeLog.e("Animation", e.getMessage());
                    continue;
                }
                targetList.add(target);
                optionList.add(option);
            }
            // The sequence flag decides whether the built set plays its children in order (true)
            // or together (false).
            AnimatorSet animatorSet = TNodeAnimation.buildAnimation(context.engine, targetList, optionList, sequence);
            executeAnimation(context, animatorSet);
        }
    }

    /**
     * A null set, or one with no child animations (such as every entry skipped), answers
     * succeed=false at once without starting anything. Otherwise succeed=true is sent when the set
     * ends.
     */
    private static void executeAnimation(final TNodeActionService.TNodeModuleActionContext context, AnimatorSet animatorSet) {
        if (animatorSet == null || animatorSet.getChildAnimations().isEmpty()) {
            JSONObject result = new JSONObject();
            result.put("succeed", false);
            context.callback.onSuccess(context, result);
            return;
        }
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cancel and repeat callbacks are empty, so the result is sent only here.
                JSONObject result = new JSONObject();
                result.put("succeed", true);
                context.callback.onSuccess(context, result);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Non-JSONObject arguments are ignored with no callback.
     */
    public static void animate(final TNodeActionService.TNodeModuleActionContext context) {
        if (context.args instanceof JSONObject) {
            JSONObject transition = (JSONObject) context.args;
            int target;
            AnimationOption option;
            try {
                target = transition.getIntValue("target");
                option = OptionParser.parseOption(context.engine, target, transition.getJSONObject("options"));
            } catch (Exception e) {
                TNodeLog.e("Animation", e.getMessage());
                // Passing null routes a parse failure through the succeed=false branch, so the
                // caller still gets an answer, unlike the skip-and-continue handling in
                // multiAnimate.
                executeAnimation(context, null);
                return;
            }
            AnimatorSet animatorSet = TNodeAnimation.buildSingleAnimation(context.engine, target, option);
            executeAnimation(context, animatorSet);
        }
    }

}
