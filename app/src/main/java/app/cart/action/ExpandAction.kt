/*
 * Decides what a tap on a shop header does: it reads "expandStatus" from the item's "fields"
 * object and returns an expand result when that is not true, otherwise it posts a CartAbilityState
 * event and returns a collapse result. Both methods first hand the call to an injected patch when
 * it supports their slot, and createResult also lets slot "4" replace just the status check.
 */
package app.cart.action

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction.ActionResult2
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import de.greenrobot.event.EventBus
import app.ordermodel.CartAbilityState

/**
 * <pre>
 *     desc   : 展开或者折叠
 * </pre>
 */
class ExpandAction : AbstractShopCartAction() {
    /**
     * Toggles a shop between collapsed and expanded.
     */
    override fun name(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            // The patch's return value is cast to String unchecked, so a non-String result throws
            // ClassCastException.
            return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this)) as String
        }
        return "expand"
    }

    override fun createResult(shopId: String?, data: ShopCartAbilityData): ActionResult2 {

        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "3",
                arrayOf(
                    this,
                    shopId,
                    data
                )
            ) as ActionResult2
        }

        // True means the shop is currently collapsed and the tap should expand it.
        val isExpandValue = if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "4",
                arrayOf(
                    this,
                    data
                )
            ) as Boolean
        } else {
            // Missing item data is treated as collapsed, so the tap expands.
            var json: Any? = data.itemModel.data
            if (json != null) {
                // The path has no dot, so split yields the single segment "fields" and the loop
                // runs once; if the item data is itself a JSONArray, "fields" is not an index and
                // the value becomes null.
                val fields = "fields"
                // 按路径逐级取值，取不到时为 null
                for (field in fields.split(".").toTypedArray()) {
                    if (json is JSONObject) {
                        json = json[field]
                    } else if (json is JSONArray) {
                        val index = field.toIntOrNull()
                        // Negative or out-of-range indexes yield null instead of throwing.
                        if (index != null && index >= 0 && index < json.size) {
                            json = json[index]
                        } else {
                            json = null
                        }
                    } else {
                        json = null
                    }
                }
                // A non-object "fields" is treated like a missing one, giving expandStatus false
                // and thus "collapsed".
                if (json != null && json !is JSONObject) {
                    json = null
                }
                // Example: expandStatus true gives isExpandValue false, so the tap collapses; a
                // missing key reads as false and the tap expands.
                !(json?.getBooleanValue("expandStatus") ?: false)

            } else {
                true
            }
        }

        if (isExpandValue) {
            // 折叠状态，点击展开
            return ActionResult2(true, true, false, false, false)
        } else {
            // 展开状态，点击折叠
            EventBus.getDefault().post(CartAbilityState(1, data))
            return ActionResult2(false, true, false)
        }
    }

    companion object {
        // 由 Surgeon 热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
