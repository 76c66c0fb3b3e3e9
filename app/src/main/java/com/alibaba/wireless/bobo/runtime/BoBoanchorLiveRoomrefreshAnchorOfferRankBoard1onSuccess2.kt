/*
 * Handles a successful offer-rank response for the anchor's live room. It reads the want count,
 * offer index, offer id, image, text and tracking info from the JSON, then reuses the parent
 * view's first child if it is a BoboAnchorExplainRemindView, or creates and adds one when the
 * parent has no children. It fills in the remind text, image and click listener and slides the
 * view in if it was GONE. It then shows the view only when both counts are positive, reporting
 * exposure or auto-dismiss. Nothing happens without a parent view, and if the first child is
 * another kind of view, the null checks skip every later step.
 */
package com.alibaba.wireless.bobo.runtime

import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.TranslateAnimation

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.core.optInt
import com.alibaba.wireless.bobo.core.optString
import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAnchorExplainRemindView

import java.util.HashMap

internal class BoBoanchorLiveRoomrefreshAnchorOfferRankBoard1onSuccess2   internal constructor(room: BoBoanchorLiveRoom): Function1<JSONObject?, Unit> {
  val liveRoom = room

  override fun invoke(it: JSONObject?){
    val offerWantUv: Int = it.optInt("offerWantUv")
    val offerIndex: Int = it.optInt("offerIndex")
    val offerId = it.optString("offerId")
    val imgUrl = it.optString("image")
    var explainRemindView: BoboAnchorExplainRemindView? = null
     val trackInfo: JSONObject? = it?.getJSONObject("trackInfo")
    val text = it?.optString("text")
    // These extras carry the offer id and live id to the click and auto-dismiss reports.
    val hashMap=HashMap<String,String>()
    hashMap["offerId"] = offerId
    hashMap["liveId"]=liveRoom.env.liveId
    if(liveRoom.parentView!=null){
      // Only child 0 is checked, so a parent that already has children never gets a new remind
      // view.
      if((liveRoom.parentView?.getChildCount()?:0) > 0){
        val child = liveRoom.parentView?.getChildAt(0)
        if(child is BoboAnchorExplainRemindView){
          explainRemindView = child
          child.setOfferId(offerId)
        }
      }else{
        // The offer id is set here when the view is created, and above when a view is reused.
        explainRemindView = BoboAnchorExplainRemindView(liveRoom.context)
        explainRemindView.setOfferId(offerId)
        liveRoom.parentView?.addView(explainRemindView)
      }
      // An empty or null text falls back to the built-in prompt with both numbers inserted, e.g.
      // offerWantUv 3 and offerIndex 5 put 3 and 5 into the sentence.
      if(TextUtils.isEmpty(text)){
        explainRemindView?.setBoboRemind("${offerWantUv}位买家想让你讲解${offerIndex}号商品，快去标记讲解吧～")
      }else{
        explainRemindView?.setBoboRemind(text)
      }
      explainRemindView?.setBoboOffer(imgUrl)
      // The listener keeps the whole response, so a later click can post it for recording.
      explainRemindView?.setBoboExplainClick(BoBoanchorLiveRoomrefreshAnchorOfferRankBoard1onSuccess21(trackInfo,hashMap,it,explainRemindView))
      // slide a hidden view in from the left
      if(explainRemindView != null && explainRemindView.getVisibility() == View.GONE){
        // The view starts one measured width to the left and moves to x 0 over 200 ms, with y
        // unchanged.
        val animation = TranslateAnimation(0f - explainRemindView.getMeasuredWidth().toFloat(), 0f, 0f, 0f)
        animation.duration = 200;
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.setAnimationListener(BoBoanchorLiveRoomrefreshAnchorOfferRankBoard1onSuccess22())
        explainRemindView.startAnimation(animation)
      }

      // If either count is 0 or negative, the view is hidden and an auto-dismiss is reported with
      // the offer and live ids.
      if(offerWantUv > 0 && offerIndex > 0){
        explainRemindView?.setVisibility(View.VISIBLE)
        BoBoMonitor.boboViewExpose("BoboAnchorExplainRemindView",trackInfo)
      }else{
        explainRemindView?.setVisibility(View.GONE)
        BoBoMonitor.boboUIAutoDismiss("BoboAnchorExplainRemindView_AutoDismiss",trackInfo,hashMap)
      }
    }
  }
}
