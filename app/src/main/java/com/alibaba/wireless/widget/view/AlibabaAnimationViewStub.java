/*
 * Extends AlibabaViewStub so that showing or dismissing its content view can play an in or out
 * Animation resource. The setters store resource ids and listeners in four fields. onViewShow and
 * onViewDismiss run the superclass step first and then call startAnimation, which reads those
 * values back through the getters and loads the animation from mContext. A resource id of 0 or
 * below plays nothing, so setting only one direction leaves the other without animation. Each
 * method first offers its call to $surgeonFlag and returns at once if that takes it.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 支持Animation的ViewStub(动画)
 */
public class AlibabaAnimationViewStub
        extends AlibabaViewStub
        implements IAnimationView {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Animation resource ids for showing and dismissing; they stay 0 until set, which
     * startAnimation treats as no animation.
     */
    private int mInAnimResId;
    private int mOutAnimResId;

    /**
     * Optional listeners attached to the matching animation when it runs; null means no listener
     * is attached.
     */
    private Animation.AnimationListener mInAnimationListener;
    private Animation.AnimationListener mOutAnimationListener;

    public AlibabaAnimationViewStub(Activity activity) {
        super(activity);
    }

    public AlibabaAnimationViewStub(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);

    }

    public AlibabaAnimationViewStub(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);

    }

    public AlibabaAnimationViewStub(Context mContext, int viewId) {
        super(mContext, viewId);

    }

    @Override
    public int getAnimationIn() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return mInAnimResId;
    }

    @Override
    public Animation.AnimationListener getAnimationListenerIn() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Animation.AnimationListener) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return mInAnimationListener;
    }

    @Override
    public Animation.AnimationListener getAnimationListenerOut() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (Animation.AnimationListener) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return mOutAnimationListener;
    }

    @Override
    public int getAnimationOut() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return mOutAnimResId;
    }

    @Override
    public void onViewDismiss() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // The superclass dismissal runs before the out animation starts on the content view;
        // passing isOut true selects the out id and out listener.
        super.onViewDismiss();
        startAnimation(this, getContentView(), true);
    }

    @Override
    public void onViewShow() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Same order for showing: superclass step first, then the in animation with isOut false.
        super.onViewShow();
        startAnimation(this, getContentView(), false);
    }

    @Override
    public void setAnimation(int animResIdIn, int animResIdOut) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(animResIdIn), Integer.valueOf(animResIdOut)});
            return;
        }
        mInAnimResId = animResIdIn;
        mOutAnimResId = animResIdOut;
    }

    /**
     * Replaces both ids and both listeners at once, so passing null clears a listener that was set
     * earlier.
     */
    @Override
    public void setAnimation(int animResIdIn, int animResIdOut, Animation.AnimationListener listenerIn, Animation.AnimationListener listenerOut) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(animResIdIn), Integer.valueOf(animResIdOut), listenerIn, listenerOut});
            return;
        }
        mInAnimResId = animResIdIn;
        mOutAnimResId = animResIdOut;
        mInAnimationListener = listenerIn;
        mOutAnimationListener = listenerOut;
    }

    @Override
    public void setAnimationIn(int animResIdIn) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(animResIdIn)});
            return;
        }
        mInAnimResId = animResIdIn;
    }

    @Override
    public void setAnimationInListener(Animation.AnimationListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        mInAnimationListener = listener;
    }

    @Override
    public void setAnimationOut(int animResIdOut) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(animResIdOut)});
            return;
        }
        mOutAnimResId = animResIdOut;
    }

    /**
     * Final, so subclasses cannot change how the id and listener are chosen. The resource ids come
     * from animView, which may be another IAnimationView, but the listeners always come from this
     * object's own getters. For example, with an in id set and the out id left at 0, a dismiss
     * call gets 0 and nothing plays.
     */
    @Override
    public final void startAnimation(IAnimationView animView, View contentView, boolean isOut) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animView, contentView, Boolean.valueOf(isOut)});
            return;
        }
        // Without a content view there is nothing to animate, so the call ends quietly.
        if (contentView == null) {
            return;
        }

        int animResId = animView.getAnimationIn();
        Animation.AnimationListener listener = getAnimationListenerIn();

        if (isOut) {
            animResId = animView.getAnimationOut();
            listener = getAnimationListenerOut();
        }

        // Loading is only attempted for positive ids, so an unset direction never reaches
        // AnimationUtils.loadAnimation.
        if (animResId > 0) {
            Animation anim = AnimationUtils.loadAnimation(mContext, animResId);
            if (listener != null) {
                anim.setAnimationListener(listener);
            }
            contentView.startAnimation(anim);
        }
    }
}
