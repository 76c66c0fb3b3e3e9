/*
 * Observer for the small rocket's remaining count. Only a value of exactly 0 acts: it hides the
 * view, reports an auto-dismiss and disposes the room's coupon count disposable, the same one the
 * coupon rocket observer uses. Anything held there stops as well.
 */
package com.alibaba.wireless.bobo.runtime

import android.view.View

import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAnchorSmallRocketView

 class  BoBoanchorLiveRoomshowAnchorFlowSmallRocket13   internal   constructor(room: BoBoanchorLiveRoom, rocketView: BoboAnchorSmallRocketView?): Function1<Long?, Unit> {
  val liveRoom = room
  val smallRocketView = rocketView

   override fun invoke( it: Long?){
    if(it == 0L){
      liveRoom.mCouponCountCompositeDisposable.dispose()
      smallRocketView?.setVisibility(View.GONE)
      BoBoMonitor.boboUIAutoDismiss("BoboAnchorSmallRocketView_AutoDismiss", liveRoom.trackInfo)
    }
  }
}
