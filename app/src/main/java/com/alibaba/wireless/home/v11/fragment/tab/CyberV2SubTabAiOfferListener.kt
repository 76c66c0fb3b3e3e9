/*
 * Handles the AI offer-list response on the main thread while the fragment is still attached. It
 * inserts any returned items at insertPosition + 1 and then records its part through the shared
 * flags. Unlike the card listener, it marks itself finished even when the result failed or held no
 * "items", and it shows no toast.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import kotlin.jvm.internal.Ref

class CyberV2SubTabAiOfferListener(
    private val fragment: CyberV2SubTabFragment,
    private val insertPosition: Int,
    private val aiOfferListComponentFinished: Ref.BooleanRef,
    private val aiCardComponentFinished: Ref.BooleanRef
) : NetDataListener {
    override fun onProgress(s: String?, i: Int, i1: Int) {}

    override fun onDataArrive(netResult: NetResult?) {
        // Null for a failed, missing or non-POJOResponse result, or when there is no "items"
        // array; an empty array is not filtered out.
        val listData = (netResult?.takeIf { it.isSuccess }?.data as? POJOResponse)?.data?.getJSONArray("items")
        CyberRenderThreadPool.runInMainThread(
            Runnable {
                if (fragment.isAdded && fragment.activity != null && fragment.view != null) {
                    // 1. 插入AI列表数据
                    if (listData != null) {
                        // The offset places the offers directly after the AI card slot at
                        // insertPosition.
                        fragment.cyberContext.containerRenderer.insert(
                            fragment.context!!,
                            "tabList",
                            insertPosition + 1,
                            listData
                        )
                    }
                    // 2. 尝试关闭Loading
                    aiOfferListComponentFinished.element = true
                    // Passes both flags as they stand, so the card flag is still false if the card
                    // response has not been handled yet.
                    fragment.tryFinishLoadingAIList(
                        aiCardComponentFinished.element,
                        aiOfferListComponentFinished.element
                    )
                }
            }
        )
    }
}
