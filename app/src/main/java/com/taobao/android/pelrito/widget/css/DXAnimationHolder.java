/*
 * Plays a list of animator sets in order: start gives every set an end listener and begins the
 * first, each end starts the next, and stop halts the chain.
 */
package com.taobao.android.pelrito.widget.css;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.List;

public class DXAnimationHolder {

    /**
     * Index of the set now playing; -1 before the first, so the first playNext moves to 0.
     */
    private int currentIndex = -1;

    private AnimatorSet currentAnimator;

    private List<AnimatorSet> animatorSets;
    private boolean started;
    private boolean stopped;


    public DXAnimationHolder(List<AnimatorSet> animatorSets) {
        this.animatorSets = animatorSets;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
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
        // With three sets, index 2 ends the chain here.
        if (currentIndex >= animatorSets.size() - 1) {
            return;
        }
        currentAnimator = animatorSets.get(++currentIndex);
        if (currentAnimator != null) {
            currentAnimator.start();
        }
    }

    public void stop() {
        // Set before end() so the end callback it fires sees stopped and starts nothing more.
        stopped = true;
        if (!started) {
            return;
        }
        if (currentAnimator != null) {
            currentAnimator.end();
        }
    }
}
