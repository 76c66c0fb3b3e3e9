/*
 * Turns a delete ability into a result. An action string of "deleteAll" removes the whole shop by
 * posting DeleteShopEvent, and any other action data is handled as a single item delete. Both
 * paths call logDebug before returning. Because createResult is final, subclasses cannot change
 * this branching.
 */
package app.cart.action

import android.text.TextUtils
import app.cart.event.DeleteShopEvent
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction.ActionResult2
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.ut.DataTrack
import de.greenrobot.event.EventBus

/**
 * <pre>
 *     desc   : 删除一个商品
 * </pre>
 */
open class DeleteItemAction : AbstractShopCartAction() {
    override fun name(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this)) as String
        }
        return "deleteItem"
    }

    final override fun createResult(shopId: String?, data: ShopCartAbilityData): ActionResult2 {

        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
                arrayOf(
                    this,
                    shopId,
                    data
                )
            ) as ActionResult2
        }
        val actionData = data.actionData
        val presets = ShopCartActionPresets.presets

        // Only an exact String "deleteAll" takes this branch. Null or non-String actionData falls
        // through to the single-item path.
        if (actionData is String && "deleteAll" == actionData) { // 删除店铺
            // itemModel and widgetNode are passed on unchanged from the ability data.
            EventBus.getDefault().post(DeleteShopEvent(data.itemModel, data.widgetNode))
            logDebug("deleteAll", shopId)
            return presets.defaultState
        }

        logDebug("delete", shopId)
        // 删除商品
        return presets.expandedState
    }

    fun logDebug(actionId: String?, shopId: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this, actionId, shopId))
            return
        }
        // A null or empty shopId skips tracking, so deletes without a shop id are never reported.
        if (TextUtils.isEmpty(shopId)) {
            return
        }
        // Example: shopId "42" and actionId "delete" give the value
        // "a262eq.8239384/42.1688_carts4_sku.delete". A null actionId would be appended as the
        // text "null".
        val map = linkedMapOf(
            "spm-cnt" to ("a262eq.8239384/" + shopId + ".1688_carts4_sku." + actionId)
        )
        DataTrack.getInstance().viewClick("", actionId, map)
    }

    companion object {
        // 由 Surgeon 热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
