/*
 * Collects one page's items to pre-request, sends each to a cached handler according to its
 * recorded type, and pushes the items to the page renderer once every handler has reported back.
 * PreRequestManager fills the item list and the type map before it calls startRequest. Handlers
 * call addRequestCount through RequestHandler.requestFinish, which triggers notifyCurPageUpdate
 * when the count reaches the list size.
 */
package com.alibaba.wireless.orderlistV2.util

import com.alibaba.wireless.cyber.page.IPageRenderer
import com.alibaba.wireless.cyber.model.ItemModel
import java.util.concurrent.atomic.AtomicInteger

class OnePagePreAsyncRequestManager(private val cyberPageContext: IPageRenderer?) {

    companion object {
        const val ACTIONTIP = "actionTip"
    }

    private val requestItemList = mutableListOf<ItemModel>()
    private val itemToRequestHandlerMap = mutableMapOf<String, String>()
    private val requestHandlerFactory = RequestHandlerFactory(this)
    /**
     * RequestHandler.requestFinish compares this count with requestItemList.size, so the list must
     * keep its size until every request has finished.
     */
    private var finishedRequestCount = AtomicInteger(0)

    fun getRequestItemList(): MutableList<ItemModel> {
        return requestItemList
    }

    fun getItemToRequestHandlerMap(): MutableMap<String, String> {
        return itemToRequestHandlerMap
    }

    fun getFinishedRequestCount(): Int {
        return finishedRequestCount.get()
    }

    fun addRequestCount(){
        finishedRequestCount.incrementAndGet()
    }

    /**
     * Runs after all requests have finished; because both collections are cleared afterwards, a
     * later startRequest on this instance finds nothing to send.
     */
    fun notifyCurPageUpdate() {
        for(requestItem in requestItemList){
            cyberPageContext?.updateItemModel(requestItem)
        }
        requestItemList.clear()
        itemToRequestHandlerMap.clear()
    }

    fun startRequest() {
        for(requestItem in requestItemList){
            // Items are keyed by their hashCode string, which matches the keys PreRequestManager
            // writes; any type other than find_same_style, including a missing entry, falls back
            // to find_similar.
            var requestHandlerType = itemToRequestHandlerMap[requestItem.hashCode().toString()]
            if("find_same_style" == requestHandlerType){
                requestHandlerFactory.createRequestHandler(requestHandlerType)?.startOneRequest(requestItem)
            }else{
                requestHandlerType="find_similar"
                requestHandlerFactory.createRequestHandler(requestHandlerType)?.startOneRequest(requestItem)
            }
        }
    }
}
