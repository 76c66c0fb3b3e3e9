/*
 * Opens a web page for choosing a delivery address for a flash-sale quick filter, then turns the
 * page's reply, received through WVEventService, into a DeliveryAddressBean. openFlashSaleFilter
 * records the filter and its position and builds a popup URL whose content URL carries
 * flashSaleFilter=true and the tab code. parseDeliveryAddress accepts only events from a web view
 * whose URL carries those same values, and writes the parsed address back into the recorded
 * filter. The caller registers its listener to receive these events and unregisters it when done.
 */
package app.quickfilter.ui

import android.content.Context
import android.net.Uri
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventService
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.view.QuickSearchResultActivity
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.DeliveryAddressBean
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

import search.config.SearchConfig2

class DeliveryAddressFilter {

    private var filterBean: QFilterBean? = null
    /**
     * Stays -1 until openFlashSaleFilter first runs.
     */
    private var position = -1

    fun getPosition(): Int {
        return position
    }

    fun openFlashSaleFilter(tabCode: String?, position: Int, filterBean: QFilterBean) {
        this.position = position
        this.filterBean = filterBean
        var receiveAddressUrl = SearchConfig2.getReceiveAddressUrl()
        // Empty when the filter has no address id. With id 42 and tab code t, the full suffix
        // becomes &addressId=42&flashSaleFilter=true&tabCode=t, which parseDeliveryAddress later
        // reads back from the page URL.
        val addressParamStr =
            if (TextUtils.isEmpty(filterBean.deliveryAddress?.id)) ""
            else "&addressId=${filterBean.deliveryAddress?.id}"

        receiveAddressUrl += addressParamStr + "&flashSaleFilter=true&tabCode=${tabCode}"

        // The address URL is percent-encoded so that its own query stays inside the contentUrl
        // parameter of the outer popup URL.
        val url = "http://popups.m.market.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&widthRatio=1&heightRatio=0.8&showNow=true&windowMaskColor=000000&windowMaskAlpha=0.7&contentUrl=" + Uri.encode(receiveAddressUrl, "UTF-8")

        Navn.from().to(Uri.parse(url))
    }

    fun registerEventListener(listener: WVEventListener) {
        WVEventService.getInstance().addEventListener(listener)
    }

    fun unregisterEventListener(listener: WVEventListener) {
        WVEventService.getInstance().removeEventListener(listener)
    }

    fun parseDeliveryAddress(ctx: Context, tabCode: String?, what: Int, vararg args: Any?): DeliveryAddressBean? {
        var bean: DeliveryAddressBean? = null
        // Only events with code 3005 are handled. A call without a second argument is left
        // unhandled.
        if (what == 3005 && args.isNotEmpty() && args[0] != null) {
            val event = JSON.parseObject(args[0].toString())
            if ("receiveAddress" == event?.getString("event")) {
                if (args.size > 1 && args[1] is WVCallBackContext) {
                    val context = args[1] as WVCallBackContext
                    val webContext = context.webview.context
                    val uri = Uri.parse(context.webview.url)
                    val tab = uri.getQueryParameter("tabCode")

                    // All four checks must hold. The page must have been opened by
                    // openFlashSaleFilter for this tab, and the event's web view must belong to
                    // the same QuickSearchResultActivity that ctx renders into. ctx must be a
                    // SearchRenderContext, because the cast is unchecked.
                    if (
                        "true" == uri.getQueryParameter("flashSaleFilter") &&
                        tab == tabCode &&
                        (ctx as SearchRenderContext).getContext().let { it as QuickSearchResultActivity } == context.webview.context &&
                        webContext is QuickSearchResultActivity
                    ) {
                        // The address is taken only while the recorded filter is selected;
                        // otherwise bean stays null. A missing data object or field becomes an
                        // empty string, so a param without data still yields a bean with every
                        // field blank.
                        bean = (event.getJSONObject("param")?.takeIf {
                            filterBean?.selected == true
                        })?.let {
                            it.getJSONObject("data").let { data ->
                                DeliveryAddressBean().apply {
                                    id = data?.getString("id") ?: ""
                                    address = data?.getString("address") ?: ""
                                    addressCode = data?.getString("addressCode") ?: ""
                                    townCode = data?.getString("townCode") ?: ""
                                    addressCodeText = data?.getString("addressCodeText") ?: ""
                                }
                            }
                        }

                        // Storing the bean on the filter makes its id the addressId that the next
                        // openFlashSaleFilter call sends.
                        bean?.let { filterBean?.deliveryAddress = it }
                    }
                }
            }
        }
        // Null whenever any check above fails, so a caller can treat null as an event that was not
        // meant for this filter.
        return bean
    }
}
