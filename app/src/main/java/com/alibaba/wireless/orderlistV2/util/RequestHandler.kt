/*
 * Base for the per-type request handlers, each bound to one page batch; a subclass implements
 * startOneRequest and calls requestFinish when its request is done.
 */
package com.alibaba.wireless.orderlistV2.util

import com.alibaba.wireless.cyber.model.ItemModel

abstract class RequestHandler (private val onePagePreAsyncRequestManager: OnePagePreAsyncRequestManager){

    abstract fun startOneRequest(itemModel: ItemModel)

    fun getOnePagePreAsyncRequestManager(): OnePagePreAsyncRequestManager {
        return onePagePreAsyncRequestManager
    }

    fun requestFinish(){
        onePagePreAsyncRequestManager.addRequestCount()
        // With three items in the batch, the third finish brings the count to 3 and triggers the
        // page update.
        if(onePagePreAsyncRequestManager.getFinishedRequestCount()==onePagePreAsyncRequestManager.getRequestItemList().size){
            onePagePreAsyncRequestManager.notifyCurPageUpdate()
        }
    }
}
