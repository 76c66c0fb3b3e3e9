/*
 * Keeps one process-wide cart item count and refreshes it from a server query. When a user is
 * logged in, queryCartCount builds an MTOP request and sends it asynchronously. CartCountCallback
 * reads the integer "model" from the response, stores it in the shared cartCount and passes it to
 * the caller's listener. A login listener, registered when the object is first used, sets the
 * count back to zero on weedout.
 */
package app.cart2

import com.alibaba.wireless.detail_ng.service.impl.addcart.CartNumListener
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.user.LoginListener
import com.alibaba.wireless.user.MemberServiceHolder
import service.ServiceLocator

object CartNumManager {
    /**
     * Written only by a successful response or by a weedout.
     */
    var cartCount = 0

    init {
        // Runs once, on first access to the object, so weedouts before that access do not reset
        // anything.
        MemberServiceHolder.getInstance().addLoginListener(object : LoginListener {
            override fun success() {}
            override fun failured() {}
            override fun weedout() { cartCount = 0 }
            override fun cancel() {}
            override fun isOnlyCallback(): Boolean = false
        })
    }

    fun queryCartCount(listener: CartNumListener) {
        val loginService = MemberServiceHolder.getInstance()
        // When no user is logged in, nothing is sent and the listener is never called.
        if (loginService.isLogin) {
            val mtopApi = MtopApi()
            mtopApi.API_NAME = "mtop.1688.buycenter.MtopPurchaseService.queryCount"
            mtopApi.VERSION = "1.0"
            mtopApi.NEED_ECODE = true
            mtopApi.NEED_SESSION = true
            val netService = ServiceLocator.get(NetService::class.java) as NetService
            val request = NetRequest(mtopApi, POJOResponse::class.java)
            netService.asynConnect(request, CartCountCallback(listener))
        }
    }

    class CartCountCallback(private val listener: CartNumListener) : NetDataListener {
        override fun onDataArrive(result: NetResult?) {
            // Both transport success and API success are required; on any other result, cartCount
            // keeps its old value and the listener gets no call.
            if (result != null && result.isSuccess && result.isApiSuccess) {
                val responseData = result.data as POJOResponse
                val data = responseData.data
                try {
                    // If reading "model" throws, the exception is swallowed: cartCount stays
                    // unchanged and the listener is not called.
                    cartCount = data.getIntValue("model")
                    listener.onCartNumUpdate(cartCount)
                } catch (e: Exception) {
                    // a missing or malformed count is ignored
                }
            }
        }
        override fun onProgress(progress: String?, current: Int, total: Int) {}
    }
}
