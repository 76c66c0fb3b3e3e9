/*
 * Toggles the check state of a cart entry held in a fastjson fields object. When the toggle comes
 * from the bottom bar and ends unchecked, it also posts a PlusCardBuilder event on the default
 * EventBus. execute first offers the whole call to the dispatch hook, then changes fields in
 * place, then decides on the event. It ends with expandedBulkState unless fields is missing.
 */
package app.cart.action

import android.content.Context
import app.cart.event.PlusCardBuilder
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.IShopCartAction.ActionResult2
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

abstract class AbstractCheckAction : ShopCartActionPresets() {

    /**
     *@param shopId 店铺ID
     *@param widgetNodeReference 组件
     *@param params 如果是选择商品，可能是 bottom_bar 类型
     */
    override fun execute(
        shopId: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        json: JSONObject?,
        params: Any?,
        context: Context?
    ): ActionResult2 {

        // When the flag supports id "1", the dispatch hook takes over with this and every
        // argument, and its result is cast to ActionResult2, so none of the code below runs.
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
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
        // A null json, or a "fields" entry that is absent or not a JSONObject, ends the action
        // with ActionResult2(false) before anything is changed.
        val fields = json?.get("fields") as? JSONObject ?: return ActionResult2(false)
        val isEdit: Boolean = json?.get("isEdit") as? Boolean ?: false
        var status: String? = fields.getString("checkStatus")
        if (isEdit) status = fields.getString("checkStatusForEdit")

        // Only "none" counts as unchecked: "none" becomes checked true and "all", while any other
        // value, including null, becomes checked false and "none". Edit mode writes
        // checkStatusForEdit and leaves checkStatus as it was.
        fields["checked"] = "none" == status
        if (fields["checked"] == true) {
            if (isEdit) fields["checkStatusForEdit"] =
                "all" else fields["checkStatus"] = "all"
        } else {
            if (isEdit) fields["checkStatusForEdit"] =
                "none" else fields["checkStatus"] = "none"
        }

        var isPlus = false
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            isPlus = `$surgeonFlag`!!.`surgeon$dispatch`(
                "2",
                arrayOf(this, params, fields)
            ) as Boolean

        } else {
            // The Plus event needs params to be a non-empty JSONArray whose first element is
            // "bottom_bar", and checkStatus to read "none". In edit mode that is the untouched
            // checkStatus, not the field just toggled.
            if (params is JSONArray) {
                if (params.isNotEmpty()) {
                    if ("bottom_bar" == params[0]) {
                        val destStatus = fields["checkStatus"]
                        isPlus = "none" == destStatus
                    }
                }
            }
        }

        if (isPlus) {
            EventBus.getDefault().post(PlusCardBuilder())
        }

        return ShopCartActionPresets.expandedBulkState
    }

    /**
     * Each class declares its own private flag, so a hook set here does not reach the overrides in
     * subclasses.
     */
    companion object {
        // 由 Surgeon 热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
