/*
 * Opens the SKU selection popup for a detail page and supports it with an A/B switch lookup and a
 * coupon request prefetch. openSku picks its target by priority. If globalData has h5CommonSkuUrl,
 * it starts the coupon prefetch and shows an ODPopPageWindow directly. Otherwise it takes the
 * legacy newSkuOrderLink or a fixed fallback popup URL, decodes the inner contentUrl, adds offer,
 * action, sk, spm and scene parameters, re-encodes it and starts a PopPageWindow. The experiment
 * group read by hideNavBar is kept in methodParamGroup and shared across calls.
 */
package com.alibaba.wireless.detail_ng.utils.sku

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.widget.odyacht.ODPopPageWindow
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.popwindow.core.PopPageWindow
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import com.taobao.application.common.ApmManager
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness

import java.net.URLDecoder
import java.net.URLEncoder

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.intf.MtopPrefetch

object SkuUtil {
    /**
     * 是否隐藏navBar
     */
    fun hideNavBar(): Boolean {
        // Registers and fetches the experiment group on first use, and fetches it again on every
        // call while the group lacks an "isHit" variation.
        if (methodParamGroup == null || methodParamGroup?.variationSet?.contains("isHit") == false) {
            Valve.put(ParamGroup("AB_", "202508271917_748"))
            methodParamGroup = Valve.get("AB_", "202508271917_748")
        }
        // Defaults to true when "isHit" is absent, in which case openSku adds no hideNavBar
        // parameter.
        return if (methodParamGroup!!.variationSet?.contains("isHit") == true) {
            methodParamGroup!!.getValueAsBoolean("isHit", true)!!
        } else {
            true
        }
    }

