/*
 * Extends the cached page repository so that, before a component loads, an order list request
 * copies the page's subStatus parameter into its status field.
 */
package com.alibaba.wireless.buyerorder.service

import android.text.TextUtils
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.net.NetDataListener
import cyber.monitor.CyberPageMonitor
import cyber.cache.CyberPageRepository

class CachedOrderRepository(pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, cacheKey: String) : CyberPageRepository(pageModel, cyberLoadMonitor, cacheKey) {

    /**
     * A null request, or one for any other API, reaches the parent unchanged.
     */
    override fun loadComponent(componentModel: ComponentModel, request: ComponentDataRequest?, netDataListener: NetDataListener) {
        // 订单列表请求带上页面参数中的子状态
        if (request != null
            && "mtop.alibaba.cbu.app.order.list" == request.API_NAME
        ) {
            val subStatus =
                pageModel.paramsModel.get("subStatus")
            // A null or empty subStatus leaves the request untouched, so it keeps whatever status
            // it already carried.
            if (!TextUtils.isEmpty(subStatus)) {
                request.put("status", subStatus!!)
            }
        }
        // The parameter is added before delegating so the request that is sent carries it.
        super.loadComponent(componentModel, request, netDataListener)
    }
}
