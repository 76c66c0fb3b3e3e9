/*
 * Handles a tap on a cart filter option. The option's data comes from the tapped widget node's
 * runtime context. It is compared with the filter already selected, which is read from the item
 * data at fields.cartFilterGroup.currentFilterItem. Only when they differ is a FilterClickEvent
 * posted on the default EventBus, carrying the new option under the cartFilterGroup key, so the
 * filtering itself is left to whichever subscriber handles that event. Both paths return
 * FAILED_RESULT.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.FilterClickEvent
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

class FilterClickAction : AbstractShopCartAction() {
    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        val subData = getSubData(widgetNodeReference)
        // Both sides fall back to an empty JSONObject and are compared by content. So when neither
        // the tapped node nor the item data holds a filter item, the tap is ignored instead of
        // posting an empty selection.
        if(subData==getCurrentFilterItem(itemData)){
            return FAILED_RESULT
        }
        val map =  JSONObject().apply {
            toString()
            this["currentFilterItem"] = subData
        }.let {
            // The value is the serialized text of the wrapper object, so the event carries a
            // string such as {"currentFilterItem":{...}} rather than a JSONObject.
            mutableMapOf(
                "cartFilterGroup" to it.toJSONString()
            )
        }
        EventBus.getDefault().post(FilterClickEvent(map,purchaseType?:""))
        return FAILED_RESULT
    }

    /**
     * A cleared weak reference, a missing runtime context, sub data that is not a JSONObject and
     * an empty object each yield a new empty JSONObject, so the caller never receives null.
     */
    fun getSubData(widgetNodeReference: WeakReference<DXWidgetNode>): JSONObject {
        val node = widgetNodeReference.get()
        val dxRuntimeContext = node?.getDXRuntimeContext()
        val rawSubData = dxRuntimeContext?.getSubData()
        val subData = if(rawSubData is JSONObject)
            rawSubData
        else
            return JSONObject()

        if(subData.isEmpty())
            return JSONObject()
        else
            return subData
    }
    override fun name(): String {
        return "filterClick"
    }

    private fun getCurrentFilterItem(itemData: JSONObject?): JSONObject {
        if(itemData == null)return JSONObject()
        // follows a dot-separated path through nested objects and arrays, null unless it ends at an object
        fun findObject(source: Any?, path: String): JSONObject? {
            var item:Any? = source
            path.split(".").forEach {
                val string = it
                when(item){
                    is JSONObject->{
                        item = (item as JSONObject)[string]
                    }
                    is JSONArray->{
                        // An array step must be a non-negative index below the array size; any
                        // other segment ends the lookup with null.
                        val intPos = string.toIntOrNull()
                        if(intPos != null
                            && intPos >= 0
                            && intPos < (item as JSONArray).size){
                            item = (item as JSONArray)[intPos]
                        } else {
                            return null
                        }
                    }
                    else->{
                        return null
                    }
                }
            }
            return item as? JSONObject
        }
        // Each level is looked up with its own single-segment call, and a missing or non-object
        // level at any depth gives an empty object.
        val fields = findObject(itemData, "fields") ?: return JSONObject()
        val cartFilterGroup = findObject(fields, "cartFilterGroup") ?: return JSONObject()
        return findObject(cartFilterGroup, "currentFilterItem") ?: JSONObject()
    }
}
