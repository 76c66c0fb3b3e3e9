/*
 * Toggles an item's check state inside its "fields" object. It uses checkStatusForEdit when the
 * item's isEdit flag is true and checkStatus otherwise. A toggle that completes returns a
 * full-refresh success, and concrete subclasses complete this abstract action.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * 根据勾选状态和Edit状态切换勾选
 */
abstract class CheckClickAction : AbstractShopCartAction() {

    companion object {
        const val CONST_VAL_ID_EDIT = "isEdit"
    }

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        // Without a fields JSONObject, the item is left untouched and a failure result is
        // returned.
        val fields = itemData?.get("fields") as? JSONObject
            ?: return IShopCartAction.ActionResult2(
                success = false
            )
        // A missing or non-Boolean isEdit value counts as false.
        val isEdit = itemData.get(CONST_VAL_ID_EDIT) as? Boolean ?: false
        var status: String? = fields.getString("checkStatus")
        if(isEdit) {
            status = fields.getString("checkStatusForEdit")
        }
        // Only "none" flips to checked: "none" gives checked=true and status "all", while "all",
        // any other value or a missing status gives checked=false and "none".
        fields["checked"] = "none" == status
        if(fields["checked"] == true) {
            if (isEdit) {
                fields["checkStatusForEdit"] = "all"
            } else {
                fields["checkStatus"] = "all"
            }
        } else {
            if (isEdit) {
                fields["checkStatusForEdit"] = "none"
            } else {
                fields["checkStatus"] = "none"
            }
        }
        return DEFAULT_REFRESH_ALL_SUCCESS
    }
}
