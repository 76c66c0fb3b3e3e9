/*
 * Picks out items that are not effective or have zero quantity and, only when ultronData's
 * hitSimilarStockAB flag is true, queues them with a search scene on a new request manager that is
 * then dispatched. Each call keeps its manager in managerList until clear, and ultronData must be
 * set beforehand.
 */
package app.cart3

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.model.UltronData
import ui.page.PageRenderWrapper

class SimilarItemCollector(@JvmField val source: PageRenderWrapper?){
    @JvmField
    var ultronData: UltronData? = null
    @JvmField
    val managerList = ArrayList<PreAsyncRequestManager>()

    fun setUltronData(ultronData: UltronData){
        this.ultronData = ultronData
    }

    // Walks a dot-separated path through nested JSON objects and arrays; null when the path breaks.
    private fun readValue(data: Any?, key: String): Any? {
        // For example, "fields.list.0" on {fields:{list:[x]}} gives x, while a non-numeric or
        // out-of-range index gives null.
        return key.split(".").fold(data) { acc: Any?, fieldName: String ->
            when (acc) {
                is JSONObject -> acc[fieldName]
                is JSONArray -> fieldName.toIntOrNull()?.takeIf { it >= 0 && it < acc.size }?.let { acc[it] }
                else -> null
            }
        }
    }

    fun clear(){
        managerList.clear()
    }

    fun collectSimilarItems(items: List<ItemModel>?) {
        val manager = PreAsyncRequestManager(source)
        managerList.add(manager)
        items?.forEachIndexed { index, itemModel ->
            val item = readValue(itemModel.data, "fields") as? JSONObject ?: return@forEachIndexed
            val maxQuantity = readValue(item, "maxQuantity") as? Int ?: return@forEachIndexed
            val effective = readValue(item, "effective") as? Boolean ?: return@forEachIndexed
            // Only items that are not effective or have no quantity left are collected
            if (effective && maxQuantity != 0) return@forEachIndexed
            // The flag is read for each item; without ultronData it is false and nothing is
            // queued, yet the empty manager is still listed and dispatched.
            val hitSimilarStockAB =
                readValue(ultronData?.data, "fields.hitSimilarStockAB") as? Boolean
                    ?: false
            if(hitSimilarStockAB){
                manager.items.add(itemModel)
                var scene = "find_similar"
                // For example, effective true with maxQuantity 0 and a non-empty actionTip gives
                // find_same_style, and effective false always stays find_similar.
                if(effective && (readValue(item, "actionTip") as? JSONObject)?.isEmpty() == false){
                    scene = "find_same_style"
                }
                // Items with equal hash codes share one scene entry.
                manager.sceneByItem[itemModel.hashCode().toString()] = scene
            }
        }
        manager.dispatchItems()
    }
}
