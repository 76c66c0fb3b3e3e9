/*
 * Runs after an add-to-cart event and asks the page to refresh its cart icon when the event
 * belongs to this page's offer.
 */
package app.detail.data

import com.alibaba.fastjson.JSONObject
import cart.CartRefreshEvent
import base.DetailModule

class FinishAddCartTask(private val eventJson:JSONObject?,private val owner:DetailModule) :Runnable{

    override fun run() {
        val receiveData = eventJson?.getJSONObject("param")?.getJSONObject("data")?.getJSONObject("receiveData")
        val itemId = receiveData?.getString("itemId")
        val activity =  owner.state().activity
        // Nothing is posted when the activity is gone or finishing, or when the event's item id
        // differs from offerKey.
        if ( activity != null &&  !activity.isFinishing && receiveData != null && itemId == owner.state().offerKey) {
            //刷新购物车图标
            owner.state().eventBus.post(CartRefreshEvent())
        }
    }
}
