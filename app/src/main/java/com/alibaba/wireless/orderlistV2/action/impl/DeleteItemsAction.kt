/*
 * Deletes several items in two passes. In edit mode the first call asks for confirmation in a
 * dialog and returns FAILED_RESULT. Pressing confirm stores a true flag under "deleteClick" in the
 * item JSON and posts DeleteConfirmEvent. A call that finds the flag set, or that runs outside
 * edit mode, clears the flag and returns DEFAULT_SUCCESS_TO_REQUEST.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.DeleteConfirmEvent
import com.alibaba.wireless.orderlistV2.getContext
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import de.greenrobot.event.EventBus

/**
 * 批量删除商品
 */
open class DeleteItemsAction : AbstractShopCartSkuAction() {

    /**
     * The key of the confirmation flag that the item JSON keeps between the two passes.
     */
    companion object {

        const val CONFIRM_DELETE_ITEMS = "deleteClick"
    }
    override fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
        val model = data.itemModel
        val json = model.data
        if (json == null) {
            return FAILED_RESULT
        }
        val context = data.widgetNode?.getContext()
        // A missing or non-Boolean isEdit counts as false, so such items skip the dialog.
        val isEdit = json.get("isEdit") as? Boolean ?: false
        // A missing count reads as 0.
        val skuCount = json.intAtPath("fields.skuCount") ?: 0
        val checkFailCount = json.intAtPath("fields.checkFailCount") ?: 0

        val action = json.get(CONFIRM_DELETE_ITEMS) as? Boolean ?: false
        if (isEdit && !action) {
            // Without a context no dialog appears, yet FAILED_RESULT is still returned and the
            // flag stays unset.
            if (context != null) {
                // The title adds both counts, so 3 SKUs and 2 failed checks read as 5 items.
                val dialog = AlertDialog.Builder(context)
                        .setTitle("确认删除" + (skuCount + checkFailCount) + "个商品")
                        .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                        .setPositiveButton("确定") { dialog, which ->
                            json.put(CONFIRM_DELETE_ITEMS, true)
                            EventBus.getDefault().post(DeleteConfirmEvent(purchaseType, data))
                            dialog.dismiss()
                        }
                        .create()
                // Both button colours are set in the show listener, because AlertDialog.getButton
                // returns null until the dialog has been shown.
                dialog.setOnShowListener {
                    val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    button?.setTextColor(Color.RED)

                    val button1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    button1?.setTextColor(Color.RED)
                }
                dialog.show()
            }
            return FAILED_RESULT
        }
        else{
            // Resetting the flag makes the next delete in edit mode ask again.
            json.put(CONFIRM_DELETE_ITEMS, false)
            return DEFAULT_SUCCESS_TO_REQUEST

        }
    }

    // 按 "a.b.c" 形式的路径在 JSON 中取整数值，路径不存在或类型不符时返回 null
    private fun JSONObject.intAtPath(path: String): Int? {
        var current: Any? = this
        for (key in path.split(".")) {
            current = when (current) {
                is JSONObject -> current.get(key)
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    if (index != null && index >= 0 && index < current.size) current.get(index) else return null
                }
                else -> return null
            }
        }
        // A number stored as another type, such as Long, gives null here, which the callers treat
        // as 0.
        return current as? Int
    }

    override fun name(): String {
        return "deleteItems"
    }

}
