/*
 * Keeps the cart item count in a process-wide singleton and refreshes it from a remote count
 * query. On first use the object registers a login listener that zeroes the count when weedout is
 * reported. refreshCartNum sends the request only while a user is logged in. It stores the
 * returned value and then reports it through the caller's listener once the asynchronous response
 * arrives.
 */
package com.alibaba.wireless.detail_ng.service.impl.addcart

import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.user.LoginListener

object CartNumberManager {

    var cartNum = 0
        set(value) {
            field = value
        }
        get() {
            return field
        }

    init {
        AliMemberHelper.getService().addLoginListener(object : LoginListener {

            override fun success() {
            }

            override fun failured() {

            }

            override fun weedout() {
                cartNum = 0
            }

            override fun cancel() {
            }

            override fun isOnlyCallback(): Boolean {
                return false
            }
        })
    }

    /**
     * Does nothing and never calls the listener when no user is logged in, since the request
     * carries the session.
     */
    fun refreshCartNum(listener: CartNumListener) {
        if (AliMemberHelper.getService().isLogin) {
            val mtopRequest = MtopApi().apply {
                API_NAME = "mtop.1688.buycenter.MtopPurchaseService.queryCount"
                VERSION = "1.0"
                NEED_ECODE = true
                NEED_SESSION = true
            }
            val mService = ServiceManager.get(
                NetService::class.java
            ) as NetService
            mService.asynConnect(NetRequest(mtopRequest, POJOResponse::class.java), object : NetDataListener {
                override fun onDataArrive(data: NetResult?) {
                    // A failed transport or API result, or any exception while reading model,
                    // leaves cartNum unchanged and skips the listener.
                    if (data != null && data.isSuccess && data.isApiSuccess) {
                        val pojoResponse: POJOResponse = data.data as POJOResponse
                        val mlist = pojoResponse.data
                        try {
                            cartNum = mlist.getIntValue("model")
                            listener.onCartNumUpdate(cartNum)
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onProgress(desc: String?, size: Int, total: Int) {

                }
            })
        }
    }

}
