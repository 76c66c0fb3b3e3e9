/*
 * Plays a list of animator sets one after another. start attaches an end listener to each set, and
 * that listener advances to the next set. stop breaks the chain, runs any cancel actions and jumps
 * the running set to its end. The index, the current set and the two flags are the state those
 * callbacks share.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.ArrayList;
import java.util.List;

public class AnimationHolder {
    @NonNull
    private List<AnimatorSet> animatorSets;

    @Nullable
    private final ArrayList<RunnableEx> mCancelToFinal;

    /**
     * -1 means nothing has played yet; playNext pre-increments, so the first set played is index
     * 0.
     */
    private int currentIndex = -1;
    @Nullable
    private AnimatorSet currentAnimator;
    
    private boolean started;
    private boolean stopped;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public AnimationHolder(@NonNull List<AnimatorSet> animationList, ArrayList<RunnableEx> cancelToFinal) {
        this.animatorSets = animationList;
        this.mCancelToFinal = cancelToFinal;
    }

    public void start() {
        // Without this guard, a second call would attach another listener to every set, and each
        // end would then advance the chain twice.
        if (started) {
            return;
        }

        started = true;

        for (AnimatorSet a : animatorSets) {
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    playNext();
                }
            });
        }

        playNext();
    }

    private void playNext() {
        if (stopped) {
            return;
        }

        // This also covers an empty list: size minus one is -1, the index is -1, and nothing
        // plays.
        if ((currentIndex >= (animatorSets.size() - 1))) {
            return;
        }

        currentAnimator = animatorSets.get(++currentIndex);
        if (currentAnimator != null) {
            currentAnimator.start();
        }
    }

    public void stop() {
        // This is set before end() below because ending the current set fires its end listener,
        // and playNext must then return instead of starting the following set.
        stopped = true;
        if (mCancelToFinal != null) {
            for (RunnableEx runnable : mCancelToFinal) {
                runnable.run();
            }
        }

        if (!started) {
            return;
        }

        // 设置到最终状态
        if (null != currentAnimator) {
            currentAnimator.end();
        }
    }
}
