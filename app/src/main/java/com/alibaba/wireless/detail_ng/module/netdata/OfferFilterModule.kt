/*
 * Checks whether the server marked this offer as filtered and, if so, sends the user away from the
 * detail page. The filterModel is sought in two places: under data.data when raw net data arrives,
 * and at the top level of the detail data when loading finishes. Both paths go through
 * checkFilter, which logs an offer_filtered tracking event. It then either opens linkUrl for h5 or
 * link types or starts OfferErrorActivity for the filter type, and in both cases marks the context
 * invalid and finishes the activity.
 */
package com.alibaba.wireless.detail_ng.module.netdata

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.model.OfferFilterTypeModel
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.other.OfferErrorActivity
import com.alibaba.wireless.detail_ng.performance.ODCriticalTrackHelper
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.nav.Navn

import java.io.Serializable
import java.util.HashMap

class OfferFilterModule(context: DetailContext) : EmptyModule(context) {
    public override fun runInNetDataReceive(data: JSONObject) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, data))
            return
        }
        // containsKey guards the parsing, so a payload without filterModel never reaches
        // checkFilter from here.
        if (data.getJSONObject("data")?.containsKey("filterModel") == true) {
            val result: OfferFilterTypeModel? =
                data.getJSONObject("data")?.getObject("filterModel", OfferFilterTypeModel::class.java)
            checkFilter(result)
        }
    }

    public override fun runInNetDataFinish() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
            return
        }
        // Unlike runInNetDataReceive, this reads filterModel from the top level and calls
        // checkFilter even when it is null, which then does nothing.
        val filterModel: OfferFilterTypeModel? =
            detailContext.getDetailData()?.getObject("filterModel", OfferFilterTypeModel::class.java)
        checkFilter(filterModel)
    }

    private fun checkFilter(filterModel: OfferFilterTypeModel?) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, filterModel))
            return
        }
        // Without an activity reference nothing is tracked or navigated.
        if (filterModel != null && detailContext.mActivity != null) {
            val trackParams: MutableMap<String, String> = HashMap()
            trackParams["filterType"] = filterModel.opeType
            if (!TextUtils.isEmpty(filterModel.linkUrl)) {
                trackParams["targetUrl"] = filterModel.linkUrl
            }
            ODCriticalTrackHelper.e("offer_filtered", trackParams, detailContext.mActivity)
            // Other opeType values, and h5 or link with an empty linkUrl, only record the tracking
            // event and leave the page open.
            if (("h5" == filterModel.opeType || "link" == filterModel.opeType) && !TextUtils.isEmpty(
                    filterModel.linkUrl
                )
            ) {
                var url: String? = filterModel.linkUrl
                val queryParams: Map<String, String?>? = detailContext.queryParams
                val spm =
                    if (queryParams == null) null else queryParams["spm"]
                // A non-empty spm from the incoming query is added to the target URL. For example,
                // spm "a.b.c" adds the map {spm: "a.b.c"} to linkUrl through
                // ODUrlUtils.appendQuery, while a missing or empty spm leaves linkUrl unchanged.
                if (spm != null && "" != spm) {
                    val param: MutableMap<String, String> = HashMap()
                    param["spm"] = spm
                    url = ODUrlUtils.appendQuery(url, param, false)
                }
                Navn.from().to(Uri.parse(url))
                // In both redirect branches the next screen is started first, then the context is
                // marked invalid and the activity finished.
                detailContext.setValid(false)
                detailContext.mActivity?.finish()
            } else if ("filter" == filterModel.opeType) {
                startErrorActivity(detailContext.mActivity!!, filterModel)
                detailContext.setValid(false)
                detailContext.mActivity?.finish()
            }
        }
    }

    private fun startErrorActivity(activity: Activity?, filterModel: OfferFilterTypeModel) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, activity, filterModel))
            return
        }
        val intent: Intent = Intent(activity, OfferErrorActivity::class.java)
        // The whole filterModel is attached as a Serializable extra under the key
        // EXTRA_FILTER_TYPE.
        intent.putExtra("EXTRA_FILTER_TYPE", filterModel as Serializable)
        IntentPackageAdapter.startActivity(activity, intent)
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null
    }
}
