/*
 * Shows a confirm dialog before a cart item is deleted in edit mode. Confirming sets the item's
 * deleteClick flag and posts a DeleteConfirmEvent on the default EventBus. A later createResult on
 * a flagged item, or on an item outside edit mode, clears the flag and returns the expanded state.
 */
package app.cart.action

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.orderlistV2.getContextFromNode
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import app.cart.event.DeleteConfirmEvent
import de.greenrobot.event.EventBus

class DeleteItemsAction : AbstractShopCartAction() {

    override fun name(): String = "deleteItems"

    override fun createResult(
        uuid: String?,
        data: ShopCartAbilityData
    ): IShopCartAction.ActionResult2 {

        // Items with no data get the default state and no dialog.
        val itemData = data.itemModel.data
            ?: return ShopCartActionPresets.presets.defaultState

        val context = getContextFromNode(data.widgetNode)

        val shouldShowConfirm = itemData["isEdit"] as? Boolean ?: false

        // The count is read from itemData.fields through getValue. Missing or non-Int values count
        // as 0, so the title's total is, for example, 3 + 2 = 5.
        val skuCount = getValue(itemData, "fields.skuCount") as? Int ?: 0

        val checkFailCount = getValue(itemData, "fields.checkFailCount") as? Int ?: 0

        val hasClicked = itemData["deleteClick"] as? Boolean ?: false

        // With a null context no dialog opens, but the default state is still returned.
        if (shouldShowConfirm && !hasClicked) {
            context?.let {
                val dialog = AlertDialog.Builder(it)
                    .setTitle("确认删除${skuCount + checkFailCount}个商品")
                    .setNegativeButton("取消") { di, _ -> dismissDialog(di) }
                    .setPositiveButton("确定") { di, _ -> confirmDelete(itemData, uuid, data, di) }
                    .create()

                // AlertDialog buttons exist only once the dialog is shown, so coloring waits for
                // the show callback.
                dialog.setOnShowListener {
                    colorDialogButtons(dialog)
                }

                dialog.show()
            }
            return ShopCartActionPresets.presets.defaultState
        }

        // Clearing the flag means the next edit-mode tap asks for confirmation again.
        itemData["deleteClick"] = false
        return ShopCartActionPresets.presets.expandedState
    }

    private fun dismissDialog(di: DialogInterface) {
        di.dismiss()
    }

    private fun colorDialogButtons(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.RED)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.RED)
    }

    private fun confirmDelete(
        itemData: com.alibaba.fastjson.JSONObject,
        uuid: String?,
        abilityData: ShopCartAbilityData,
        di: DialogInterface
    ) {
        // The flag is set before the event is posted, so a later createResult on this item skips
        // the dialog.
        itemData["deleteClick"] = true
        EventBus.getDefault().post(DeleteConfirmEvent(uuid, abilityData))
        di.dismiss()
    }

    private fun getValue(jsonObject: com.alibaba.fastjson.JSONObject, key: String): Any? {
        // Walks the dotted path one segment at a time: objects are indexed by key, and arrays by
        // an in-range integer segment. A miss, or any other value type, gives null from then on,
        // so "fields.skuCount" reads itemData["fields"]["skuCount"] or null.
        return key.split(".").fold(jsonObject as Any?) { accumulator, k ->
            when (accumulator) {
                is com.alibaba.fastjson.JSONObject -> accumulator[k]
                is com.alibaba.fastjson.JSONArray -> k.toIntOrNull()?.let { index ->
                    if (index in 0 until accumulator.size) accumulator[index] else null
                }
                else -> null
            }
        }
    }
}
