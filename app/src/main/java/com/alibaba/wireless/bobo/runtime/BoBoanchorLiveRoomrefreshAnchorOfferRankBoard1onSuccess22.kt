/*
 * Listener for the remind view's slide-in animation; all three callbacks are empty, so no step
 * follows it.
 */
package com.alibaba.wireless.bobo.runtime

import android.view.animation.Animation

 class  BoBoanchorLiveRoomrefreshAnchorOfferRankBoard1onSuccess22   constructor() : Animation.AnimationListener {
   override fun onAnimationEnd(animation: Animation){
     }
   override fun onAnimationRepeat(animation: Animation){
     }
   override fun onAnimationStart(animation: Animation){
     }
}
