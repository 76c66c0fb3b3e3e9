/*
 * Animation listener with three empty callbacks, so nothing runs when the animation starts,
 * repeats or ends.
 */
package com.alibaba.wireless.bobo.runtime

import android.view.animation.Animation

 class  BoBoanchorLiveRoomshowAnchorFlowSmallRocket11   internal   constructor() : Animation.AnimationListener {
   override fun onAnimationEnd(animation: Animation){
     }
   override fun onAnimationRepeat(animation: Animation){
     }
   override fun onAnimationStart(animation: Animation){
     }
}
