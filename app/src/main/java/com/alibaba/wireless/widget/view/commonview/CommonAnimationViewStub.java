/*
 * Plays enter and exit animations on the stub's content view. Callers store animation resource ids
 * and optional listeners through the setters. The show and dismiss hooks then pick the in or out
 * pair and play it. Each hook runs the base behaviour first and then calls startAnimation. Nothing
 * plays when the content view is null or the chosen id is not positive.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.widget.view.IAnimationView;

/**
 * view的动画显示：显示和隐藏内容时播放设置的进出动画
 */
public class CommonAnimationViewStub extends CommonViewStub implements
    IAnimationView {

  /**
   * Animation resource ids; the default 0, or any value not above 0, means no animation is played.
   */
  private int mInAnimResId;
  private int mOutAnimResId;

  /**
   * Optional listeners, attached only when non-null and only when an animation with a positive id
   * is actually loaded.
   */
  private AnimationListener mInAnimationListener;
  private AnimationListener mOutAnimationListener;

  public CommonAnimationViewStub(Activity context) {
    super(context);
  }

  public CommonAnimationViewStub(Context context, int defStyleAttr) {
    super(context, defStyleAttr);
  }

  public CommonAnimationViewStub(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CommonAnimationViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getAnimationIn() {
    return mInAnimResId;

  }

  @Override
  public AnimationListener getAnimationListenerIn() {
    return mInAnimationListener;
  }

  @Override
  public AnimationListener getAnimationListenerOut() {
    return mOutAnimationListener;
  }

  @Override
  public int getAnimationOut() {
    return mOutAnimResId;

  }

  /**
   * The base dismiss runs before the exit animation starts on the content view, with isOut set to
   * true.
   */
  @Override
  public void onViewDismiss() {
    super.onViewDismiss();
    startAnimation(this, getContentView(), true);
  }

  /**
   * The base show runs first, so the content view can exist by the time the enter animation is
   * started on it.
   */
  @Override
  public void onViewShow() {
    super.onViewShow();
    startAnimation(this, getContentView(), false);
  }

  @Override
  public void setAnimation(int animIn, int animOut) {
    mInAnimResId = animIn;
    mOutAnimResId = animOut;
  }

  @Override
  public void setAnimation(int animIn, int animOut, AnimationListener inListener, AnimationListener outListener) {
    mInAnimResId = animIn;
    mOutAnimResId = animOut;
    mInAnimationListener = inListener;
    mOutAnimationListener = outListener;
  }

  @Override
  public void setAnimationIn(int id) {
    mInAnimResId = id;
  }

  @Override
  public void setAnimationInListener(AnimationListener listener) {
    mInAnimationListener = listener;
  }

  @Override
  public void setAnimationOut(int id) {
    mOutAnimResId = id;
  }

  /**
   * The resource ids are read from the view argument, but the listeners always come from this
   * stub's own fields. For example, isOut true with an out id of 0 loads nothing and returns
   * silently.
   */
  @Override
  public final void startAnimation(IAnimationView view, View destView, boolean isOut) {
    if (destView == null) {
      return;
    }

    int resId = view.getAnimationIn();
    AnimationListener listener = getAnimationListenerIn();
    if (isOut) {
      resId = view.getAnimationOut();
      listener = getAnimationListenerOut();
    }

    if (resId > 0) {
      // A new Animation is loaded on every call, so one listener may receive callbacks from
      // several separate runs.
      Animation animation = AnimationUtils.loadAnimation(mContext, resId);
      if (listener != null) {
        animation.setAnimationListener(listener);
      }
      destView.startAnimation(animation);
    }
  }
}