    /**
     * 打开SKU弹层
     */
    fun openSku(detailContext: DetailContext?, actionType: String, spm: String) {
        if (detailContext == null) {
            return
        }
        var url = ""
        val offerId = detailContext.offerId
        val detailData = detailContext.detailData
        val globalData = detailData?.getJSONObject("globalData")
        if (globalData != null && !TextUtils.isEmpty(globalData.getString("h5CommonSkuUrl"))) {
            var skuUrl = globalData.getString("h5CommonSkuUrl")
            // The URL is extended by plain string concatenation starting with "&", so
            // h5CommonSkuUrl must already carry a query. An empty actionType is sent as
            // "actionType=custom".
            skuUrl += "&scene=nativeOD&spm=" + detailContext.getSpmb() + "bottombar/h5quickorder.1" + "&actionType=" + (if (TextUtils.isEmpty(actionType)) "custom" else actionType)
            val popPageWindow = ODPopPageWindow.create(detailContext.mActivity!!, skuUrl)
            // 优惠券接口预加载
            prefetchApplyCoupon(detailContext)
            popPageWindow.useQuickOrderSku()
            popPageWindow.enableShowNow()
            popPageWindow.show()
            // Returning here skips the contentUrl rewriting used by the other two sources.
            detailContext.hasH5SkuContainerOpen = true
            return
        } else if (globalData != null && !TextUtils.isEmpty(globalData.getString("newSkuOrderLink"))
            && (globalData.getBooleanValue("newLightSkuOrder") || globalData.getBooleanValue("newSkuOrder"))
        ) {
            //兼容老的弹窗
            url = globalData.getString("newSkuOrderLink")
        } else {
            // 兜底
            url =
                "http://popups.m.market.example/index.htm?version=2.0&contentType=weex2&navhide=forward&orientation=fromBottom&showNow=true&contentUrl=https%3A%2F%2Fair.market.example%2Fkapp%2Fcbu-kraken%2Fweex2-sku-uni-app%2Fhome%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26renderMode%3Dtexture%26__removesafearea__%3D1%26cornerRadius%3D12x12x0x0%26wx_opaque%3D0&windowMaskColor=000000&windowMaskAlpha=0.7&widthRatio=1&heightRatio=1"
        }
        val uri = Uri.parse(url)
        // Any exception in decoding, encoding or building the URL is only printed, and no popup
        // opens.
        try {
            // 获取原始contentUrl
            val contentUrl = uri.getQueryParameter("contentUrl")
            // 解码
            val decodeContentUrl = URLDecoder.decode(contentUrl, "UTF-8")
            // 拼接offerId
            var encodedUrl = decodeContentUrl + "&offerId=" + offerId

            // actionType 传递默认值
            encodedUrl += "&actionType=" + (if (TextUtils.isEmpty(actionType)) "custom" else actionType)

            // The sk parameter is added only when getSK() returns a non-empty value.
            var sk: String? = detailContext.getSK()
            if (!TextUtils.isEmpty(sk)) {
                sk = "&sk=$sk"
                encodedUrl += sk
            }
            if (!TextUtils.isEmpty(spm)) {
                encodedUrl += "&spm=$spm"
            }
            encodedUrl += "&scene=nativeOD"
            // 重新拼更新contentUrl
            val newUri = uri.buildUpon()
            // The query is cleared and then rebuilt from the distinct parameter names in their
            // original order. getQueryParameter returns only the first value, so repeated keys
            // collapse to one.
            newUri.clearQuery()
            for (paramKey in uri.queryParameterNames) {
                if ("contentUrl" == paramKey) {
                    // The modified inner URL is encoded again so that it stays a single query
                    // value of the outer URL.
                    newUri.appendQueryParameter(paramKey, URLEncoder.encode(encodedUrl, "UTF-8"))
                } else {
                    newUri.appendQueryParameter(paramKey, uri.getQueryParameter(paramKey))
                }
            }
            // 拼面navBar控制标识
            if (!hideNavBar()) {
                // The parameter is sent only when the experiment says not to hide; otherwise it is
                // omitted and the popup keeps its default.
                newUri.appendQueryParameter("hideNavBar", "false")
            }
            // 重新组装uri
            val realUrl = newUri.build().toString()
            // If mActivity is not an Activity, the current top activity from ApmManager hosts the
            // popup.
            val activity = if (detailContext.mActivity is Activity) detailContext.mActivity as Activity? else null
            PopPageWindow.newInstance(activity ?: ApmManager.getTopActivity(), realUrl).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 预加载领券
     */
    @SuppressLint("CheckResult")
    fun prefetchApplyCoupon(detailContext: DetailContext?) {
        // No request is built unless globalData carries mtopCouponBatchApplyParam. That object is
        // sent unchanged as the JSON request body.
        if (null == detailContext?.detailData?.getJSONObject("globalData")?.getJSONObject("mtopCouponBatchApplyParam")) {
            return
        }
        val param =
            detailContext.detailData?.getJSONObject("globalData")
                ?.getJSONObject("mtopCouponBatchApplyParam")
                ?.toJSONString()

        val mtopRequest = MtopRequest()
        mtopRequest.apiName = "mtop.1688.marketing.coupon.batchApplyCoupon"
        mtopRequest.version = "1.0"
        mtopRequest.setNeedEcode(true)
        mtopRequest.setData(param)
        val mtopBusiness = MtopBusiness.build(
            Mtop.instance(
                "INNER",
                AppUtil.getApplication() as Context?
            ), mtopRequest
        )
            .prefetch(
                5000,
                MtopPrefetch.IPrefetchCallback { type, params ->
                    if (Global.isDebug()) {
                        // Debug builds show a toast with the prefetch callback type.
                        ToastUtil.showToast("领券接口 prefetch: $type")
                    }
                })
            .registerListener(object : IRemoteBaseListener {
                // All listener callbacks are empty, so this request has no visible effect here
                // beyond being issued as a prefetch.
                override fun onError(i: Int, mtopResponse: MtopResponse, o: Any) {
                }

                override fun onSuccess(
                    i: Int,
                    mtopResponse: MtopResponse,
                    baseOutDo: BaseOutDo,
                    o: Any
                ) {
                }

                override fun onSystemError(i: Int, mtopResponse: MtopResponse, o: Any) {
                }
            })

        mtopBusiness
            .startRequest(POJOResponse::class.java)
    }

    /**
     * Set only by hideNavBar and never cleared in this object, so later calls reuse the group once
     * it contains "isHit".
     */
    private var methodParamGroup: ParamGroup? = null
}
