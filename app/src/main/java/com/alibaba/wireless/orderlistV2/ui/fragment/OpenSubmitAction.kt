/*
 * Opens the order submit page from an action payload holding url and toastText. Without a url
 * nothing happens; otherwise any toast is shown and one of two launches follows. When the ultron
 * fields flag hitPlaceOrderNewAB is true and the url lacks the checked prefix, params are built
 * under a random UUID, saved to PrefetchHandler and injected as JS; otherwise the raw payload
 * travels as an intent extra.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.orderlistV2.buildPlaceOrderParams
import com.alibaba.wireless.orderlistV2.logError
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtils
import prefetch.PrefetchHandler
import app.velo.prefetch.VeloPrefetcher
import java.net.URLEncoder
import java.util.UUID
import com.alibaba.wireless.orderlistV2.query as getValueByDpath

internal class OpenSubmitAction(
    private val data: JSONObject,
    private val fragment: BaseShopCartTabFragment,
) : () -> Unit {

    override fun invoke() {
        val url = data.getValueByDpath<String>("url")
        logError(fragment.purchaseType, "openSubmit", "url:", url)
        val toast = data.getValueByDpath<String>("toastText")
        // TextUtils.isEmpty treats null and "" alike, so a missing url also skips the toast.
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToastSafe(0, toast, false)
        }
        val plusCardSelected  = fragment.dataModel.currentPlusCardSelected
        // A null ultron value or missing fields yields null, and that, like false, selects the
        // legacy branch.
        val hitPlaceOrderNewAB = (fragment.dataModel.ultronLiveData.value)?.data
            ?.getJSONObject("fields")
            ?.getBooleanValue("hitPlaceOrderNewAB")
        if (hitPlaceOrderNewAB == true && url?.startsWith("https://make2.m.market.example") != true) {
            // 新下单页：参数通过 UUID 关联，并以注入的 JS 传入页面
            val uniqueId = UUID.randomUUID().toString()
            val jsonString = buildPlaceOrderParams(data, uniqueId, fragment.getFirstProductInfo()).toJSONString()
            // The same JSON is also injected as window.__INITIAL_PARAMS_NATIVE__ below, so both
            // routes carry identical params tied to uniqueId.
            PrefetchHandler.saveSpareParams(jsonString)
            try {
                val urlBuilder = StringBuilder(url)
                if (url?.contains("?") == true) {
                    urlBuilder.append("&")
                } else {
                    urlBuilder.append("?")
                }
                urlBuilder.append("__immersive__=1&__existtitle__=1")
                urlBuilder.append("&orderParamsUUID=$uniqueId")
                urlBuilder.append("&clickTime=${System.currentTimeMillis()}")
                urlBuilder.append("&mtopStartTime=${VeloPrefetcher.getCartSubmitTime()}")
                urlBuilder.append("&plusCardSelected=")
                urlBuilder.append(plusCardSelected)
                // A failure reading or encoding loginId only drops that parameter; the launch
                // still proceeds.
                try {
                    if (!TextUtils.isEmpty(UserInfoManager.getInstance().getLoginId())) {
                        urlBuilder.append("&loginId=")
                        // UTF-8 URL encoding keeps characters such as & or spaces in the id from
                        // breaking the query.
                        urlBuilder.append(URLEncoder.encode(UserInfoManager.getInstance().getLoginId(), "UTF-8"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logError(fragment.purchaseType, "openSubmit loginid error", e.message)
                }
                val intent = Intent("com.alibaba.wirless.action.zenlarex")
                intent.setPackage(AppUtil.getApplication().packageName)
                intent.putExtra("URL", urlBuilder.toString())
                intent.putExtra("customInjectedJS", "window.__INITIAL_PARAMS_NATIVE__ = $jsonString")
                // No activity starts if the fragment has no context.
                fragment.context?.let { IntentPackageAdapter.startActivity(it, intent) }
            } catch (e: Exception) {
                e.printStackTrace()
                logError(fragment.purchaseType, "openSubmit error", e.message)
            }
        } else {
            val intent = Intent("com.alibaba.wirless.action.zenlarex")
            intent.setPackage(AppUtil.getApplication().packageName)
            // The legacy url carries only clickTime and plusCardSelected, with no UUID.
            intent.putExtra(
                "URL",
                if (url?.contains("?") == true) {
                    "${url}&clickTime=${System.currentTimeMillis()}&plusCardSelected=${plusCardSelected}"
                } else {
                    "${url}?clickTime=${System.currentTimeMillis()}&plusCardSelected=${plusCardSelected}"
                }
            )
            // The whole payload goes as PARAMS instead of saved or injected params.
            intent.putExtra("PARAMS", this.data.toJSONString())
            fragment.context?.let { IntentPackageAdapter.startActivity(it, intent) }
        }
    }
}
