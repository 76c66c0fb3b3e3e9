/*
 * Error callback that prints the throwable's stack trace and does nothing else.
 */
package com.alibaba.wireless.bobo.runtime

 object BoBoanchorLiveRoomrefreshAnchorOfferRankBoard1onSuccess3 : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable){
    it.printStackTrace()
  }
}
