/*
 * Opens the quick-order SKU popup for a detail page and can send a batch coupon request first.
 * showSkuOrderPopup needs a logged-in user; otherwise it starts login and returns. It then picks a
 * popup URL from the page model's globalData: an H5 SKU URL opened directly in an ODPopPageWindow,
 * a configured new SKU order link, or a built-in default. For the last two, it rewrites the
 * contentUrl query parameter with offer, action, session and spm values and starts a
 * PopPageWindow. applyBatchCoupon reads its request body from the same globalData and sends it
 * through MTOP with prefetch.
 */
package app.order3

import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail_ng.widget.odyacht.ODPopPageWindow
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.popwindow.core.PopPageWindow
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import app.detail4.DetailPageState
import logging.GlobalFlags
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.intf.MtopPrefetch
import java.net.URLDecoder
import java.net.URLEncoder

object QuickOrderHelper {

    /**
     * Opens the quick-order SKU popup configured in the page's global data.
     */
    fun showSkuOrderPopup(mPageState: DetailPageState?, actionType: String, spm: String) {
        // A null state ends the call without any effect.
        if (mPageState == null) return

        // When not logged in, login is requested and this call shows no popup.
        if (!MemberServiceHolder.getInstance().isLogin()) {
            MemberServiceHolder.getInstance().login(true)
            return
        }

        val offerId = mPageState.getOfferKey()
        val data: JSONObject? = mPageState.getModel()?.getJSONObject("globalData")

        var url = ""
        // h5CommonSkuUrl takes priority. It gets scene, spm and actionType appended directly and
        // skips the contentUrl rewrite below; an empty actionType becomes "custom".
        if (data != null && !TextUtils.isEmpty(data.getString("h5CommonSkuUrl"))) {
            url = data.getString("h5CommonSkuUrl").toString() + "&scene=nativeOD&spm=" + mPageState.getUrlPrefix() +
                    "bottombar/h5quickorder.1&actionType=" +
                    if (TextUtils.isEmpty(actionType)) "custom" else actionType
            // getActivity() must be non-null on this path; a null value throws
            // NullPointerException here, outside the try block.
            var quickOrderPop: ODPopPageWindow = ODPopPageWindow.create(mPageState.getActivity()!!, url)
            // The coupon request is sent only on this H5 path, before the popup is shown.
            applyBatchCoupon(mPageState)
            quickOrderPop?.useQuickOrderSku()
            quickOrderPop?.enableShowNow()
            quickOrderPop?.show()
            mPageState.markInitialized()
            return
        } else if (data != null && !TextUtils.isEmpty(data.getString("newSkuOrderLink"))
            && (data.getBooleanValue("newLightSkuOrder") || data.getBooleanValue("newSkuOrder"))
        ) {
            // Used only when newSkuOrderLink is non-empty and newLightSkuOrder or newSkuOrder is
            // true; otherwise the built-in default URL below applies.
            url = data.getString("newSkuOrderLink") as String
        } else {
            // Built-in popup URL whose contentUrl query value is itself a percent-encoded URL.
            url = "http://popups.m.marketplace.example/index.htm?version=2.0&contentType=weex2&navhide=forward&orientation=fromBottom&" +
                    "showNow=true&contentUrl=https%3A%2F%2Fair.marketplace.example%2Fkapp%2Fcbu-kraken%2Fweex2-sku-uni-app%2Fhome%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26renderMode%3Dtexture" +
                    "%26__removesafearea__%3D1%26cornerRadius%3D12x12x0x0%26wx_opaque%3D0&windowMaskColor=000000&" +
                    "windowMaskAlpha=0.7&widthRatio=1&heightRatio=1"
        }

        var uri = Uri.parse(url)
        try {
            // The decoded contentUrl gets plain parameters appended. For example, offerId 123 with
            // an empty actionType adds "&offerId=123&actionType=custom", then sk and spm only when
            // non-empty, and finally "&scene=nativeOD".
            var contentUrl = URLDecoder.decode(uri.getQueryParameter("contentUrl"), "utf-8")
            contentUrl += "&offerId=$offerId"
            contentUrl += "&actionType=${if (TextUtils.isEmpty(actionType)) "custom" else actionType}"
            val sessionKey = mPageState.getSessionKey()
            if (!TextUtils.isEmpty(sessionKey)) {
                contentUrl += "&sk=$sessionKey"
            }
            if (!TextUtils.isEmpty(spm)) {
                contentUrl += "&spm=$spm"
            }
            contentUrl += "&scene=nativeOD"

            // Rebuild the popup URL with the enriched contentUrl, keeping all other parameters.
            val builder = uri.buildUpon()
            // The query is rebuilt in the original key order, with only contentUrl replaced. Each
            // other key keeps only its first value, since getQueryParameter returns the first.
            builder.clearQuery()
            for (key in uri.getQueryParameterNames()) {
                if ("contentUrl" == key) {
                    builder.appendQueryParameter(key, URLEncoder.encode(contentUrl, "utf-8"))
                } else {
                    builder.appendQueryParameter(key, uri.getQueryParameter(key))
                }
            }
            uri = builder.build()
            var act: android.app.Activity? = null
            // When getActivity() is not an Activity, including null, the activity comes from
            // another lookup instead.
            if (mPageState.getActivity() is android.app.Activity) {
                act = mPageState.getActivity() as android.app.Activity
            } else {
                act = com.taobao.application.common.a_2.f()
            }

            PopPageWindow.newInstance(act, uri.toString()).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without a request when globalData has no mtopCouponBatchApplyParam object. Otherwise
     * that object is serialized to JSON and sent as the request data.
     */
    fun applyBatchCoupon(mPageState: DetailPageState?) {
        val mtopModel: JSONObject? = mPageState?.getModel()?.getJSONObject("globalData")
        if (mtopModel?.getJSONObject("mtopCouponBatchApplyParam") == null) {
            return
        }
        val mtopParam: JSONObject? = mPageState?.getModel()?.getJSONObject("globalData")
            ?.getJSONObject("mtopCouponBatchApplyParam")
        val mtopParamStr = mtopParam?.toJSONString()

        val mtopRequest = MtopRequest()
        mtopRequest.setApiName("mtop.1688.marketing.coupon.batchApplyCoupon")
        mtopRequest.setVersion("1.0")
        mtopRequest.setNeedEcode(true)
        mtopRequest.setData(mtopParamStr)
        // The request is built with a 5000 prefetch setting. The prefetch callback logs the
        // request only in debuggable builds, and the listener does nothing on success, system
        // error or error, so the response is not used.
        MtopBusiness.build(
            Mtop.instance("INNER", AppUtil.getApplication()),
            mtopRequest
        ).prefetch(5000, object : MtopPrefetch.IPrefetchCallback {
            override fun onPrefetch(mtopRequest: String?, headers: HashMap<String, String>?) {
                if (GlobalFlags.isDebuggable()) android.taobao.zenlarex.export.prerender.a_2.b("领券接口 prefetch: ", mtopRequest, 0, false)
            }
        }).registerListener(object : IRemoteBaseListener {
            override fun onSuccess(i: Int, mtopResponse: MtopResponse, baseOutDo: BaseOutDo, o: Any) {}
            override fun onSystemError(i: Int, mtopResponse: MtopResponse, o: Any) {}
            override fun onError(i: Int, mtopResponse: MtopResponse, o: Any) {}
        }).startRequest(POJOResponse::class.java)
    }
}
