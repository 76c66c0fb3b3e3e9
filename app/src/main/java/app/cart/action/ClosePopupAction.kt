/*
 * Handles the "closePopupWindow" action by posting an OpenSummaryPopEvent built with null on the
 * default EventBus and returning defaultState, leaving its arguments unused. Before that, execute
 * and name each let the dispatch hook answer, with ids "1" and "2".
 */
package app.cart.action

import android.content.Context
import app.cart.event.OpenSummaryPopEvent
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.IShopCartAction.ActionResult2
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

class ClosePopupAction : ShopCartActionPresets() {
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
        // The event carries null, so nothing from shopId, actionData or payload is passed on to
        // subscribers.
        EventBus.getDefault().post(OpenSummaryPopEvent(null))

        return ShopCartActionPresets.defaultState
    }

    override fun name(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this)) as String
        }
        return "closePopupWindow"
    }

    companion object {
        // 由 Surgeon 热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
