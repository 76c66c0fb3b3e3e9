/*
 * Implements Animator.AnimatorListener with every callback empty, so attaching it to PopUpView's
 * slide-up adds no behaviour at any stage of the animation.
 */
package com.alibaba.wireless.divine_purchase.detail.widget;

import android.animation.Animator;

public final class UpAnimatorListener implements android.animation.Animator.AnimatorListener {
   @Override
   public final void onAnimationStart(Animator animation) {

   }

   @Override
   public final void onAnimationRepeat(Animator animation) {

   }

   @Override
   public final void onAnimationEnd(Animator animation) {

   }

   @Override
   public final void onAnimationCancel(Animator animation) {

   }
}
