/*
 * Handles the "submit" action by returning expandedState without reading shopId, the widget
 * reference, actionData, payload or the context. Its only other logic is the dispatch check at the
 * top of execute and name. When InstrumentAPI reports support, that check hands the call to this
 * class's own flag for ids "1" and "2".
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

class SubmitAction : ShopCartActionPresets() {
    override fun execute(
        shopId: String?,
        widgetNodeWeakReference: WeakReference<DXWidgetNode>,
        actionData: JSONObject?,
        payload: Any?,
        ex: Context?,
    ): ActionResult2 {

        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
                arrayOf(
                    this,
                    shopId,
                    widgetNodeWeakReference,
                    actionData,
                    payload,
                    ex
                )
            ) as ActionResult2
        }
        // This path changes no fields and posts no event, so the returned preset is the action's
        // whole effect.
        return ShopCartActionPresets.expandedState
    }

    override fun name(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this)) as String
        }
        return "submit"
    }

    companion object {
        // 由 Surgeon 热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
