/*
 * Base for eased view animations built on one AnimatorSet per instance. A caller chains setters
 * for duration, delay, interpolator and listeners, then calls setTarget so the subclass's prepare
 * adds animators for a view to the set. animate or start then copies the stored settings onto the
 * set and starts it. Setters only store values, and nothing reaches the set until start. Every
 * public method first asks InstrumentAPI.support whether the static $surgeonFlag handles its key;
 * if so, it returns whatever surgeon$dispatch yields instead of running the local body.
 */
package com.alibaba.wireless.mvvm.anim.ease.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class BaseEaseAnimate {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default length in milliseconds, set by the constructor; start falls back to the same 800
     * when the stored duration is not positive.
     */
    public static final long DURATION = 800;
    /**
     * Created once in the constructor and never replaced, so every animator prepare adds and every
     * listener lands on the same set that start runs.
     */
    private AnimatorSet mAnimatorSet;
    private long mDelay;
    private long mDuration;
    private Interpolator mInterpolator;

    /**
     * Subclasses add their animators for the view to getEaseAnimateProxy(); setTarget calls this
     * after reset.
     */
    protected abstract void prepare(View view);

    public BaseEaseAnimate() {
        this.mDuration = DURATION;
        this.mAnimatorSet = new AnimatorSet();
    }

    /**
     * Runs reset then prepare on the same view and returns this for chaining. Without a dispatched
     * reset the set is not cleared, so calling this again adds further animators to the same set.
     */
    public BaseEaseAnimate setTarget(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseEaseAnimate) surgeon.surgeon$dispatch("1", new Object[]{this, view});
        }
        reset(view);
        prepare(view);
        return this;
    }

    public void animate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        start();
    }

    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        Interpolator interpolator = this.mInterpolator;
        // Without an interpolator, the set's own is left as it is.
        if (interpolator != null) {
            this.mAnimatorSet.setInterpolator(interpolator);
        }
        // Non-positive values are normalized in the fields themselves
        if (this.mDelay <= 0) {
            this.mDelay = 0;
        }
        this.mAnimatorSet.setStartDelay(this.mDelay);
        // For example, setDuration(0) followed by start stores 800, so getDuration reports 0
        // before start and 800 afterwards.
        if (this.mDuration <= 0) {
            this.mDuration = 800;
        }
        // AnimatorSet.setDuration gives this length to each child animator, so all the animators
        // from prepare run over the same time.
        this.mAnimatorSet.setDuration(this.mDuration);
        this.mAnimatorSet.start();
    }

    /**
     * Without dispatch this does nothing, leaving the set and the view unchanged.
     */
    public void reset(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view});
        }
    }

    public BaseEaseAnimate setDuration(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (BaseEaseAnimate) surgeon.surgeon$dispatch("5", new Object[]{this, Long.valueOf(duration)});
        }
        this.mDuration = duration;
        return this;
    }

    public BaseEaseAnimate setStartDelay(long delay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (BaseEaseAnimate) surgeon.surgeon$dispatch("6", new Object[]{this, Long.valueOf(delay)});
        }
        this.mDelay = delay;
        return this;
    }

    /**
     * Reads the set rather than mDelay, so it reflects setStartDelay only after start has copied
     * the value across.
     */
    public long getStartDelay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Long) surgeon.surgeon$dispatch("7", new Object[]{this})).longValue();
        }
        return this.mAnimatorSet.getStartDelay();
    }

    public BaseEaseAnimate addAnimatorListener(Animator.AnimatorListener animatorListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (BaseEaseAnimate) surgeon.surgeon$dispatch("8", new Object[]{this, animatorListener});
        }
        this.mAnimatorSet.addListener(animatorListener);
        return this;
    }

    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            this.mAnimatorSet.cancel();
        }
    }

    public boolean isRunning() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        return this.mAnimatorSet.isRunning();
    }

    public boolean isStarted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return this.mAnimatorSet.isStarted();
    }

    public void removeAnimatorListener(Animator.AnimatorListener animatorListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, animatorListener});
        } else {
            this.mAnimatorSet.removeListener(animatorListener);
        }
    }

    public void removeAllListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
        } else {
            this.mAnimatorSet.removeAllListeners();
        }
    }

    public BaseEaseAnimate setInterpolator(Interpolator interpolator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (BaseEaseAnimate) surgeon.surgeon$dispatch("14", new Object[]{this, interpolator});
        }
        this.mInterpolator = interpolator;
        return this;
    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Long) surgeon.surgeon$dispatch("15", new Object[]{this})).longValue();
        }
        return this.mDuration;
    }

    /**
     * Hands out the live set that start runs, so subclasses add children to it directly.
     */
    public AnimatorSet getEaseAnimateProxy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (AnimatorSet) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return this.mAnimatorSet;
    }
}
