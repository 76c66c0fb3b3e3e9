/*
 * Changes a cart item's quantity in place in its model data, chosen by the action string: "-1"
 * subtracts one step, "1" adds one step, "0" opens a numeric edit dialog, and "100" only returns a
 * refresh-all result. getRealCount clamps the new value to at least one step and at most
 * maxQuantity, rounding up to a step multiple, and it is written back into the item's fields
 * object. For add and subtract, showEditWarnToast then checks the unclamped value, posting
 * DeleteNotEnoughEvent or showing a maximum-stock toast. The dialog path instead writes its value
 * and posts a SkuExpandEvent after switching the action data to the refresh code.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.text.TextUtils
import android.widget.Toast
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlist.event.SkuExpandEvent
import com.alibaba.wireless.orderlist.view.EditNumDialog
import com.alibaba.wireless.orderlistV2.getContext
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.DeleteNotEnoughEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import de.greenrobot.event.EventBus

class ModifyQuantityAction : AbstractShopCartSkuAction() {
    var data : ShopCartAbilityData? = null
    /**
     * This field is set on each execute and read later by showEditWarnToast, so a warning always
     * refers to the item of the most recent call.
     */
    private var currentItemModel: ItemModel? = null
    private var dialog : EditNumDialog? = null
    private var reqNum = 0


    /**
     * Format string taking the maximum quantity (%d) and the unit (%s) for the toast shown when a
     * request goes above maxQuantity.
     */
    val EVENT_PARAM_MESSAGE_OUTRANGE =
        "\u6700\u5927\u5e93\u5b58%d%s"//\u6700\u5927\u5e93\u5b58%d%s
    override fun execute(
        purchaseType: String?,
        data: ShopCartAbilityData
    ): IShopCartAction.ActionResult2 {
        this.data = data
        this.currentItemModel = data.itemModel
        val modelData = data.itemModel.data
        val actionData = data.actionData
        val actionType = actionData as? String
        // This is the code postEventForRefresh writes into actionData before posting, so a call
        // carrying it skips all quantity logic.
        if(actionType == REFRESH){
            return AbstractShopCartAction.DEFAULT_REFRESH_ALL_SUCCESS
        }
        modelData?.let { js ->
            // follows the path through nested objects and arrays, null unless it ends at an object
            val fields = run {
                var item:Any? = js
                "fields".split(".").forEach {
                    val string = it
                    when(item){
                        is JSONObject->{
                            item = (item as JSONObject)[string]
                        }
                        is JSONArray->{
                            val intPos = string.toIntOrNull()
                            if(intPos != null
                                && intPos >= 0
                                && intPos < (item as JSONArray).size){
                                item = (item as JSONArray)[intPos]
                            } else {
                                return@run null
                            }
                        }
                        else->{
                            return@run null
                        }
                    }
                }
                item as? JSONObject
            }
            fields?.apply {
                var quantity: Int = getInteger("quantity")
                // A missing step or a step below 1 counts as 1.
                val stepQuantity = Math.max(getInteger("step") ?: 1, 1)
                // A missing maxQuantity becomes 0, and getRealCount then uses 0 as its upper
                // bound, so the written quantity becomes 0.
                val maxQuantity = getInteger("maxQuantity") ?: 0
                val unit: String = getString("unit")
                if (actionType == CUT) { //减
                    // Example with quantity 3, step 2 and max 10: the request becomes 1, the
                    // fields receive 2 after clamping, and the warning check below still sees 1
                    // and fails.
                    quantity -= stepQuantity
                    modifyQuantity(
                        this,
                        quantity,stepQuantity,maxQuantity,stepQuantity,unit
                    )
                } else if (actionType == EDIT) { //编辑

                    val editStr: String = getString("quantity")
                    if (getContext(data.widgetNode) != null) {
                        val context = getContext(data.widgetNode)!!
                        dialog = EditNumDialog(context, editStr) {
                            // The entered text is parsed with toInt and goes through the same
                            // clamping, with no warning check on this path.
                            reqNum = it.toInt()
                            modifyQuantity(
                                this,
                                reqNum,stepQuantity,maxQuantity,stepQuantity,unit
                            )
                            postEventForRefresh(data)
                        }
                        dialog?.show()
                    }
                } else if (actionType == ADD) { //加
                    quantity += stepQuantity
                    modifyQuantity(this,
                        quantity,stepQuantity,maxQuantity,stepQuantity,unit
                    )
                }
                if (actionType == CUT || actionType == ADD) {
                    // The check uses the requested value, not the clamped one already stored. So
                    // the fields are changed even when this returns FAILED_RESULT: quantity 9,
                    // step 2 and max 10 with ADD stores 10 but warns about 11.
                    val hasWarn = showEditWarnToast(quantity,stepQuantity,maxQuantity,stepQuantity,unit)
                    if (hasWarn) {
                        return FAILED_RESULT
                    }
                }
                if (actionType == EDIT) {
                    // the dialog applies the entered quantity itself
                    return FAILED_RESULT
                }
                return IShopCartAction.ActionResult2(true,true,true,false,false,false,true)
            }
        }
        // This is reached only when the model data is null or has no fields object, since every
        // path inside the apply block returns.
        return IShopCartAction.ActionResult2(false)
    }

    override fun name(): String {
        return "modifyQuantity"
    }

    private val CUT = "-1"
    private val ADD = "1"
    private val EDIT = "0"
    private val REFRESH = "100"

    private fun postEventForRefresh(data: ShopCartAbilityData) {
        // This marks the data so that the next execute given it returns the refresh-all result at
        // once.
        data.actionData = REFRESH
        EventBus.getDefault().post(SkuExpandEvent(SkuExpandEvent.TYPE_REFRESH, data))
    }

    private fun modifyQuantity(
        filed: JSONObject,
        i: Int,
        stepQuantity: Int,
        maxQuantity: Int,
        defaultMinQuantity: Int,
        unit: String,
    ) {
        // The step doubles as the minimum, so a quantity is never written below one step unless
        // maxQuantity is lower.
        val needMinQuantity =  stepQuantity
        val needMaxQuantity =  maxQuantity
        filed["quantity"] = getRealCount(i, needMinQuantity, needMaxQuantity, defaultMinQuantity)
    }

    private fun getRealCount(
        req: Int,
        minQuantity: Int,
        maxQuantity: Int,
        step: Int
    ): Int {
        var req = req
        val stepReal = if (step <= 0) 1 else step
        req = req.coerceAtLeast(minQuantity)
        req = req.coerceAtMost(maxQuantity)
        // 命中购买步进 返回请求数量
        return if (stepReal == 1 || req % stepReal == 0) {
            req
        } else {
            Math.min(
                (req / stepReal + 1) * stepReal,
                maxQuantity
            )
        }
    }

    private fun showEditWarnToast(
        i: Int,
        minQuantity: Int,
        maxQuantity: Int,
        stepQuantity: Int,
        unit: String
    ): Boolean {
        val s: String
        // A value under one step or off the step grid counts as too few. The item is reported
        // through DeleteNotEnoughEvent when an item model is known, and true is returned even when
        // it is not.
        if (i < stepQuantity || (stepQuantity > 0 && i % stepQuantity != 0)) {
            val currentItemModel = currentItemModel
            if (null != currentItemModel) {
                EventBus.getDefault().post(
                    DeleteNotEnoughEvent(
                        "",
                        currentItemModel, data?.widgetNode
                    )
                )
            }
            return true
        } else if (i > maxQuantity) {
            // The message is shown, and any quantity above the maximum counts as a warning.
            s = String.format(
                EVENT_PARAM_MESSAGE_OUTRANGE,
                maxQuantity,
                unit
            )
            data?.let { getContext(it.widgetNode) }?.let {
                Toast.makeText(it, s, Toast.LENGTH_SHORT).show()
            }
        } else {
            s = ""
        }
        // Only the empty message of the in-range branch yields false.
        return !TextUtils.isEmpty(s)
    }
}
