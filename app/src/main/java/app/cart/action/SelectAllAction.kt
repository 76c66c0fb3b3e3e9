/*
 * Selects or deselects all entries by running the parent toggle and then returning a fixed
 * ActionResult2(true, false, true, true). name and execute each check this class's own dispatch
 * flag first.
 */
package app.cart.action

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.IShopCartAction.ActionResult2
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class SelectAllAction : AbstractCheckAction() {

    override fun name(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this)) as String
        }
        return "selectAll"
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
        // The parent's result is discarded. Even when fields is missing and nothing toggles, the
        // caller still gets the fixed result below. The parent may still post PlusCardBuilder when
        // params starts with "bottom_bar".
        super.execute(shopId, widgetNodeReference, json, params, context)
        return ActionResult2(true, false, true, true)
    }

    companion object {
        // 由 Surgeon 热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
