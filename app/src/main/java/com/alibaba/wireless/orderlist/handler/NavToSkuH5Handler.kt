/*
 * Handles "navToSkuH5" events on an order list item, where the first string in the event
 * parameters is a status. Status "1" builds an H5 SKU-modification URL from the component's
 * fields, starts a prefetch of the offer's SKU selector data and then navigates to the URL; "0"
 * does nothing; any other value shows a toast. The base handler runs first, and the mComponent and
 * context used later come from the handler. An A/B parameter group decides the isPrefetchSku flag
 * that the URL carries.
 */
package com.alibaba.wireless.orderlist.handler

import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.halo.base.event.base.BaseEvent
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import com.alibaba.wireless.zenlarex.prefetch.CommonPrefetchUtil
import java.net.URLEncoder

class NavToSkuH5Handler : EventHandler() {
    companion object {
        // 由 Surgeon 框架自动生成
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
    override fun onHandleEvent(event: BaseEvent) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, event))
            return
        }
        super.onHandleEvent(event)
        val eventParams = event.getEventParams<Any>()
        if (eventParams is ArrayList<*>) {
            // Parameters that are not an ArrayList, and lists holding any non-String element, are
            // ignored without a toast.
            if (eventParams.all { it is String }) {
                // An empty list defaults to "0", which does nothing.
                val status = eventParams.getOrNull(0)?.toString() ?: "0"
                if ("0" == status) {
                    //不可修改
                } else if ("1" == status) {
                    //可修改
                    val modifySkuH5Url = OrderMainFragment.MODIFY_SKU_URL
                    // With no URL configured the handler returns before it reads any field, so
                    // neither the prefetch nor the navigation happens.
                    if (TextUtils.isEmpty(modifySkuH5Url)) {
                        return
                    }

                    val fields = mComponent.fields
                    val itemId = mComponent.key
                    val parent = mComponent.parent
                    // containerId is the key of the item's parent component and goes into the URL
                    // as itemContainerId.
                    val containerId = parent.key
                    val offerId = fields.getString("offerId")
                    val skuTitle = fields.getString("skuTitle")
                    val skuId = fields.getString("skuId")
                    val specId = fields.getString("specId")

                    val startTime = System.currentTimeMillis()

                    // A missing parameter group, or a group without isPrefetchSku, gives false.
                    val paramGroup: ParamGroup? =
                        Valve.get("AB_", "202409181522_278") as ParamGroup?
                    val isPrefetchSku =
                        paramGroup?.getValueAsBoolean("isPrefetchSku", false) ?: false

                    // Only events whose type is "navToSkuH5" prefetch and navigate; for any other
                    // type, status "1" reads the fields and the switch and then ends without
                    // acting.
                    if ("navToSkuH5" == event.eventType) {
                        // Only skuTitle is URL-encoded, and it is empty when missing; the other
                        // fields go in as they are, and a null one is written as the text "null".
                        // The base URL is assumed to already hold a query, since the first
                        // parameter starts with "&".
                        val url = "${modifySkuH5Url}&event=modifySku" +
                            "&itemId=${itemId}" +
                            "&offerId=${offerId}" +
                            "&skuTitle=${URLEncoder.encode(skuTitle ?: "")}" +
                            "&skuId=${skuId}" +
                            "&specId=${specId}" +
                            "&itemContainerId=${containerId}" +
                            "&startTime=${startTime}" +
                            "&uuid=${offerId}" +
                            "&isPrefetchSku=${isPrefetchSku}"
                        // 打入预取SKU逻辑
                        val prefetchObject = JSONObject().apply {
                            put("api", "mtop.1688.wosc.queryofferskuselectormodel")
                            put("v", "1.0")
                            put("uuid", offerId)
                            put("navTarget", "weex2")
                            put(
                                "params", JSONObject().apply {
                                    put("useCase", "1688detail")
                                    put("offerId", offerId)
                                    put("bizScene", "unknown")
                                    put("urlParam", "actionType=addCart&sk=addCart")
                                }
                            )
                        }
                        // The prefetch starts before the navigation, so its request, which carries
                        // as uuid the same offerId the URL passes as uuid, can already be under
                        // way when the page opens.
                        CommonPrefetchUtil.prefetchData(prefetchObject)

                        Navn.from().to(Uri.parse(url))
                    }
                } else if ("2" == status) {
                    // Status "2" and any unknown status show the same short toast, using the
                    // handler's context.
                    Toast.makeText(context, "该商品暂不支持直接修改", Toast.LENGTH_SHORT).show()
                } else {
                    //其他
                    Toast.makeText(context, "该商品暂不支持直接修改", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    override fun getType(): String {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as String
        }
        return "navToSkuH5"
    }
}
