/*
 * Turns a tap on the share icon into a launch of the share screen, and reports the tap to the
 * tracker. Both methods read the page model from the host context, which must implement
 * DetailContextProvider or the cast throws. onItemClick reads the shareModel object, and
 * trackClick also reads detailModel. Each method first offers itself to the companion hook under
 * its own id and returns early if the hook takes it.
 */
package com.alibaba.wireless.detail_ng.components.navbar.icon

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.share.model.ShareModel
import com.alibaba.wireless.util.AppUtil
import app.track.OfferDetailTracker
import java.util.HashMap

class ShareNavIcon(context: Context, data: JSONObject) : BaseNavIcon(context, data) {

    override fun onItemClick() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this))
            return
        }
            val context: Context = getContext()
            // This is null when the detail context, model or shareModel is missing. Every later
            // read goes through ?., so the share screen still opens with null fields and an empty
            // offerId.
            val shareModelObject: JSONObject? =
                (getContext() as DetailContextProvider).detailContext?.model
                    ?.getJSONObject("shareModel")
            val model = ShareModel()
            model.setNewBridge(true)
            val params = JSONObject()
            // These are defaults, replaced below only by non-empty values from offerTag.
            params["bizType"] = "offer"
            params["sceneType"] = "offerdetail"
            if (shareModelObject?.getJSONObject("offerTag") != null) {
                val shareTag = shareModelObject.getJSONObject("offerTag")
                if (!TextUtils.isEmpty(shareTag.getString("shareBizType"))) {
                    params["bizType"] = shareTag.getString("shareBizType")
                }
                if (!TextUtils.isEmpty(shareTag.getString("shareSceneType"))) {
                    params["sceneType"] = shareTag.getString("shareSceneType")
                }
            }
            model.setFromWhere("offerdetail")
            val offerId = shareModelObject?.getString("offerId") ?: ""
            // TextUtils.isEmpty treats null as empty. With sk "abc" the query is
            // ?rpg-cnt=share.offerDetail&sk=abc; otherwise the sk pair is left out.
            val sk = if (!TextUtils.isEmpty(shareModelObject?.getString("sk"))) {
                "?rpg-cnt=share.offerDetail&sk=" + shareModelObject?.getString("sk")
            } else {
                "?rpg-cnt=share.offerDetail"
            }
            val offerIdPart = "&offerId=$offerId"
            // The "?" in the template is replaced by offerId before the query is appended. For
            // example, offerId 123 with no sk gives a path ending
            // offer/123.html?rpg-cnt=share.offerDetail&offerId=123.
            val pageUrl = "https://m.store.example/offer/?.html".replace("?", offerId) + sk + offerIdPart
            params["originalUrl"] = pageUrl
            params["shareContent"] = shareModelObject?.getString("subTitle")
            params["shareTitle"] = shareModelObject?.getString("subject")
            params["sharePicUrl"] = shareModelObject?.getString("picUrl")
            // The offer id also goes under pageContent.businessId, matching setBusinessId on the
            // model below.
            val pageContent = JSONObject()
            pageContent["businessId"] = offerId
            params["pageContent"] = pageContent
            // The same URL, title, picture and content fill both the request params and the
            // model's own fields.
            model.setShareUrl(pageUrl)
            model.setShareTitle(shareModelObject?.getString("subject"))
            model.setSharePicUrl(shareModelObject?.getString("picUrl"))
            model.setShareContent(shareModelObject?.getString("subTitle"))
            model.setBusinessId(offerId)
            model.setMiniAppId(shareModelObject?.getString("miniAppId"))
            model.setPath(shareModelObject?.getString("path"))
            model.setNewShareReqParams(params)
            // The share screen is reached by its action name, pinned to this app's package, and
            // receives the model as the shareModel extra.
            val intent = Intent("com.alibaba.android.share.ShareActivity")
            intent.setPackage(AppUtil.getPackageName())
            intent.putExtra("shareModel", model)
            IntentPackageAdapter.startActivity(context, intent)
    }

    override fun trackClick() {
        // Hook id "2" is used for trackClick, apart from the "1" that onItemClick uses.
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
            return
        }

            // The types are nullable because getString may return null. The map is then cast to
            // non-null types for the tracker.
            val params: MutableMap<String?, String?> = HashMap<String?, String?>()
            val model: JSONObject? =
                (getContext() as DetailContextProvider).detailContext?.model
            val detailModelObject = model?.getJSONObject("detailModel")
            if (detailModelObject != null) {
                val offerId = detailModelObject.getString("offerId")
                params.put("offerId", offerId)
            }
            val shareModelObject = model?.getJSONObject("shareModel")
            if (shareModelObject != null) {
                // A shareIconImg that is absent or empty is sent as an empty string.
                val shareIconImg =
                    if (TextUtils.isEmpty(model!!.getJSONObject("shareModel").getString("shareIconImg")))
                        ""
                    else
                        model.getJSONObject("shareModel").getString("shareIconImg")
                params["shareIconImg"] = shareIconImg
            }
            // These labels are fixed and sent on every tap, whatever the model holds.
            params["shareType"] = "old"
            params["_a_typ"] = "share"
            params["scene"] = "offerdetail"
            params["spm-cnt"] = "a262eq.8239380/24V2.head.share"
            OfferDetailTracker.trackClickWithArgs(
               context,
                "/1688.od_offerdetail.head.share",
                params as MutableMap<String, String>
            )

    }

    companion object {
        // Hot-patch hook: when set, calls are dispatched to the patched implementation
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
