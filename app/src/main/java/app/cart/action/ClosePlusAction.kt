/*
 * Handles the "closePlusClick" action by posting a PlusCardConstants event on the default EventBus
 * and returning selectedState, without reading any of its arguments. Both methods first ask
 * InstrumentAPI whether this class's flag supports their id. If it does, they return the dispatch
 * hook's result cast to the expected type instead.
 */
package app.cart.action

import android.content.Context
import app.cart.event.PlusCardConstants
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.IShopCartAction.ActionResult2
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

class ClosePlusAction : ShopCartActionPresets() {
    override fun execute(
        s: String?,
        widgetNodeWeakReference: WeakReference<DXWidgetNode>,
        jsonObject: JSONObject?,
        o: Any?,
        context: Context?
    ): ActionResult2 {

        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
                arrayOf(
                    this,
                    s,
                    widgetNodeWeakReference,
                    jsonObject,
                    o,
                    context
                )
            ) as ActionResult2
        }
        // The event is built with no arguments, so no shop, widget or payload data reaches its
        // subscribers.
        EventBus.getDefault().post(PlusCardConstants())
        return ShopCartActionPresets.selectedState
    }

    override fun name(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this)) as String
        }
        return "closePlusClick"
    }

    companion object {
        // 由 Surgeon 热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
