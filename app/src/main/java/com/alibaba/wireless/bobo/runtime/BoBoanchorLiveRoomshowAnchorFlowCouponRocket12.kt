/*
 * Turns a tick into a remaining count by subtracting it from the shared count reference, so 10 and
 * 3 give 7.
 */
package com.alibaba.wireless.bobo.runtime

import kotlin.jvm.internal.Ref

 class  BoBoanchorLiveRoomshowAnchorFlowCouponRocket12   internal   constructor(countRef: Ref.LongRef): Function1<Long, Long> {
  val count = countRef

   override fun invoke( it: Long): Long{
    return count.element - it
  }
}
