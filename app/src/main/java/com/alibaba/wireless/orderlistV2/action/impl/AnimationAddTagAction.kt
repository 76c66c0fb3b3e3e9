/*
 * Marks a shop-cart item to show its animation by setting isShowAnimation to true inside the
 * item's fields.client_expand JSON. It makes sure client_expand exists first. It leaves the item
 * unmarked when client_expand already holds a non-empty recommendSimilarData or
 * purchaseSimilarOffer object. The companion helpers valueAtPath and asJSONObject resolve each
 * path, and the changed tree is wrapped in a new JSONObject and assigned back to the item model.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData

class AnimationAddTagAction: AbstractShopCartSkuAction() {

    /**
     * When $surgeonFlag is set and supports key "2", the name comes from its dispatch rather than
     * the literal below.
     */
    override fun name(): String {
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "2")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as String
        }
        return "AnimationAddTag"
    }

    override fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
        // The same redirect for key "1" hands this, purchaseType and data to the dispatcher and
        // returns its result.
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(this, purchaseType, data)
            ) as IShopCartAction.ActionResult2
        }
        val itemModle = data.itemModel
        val itemData = itemModle.data
        // Null or empty item data returns FAILED_RESULT with nothing changed.
        if (itemData == null || itemData.isEmpty()) {
            return FAILED_RESULT
        }
        val fieldsJsonObject = valueAtPath("fields.client_expand", itemData)
        var clientExpand = asJSONObject(fieldsJsonObject)
        // A missing, non-object or empty client_expand is replaced by a new object under fields;
        // if fields is not a JSONObject, the new object stays detached and the later flag never
        // reaches itemData.
        if (clientExpand == null || clientExpand.isEmpty()) {
            clientExpand = JSONObject()
            asJSONObject(valueAtPath("fields", itemData))?.put("client_expand", clientExpand)
        }
        val fieldsRecommendSimilarJsonObject = valueAtPath("fields.client_expand.recommendSimilarData", itemData)
        val recommendSimilarData = asJSONObject(fieldsRecommendSimilarJsonObject)
        val purchaseSimilarOfferJsonObject = valueAtPath("fields.client_expand.purchaseSimilarOffer", itemData)
        val purchaseSimilarOffer = asJSONObject(purchaseSimilarOfferJsonObject)
        // 是含有recommendSimilarData | purchaseSimilarOffer字段，则不展示
        // 其他情况，重新更新数据展示
        if ((recommendSimilarData != null && recommendSimilarData.isNotEmpty()) || (purchaseSimilarOffer != null && purchaseSimilarOffer.isNotEmpty())) {
            // Example: client_expand {"purchaseSimilarOffer":{"id":1}} stops here, while empty
            // objects for both keys let the flag be set.
            return FAILED_RESULT
        }
        clientExpand.put("isShowAnimation", true)
        // The same itemData tree, now holding isShowAnimation, is wrapped and reassigned to the
        // model.
        itemModle.data = JSONObject(itemData)
        return FAILED_RESULT
    }

    companion object {
        /**
         * While null, every method runs its own body instead of dispatching.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        // Walks a dot-separated path through nested JSON objects and arrays; null if a step can't be resolved
        private fun valueAtPath(path: String, root: Any?): Any? {
            var current = root
            for (key in path.split(".")) {
                current = when (current) {
                    is JSONObject -> current[key]
                    is JSONArray -> {
                        // A key on a JSONArray must parse to an index from 0 to size - 1, so "a"
                        // or "5" on a 3-element array yields null.
                        val index = key.toIntOrNull()
                        if (index != null && index >= 0 && index < current.size) current[index] else return null
                    }
                    else -> return null
                }
            }
            return current
        }

        /**
         * Returns null for any value that is not a JSONObject, including null.
         */
        private fun asJSONObject(value: Any?): JSONObject? = value as? JSONObject
    }
}
