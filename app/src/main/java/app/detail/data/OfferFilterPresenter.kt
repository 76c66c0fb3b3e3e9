/*
 * Reacts to a filterModel, found either in the page model at load time or in later data, by
 * reporting it and possibly leaving the page. For h5 or link types with a URL it navigates there
 * and keeps the incoming spm parameter; for the filter type it opens OfferErrorActivity with the
 * model. Both leaving paths disable the page state and finish the activity.
 */
package app.detail.data

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.model.OfferFilterTypeModel
import com.alibaba.wireless.detail_ng.other.OfferErrorActivity
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker
import com.alibaba.wireless.nav.Navn
import base.BaseComponent2
import app.detail4.DetailPageState
import app.url.UrlUtils

class OfferFilterPresenter(pageState: DetailPageState) : BaseComponent2(pageState) {
    override fun onLoad() {
        val model = state().model
        handleFilter(model?.getObject("filterModel", OfferFilterTypeModel::class.java))
    }

    override fun onData(data: JSONObject) {
        val dataJson = data.getJSONObject("data")
        // Only data that carries a filterModel key triggers handling, so ordinary updates leave
        // the page alone.
        if (dataJson != null && dataJson.containsKey("filterModel")) {
            handleFilter(data.getJSONObject("data")?.getObject("filterModel", OfferFilterTypeModel::class.java))
        }
    }

    fun handleFilter(offerFilterTypeModel: OfferFilterTypeModel?) {
        // Without an activity nothing is reported or opened.
        if (offerFilterTypeModel != null && state().activity != null) {
            val map = HashMap<String, String>()
            map["filterType"] = offerFilterTypeModel.opeType
            if (!TextUtils.isEmpty(offerFilterTypeModel.linkUrl)) {
                map["targetUrl"] = offerFilterTypeModel.linkUrl
            }
            // Reported for every filter type, including types that take no further action.
            PerformanceTracker.reportError(state().activity, "offer_filtered", map)
            if ("h5" == offerFilterTypeModel.opeType || "link" == offerFilterTypeModel.opeType) {
                // An h5 or link model with an empty URL is only reported, and the page stays open.
                if (!TextUtils.isEmpty(offerFilterTypeModel.linkUrl)) {
                    var url = offerFilterTypeModel.linkUrl
                    val params = state().queryParams
                    val spm = params?.get("spm")
                    // Example: with spm=a.b.c in the page query, spm=a.b.c is appended to the
                    // target URL; an empty or missing spm leaves the URL unchanged.
                    if (spm != null && "" != spm) {
                        val linkParams = HashMap<String, String>()
                        linkParams["spm"] = spm
                        url = UrlUtils.appendQueryParams(url, linkParams, false)
                    }
                    Navn.from().to(Uri.parse(url))
                    state().enabled = false
                    state().activity?.finish()
                }
            } else if ("filter" == offerFilterTypeModel.opeType) {
                val activity = state().activity!!
                val intent = Intent(activity, OfferErrorActivity::class.java)
                intent.putExtra("EXTRA_FILTER_TYPE", offerFilterTypeModel)
                IntentPackageAdapter.startActivity(activity, intent)
                state().enabled = false
                state().activity?.finish()
            }
        }
    }
}
