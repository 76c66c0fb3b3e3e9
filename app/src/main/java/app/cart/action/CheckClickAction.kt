/*
 * Toggles a cart entry's check state the same way AbstractCheckAction does, but reads fields and
 * isEdit from params instead of json and never posts the Plus event. name and execute each consult
 * this class's own flag first, with ids "1" and "2".
 */
package app.cart.action

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.IShopCartAction.ActionResult2
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class CheckClickAction : AbstractCheckAction() {
    override fun name(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this)) as String
        }
        return "checkClick"
    }

    override fun execute(
        shopId: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        json: JSONObject?,
        params: Any?,
        context: Context?
    ): ActionResult2 {

        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "2",
                arrayOf(
                    this,
                    shopId,
                    widgetNodeReference,
                    json,
                    params,
                    context
                )
            ) as ActionResult2
        }

        // json is ignored here. A params that is not a JSONObject, or has no JSONObject under
        // "fields", returns ActionResult2(false).
        val fields = (params as? JSONObject)?.get("fields") as? JSONObject ?: return ActionResult2(false)

        // This cast cannot fail, because the line above has already returned for any params that
        // is not a JSONObject.
        val isEdit: Boolean = (params as JSONObject).get("isEdit") as? Boolean ?: false

        var status: String? = fields.getString("checkStatus")
        if (isEdit) status = fields.getString("checkStatusForEdit")

        // Example: checkStatus "all" with isEdit false gives checked false and checkStatus "none".
        // A second click sees "none" and sets checked true and "all".
        fields["checked"] = "none" == status
        if (fields["checked"] == true) {
            if (isEdit) fields["checkStatusForEdit"] =
                "all" else fields["checkStatus"] = "all"
        } else {
            if (isEdit) fields["checkStatusForEdit"] =
                "none" else fields["checkStatus"] = "none"
        }
        return ShopCartActionPresets.expandedBulkState
    }

    companion object {
        // 由 Surgeon 热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
