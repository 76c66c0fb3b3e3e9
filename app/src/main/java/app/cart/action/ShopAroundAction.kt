/*
 * Sends the user to the home screen for the shopAround cart action. execute builds an implicit
 * intent with the home action and a tag_skip extra. It launches the intent through
 * IntentPackageAdapter and returns the default preset state.
 */
package app.cart.action

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class ShopAroundAction : ShopCartActionPresets() {
    override fun name(): String {
        return "shopAround"
    }

    override fun execute(
        spmPage: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        subAbility: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        val intent = Intent("android.alibaba.action.home")
        intent.putExtra("tag_skip", "tag_skip_home")
        // With a null context nothing is launched, but the default state is still returned.
        context?.let {
            IntentPackageAdapter.startActivity(
                it,
                intent
            )
        }
        return ShopCartActionPresets.defaultState
    }
}
