/*
 * When the bottom-bar button is tapped, opens a popup container page that wraps a form page built
 * from the launching activity's intent extras.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item

import android.content.Context
import android.net.Uri
import android.view.View

import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.nav.Navn

import java.net.URLEncoder

class WTODGetMinPriceOperateItem(detailContext: DetailContext) : BaseUIOperateItem(detailContext) {
    /**
     * The container address ends with the contentUrl parameter, so the encoded form URL appended
     * later becomes that parameter's value.
     */
    private val targetUrl: String = "http://popups.m.marketplace.example/index.htm?version=2.0&contentType=h5&windowMaskColor=000000&orientation=fromBottom&contentColor=00000000&showNow=true&widthRatio=1&heightRatio=1&contentUrl="

    override fun onItemClick(view: View?, context: Context, componentData: BottomBarModel, bar: BaseItemModel?) {
        jumpToBottomPricePage(detailContext)
    }

    private fun jumpToBottomPricePage(detailContext: DetailContext) {
        // Debug builds point the form at a different host prefix than release builds.
        val host = if (Global.isDebug()) "pre-air" else "air"
        val detailActivity = detailContext.mActivity
        val bundle = if (detailActivity != null && detailActivity.intent != null) {
            detailActivity.intent.extras
        } else {
            null
        }
        val bundleKeys = bundle?.keySet()

        val builder = Uri.parse("https://$host.marketplace.example/kapp/ad-components/dsp_od_form_dialog/home?pha=false")
                .buildUpon()

        // clearQuery drops the pha=false parameter parsed above, so the query holds only the
        // copied extras. With no activity, intent or extras, the form URL has no query at all.
        builder.clearQuery()

        bundleKeys?.forEach {
            builder.appendQueryParameter(it, bundle?.getString(it))
        }

        val url = builder.build().toString()

        // Encoding keeps the form URL's own ? and & from being read as container parameters; for
        // example, offerId=1 becomes offerId%3D1.
        val finalUrl = targetUrl + URLEncoder.encode(url, "UTF-8")

        Navn.from().to(Uri.parse(finalUrl))
    }
}
