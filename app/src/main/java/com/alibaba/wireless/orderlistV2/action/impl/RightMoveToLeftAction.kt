/*
 * Slides a target view left by the width of the node tagged "originalView" over 500 ms, then
 * clears isShowAnimation in the item's fields.client_expand. The target node's user id comes from
 * actionData when that is a String, and both nodes are looked up through the widgetNode reference.
 * The animation and the flag change run in a Runnable posted to the target view, so they happen
 * later on the UI thread. The companion path helpers are the same as the ones in
 * AnimationAddTagAction.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.animation.ObjectAnimator
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData

class RightMoveToLeftAction : AbstractShopCartSkuAction() {
    /**
     * When $surgeonFlag supports key "2", the dispatched name replaces "rightMoveToLeft".
     */
    override fun name(): String {
        if (`$surgeonFlag` != null &&  InstrumentAPI.support(`$surgeonFlag`, "2")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as String
        }
        return "rightMoveToLeft"
    }

    override fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
        // Key "1" redirects execute with this, purchaseType and data.
        if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, purchaseType, data)) as IShopCartAction.ActionResult2
        }
        val widgetNode = data.widgetNode
        val itemData = data.itemModel.data
        val actionData = data.actionData
        // Non-String actionData, or no matching target node, skips all work.
        if (actionData is String) {
            // widgetNode.get() may give null, in which case both lookups yield null.
            val targetNode = widgetNode.get()?.queryWidgetNodeByUserId(actionData)
            val originalNode = widgetNode.get()?.queryWidgetNodeByUserId("originalView")
            if (targetNode != null) {
                val targetView = targetNode.dxRuntimeContext.nativeView
                // Width is read before posting; a missing originalView node or view gives 0, and a
                // view not yet laid out also reports 0.
                val originalWidth = originalNode?.dxRuntimeContext?.nativeView?.width ?: 0
                targetView.post {
                    // Inside the posted block, key "3" can take over both the animation and the
                    // flag update.
                    if (`$surgeonFlag` != null && InstrumentAPI.support(`$surgeonFlag`, "3")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any?>(targetView, originalWidth, itemData, data))
                        return@post
                    }
                    // Example: originalWidth 240 animates translationX from its current value to
                    // -240f.
                    val animator = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_X, -originalWidth.toFloat()).apply {
                        duration = 500
                    }
                    animator.start()
                    // The flag is cleared right after start(), not when the animation ends, and
                    // only when client_expand resolves to a JSONObject.
                    val fieldsJsonObject = valueAtPath("fields.client_expand", itemData)
                    val clientExpand = asJSONObject(fieldsJsonObject)
                    if (clientExpand != null) {
                        // 执行完成，把 isShowAnimation 属性改为false
                        clientExpand["isShowAnimation"] = false
                    }
                    // The item data is reassigned even when client_expand was absent.
                    data.itemModel.data = JSONObject(itemData)
                }
            }
        }
        return FAILED_RESULT
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        // Walks a dot-separated path through nested JSON objects and arrays; null if a step can't be resolved
        private fun valueAtPath(path: String, root: Any?): Any? {
            var current = root
            for (key in path.split(".")) {
                current = when (current) {
                    is JSONObject -> current[key]
                    is JSONArray -> {
                        // Non-numeric or out-of-range array keys end the walk with null.
                        val index = key.toIntOrNull()
                        if (index != null && index >= 0 && index < current.size) current[index] else return null
                    }
                    else -> return null
                }
            }
            return current
        }

        private fun asJSONObject(value: Any?): JSONObject? = value as? JSONObject
    }
}
