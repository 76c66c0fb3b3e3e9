/*
 * Before each next-page request, rebuilds the lastOfferId and lastTime cursor parameters from the
 * components already held locally. The cardType of the last component decides where each value is
 * read. Cursor keys left over from the previous request are removed first, so a value that cannot
 * be found is simply not sent. The method always returns true.
 */
package com.alibaba.wireless.workbench.v3.dataloader

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

/**
 * 以本地组件历史作为游标来源，按 cardType 计算 lastOfferId/lastTime。
 */
class CardCursorListLoader : BaseV3ListLoader() {

    override fun prepareNextPageParams(params: HashMap<String, String>, cyberContext: CyberContext, component: Component): Boolean {
        super.prepareNextPageParams(params, cyberContext, component)

        // 删除上一次注入的游标参数
        params.remove("lastOfferId")
        params.remove("lastTime")

        val components = collectComponents(cyberContext)
        val last = components.lastOrNull()
        val data = last?.getData()
        // With no components, or a last component without data, the request goes out with no
        // cursor.
        if (data == null) {
            return true
        }

        val cardType = data.getString("cardType")
        // Any other cardType sends no cursor at all.
        when (cardType) {
            "card_offer" -> {
                val cardArray = data.getJSONArray("cardData") ?: return true
                // A missing array, or a last element that is not an object, leaves both keys
                // unset. For example, a last item {offerId:"A1", actionTime:"t"} gives
                // lastOfferId=A1 and lastTime=t.
                val last0 = cardArray.lastOrNull() as? JSONObject ?: return true
                last0.getString("offerId")?.takeIf { it.isNotEmpty() }?.let {
                    params["lastOfferId"] = it
                }
                last0.getString("actionTime")?.takeIf { it.isNotEmpty() }?.let {
                    params["lastTime"] = it
                }
            }
            "card_time" -> {
                // lastOfferId: components 倒数第二个组件里 cardData 的最后一个 offerId
                val secondLast = components.getOrNull(components.lastIndex - 1)
                // With only one component, the index is -1 and getOrNull returns null, so only
                // lastTime can be set.
                val secondLastData = secondLast?.getData()
                val secondArray = secondLastData?.getJSONArray("cardData")
                val secondItem = secondArray?.lastOrNull() as? JSONObject
                secondItem?.getString("offerId")?.takeIf { it.isNotEmpty() }?.let {
                    params["lastOfferId"] = it
                }
                // lastTime: 直接取当前 card_time 的 cardData.actionTime
                val timeObj = data.getJSONObject("cardData")
                timeObj?.getString("actionTime")?.takeIf { it.isNotEmpty() }?.let {
                    params["lastTime"] = it
                }
            }
        }
        return true
    }

}
