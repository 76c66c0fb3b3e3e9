/*
 * Base for ease effects, each owning one AnimatorSet that a subclass fills in prepare(view).
 * setTarget calls reset and then prepare on the view. Duration, delay and interpolator are only
 * stored in fields until start copies them onto the set, so they must be set before start or
 * animate. Because the same set is kept for the whole life of the instance, listeners added to it
 * stay across plays until removed.
 */
package com.taobao.message.zhouyi.databinding.anim.ease.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Base class of all animate.所有具体效果动画的基类
 */
@TargetApi(11)
public abstract class BaseEaseAnimate {

    /**
     * Default length in milliseconds, used at start when the stored duration is 0 or negative.
     */
    public final static long DURATION = 800L;

    /**
     * Created once in the constructor and reused, so a second setTarget on the same instance
     * prepares the same set again.
     */
    private AnimatorSet mAnimatorSet;

    private long mDuration = DURATION;

    private long mDelay;

    private Interpolator mInterpolator;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public BaseEaseAnimate() {
        mAnimatorSet = new AnimatorSet();

    }

    public AnimatorSet getEaseAnimateProxy(){
    	return this.mAnimatorSet;
    }
    
    /**
     * An empty hook, called by setTarget before prepare, so subclasses can restore the view's
     * properties before new animations are built.
     */
    public void reset(View view) {
    }

    protected abstract void prepare(View view);

    public BaseEaseAnimate setTarget(View view) {
        reset(view);
        prepare(view);
        return this;
    }

    public void animate() {
        start();
    }

    public void start() {
        if (mInterpolator != null) {
        	mAnimatorSet.setInterpolator(mInterpolator);
        }
        // A negative delay is stored back as 0 before it reaches the set.
        if (mDelay <= 0) {
            mDelay = 0;
        }
        mAnimatorSet.setStartDelay(mDelay);
        // A non-positive duration is replaced with the default, so setDuration(0) followed by
        // start plays for 800 ms.
        if (mDuration <= 0) {
        	mDuration = DURATION;
        }
        // AnimatorSet.setDuration applies this length to every child animation, replacing any
        // duration that prepare gave them.
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }

    public BaseEaseAnimate setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public BaseEaseAnimate setStartDelay(long delay) {
        mDelay = delay;
        return this;
    }

    /**
     * Reads from the set, so it shows only the delay applied by the last start, not later
     * setStartDelay calls.
     */
    public long getStartDelay() {
        return mAnimatorSet.getStartDelay();
    }

    public BaseEaseAnimate addAnimatorListener(Animator.AnimatorListener l) {
    	mAnimatorSet.addListener(l);
        return this;
    }

    public void cancel() {
    	mAnimatorSet.cancel();
    }

    public boolean isRunning() {
        return mAnimatorSet.isRunning();
    }

    public boolean isStarted() {
        // AnimatorSet.isStarted exists only from API 14. On older versions isRunning is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return mAnimatorSet.isStarted();
        } else {
            return mAnimatorSet.isRunning();
        }
    }

    public void removeAnimatorListener(Animator.AnimatorListener l) {
    	mAnimatorSet.removeListener(l);
    }

    public void removeAllListener() {
    	mAnimatorSet.removeAllListeners();
    }

    public BaseEaseAnimate setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    /**
     * Returns the stored field, which can still be non-positive if start has not yet replaced it.
     */
    public long getDuration() {
        return mDuration;
    }
}
