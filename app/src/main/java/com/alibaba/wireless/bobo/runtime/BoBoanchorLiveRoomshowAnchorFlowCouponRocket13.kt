/*
 * Observer for the coupon rocket's remaining count. Only a value of exactly 0 acts: it disposes
 * the room's coupon count disposable, hides the rocket view and reports an auto-dismiss with the
 * room's tracking info. A null or nonzero value does nothing.
 */
package com.alibaba.wireless.bobo.runtime

import android.view.View

import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAnchorCouponRocketView

 class  BoBoanchorLiveRoomshowAnchorFlowCouponRocket13   internal   constructor(room: BoBoanchorLiveRoom, rocketView: BoboAnchorCouponRocketView?): Function1<Long?, Unit> {
  val liveRoom = room
  val couponRocketView = rocketView

   override fun invoke( it: Long?){
    if(it == 0L){
      liveRoom.mCouponCountCompositeDisposable.dispose()
      couponRocketView?.setVisibility(View.GONE)
      BoBoMonitor.boboUIAutoDismiss("BoboAnchorCouponRocketView_AutoDismiss", liveRoom.trackInfo)
    }
  }
}
