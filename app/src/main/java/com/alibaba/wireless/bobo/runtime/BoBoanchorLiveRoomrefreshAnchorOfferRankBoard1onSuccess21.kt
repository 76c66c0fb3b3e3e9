/*
 * Click handler for the explain remind view. A click records a tracked click with the offer and
 * live ids and, when the response object exists, posts it on the default EventBus as a
 * begin-record-offer event. Closing hides the view and records a close.
 */
package com.alibaba.wireless.bobo.runtime

import android.util.Log
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.config.BoBoEvent
import com.alibaba.wireless.bobo.config.Event
import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAnchorExplainRemindView

import de.greenrobot.event.EventBus

import java.util.HashMap

class  BoBoanchorLiveRoomrefreshAnchorOfferRankBoard1onSuccess21   internal constructor(
  val trackInfo: JSONObject?,
  val extras: HashMap<String, String>,
  val offerRank: JSONObject?,
  val explainRemindView: BoboAnchorExplainRemindView?
) : BoboAnchorExplainRemindView.OnExplainClickListener {

  override fun onClick() {
    BoBoMonitor.boboUIClick("BoboAnchorExplainRemindView_Click", trackInfo, extras)
    Log.d("BOBO", "setBoboExplainClick")
    // With no response object, only the click is tracked and no event is posted.
    if (offerRank != null) {
      EventBus.getDefault().post(BoBoEvent(Event.EVENT_BEGIN_RECORD_OFFER, offerRank))
    }
  }

  override fun onClose() {
    explainRemindView?.setVisibility(View.GONE)
    BoBoMonitor.boboUIClose("BoboAnchorExplainRemindView_Close", trackInfo)
  }
}
